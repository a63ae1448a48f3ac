/*
 * Connects CreateAcciCarPhotoStep1 to its layout. bind looks up the three image frames and the
 * back and next-step buttons by id, stores the three frames in the target's fields, and sends
 * clicks on all five views to target.doClick. unbind clears only the three image fields, because
 * the buttons are never stored.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class CreateAcciCarPhotoStep1$$ViewBinder<T extends CreateAcciCarPhotoStep1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the bound layout, so
    // each of these ids must exist there.
    view = finder.findRequiredView(source, R.id.ivImg1, "field 'ivImg1' and method 'doClick'");
    target.ivImg1 = finder.castView(view, R.id.ivImg1, "field 'ivImg1'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivImg2, "field 'ivImg2' and method 'doClick'");
    target.ivImg2 = finder.castView(view, R.id.ivImg2, "field 'ivImg2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivImg3, "field 'ivImg3' and method 'doClick'");
    target.ivImg3 = finder.castView(view, R.id.ivImg3, "field 'ivImg3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // The buttons get listeners only; no field of the target holds them.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nextStep, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
  }
}
