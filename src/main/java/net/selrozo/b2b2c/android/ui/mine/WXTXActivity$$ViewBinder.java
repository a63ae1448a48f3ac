/*
 * Looks up each of the ten views that WXTXActivity binds with @Bind and stores it in the matching
 * field, and unbind clears those same fields. The target's layout must already be set before bind
 * runs, which is why the activity calls setContentView before ButterKnife.bind.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class WXTXActivity$$ViewBinder<T extends WXTXActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored in its field straight away.
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.etMember, "field 'etMember'");
    target.etMember = finder.castView(view, R.id.etMember, "field 'etMember'");
    view = finder.findRequiredView(source, R.id.etMoney, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.etMoney, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.etCode, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.canTXMoney, "field 'canTXMoney'");
    target.canTXMoney = finder.castView(view, R.id.canTXMoney, "field 'canTXMoney'");
    view = finder.findRequiredView(source, R.id.tvCommonTitle, "field 'tvCommonTitle'");
    target.tvCommonTitle = finder.castView(view, R.id.tvCommonTitle, "field 'tvCommonTitle'");
    view = finder.findRequiredView(source, R.id.LLAllTX, "field 'LLAllTX'");
    target.LLAllTX = finder.castView(view, R.id.LLAllTX, "field 'LLAllTX'");
    view = finder.findRequiredView(source, R.id.btnTX, "field 'btnTX'");
    target.btnTX = finder.castView(view, R.id.btnTX, "field 'btnTX'");
    view = finder.findRequiredView(source, R.id.btnSendCode, "field 'btnSendCode'");
    target.btnSendCode = finder.castView(view, R.id.btnSendCode, "field 'btnSendCode'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.etMember = null;
    target.etMoney = null;
    target.etCode = null;
    target.etName = null;
    target.canTXMoney = null;
    target.tvCommonTitle = null;
    target.LLAllTX = null;
    target.btnTX = null;
    target.btnSendCode = null;
  }
}
