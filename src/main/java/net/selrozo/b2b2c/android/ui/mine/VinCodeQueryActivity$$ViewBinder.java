/*
 * Binds the frame-number query screen's nine views from source onto the activity's fields by id,
 * and unbind later sets the same nine fields to null. No click listeners are set here; the
 * activity attaches its own search handler after binding. Binding must therefore run before
 * onCreate touches any of these fields.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class VinCodeQueryActivity$$ViewBinder<T extends VinCodeQueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vinVodeEdt, "field 'vinVodeEdt'");
    target.vinVodeEdt = finder.castView(view, R.id.vinVodeEdt, "field 'vinVodeEdt'");
    // The id error_view is stored in the field errorView, and vinRecyclerView is stored in
    // recyclerView below, so here the ids and field names differ.
    view = finder.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.error_view, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.carTitleTxt, "field 'carTitleTxt'");
    target.carTitleTxt = finder.castView(view, R.id.carTitleTxt, "field 'carTitleTxt'");
    view = finder.findRequiredView(source, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    target.tvListEmptySubTitle = finder.castView(view, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    view = finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    target.tvListEmptyTitle = finder.castView(view, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    view = finder.findRequiredView(source, R.id.ivListEmpty, "field 'ivListEmpty'");
    target.ivListEmpty = finder.castView(view, R.id.ivListEmpty, "field 'ivListEmpty'");
    view = finder.findRequiredView(source, R.id.llListEmpty, "field 'llListEmpty'");
    target.llListEmpty = finder.castView(view, R.id.llListEmpty, "field 'llListEmpty'");
    view = finder.findRequiredView(source, R.id.vinRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.vinRecyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.vinVodeEdt = null;
    target.errorView = null;
    target.carTitleTxt = null;
    target.tvListEmptySubTitle = null;
    target.searchBtn = null;
    target.tvListEmptyTitle = null;
    target.ivListEmpty = null;
    target.llListEmpty = null;
    target.recyclerView = null;
  }
}
