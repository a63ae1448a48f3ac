/*
 * Connects a WaitConfirmActivity to the views in its layout and sends their clicks to its doClick
 * method. bind looks up each required view by id in the source, casts it into the matching field,
 * and gives the clickable views a debouncing listener that passes the clicked view on. unbind
 * clears the same fields. bind has to run before the target touches any of these fields.
 */
package net.selrozo.b2b2c.android.ui.sgc;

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

public class WaitConfirmActivity$$ViewBinder<T extends WaitConfirmActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails, quoting the given description, when the id is not in the source
   * layout. castView fails when the element's widget type does not match the field. Every id
   * listed here must therefore exist in the target's layout with a compatible type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures the final target, not this
    // variable, so the reuse does not change which view a listener serves.
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick. The
    // target receives the clicked view and can tell the sources apart only by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvBrandName, "field 'tvBrandName'");
    target.tvBrandName = finder.castView(view, R.id.tvBrandName, "field 'tvBrandName'");
    view = finder.findRequiredView(source, R.id.tvCX, "field 'tvCX'");
    target.tvCX = finder.castView(view, R.id.tvCX, "field 'tvCX'");
    view = finder.findRequiredView(source, R.id.tvYear, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tvYear, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.tvPailiang, "field 'tvPailiang'");
    target.tvPailiang = finder.castView(view, R.id.tvPailiang, "field 'tvPailiang'");
    view = finder.findRequiredView(source, R.id.tvVin, "field 'tvVin'");
    target.tvVin = finder.castView(view, R.id.tvVin, "field 'tvVin'");
    // ivImgVin, tvEditVin, tvEditComplete, ivImg, tvChooseCate, btnAddItem, btnBack and submit all
    // forward to the same doClick, so adding a clickable view here also means handling its id
    // there.
    view = finder.findRequiredView(source, R.id.ivImgVin, "field 'ivImgVin' and method 'doClick'");
    target.ivImgVin = finder.castView(view, R.id.ivImgVin, "field 'ivImgVin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvEditVin, "field 'tvEditVin' and method 'doClick'");
    target.tvEditVin = finder.castView(view, R.id.tvEditVin, "field 'tvEditVin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvEditComplete, "field 'tvEditComplete' and method 'doClick'");
    target.tvEditComplete = finder.castView(view, R.id.tvEditComplete, "field 'tvEditComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LLVinShow, "field 'LLVinShow'");
    target.LLVinShow = finder.castView(view, R.id.LLVinShow, "field 'LLVinShow'");
    view = finder.findRequiredView(source, R.id.LLVinEdit, "field 'LLVinEdit'");
    target.LLVinEdit = finder.castView(view, R.id.LLVinEdit, "field 'LLVinEdit'");
    view = finder.findRequiredView(source, R.id.tv_vin, "field 'tv_vin'");
    target.tv_vin = finder.castView(view, R.id.tv_vin, "field 'tv_vin'");
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg' and method 'doClick'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvChooseCate, "field 'tvChooseCate' and method 'doClick'");
    target.tvChooseCate = finder.castView(view, R.id.tvChooseCate, "field 'tvChooseCate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnAddItem, "field 'btnAddItem' and method 'doClick'");
    target.btnAddItem = finder.castView(view, R.id.btnAddItem, "field 'btnAddItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LLXQ, "field 'LLXQ'");
    target.LLXQ = finder.castView(view, R.id.LLXQ, "field 'LLXQ'");
    // submit is bound only for its click and is stored in no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.submit, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * Nulls each field that bind assigned, so the target stops holding those views. The click
   * listeners are not removed here and stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.tvBrandName = null;
    target.tvCX = null;
    target.tvYear = null;
    target.tvPailiang = null;
    target.tvVin = null;
    target.ivImgVin = null;
    target.tvEditVin = null;
    target.tvEditComplete = null;
    target.LLVinShow = null;
    target.LLVinEdit = null;
    target.tv_vin = null;
    target.ivImg = null;
    target.tvChooseCate = null;
    target.btnAddItem = null;
    target.LLXQ = null;
  }
}
