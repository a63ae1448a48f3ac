/*
 * Wires the step-one accident-car screen to its layout. `bind` looks up eight views by id in the
 * source and stores four of them in the activity's fields. It also attaches click listeners to six
 * of them, and each of those listeners forwards to the activity's `doClick`, which switches on the
 * view id. `unbind` clears the four stored fields.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class CreateAccidentCarJZStep1Activty$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.sgc.CreateAccidentCarJZStep1Activty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` raises an error instead of returning null when the id is absent. The
    // description string names the field and method that needed the view, and it is used for that
    // error.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap does not run `doClick` twice for the same press.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_vin, "field 'tv_vin'");
    target.tv_vin = finder.castView(view, R.id.tv_vin, "field 'tv_vin'");
    view = finder.findRequiredView(source, R.id.nextStep, "field 'nextStep' and method 'doClick'");
    target.nextStep = finder.castView(view, R.id.nextStep, "field 'nextStep'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    // This view and the next three get a click listener but no field. The activity reaches them
    // with `findViewById` when it needs to change their text.
    view = finder.findRequiredView(source, R.id.tv_vehicle_model, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvChooseCate, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvYear, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvPailiang, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    // `textTips` gets a field and no listener; the activity appends styled text to it once, right
    // after binding.
    view = finder.findRequiredView(source, R.id.textTips, "field 'textTips'");
    target.textTips = finder.castView(view, R.id.textTips, "field 'textTips'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.tv_vin = null;
    target.nextStep = null;
    target.textTips = null;
  }
}
