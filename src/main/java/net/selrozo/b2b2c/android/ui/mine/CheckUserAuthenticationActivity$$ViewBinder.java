/*
 * Generated ButterKnife binder for CheckUserAuthenticationActivity. bind finds each required view
 * in source and casts it onto the matching target field. It also attaches debouncing click
 * handlers that call doFinish for btnFinish and back for btnBack. unbind sets the same twenty-one
 * fields back to null so the activity no longer holds its views.
 */
package net.selrozo.b2b2c.android.ui.mine;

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

public class CheckUserAuthenticationActivity$$ViewBinder<T extends CheckUserAuthenticationActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws when an id is missing from source, so the layout must contain all
   * twenty-one ids; the description string is what names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etCompaName, "field 'etCompaName'");
    target.etCompaName = finder.castView(view, R.id.etCompaName, "field 'etCompaName'");
    view = finder.findRequiredView(source, R.id.etRepresentative, "field 'etRepresentative'");
    target.etRepresentative = finder.castView(view, R.id.etRepresentative, "field 'etRepresentative'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    // castView takes its type from the field it is assigned to; etType is declared a TextView, so
    // a TextView-based view with this id is enough.
    view = finder.findRequiredView(source, R.id.etType, "field 'etType'");
    target.etType = finder.castView(view, R.id.etType, "field 'etType'");
    // The four cai views are bound as LinearLayout fields and get no click handler here.
    view = finder.findRequiredView(source, R.id.cai_license, "field 'caiLicense'");
    target.caiLicense = finder.castView(view, R.id.cai_license, "field 'caiLicense'");
    view = finder.findRequiredView(source, R.id.cai_identity, "field 'caiIdentity'");
    target.caiIdentity = finder.castView(view, R.id.cai_identity, "field 'caiIdentity'");
    view = finder.findRequiredView(source, R.id.cai_facade, "field 'caiFacade'");
    target.caiFacade = finder.castView(view, R.id.cai_facade, "field 'caiFacade'");
    view = finder.findRequiredView(source, R.id.cai_back, "field 'cai_Back'");
    target.cai_Back = finder.castView(view, R.id.cai_back, "field 'cai_Back'");
    // The description names both the field and doFinish because this one view serves both.
    view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'doFinish'");
    target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
    // With debouncing, a rapid second tap does not call doFinish again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doFinish();
        }
      });
    // Unlike CZActivity's binder, this btnBack is routed to the target's back method.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    // The img ImageViews and the in placeholder layouts bound below form the pairs the activity
    // switches between when an image URL is set or empty.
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
    // ts holds the notice that the activity shows or hides according to the confirm status.
    view = finder.findRequiredView(source, R.id.ts, "field 'ts'");
    target.ts = finder.castView(view, R.id.ts, "field 'ts'");
  }

  /**
   * unbind clears only the fields; the click listeners stay on the views and still capture the
   * target until those views are released.
   */
  @Override public void unbind(T target) {
    target.etCompaName = null;
    target.etRepresentative = null;
    target.etAddress = null;
    target.etType = null;
    target.caiLicense = null;
    target.caiIdentity = null;
    target.caiFacade = null;
    target.cai_Back = null;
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
