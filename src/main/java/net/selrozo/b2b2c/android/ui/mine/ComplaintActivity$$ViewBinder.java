/*
 * Copies each view the activity declares into its field, and clears those fields again. bind finds
 * every id under the source through the finder, which requires the view to exist, then casts it to
 * the field's type. unbind nulls the same twelve fields, so the activity stops holding its views.
 * ButterKnife.bind in the activity's onCreate runs bind, and ButterKnife.unbind in onDestroy runs
 * unbind.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class ComplaintActivity$$ViewBinder<T extends ComplaintActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with a cast on the same id. The quoted text names the field in the
   * failure message, so a missing id or a view of the wrong type fails here, naming the field,
   * rather than leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textSubType, "field 'textSubType'");
    target.textSubType = finder.castView(view, R.id.textSubType, "field 'textSubType'");
    view = finder.findRequiredView(source, R.id.editSeason, "field 'editSeason'");
    target.editSeason = finder.castView(view, R.id.editSeason, "field 'editSeason'");
    view = finder.findRequiredView(source, R.id.llOne, "field 'llOne'");
    target.llOne = finder.castView(view, R.id.llOne, "field 'llOne'");
    view = finder.findRequiredView(source, R.id.llTwo, "field 'llTwo'");
    target.llTwo = finder.castView(view, R.id.llTwo, "field 'llTwo'");
    view = finder.findRequiredView(source, R.id.llThree, "field 'llThree'");
    target.llThree = finder.castView(view, R.id.llThree, "field 'llThree'");
    view = finder.findRequiredView(source, R.id.inOne, "field 'inOne'");
    target.inOne = finder.castView(view, R.id.inOne, "field 'inOne'");
    view = finder.findRequiredView(source, R.id.inTwo, "field 'inTwo'");
    target.inTwo = finder.castView(view, R.id.inTwo, "field 'inTwo'");
    view = finder.findRequiredView(source, R.id.inThree, "field 'inThree'");
    target.inThree = finder.castView(view, R.id.inThree, "field 'inThree'");
    view = finder.findRequiredView(source, R.id.imgOne, "field 'imgOne'");
    target.imgOne = finder.castView(view, R.id.imgOne, "field 'imgOne'");
    view = finder.findRequiredView(source, R.id.imgTwo, "field 'imgTwo'");
    target.imgTwo = finder.castView(view, R.id.imgTwo, "field 'imgTwo'");
    view = finder.findRequiredView(source, R.id.imgThree, "field 'imgThree'");
    target.imgThree = finder.castView(view, R.id.imgThree, "field 'imgThree'");
    view = finder.findRequiredView(source, R.id.buttonCommit, "field 'buttonCommit'");
    target.buttonCommit = finder.castView(view, R.id.buttonCommit, "field 'buttonCommit'");
  }

  /**
   * Must clear exactly the fields bind sets; a field left out here keeps its view reachable from
   * the activity after unbinding.
   */
  @Override public void unbind(T target) {
    target.textSubType = null;
    target.editSeason = null;
    target.llOne = null;
    target.llTwo = null;
    target.llThree = null;
    target.inOne = null;
    target.inTwo = null;
    target.inThree = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;
    target.buttonCommit = null;
  }
}
