/*
 * Binds the shop details screen's views onto the activity's fields and connects their clicks, then
 * clears those fields again on unbind. bind looks up each view by id, casts it to the field's
 * declared type and stores it on the target. For five views (back button, collect, go-to-shop,
 * call and message) it also installs a DebouncingOnClickListener. Each of those listeners forwards
 * to target.doClick, so every tap reaches one method that switches on the view id. unbind nulls
 * the same fifteen fields that bind sets.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.custom.CircleImageView;

public class ShopDetailsActivity$$ViewBinder<T extends ShopDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each view is cast and stored before the variable is overwritten by
    // the next lookup.
    View view;
    // findRequiredView fails with an error carrying this description when the id is absent from
    // the source, so a layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener drops a repeat tap that arrives before the current one has been
    // handled, so a double tap on back or on a request button runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivShopAvatar, "field 'ivShopAvatar'");
    target.ivShopAvatar = (CircleImageView) finder.castView(view, R.id.ivShopAvatar, "field 'ivShopAvatar'");
    view = finder.findRequiredView(source, R.id.tvMemberName, "field 'tvMemberName'");
    target.tvMemberName = (TextView) finder.castView(view, R.id.tvMemberName, "field 'tvMemberName'");
    view = finder.findRequiredView(source, R.id.tvMonth, "field 'tvMonth'");
    target.tvMonth = (TextView) finder.castView(view, R.id.tvMonth, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tvReturn, "field 'tvReturn'");
    target.tvReturn = (TextView) finder.castView(view, R.id.tvReturn, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
    target.tvTotal = (TextView) finder.castView(view, R.id.tvTotal, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tvShopBrand, "field 'tvShopBrand'");
    target.tvShopBrand = (TextView) finder.castView(view, R.id.tvShopBrand, "field 'tvShopBrand'");
    view = finder.findRequiredView(source, R.id.tvShopAddr, "field 'tvShopAddr'");
    target.tvShopAddr = (TextView) finder.castView(view, R.id.tvShopAddr, "field 'tvShopAddr'");
    view = finder.findRequiredView(source, R.id.tvShopOpenTime, "field 'tvShopOpenTime'");
    target.tvShopOpenTime = (TextView) finder.castView(view, R.id.tvShopOpenTime, "field 'tvShopOpenTime'");
    view = finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'");
    target.tvShopName = (TextView) finder.castView(view, R.id.tvShopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tvCollect, "field 'tvCollect'");
    target.tvCollect = (TextView) finder.castView(view, R.id.tvCollect, "field 'tvCollect'");
    // Collect, go-to-shop, call and message follow the same pattern as back: a required lookup,
    // then a cast to the field's type, then a listener that delegates to doClick.
    view = finder.findRequiredView(source, R.id.LLCollect, "field 'LLCollect' and method 'doClick'");
    target.LLCollect = (LinearLayout) finder.castView(view, R.id.LLCollect, "field 'LLCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LLGotoShop, "field 'LLGotoShop' and method 'doClick'");
    target.LLGotoShop = (RelativeLayout) finder.castView(view, R.id.LLGotoShop, "field 'LLGotoShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.callPhone, "field 'callPhone' and method 'doClick'");
    target.callPhone = (LinearLayout) finder.castView(view, R.id.callPhone, "field 'callPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sendMsg, "field 'sendMsg' and method 'doClick'");
    target.sendMsg = (LinearLayout) finder.castView(view, R.id.sendMsg, "field 'sendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * After this runs, the activity's async callbacks find their guard views null and return without
   * touching the screen.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.ivShopAvatar = null;
    target.tvMemberName = null;
    target.tvMonth = null;
    target.tvReturn = null;
    target.tvTotal = null;
    target.tvShopBrand = null;
    target.tvShopAddr = null;
    target.tvShopOpenTime = null;
    target.tvShopName = null;
    target.tvCollect = null;
    target.LLCollect = null;
    target.LLGotoShop = null;
    target.callPhone = null;
    target.sendMsg = null;
  }
}
