/*
 * Binds each @Bind field of a BankTXActivity to its view and clears those fields again.
 * ButterKnife.bind(this) in the activity's onCreate leads to bind, which looks up each id in
 * source through the finder and casts the view to the field's type. findRequiredView fails with
 * the given field description when the view is absent, so the layout must contain every id listed.
 * ButterKnife.unbind in onDestroy leads to unbind, which nulls the same eleven fields so the
 * activity stops holding its views.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class BankTXActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.mine.BankTXActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etKH, "field 'etKH'");
    // etKH is cast to AutoCompleteTextView, so the layout must use that widget type for this id or
    // castView fails.
    target.etKH = (AutoCompleteTextView) finder.castView(view, R.id.etKH, "field 'etKH'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = (EditText) finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etKHH, "field 'etKHH'");
    target.etKHH = (EditText) finder.castView(view, R.id.etKHH, "field 'etKHH'");
    view = finder.findRequiredView(source, R.id.etMoney, "field 'etMoney'");
    target.etMoney = (EditText) finder.castView(view, R.id.etMoney, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
    target.etCode = (EditText) finder.castView(view, R.id.etCode, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.canTXMoney, "field 'canTXMoney'");
    target.canTXMoney = (TextView) finder.castView(view, R.id.canTXMoney, "field 'canTXMoney'");
    view = finder.findRequiredView(source, R.id.LLAllTX, "field 'LLAllTX'");
    target.LLAllTX = (LinearLayout) finder.castView(view, R.id.LLAllTX, "field 'LLAllTX'");
    view = finder.findRequiredView(source, R.id.btnSendCode, "field 'btnSendCode'");
    target.btnSendCode = (Button) finder.castView(view, R.id.btnSendCode, "field 'btnSendCode'");
    view = finder.findRequiredView(source, R.id.btnTX, "field 'btnTX'");
    target.btnTX = (Button) finder.castView(view, R.id.btnTX, "field 'btnTX'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.chooseBank, "field 'chooseBank'");
    target.chooseBank = (TextView) finder.castView(view, R.id.chooseBank, "field 'chooseBank'");
  }

  /**
   * Every field set in bind is cleared here, so a field added to or removed from one method needs
   * the same change in the other.
   */
  @Override public void unbind(T target) {
    target.etKH = null;
    target.etName = null;
    target.etKHH = null;
    target.etMoney = null;
    target.etCode = null;
    target.canTXMoney = null;
    target.LLAllTX = null;
    target.btnSendCode = null;
    target.btnTX = null;
    target.btnBack = null;
    target.chooseBank = null;
  }
}
