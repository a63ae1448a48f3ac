/*
 * Binds ZNMsgDetailsActivity's title, time, content and back-button fields to views in its layout,
 * and nulls them on unbind. No click handler is attached here; the activity sets its own listener
 * on btnBack.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

// Generated code from Butter Knife. Do not modify!
public class ZNMsgDetailsActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.mine.ZNMsgDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted description if its id is absent, so all four ids must exist
   * in activity_zn_msg_detail.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btnBack, "field 'btnBack'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
    target.btnBack = null;
  }
}
