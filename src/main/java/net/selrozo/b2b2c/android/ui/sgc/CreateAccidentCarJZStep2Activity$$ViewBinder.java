/*
 * Looks up the screen's required views by resource id, stores them in the activity's four bound
 * fields, and routes clicks on the back, add-item and submit views to the activity's single
 * doClick method. bind has to run before those fields are used, and unbind clears them again.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class CreateAccidentCarJZStep2Activity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.sgc.CreateAccidentCarJZStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the quoted description in its error when the id is missing from the
    // layout, so a renamed view fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.LLContent, "field 'LLContent'");
    target.LLContent = finder.castView(view, R.id.LLContent, "field 'LLContent'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on submit reaches
    // doClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnAddItem, "field 'btnAddItem' and method 'doClick'");
    target.btnAddItem = finder.castView(view, R.id.btnAddItem, "field 'btnAddItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'doClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.LLContent = null;
    target.btnBack = null;
    target.btnAddItem = null;
    target.submit = null;
  }
}
