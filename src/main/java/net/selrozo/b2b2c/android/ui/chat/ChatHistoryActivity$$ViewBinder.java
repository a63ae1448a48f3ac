/*
 * Fills ChatHistoryActivity's four view fields from the layout when ButterKnife.bind runs, and
 * clears them on unbind. Each lookup is required, so a layout missing any of these ids fails at
 * bind time and names the field. The fields must stay non-private because they are assigned
 * directly.
 */
package net.selrozo.b2b2c.android.ui.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class ChatHistoryActivity$$ViewBinder<T extends ChatHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.custom_view, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.custom_view, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lvMessageList, "field 'lvMessageList'");
    target.lvMessageList = finder.castView(view, R.id.lvMessageList, "field 'lvMessageList'");
    view = finder.findRequiredView(source, R.id.LLSearchMsg, "field 'LLSearchMsg'");
    target.LLSearchMsg = finder.castView(view, R.id.LLSearchMsg, "field 'LLSearchMsg'");
  }

  @Override public void unbind(T target) {
    // The null check in ChatHistoryActivity's setRefreshingFalse guards against this nulling.
    target.btnBack = null;
    target.swipeRefreshLayout = null;
    target.lvMessageList = null;
    target.LLSearchMsg = null;
  }
}
