/*
 * Ties the activity's view fields to views in its layout and releases them again. bind looks up
 * each of the five ids in source and casts it to the field's declared type, and unbind nulls the
 * same five fields. Every id goes through findRequiredView, so a layout missing any of them fails
 * at bind time rather than leaving a null field.
 */
package net.selrozo.b2b2c.android.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class MsgHistorySearchActivity$$ViewBinder<T extends MsgHistorySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.LLContent, "field 'LLContent'");
    target.LLContent = finder.castView(view, R.id.LLContent, "field 'LLContent'");
    view = finder.findRequiredView(source, R.id.tvNull, "field 'tvNull'");
    target.tvNull = finder.castView(view, R.id.tvNull, "field 'tvNull'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these lets the activity's network callback spot a destroyed screen by checking
    // LLContent for null.
    target.btnBack = null;
    target.tv_search = null;
    target.search = null;
    target.LLContent = null;
    target.tvNull = null;
  }
}
