/*
 * Connects a VulnerablePartsActivity's fields and click handlers to the views in its layout. bind
 * looks up each required view in source through the ButterKnife Finder and casts eleven of them
 * into the target's TextView and ImageView fields. It then attaches debouncing click listeners
 * that forward to the target's navigation and goods-list methods. unbind clears just those eleven
 * fields and leaves the listeners on the views. Ten row views share one handler, getGoodsList,
 * which gets the clicked view so it can tell them apart by id.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

/**
 * The type parameter lets one binder serve the activity and any subclass, because every field and
 * method is reached through T.
 */
public class VulnerablePartsActivity$$ViewBinder<T extends VulnerablePartsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for every lookup; each value is consumed by castView or
    // setOnClickListener before the next assignment overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.carNumID, "field 'carNumID'");
    // castView casts to the declared field type: carNumID becomes a TextView and img1 through
    // img10 become ImageViews.
    target.carNumID = finder.castView(view, R.id.carNumID, "field 'carNumID'");
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.img4, "field 'img4'");
    target.img4 = finder.castView(view, R.id.img4, "field 'img4'");
    view = finder.findRequiredView(source, R.id.img5, "field 'img5'");
    target.img5 = finder.castView(view, R.id.img5, "field 'img5'");
    view = finder.findRequiredView(source, R.id.img6, "field 'img6'");
    target.img6 = finder.castView(view, R.id.img6, "field 'img6'");
    view = finder.findRequiredView(source, R.id.img7, "field 'img7'");
    target.img7 = finder.castView(view, R.id.img7, "field 'img7'");
    view = finder.findRequiredView(source, R.id.img8, "field 'img8'");
    target.img8 = finder.castView(view, R.id.img8, "field 'img8'");
    view = finder.findRequiredView(source, R.id.img9, "field 'img9'");
    target.img9 = finder.castView(view, R.id.img9, "field 'img9'");
    view = finder.findRequiredView(source, R.id.img10, "field 'img10'");
    target.img10 = finder.castView(view, R.id.img10, "field 'img10'");
    // From here on the views are not stored on the target; they only get click listeners, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.category, "method 'gotoCategory'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start the
    // same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCategory();
      }
    });
    view = finder.findRequiredView(source, R.id.btnCart, "method 'gotoCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCart();
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "method 'doSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch();
      }
    });
    // llOne through llTen all forward the clicked view p0 to getGoodsList, which switches on its
    // id to pick a type code.
    view = finder.findRequiredView(source, R.id.llOne, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llTwo, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llThree, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llFore, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llFive, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llSix, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llSeven, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llEight, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llNine, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llTen, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
  }

  /**
   * Only the eleven field references are nulled so the activity stops holding its views; the
   * listeners set in bind remain on the views.
   */
  @Override
  public void unbind(T target) {
    target.carNumID = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.img7 = null;
    target.img8 = null;
    target.img9 = null;
    target.img10 = null;
  }
}
