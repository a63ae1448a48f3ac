/*
 * Connects the search screen's views to the activity's fields and click handler through
 * ButterKnife. bind finds each view id in the source, casts it to the field's type and stores it
 * on the activity. The back button, the search-type label and the search button also get a
 * debouncing listener that forwards to doClick. unbind clears the same nine fields, so code that
 * reads them afterwards sees null.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class ScrapPiecesActivity$$ViewBinder<T extends ScrapPiecesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent, so every id
    // bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener drops clicks that arrive before the previous click has finished
    // dispatching, so a rapid double tap produces a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.searchType, "field 'searchType' and method 'doClick'");
    target.searchType = finder.castView(view, R.id.searchType, "field 'searchType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.doClick(p0);
      }
    });
    // The search field and the list and empty-state views get no listeners; the activity reads or
    // toggles them itself.
    view = finder.findRequiredView(source, R.id.etSearchText, "field 'etSearchText'");
    target.etSearchText = finder.castView(view, R.id.etSearchText, "field 'etSearchText'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'doClick'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view_test_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view_test_rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ivListEmpty, "field 'ivListEmpty'");
    target.ivListEmpty = finder.castView(view, R.id.ivListEmpty, "field 'ivListEmpty'");
    view = finder.findRequiredView(source, R.id.llListEmpty, "field 'llListEmpty'");
    target.llListEmpty = finder.castView(view, R.id.llListEmpty, "field 'llListEmpty'");
    view = finder.findRequiredView(source, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    target.tvListEmptyTitle = finder.castView(view, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    view = finder.findRequiredView(source, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    target.tvListEmptySubTitle = finder.castView(view, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
  }

  /**
   * Runs when the activity unbinds in onDestroy; the activity's network callback checks
   * llListEmpty for null to detect this state.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.searchType = null;
    target.etSearchText = null;
    target.btnSearch = null;
    target.recyclerView = null;
    target.ivListEmpty = null;
    target.llListEmpty = null;
    target.tvListEmptyTitle = null;
    target.tvListEmptySubTitle = null;
  }
}
