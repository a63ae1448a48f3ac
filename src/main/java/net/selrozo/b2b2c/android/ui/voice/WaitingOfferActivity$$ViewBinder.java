/*
 * Binds the views of WaitingOfferActivity's layout to its fields and later clears them. bind looks
 * up each required view by id in the source, casts it to the field's declared type and stores it
 * on the target. The back button also gets a click listener that calls target.back(). unbind nulls
 * the same ten fields, so the activity must not touch them after it runs.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class WaitingOfferActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.voice.WaitingOfferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    // The description names both the field and the method because this one view feeds both; if the
    // id is absent from the layout, findRequiredView fails with this text.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.btnBack, "field 'back'");
    // DebouncingOnClickListener merges taps that come in rapid succession, so a quick double tap
    // on back runs back() once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.count1, "field 'tvCount1'");
    target.tvCount1 = finder.castView(view, R.id.count1, "field 'tvCount1'");
    view = finder.findRequiredView(source, R.id.count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.storeImg1, "field 'storeImg1'");
    target.storeImg1 = finder.castView(view, R.id.storeImg1, "field 'storeImg1'");
    view = finder.findRequiredView(source, R.id.storeImg, "field 'storeImg'");
    target.storeImg = finder.castView(view, R.id.storeImg, "field 'storeImg'");
    view = finder.findRequiredView(source, R.id.ripple, "field 'rippleBackground'");
    target.rippleBackground = finder.castView(view, R.id.ripple, "field 'rippleBackground'");
    view = finder.findRequiredView(source, R.id.third, "field 'third'");
    target.third = finder.castView(view, R.id.third, "field 'third'");
    view = finder.findRequiredView(source, R.id.third1, "field 'third1'");
    target.third1 = finder.castView(view, R.id.third1, "field 'third1'");
    view = finder.findRequiredView(source, R.id.nextCheck, "field 'nextCheck'");
    target.nextCheck = finder.castView(view, R.id.nextCheck, "field 'nextCheck'");
  }

  /**
   * Only the fields are cleared here; the click listener set on the back button stays attached to
   * the view itself.
   */
  @Override public void unbind(T target) {
    target.num = null;
    target.back = null;
    target.tvCount1 = null;
    target.tvCount = null;
    target.storeImg1 = null;
    target.storeImg = null;
    target.rippleBackground = null;
    target.third = null;
    target.third1 = null;
    target.nextCheck = null;
  }
}
