/*
 * Connects the views of a CarArticlesActivity layout to the activity's fields and click handlers,
 * as the ButterKnife ViewBinder for that activity. bind looks up each required view by resource id
 * in the source through the Finder. It stores eleven of them on the target: the text view, nine
 * image views and the store layout. It also attaches debouncing click listeners that call the
 * target's navigation methods. unbind clears those same eleven fields, so bind must run before any
 * of them is read.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

/**
 * The type bound lets the binder write the activity's package-private fields and call its
 * package-private methods on the activity or on any subclass.
 */
public class CarArticlesActivity$$ViewBinder<T extends CarArticlesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each findRequiredView call overwrites it before
    // the cast or listener that follows uses it.
    View view;
    // findRequiredView fails when the id is not found in the source, and the description string
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.carNumID, "field 'carNumID'");
    // castView converts the found view to the declared type of the field (here a TextView); a type
    // mismatch is reported with the same description.
    target.carNumID = finder.castView(view, R.id.carNumID, "field 'carNumID'");
    view = finder.findRequiredView(source, R.id.img_y1, "field 'img_y1'");
    target.img_y1 = finder.castView(view, R.id.img_y1, "field 'img_y1'");
    view = finder.findRequiredView(source, R.id.img_y2, "field 'img_y2'");
    target.img_y2 = finder.castView(view, R.id.img_y2, "field 'img_y2'");
    view = finder.findRequiredView(source, R.id.img_y3, "field 'img_y3'");
    target.img_y3 = finder.castView(view, R.id.img_y3, "field 'img_y3'");
    view = finder.findRequiredView(source, R.id.img_y4, "field 'img_y4'");
    target.img_y4 = finder.castView(view, R.id.img_y4, "field 'img_y4'");
    view = finder.findRequiredView(source, R.id.img_y5, "field 'img_y5'");
    target.img_y5 = finder.castView(view, R.id.img_y5, "field 'img_y5'");
    view = finder.findRequiredView(source, R.id.img_y6, "field 'img_y6'");
    target.img_y6 = finder.castView(view, R.id.img_y6, "field 'img_y6'");
    view = finder.findRequiredView(source, R.id.img_y7, "field 'img_y7'");
    target.img_y7 = finder.castView(view, R.id.img_y7, "field 'img_y7'");
    view = finder.findRequiredView(source, R.id.img_y8, "field 'img_y8'");
    target.img_y8 = finder.castView(view, R.id.img_y8, "field 'img_y8'");
    view = finder.findRequiredView(source, R.id.img_y9, "field 'img_y9'");
    target.img_y9 = finder.castView(view, R.id.img_y9, "field 'img_y9'");
    // fjStore is both stored as a field and wired as a click target, so its description names the
    // field and the method. The listener below goes on the same view that was just cast.
    view = finder.findRequiredView(source, R.id.fjStore, "field 'fjStore' and method 'gotoStorelist'");
    target.fjStore = finder.castView(view, R.id.fjStore, "field 'fjStore'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled, so rapid taps start one screen instead of several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoStorelist();
      }
    });
    // category, btnCart, et_search and the ll layouts are looked up only to receive listeners; no
    // field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.category, "method 'gotoCategory'");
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
    // Nine layouts share getGoodsList, and the clicked view p0 is passed through so the activity
    // can tell them apart by id.
    view = finder.findRequiredView(source, R.id.llOne, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llOne1, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llOne3, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llTwo1, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llTwo2, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llTwo3, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llThree1, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llThree2, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llThree3, "method 'getGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGoodsList(p0);
      }
    });
  }

  /**
   * Only the fields assigned in bind are reset to null; the listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.carNumID = null;
    target.img_y1 = null;
    target.img_y2 = null;
    target.img_y3 = null;
    target.img_y4 = null;
    target.img_y5 = null;
    target.img_y6 = null;
    target.img_y7 = null;
    target.img_y8 = null;
    target.img_y9 = null;
    target.fjStore = null;
  }
}
