/*
 * Connects the authentication screen's layout to the activity's fields and click handlers. bind
 * looks up each view by id in source, casts it to the declared field type, stores it on target,
 * and attaches a click listener to the views that trigger an action. Those listeners call the
 * activity's chooseType, upload, doFinish and back methods, so the target class must provide all
 * of them. unbind clears exactly the fields that bind set.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

/**
 * Typed on T so the binder also serves subclasses of the activity; it keeps no state of its own,
 * and every result is written to target.
 */
public class UserAuthenticationActivity$$ViewBinder<T extends UserAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, so each castView result must be stored before the
    // next lookup overwrites it; each setOnClickListener call relies on view still holding the
    // view just found.
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is missing from
    // source, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.etCompaName, "field 'etCompaName'");
    target.etCompaName = finder.castView(view, R.id.etCompaName, "field 'etCompaName'");
    view = finder.findRequiredView(source, R.id.etRepresentative, "field 'etRepresentative'");
    target.etRepresentative = finder.castView(view, R.id.etRepresentative, "field 'etRepresentative'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.etType, "field 'etType'");
    target.etType = finder.castView(view, R.id.etType, "field 'etType'");
    // The description names both the field and the method because this one view is stored as
    // LLType and also triggers chooseType.
    view = finder.findRequiredView(source, R.id.LLType, "field 'LLType' and method 'chooseType'");
    target.LLType = finder.castView(view, R.id.LLType, "field 'LLType'");
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // dispatched, so a quick double tap on the type row calls chooseType only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseType();
      }
    });
    // The five upload rows follow the same pattern: each view is stored in its field, and its
    // click goes to a separate upload method, giving every image slot its own handler.
    view = finder.findRequiredView(source, R.id.cai_license, "field 'caiLicense' and method 'uploadLicense'");
    target.caiLicense = finder.castView(view, R.id.cai_license, "field 'caiLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadLicense();
      }
    });
    view = finder.findRequiredView(source, R.id.cai_identity, "field 'caiIdentity' and method 'uploadIdentity'");
    target.caiIdentity = finder.castView(view, R.id.cai_identity, "field 'caiIdentity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadIdentity();
      }
    });
    view = finder.findRequiredView(source, R.id.cai_facade, "field 'caiFacade' and method 'uploadFacade'");
    target.caiFacade = finder.castView(view, R.id.cai_facade, "field 'caiFacade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadFacade();
      }
    });
    // The id is cai_back but the field is cai_Back; the lookup uses the id and the assignment uses
    // the field name, so both spellings must match their declarations.
    view = finder.findRequiredView(source, R.id.cai_back, "field 'cai_Back' and method 'uploadBack'");
    target.cai_Back = finder.castView(view, R.id.cai_back, "field 'cai_Back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadBack();
      }
    });
    view = finder.findRequiredView(source, R.id.cai_zizhi, "field 'cai_zizhi' and method 'uploadZiZhi'");
    target.cai_zizhi = finder.castView(view, R.id.cai_zizhi, "field 'cai_zizhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadZiZhi();
      }
    });
    // btnFinish triggers doFinish and btnBack triggers back; both are debounced like the rows
    // above.
    view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'doFinish'");
    target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The remaining views are bound as fields only, with no listener, so the activity reads or
    // updates them itself.
    view = finder.findRequiredView(source, R.id.imgLicense, "field 'imgLicense'");
    target.imgLicense = finder.castView(view, R.id.imgLicense, "field 'imgLicense'");
    view = finder.findRequiredView(source, R.id.imgIdentity, "field 'imgIdentity'");
    target.imgIdentity = finder.castView(view, R.id.imgIdentity, "field 'imgIdentity'");
    view = finder.findRequiredView(source, R.id.imgFace, "field 'imgFace'");
    target.imgFace = finder.castView(view, R.id.imgFace, "field 'imgFace'");
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.imgZizhi, "field 'imgZizhi'");
    target.imgZizhi = finder.castView(view, R.id.imgZizhi, "field 'imgZizhi'");
    view = finder.findRequiredView(source, R.id.inLicense, "field 'inLicense'");
    target.inLicense = finder.castView(view, R.id.inLicense, "field 'inLicense'");
    view = finder.findRequiredView(source, R.id.inIdentity, "field 'inIdentity'");
    target.inIdentity = finder.castView(view, R.id.inIdentity, "field 'inIdentity'");
    view = finder.findRequiredView(source, R.id.inFacade, "field 'inFacade'");
    target.inFacade = finder.castView(view, R.id.inFacade, "field 'inFacade'");
    view = finder.findRequiredView(source, R.id.inBack, "field 'inBack'");
    target.inBack = finder.castView(view, R.id.inBack, "field 'inBack'");
    view = finder.findRequiredView(source, R.id.inZizhi, "field 'inZizhi'");
    target.inZizhi = finder.castView(view, R.id.inZizhi, "field 'inZizhi'");
    view = finder.findRequiredView(source, R.id.ts, "field 'ts'");
    target.ts = finder.castView(view, R.id.ts, "field 'ts'");
  }

  /**
   * Sets to null every field that bind assigned, so the activity stops holding the views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.etCompaName = null;
    target.etRepresentative = null;
    target.etAddress = null;
    target.etType = null;
    target.LLType = null;
    target.caiLicense = null;
    target.caiIdentity = null;
    target.caiFacade = null;
    target.cai_Back = null;
    target.cai_zizhi = null;
    target.btnFinish = null;
    target.btnBack = null;
    target.imgLicense = null;
    target.imgIdentity = null;
    target.imgFace = null;
    target.imgBack = null;
    target.imgZizhi = null;
    target.inLicense = null;
    target.inIdentity = null;
    target.inFacade = null;
    target.inBack = null;
    target.inZizhi = null;
    target.ts = null;
  }
}
