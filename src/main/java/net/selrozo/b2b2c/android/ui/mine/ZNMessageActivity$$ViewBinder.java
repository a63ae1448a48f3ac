/*
 * Connects ZNMessageActivity's annotated fields to the views in its inflated layout, then clears
 * them again. bind looks up each view by resource id, casts it to the field's declared type and
 * stores it on the target. The back button also gets a click listener that calls target.back().
 * unbind nulls the same eight fields, so the activity holds no view references once it is torn
 * down.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

// Generated code from Butter Knife. Do not modify!
public class ZNMessageActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.mine.ZNMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the layout, so
   * every id used here must exist in activity_zn_message_list.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps do
    // not call back() repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tvCommonTitle, "field 'tvCommonTitle'");
    target.tvCommonTitle = (TextView) finder.castView(view, R.id.tvCommonTitle, "field 'tvCommonTitle'");
    // The layout id custom_view is bound to the field named xrefreshview. Because the names
    // differ, renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.custom_view, "field 'xrefreshview'");
    target.xrefreshview = (SwipeRefreshLayout) finder.castView(view, R.id.custom_view, "field 'xrefreshview'");
    view = finder.findRequiredView(source, R.id.lvMessageList, "field 'lvMessageList'");
    target.lvMessageList = (ListView) finder.castView(view, R.id.lvMessageList, "field 'lvMessageList'");
    view = finder.findRequiredView(source, R.id.llListEmpty, "field 'llListEmpty'");
    target.llListEmpty = (LinearLayout) finder.castView(view, R.id.llListEmpty, "field 'llListEmpty'");
    view = finder.findRequiredView(source, R.id.ivListEmpty, "field 'ivListEmpty'");
    target.ivListEmpty = (ImageView) finder.castView(view, R.id.ivListEmpty, "field 'ivListEmpty'");
    view = finder.findRequiredView(source, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    target.tvListEmptyTitle = (TextView) finder.castView(view, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    view = finder.findRequiredView(source, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    target.tvListEmptySubTitle = (TextView) finder.castView(view, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
  }

  /**
   * This method must mirror bind field for field; any field left out here would keep its view
   * alive after unbind.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvCommonTitle = null;
    target.xrefreshview = null;
    target.lvMessageList = null;
    target.llListEmpty = null;
    target.ivListEmpty = null;
    target.tvListEmptyTitle = null;
    target.tvListEmptySubTitle = null;
  }
}
