/*
 * Binds the views of MineFragment's layout to the fragment's fields and wires a click on the
 * member avatar, then clears those fields again on unbind. bind must run once the layout exists,
 * since every lookup is required. unbind is its counterpart and drops the view references so the
 * fragment no longer holds them once its views are gone.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent
    // from source, so each id here must exist in the bound layout; castView then casts the view to
    // the declared type of the target field.
    view = finder.findRequiredView(source, R.id.btnCart, "field 'btnCart'");
    target.btnCart = finder.castView(view, R.id.btnCart, "field 'btnCart'");
    view = finder.findRequiredView(source, R.id.rlRepaiRexpert, "field 'rlRepaiRexpert'");
    target.rlRepaiRexpert = finder.castView(view, R.id.rlRepaiRexpert, "field 'rlRepaiRexpert'");
    view = finder.findRequiredView(source, R.id.rlShanghutrue, "field 'rlShanghutrue'");
    target.rlShanghutrue = finder.castView(view, R.id.rlShanghutrue, "field 'rlShanghutrue'");
    view = finder.findRequiredView(source, R.id.carNumID, "field 'carNumID'");
    target.carNumID = finder.castView(view, R.id.carNumID, "field 'carNumID'");
    view = finder.findRequiredView(source, R.id.msgNumID, "field 'msgNumID'");
    target.msgNumID = finder.castView(view, R.id.msgNumID, "field 'msgNumID'");
    view = finder.findRequiredView(source, R.id.mineBG, "field 'mineBG'");
    target.mineBG = finder.castView(view, R.id.mineBG, "field 'mineBG'");
    view = finder.findRequiredView(source, R.id.llComplaint, "field 'llComplaint'");
    target.llComplaint = finder.castView(view, R.id.llComplaint, "field 'llComplaint'");
    view = finder.findRequiredView(source, R.id.complaint_num, "field 'complaint_num'");
    target.complaint_num = finder.castView(view, R.id.complaint_num, "field 'complaint_num'");
    view = finder.findRequiredView(source, R.id.rlZNMsg, "field 'rlZNMsg'");
    target.rlZNMsg = finder.castView(view, R.id.rlZNMsg, "field 'rlZNMsg'");
    view = finder.findRequiredView(source, R.id.rlVinCodeQuery, "field 'rlVinCodeQuery'");
    target.rlVinCodeQuery = finder.castView(view, R.id.rlVinCodeQuery, "field 'rlVinCodeQuery'");
    // The avatar view is looked up only to attach a listener and is never stored, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ivMemberAvatar, "method 'changeAvatar'");
    // The debouncing listener collapses rapid repeated taps into a single changeAvatar call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeAvatar();
        }
      });
  }

  @Override public void unbind(T target) {
    target.btnCart = null;
    target.rlRepaiRexpert = null;
    target.rlShanghutrue = null;
    target.carNumID = null;
    target.msgNumID = null;
    target.mineBG = null;
    target.llComplaint = null;
    target.complaint_num = null;
    target.rlZNMsg = null;
    target.rlVinCodeQuery = null;
  }
}
