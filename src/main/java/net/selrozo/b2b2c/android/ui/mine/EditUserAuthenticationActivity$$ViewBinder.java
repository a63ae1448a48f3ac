/*
 * Connects an EditUserAuthenticationActivity to its layout through ButterKnife. bind looks up each
 * view by resource id in the given source, casts it into the matching field of the target, and for
 * eight of the views also installs a debounced click listener that forwards to a method on the
 * target. The text inputs and the image and other views are only assigned, while the type row, the
 * five upload controls, the finish button and the back button also get handlers. unbind is meant
 * to follow bind and clears every field bind assigned, so the two lists have to be kept in step.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class EditUserAuthenticationActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.mine.EditUserAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns all 22 fields in a fixed order, and every lookup is required. The first id missing
   * from source stops binding with an exception whose message carries the description string, so
   * the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // view is reused for every lookup. Each castView converts the found View to the field's
    // declared type and fails if the layout element has a different class.
    view = finder.findRequiredView(source, R.id.etCompaName, "field 'etCompaName'");
    target.etCompaName = finder.castView(view, R.id.etCompaName, "field 'etCompaName'");
    view = finder.findRequiredView(source, R.id.etRepresentative, "field 'etRepresentative'");
    target.etRepresentative = finder.castView(view, R.id.etRepresentative, "field 'etRepresentative'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.etType, "field 'etType'");
    target.etType = finder.castView(view, R.id.etType, "field 'etType'");
    // The description names both the field and the handler, so a missing LLType element reports
    // both bindings as broken.
    view = finder.findRequiredView(source, R.id.LLType, "field 'LLType' and method 'chooseType'");
    target.LLType = finder.castView(view, R.id.LLType, "field 'LLType'");
    // The listener closes over the final target, so a tap calls chooseType on the activity. The
    // debouncing base class drops further clicks on any debounced view until a re-enable message
    // posted to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseType();
      }
    });
    // The five upload controls follow the same pattern, and each calls its own handler, so a tap
    // on one control never triggers another control's upload method.
    view = finder.findRequiredView(source, R.id.cai_license, "field 'caiLicense' and method 'uploadLicense'");
    target.caiLicense = finder.castView(view, R.id.cai_license, "field 'caiLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.uploadLicense();
      }
    });
    view = finder.findRequiredView(source, R.id.cai_identity, "field 'caiIdentity' and method 'uploadIdentity'");
    target.caiIdentity = finder.castView(view, R.id.cai_identity, "field 'caiIdentity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.uploadIdentity();
      }
    });
    view = finder.findRequiredView(source, R.id.cai_facade, "field 'caiFacade' and method 'uploadFacade'");
    target.caiFacade = finder.castView(view, R.id.cai_facade, "field 'caiFacade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.uploadFacade();
      }
    });
    // The field is cai_Back while the resource id is cai_back. The id decides the lookup and the
    // field name decides the assignment, so renaming either one means updating this line and the
    // matching unbind line.
    view = finder.findRequiredView(source, R.id.cai_back, "field 'cai_Back' and method 'uploadBack'");
    target.cai_Back = finder.castView(view, R.id.cai_back, "field 'cai_Back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.uploadBack();
      }
    });
    view = finder.findRequiredView(source, R.id.cai_zizhi, "field 'cai_zizhi' and method 'uploadZiZhi'");
    target.cai_zizhi = finder.castView(view, R.id.cai_zizhi, "field 'cai_zizhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.uploadZiZhi();
      }
    });
    // btnFinish calls doFinish and btnBack calls back. Both share the global debounce, so if
    // finish and back are tapped within the same main-thread cycle, only the first handler runs.
    view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'doFinish'");
    target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    // The remaining ten views are bound as fields only and get no click handler from this binder.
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
  }

  /**
   * Nulls each field so the activity stops holding its views after unbinding. Any field later
   * added to bind needs a matching line here, or it keeps referencing the old view.
   */
  @Override public void unbind(T target) {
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
  }
}
