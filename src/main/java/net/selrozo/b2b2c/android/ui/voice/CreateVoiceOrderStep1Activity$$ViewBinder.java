/*
 * Connects the views of the first voice-order step screen to the activity's fields and sends their
 * clicks to its handler methods. bind finds each required view by id in the source, casts it into
 * the matching field of the target, and gives it a debouncing click listener that calls the
 * target's method. unbind clears the same eight fields. bind has to run after the layout is set,
 * or the lookups cannot find their views.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class CreateVoiceOrderStep1Activity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.voice.CreateVoiceOrderStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife puts in its error when a required view is
    // missing. It names both the field and the method bound to that id.
    view = finder.findRequiredView(source, R.id.nextStep, "field 'nextStep' and method 'gotoVoiceStep2'");
    target.nextStep = finder.castView(view, R.id.nextStep, "field 'nextStep'");
    // DebouncingOnClickListener ignores quick repeat clicks, so a double tap calls gotoVoiceStep2
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoVoiceStep2();
      }
    });
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vehicle_model, "field 'tv_vehicle_model' and method 'chooseModel'");
    target.tv_vehicle_model = finder.castView(view, R.id.tv_vehicle_model, "field 'tv_vehicle_model'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseModel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_category, "field 'tv_product_category' and method 'chooseCategory'");
    target.tv_product_category = finder.castView(view, R.id.tv_product_category, "field 'tv_product_category'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCategory();
      }
    });
    // All four radio buttons share one handler, clickType. It receives the clicked view so it can
    // tell the buttons apart by id.
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb_1' and method 'clickType'");
    target.rb_1 = finder.castView(view, R.id.rb_1, "field 'rb_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb_2' and method 'clickType'");
    target.rb_2 = finder.castView(view, R.id.rb_2, "field 'rb_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_3, "field 'rb_3' and method 'clickType'");
    target.rb_3 = finder.castView(view, R.id.rb_3, "field 'rb_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_4, "field 'rb_4' and method 'clickType'");
    target.rb_4 = finder.castView(view, R.id.rb_4, "field 'rb_4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The click listeners set in bind stay on the views.
    target.nextStep = null;
    target.btnBack = null;
    target.tv_vehicle_model = null;
    target.tv_product_category = null;
    target.rb_1 = null;
    target.rb_2 = null;
    target.rb_3 = null;
    target.rb_4 = null;
  }
}
