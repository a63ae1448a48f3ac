/*
 * Attaches the activity's back button, title text, four radio buttons and pager to views from its
 * layout, and routes back-button clicks to the activity's back method. unbind clears all seven
 * fields.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class NearbyShopListActivity$$ViewBinder<T extends NearbyShopListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The click goes through a debouncing listener, so taps in quick succession do not each call
    // back.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.chooseType, "field 'chooseType'");
    target.chooseType = finder.castView(view, R.id.chooseType, "field 'chooseType'");
    view = finder.findRequiredView(source, R.id.btnZH, "field 'btnZH'");
    target.btnZH = finder.castView(view, R.id.btnZH, "field 'btnZH'");
    view = finder.findRequiredView(source, R.id.btnStance, "field 'btnStance'");
    target.btnStance = finder.castView(view, R.id.btnStance, "field 'btnStance'");
    view = finder.findRequiredView(source, R.id.btnHot, "field 'btnHot'");
    target.btnHot = finder.castView(view, R.id.btnHot, "field 'btnHot'");
    view = finder.findRequiredView(source, R.id.btnArea, "field 'btnArea'");
    target.btnArea = finder.castView(view, R.id.btnArea, "field 'btnArea'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays set on the button view itself.
    target.btnBack = null;
    target.chooseType = null;
    target.btnZH = null;
    target.btnStance = null;
    target.btnHot = null;
    target.btnArea = null;
    target.viewPager = null;
  }
}
