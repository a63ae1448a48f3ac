/*
 * Connects a StoreFragment to its layout. bind fills the tab, pager, store image, store name and
 * the two collect-state icon fields from required view ids. It then gives collectNo and collectYes
 * listeners that forward to the fragment's doClick. unbind clears those six fields.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class StoreFragment$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.store.StoreFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * A missing id, or a view whose widget type does not match its field, makes the lookup fail. The
   * fragment's layout must therefore contain all six ids with the declared types.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.storeInFoPic, "field 'storeInFoPic'");
    target.storeInFoPic = finder.castView(view, R.id.storeInFoPic, "field 'storeInFoPic'");
    view = finder.findRequiredView(source, R.id.storeNameID, "field 'storeNameID'");
    target.storeNameID = finder.castView(view, R.id.storeNameID, "field 'storeNameID'");
    view = finder.findRequiredView(source, R.id.collectNo, "field 'collectNo' and method 'doClick'");
    target.collectNo = finder.castView(view, R.id.collectNo, "field 'collectNo'");
    // Both collect icons share doClick, and the fragment picks add or remove from the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collectYes, "field 'collectYes' and method 'doClick'");
    target.collectYes = finder.castView(view, R.id.collectYes, "field 'collectYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * The fragment reaches this through ButterKnife.unbind in onDestroyView. From then on the six
   * fields are null, which is why the fragment's network callbacks check collectYes before
   * touching views.
   */
  @Override
  public void unbind(T target) {
    target.tab = null;
    target.viewpager = null;
    target.storeInFoPic = null;
    target.storeNameID = null;
    target.collectNo = null;
    target.collectYes = null;
  }
}
