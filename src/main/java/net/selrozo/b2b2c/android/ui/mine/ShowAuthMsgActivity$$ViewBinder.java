/*
 * Binds the message text, the confirm button and the back button of ShowAuthMsgActivity, and sets
 * the same three fields back to null in unbind.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class ShowAuthMsgActivity$$ViewBinder<T extends ShowAuthMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id msg fills the field mMessage; the quoted field name appears in the finder's error if
    // the view is missing.
    view = finder.findRequiredView(source, R.id.msg, "field 'mMessage'");
    target.mMessage = (TextView) finder.castView(view, R.id.msg, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.btnCpnfirm, "field 'btnCpnfirm'");
    target.btnCpnfirm = (Button) finder.castView(view, R.id.btnCpnfirm, "field 'btnCpnfirm'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btnBack, "field 'btnBack'");
  }

  @Override
  public void unbind(T target) {
    // This runs after onDestroy calls ButterKnife.unbind, so the destroyed screen's views are no
    // longer referenced.
    target.mMessage = null;
    target.btnCpnfirm = null;
    target.btnBack = null;
  }
}
