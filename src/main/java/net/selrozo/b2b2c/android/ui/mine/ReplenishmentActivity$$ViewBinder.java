/*
 * Binds the seven annotated views of ReplenishmentActivity and releases them. bind looks each view
 * up by id in source, casts it to its field type and assigns it; unbind sets the same fields back
 * to null. The quoted field name appears in the error that the finder reports when a view is
 * missing or has the wrong type.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

/**
 * The bound type is generic, so the same binder also serves subclasses of ReplenishmentActivity.
 */
public class ReplenishmentActivity$$ViewBinder<T extends ReplenishmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView rejects a missing id instead of returning null, so after bind returns every
    // field is set.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.llListEmpty, "field 'llListEmpty'");
    target.llListEmpty = (LinearLayout) finder.castView(view, R.id.llListEmpty, "field 'llListEmpty'");
    view = finder.findRequiredView(source, R.id.ivListEmpty, "field 'ivListEmpty'");
    target.ivListEmpty = (ImageView) finder.castView(view, R.id.ivListEmpty, "field 'ivListEmpty'");
    view = finder.findRequiredView(source, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    target.tvListEmptyTitle = (TextView) finder.castView(view, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    view = finder.findRequiredView(source, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    target.tvListEmptySubTitle = (TextView) finder.castView(view, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    // The id lvStoreBrowse fills the field lvGoodsBrowse; the two names differ, and the quoted
    // text uses the field name.
    view = finder.findRequiredView(source, R.id.lvStoreBrowse, "field 'lvGoodsBrowse'");
    target.lvGoodsBrowse = (ListView) finder.castView(view, R.id.lvStoreBrowse, "field 'lvGoodsBrowse'");
  }

  @Override
  public void unbind(T target) {
    // Called through ButterKnife.unbind in onDestroy, so no view is referenced through these
    // fields after the screen is destroyed.
    target.btnBack = null;
    target.llListEmpty = null;
    target.ivListEmpty = null;
    target.tvListEmptyTitle = null;
    target.tvListEmptySubTitle = null;
    target.submit = null;
    target.lvGoodsBrowse = null;
  }
}
