/*
 * Connects each annotated widget field of the brand-choosing screen to its view in the inflated
 * layout, and later clears those fields. bind looks up every id through the supplied finder, casts
 * the view to the field's type and stores it on the target. unbind sets the same nine fields back
 * to null, so it is meant to run after bind, when the screen is torn down.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class ChooseBrandActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.home.ChooseBrandActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails at bind time instead of
    // leaving a null field; the quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.LLSearch, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.LLSearch, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.btnHot, "field 'btnHot'");
    target.btnHot = finder.castView(view, R.id.btnHot, "field 'btnHot'");
    view = finder.findRequiredView(source, R.id.btnZM, "field 'btnZM'");
    target.btnZM = finder.castView(view, R.id.btnZM, "field 'btnZM'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets code that runs after unbind, such as a late network callback,
    // detect the teardown by testing a field for null.
    target.btnSearch = null;
    target.et_search = null;
    target.content = null;
    target.btnBack = null;
    target.scroll = null;
    target.llSearch = null;
    target.btnHot = null;
    target.btnZM = null;
    target.viewPager = null;
  }
}
