/*
 * Connects the fragment's view fields to views in its inflated layout, and releases them again.
 * bind finds each view by resource id and casts it to the field's type. unbind sets the same seven
 * fields to null, which is why the fragment null-checks some of them afterwards.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class NearShopThreeFragment$$ViewBinder<T extends NearShopThreeFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if source has no view with this id, and names the field in its
		// message, so a layout missing any of these views fails at bind time instead of on first
		// use.
		view = finder.findRequiredView(source, R.id.ivListEmpty, "field 'ivListEmpty'");
		target.ivListEmpty = (ImageView) finder.castView(view, R.id.ivListEmpty, "field 'ivListEmpty'");
		view = finder.findRequiredView(source, R.id.llListEmpty, "field 'llListEmpty'");
		target.llListEmpty = (LinearLayout) finder.castView(view, R.id.llListEmpty, "field 'llListEmpty'");
		view = finder.findRequiredView(source, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
		target.tvListEmptyTitle = (TextView) finder.castView(view, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
		view = finder.findRequiredView(source, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
		target.tvListEmptySubTitle = (TextView) finder.castView(view, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
		view = finder.findRequiredView(source, R.id.lisviewID, "field 'lisviewID'");
		target.lisviewID = (ListView) finder.castView(view, R.id.lisviewID, "field 'lisviewID'");
		view = finder.findRequiredView(source, R.id.area, "field 'area'");
		target.area = (LinearLayout) finder.castView(view, R.id.area, "field 'area'");
		// The field name differs from the id here: xrefreshview is filled from the view whose id
		// is swipeRefreshLayout.
		view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'xrefreshview'");
		target.xrefreshview = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'xrefreshview'");
	}

	@Override
	public void unbind(T target) {
		// Runs through ButterKnife.unbind in onDestroyView, so a callback that arrives after that
		// sees null fields.
		target.ivListEmpty = null;
		target.llListEmpty = null;
		target.tvListEmptyTitle = null;
		target.tvListEmptySubTitle = null;
		target.lisviewID = null;
		target.area = null;
		target.xrefreshview = null;
	}
}
