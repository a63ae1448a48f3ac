/*
 * Generated ButterKnife binder that links VoiceOrderMainFragment's annotated fields and click
 * handlers to views in an inflated layout. bind looks up each id in the source view, casts it into
 * the matching target field and attaches debounced click listeners that call back into the
 * fragment. unbind nulls the same fields so the fragment's async callbacks can detect a destroyed
 * view.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class VoiceOrderMainFragment$$ViewBinder<T extends VoiceOrderMainFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every one of
    // these ids must exist in the layout; btn_order feeds both the btnOrder field and the
    // gotoOrder click handler.
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'gotoOrder'");
    target.btnOrder = finder.castView(view, R.id.btn_order, "field 'btnOrder'");
    // The debounced listener stops a rapid double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llVoiceOrderList, "field 'llVoiceOrderList'");
    target.llVoiceOrderList = finder.castView(view, R.id.llVoiceOrderList, "field 'llVoiceOrderList'");
    view = finder.findRequiredView(source, R.id.llListEmpty, "field 'llListEmpty'");
    target.llListEmpty = finder.castView(view, R.id.llListEmpty, "field 'llListEmpty'");
    view = finder.findRequiredView(source, R.id.ivListEmpty, "field 'ivListEmpty'");
    target.ivListEmpty = finder.castView(view, R.id.ivListEmpty, "field 'ivListEmpty'");
    view = finder.findRequiredView(source, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    target.tvListEmptyTitle = finder.castView(view, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    view = finder.findRequiredView(source, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    target.tvListEmptySubTitle = finder.castView(view, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    // The swipeRefreshLayout id is stored in the field named xrefreshview, so the id and field
    // names differ here.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'xrefreshview'");
    target.xrefreshview = finder.castView(view, R.id.swipeRefreshLayout, "field 'xrefreshview'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'doLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.newOrderTxt, "field 'newOrderTxt'");
    target.newOrderTxt = finder.castView(view, R.id.newOrderTxt, "field 'newOrderTxt'");
    // tvNewGuide gets only a click binding and no field; it shares gotoOrder with btn_order, which
    // tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.tvNewGuide, "method 'gotoOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoOrder(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the click listeners remain attached to the views.
    target.btnOrder = null;
    target.llVoiceOrderList = null;
    target.llListEmpty = null;
    target.ivListEmpty = null;
    target.tvListEmptyTitle = null;
    target.tvListEmptySubTitle = null;
    target.xrefreshview = null;
    target.btnLogin = null;
    target.newOrderTxt = null;
  }
}
