/*
 * Links each ButterKnife-annotated field of ResultTableActivity to its layout view: bind looks up
 * every id as a required view and casts it to the field type, and unbind sets the same fields back
 * to null. ResultTableActivity calls these through ButterKnife.bind in onCreate and
 * ButterKnife.unbind in onDestroy.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.table.MyTableListView;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.table.SyncHorizontalScrollView;

/**
 * The type parameter lets the same binder fill any ResultTableActivity subclass.
 */
public class ResultTableActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.sgc.ResultTableActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing from the
    // layout, so every id listed here must be in activity_sgc_result_table.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_table_title_left, "field 'tv_table_title_left'");
    target.tv_table_title_left = finder.castView(view, R.id.tv_table_title_left, "field 'tv_table_title_left'");
    view = finder.findRequiredView(source, R.id.title_horsv, "field 'titleHorScv'");
    target.titleHorScv = finder.castView(view, R.id.title_horsv, "field 'titleHorScv'");
    view = finder.findRequiredView(source, R.id.right_title_container, "field 'right_title_container'");
    target.right_title_container = finder.castView(view, R.id.right_title_container, "field 'right_title_container'");
    view = finder.findRequiredView(source, R.id.left_container_listview, "field 'leftListView'");
    target.leftListView = finder.castView(view, R.id.left_container_listview, "field 'leftListView'");
    view = finder.findRequiredView(source, R.id.content_horsv, "field 'contentHorScv'");
    target.contentHorScv = finder.castView(view, R.id.content_horsv, "field 'contentHorScv'");
    view = finder.findRequiredView(source, R.id.right_content_container, "field 'right_content_container'");
    target.right_content_container = finder.castView(view, R.id.right_content_container, "field 'right_content_container'");
    view = finder.findRequiredView(source, R.id.bottom_horsv1, "field 'bottomHorsv'");
    target.bottomHorsv = finder.castView(view, R.id.bottom_horsv1, "field 'bottomHorsv'");
    view = finder.findRequiredView(source, R.id.bottom_content, "field 'bottom_content'");
    target.bottom_content = finder.castView(view, R.id.bottom_content, "field 'bottom_content'");
    view = finder.findRequiredView(source, R.id.tvTS, "field 'tvTS'");
    target.tvTS = finder.castView(view, R.id.tvTS, "field 'tvTS'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the views be released; any use of them afterward sees null.
    target.btnBack = null;
    target.tv_table_title_left = null;
    target.titleHorScv = null;
    target.right_title_container = null;
    target.leftListView = null;
    target.contentHorScv = null;
    target.right_content_container = null;
    target.bottomHorsv = null;
    target.bottom_content = null;
    target.tvTS = null;
  }
}
