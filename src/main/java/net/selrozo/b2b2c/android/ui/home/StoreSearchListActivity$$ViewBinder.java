/*
 * Connects nine views of a layout to the fields of a StoreSearchListActivity and later detaches
 * them. bind looks up each id under the given source through the Finder, casts the view to the
 * field's type and stores it on the target. unbind sets the same nine fields back to null. bind
 * has to run before the activity reads any of these fields, and a callback that runs after unbind
 * finds them null.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class StoreSearchListActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.home.StoreSearchListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup and only carries a view from the find
        // step to the cast step.
        View view;
        view = finder.findRequiredView(source, R.id.llListEmpty, "field 'llListEmpty'");
        target.llListEmpty = finder.castView(view, R.id.llListEmpty, "field 'llListEmpty'");
        view = finder.findRequiredView(source, R.id.ivListEmpty, "field 'ivListEmpty'");
        target.ivListEmpty = finder.castView(view, R.id.ivListEmpty, "field 'ivListEmpty'");
        view = finder.findRequiredView(source, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
        target.tvListEmptyTitle = finder.castView(view, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
        view = finder.findRequiredView(source, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
        target.tvListEmptySubTitle = finder.castView(view, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
        view = finder.findRequiredView(source, R.id.lvGoodsBrowse, "field 'lvGoodsBrowse'");
        target.lvGoodsBrowse = finder.castView(view, R.id.lvGoodsBrowse, "field 'lvGoodsBrowse'");
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.tvSearch, "field 'tvSearch'");
        target.tvSearch = finder.castView(view, R.id.tvSearch, "field 'tvSearch'");
        view = finder.findRequiredView(source, R.id.btnIm, "field 'btnIm'");
        target.btnIm = finder.castView(view, R.id.btnIm, "field 'btnIm'");
        view = finder.findRequiredView(source, R.id.btnCamera, "field 'btnCamera'");
        target.btnCamera = finder.castView(view, R.id.btnCamera, "field 'btnCamera'");
    }

    @Override
    public void unbind(T target) {
        target.llListEmpty = null;
        target.ivListEmpty = null;
        target.tvListEmptyTitle = null;
        target.tvListEmptySubTitle = null;
        target.lvGoodsBrowse = null;
        target.btnBack = null;
        target.tvSearch = null;
        target.btnIm = null;
        target.btnCamera = null;
    }
}
