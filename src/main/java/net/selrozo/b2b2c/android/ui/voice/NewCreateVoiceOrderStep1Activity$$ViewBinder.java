/*
 * Connects the activity's view fields and click handler to its inflated layout. bind looks up each
 * required view by resource id in source through the Finder, casts it into the matching field on
 * target, and gives nine of them a DebouncingOnClickListener that hands the clicked view to
 * target.doClick. tv_vin and scroll_view are bound as fields only. unbind clears the same eleven
 * fields, so bind must run before the activity reads any of them.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class NewCreateVoiceOrderStep1Activity$$ViewBinder<T extends NewCreateVoiceOrderStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nextStep, "field 'nextStep' and method 'doClick'");
    target.nextStep = finder.castView(view, R.id.nextStep, "field 'nextStep'");
    // A debouncing listener drops a click that comes before the previous click's reset has run, so
    // a fast double tap reaches doClick only once; doClick then tells the buttons apart by p0's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vehicle_model, "field 'tv_vehicle_model' and method 'doClick'");
    target.tv_vehicle_model = finder.castView(view, R.id.tv_vehicle_model, "field 'tv_vehicle_model'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_category, "field 'tv_product_category' and method 'doClick'");
    target.tv_product_category = finder.castView(view, R.id.tv_product_category, "field 'tv_product_category'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // The field is bound by id account_bank, not by its own name; doClick switches on that same id
    // to open the part-type popup.
    view = finder.findRequiredView(source, R.id.account_bank, "field 'tvType' and method 'doClick'");
    target.tvType = finder.castView(view, R.id.account_bank, "field 'tvType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Id tvYear fills field choiceDay, and doClick's tvYear case is what opens the year picker.
    view = finder.findRequiredView(source, R.id.tvYear, "field 'choiceDay' and method 'doClick'");
    target.choiceDay = finder.castView(view, R.id.tvYear, "field 'choiceDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // No listener is attached here; touches on the VIN field are handled by the activity's own
    // OnTouchListener.
    view = finder.findRequiredView(source, R.id.tv_vin, "field 'tv_vin'");
    target.tv_vin = finder.castView(view, R.id.tv_vin, "field 'tv_vin'");
    view = finder.findRequiredView(source, R.id.ivImg1, "field 'ivImg1' and method 'doClick'");
    target.ivImg1 = finder.castView(view, R.id.ivImg1, "field 'ivImg1'");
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
    // The scroll view is only read, by the activity's scroll(), so it needs no click handler.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
  }

  @Override
  public void unbind(T target) {
    target.nextStep = null;
    target.btnBack = null;
    target.tv_vehicle_model = null;
    target.tv_product_category = null;
    target.tvType = null;
    target.choiceDay = null;
    target.tv_vin = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.scroll_view = null;
  }
}
