/*
 * Connects ComplaintDetailActivity's annotated fields to the views in its layout and sends clicks
 * on three buttons to its doClick method. bind looks up each view by id, casts it to the field's
 * type and stores it on the target. unbind clears the same 24 fields so the activity stops holding
 * those views. The activity's network callbacks test some of these fields for null, and that is
 * how they notice that unbind has already run.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class ComplaintDetailActivity$$ViewBinder<T extends ComplaintDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the activity passed to ButterKnife.bind. findRequiredView throws if an id is
   * absent from the layout, so a missing view fails at bind time instead of leaving a null field.
   * The quoted text after each id only feeds that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call below attaches to the
    // button that was just found.
    View view;
    view = finder.findRequiredView(source, R.id.LLComInfo, "field 'LLComInfo'");
    target.LLComInfo = finder.castView(view, R.id.LLComInfo, "field 'LLComInfo'");
    view = finder.findRequiredView(source, R.id.LLSSInfo, "field 'LLSSInfo'");
    target.LLSSInfo = finder.castView(view, R.id.LLSSInfo, "field 'LLSSInfo'");
    view = finder.findRequiredView(source, R.id.LLChatInfo, "field 'LLChatInfo'");
    target.LLChatInfo = finder.castView(view, R.id.LLChatInfo, "field 'LLChatInfo'");
    view = finder.findRequiredView(source, R.id.LLCCInfo, "field 'LLCCInfo'");
    target.LLCCInfo = finder.castView(view, R.id.LLCCInfo, "field 'LLCCInfo'");
    view = finder.findRequiredView(source, R.id.LLpushChat, "field 'LLpushChat'");
    target.LLpushChat = finder.castView(view, R.id.LLpushChat, "field 'LLpushChat'");
    view = finder.findRequiredView(source, R.id.comStoreName, "field 'comStoreName'");
    target.comStoreName = finder.castView(view, R.id.comStoreName, "field 'comStoreName'");
    view = finder.findRequiredView(source, R.id.comSub, "field 'comSub'");
    target.comSub = finder.castView(view, R.id.comSub, "field 'comSub'");
    view = finder.findRequiredView(source, R.id.comTime, "field 'comTime'");
    target.comTime = finder.castView(view, R.id.comTime, "field 'comTime'");
    view = finder.findRequiredView(source, R.id.comContent, "field 'comContent'");
    target.comContent = finder.castView(view, R.id.comContent, "field 'comContent'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.ssTime, "field 'ssTime'");
    target.ssTime = finder.castView(view, R.id.ssTime, "field 'ssTime'");
    view = finder.findRequiredView(source, R.id.ssContent, "field 'ssContent'");
    target.ssContent = finder.castView(view, R.id.ssContent, "field 'ssContent'");
    view = finder.findRequiredView(source, R.id.ssImg3, "field 'ssImg3'");
    target.ssImg3 = finder.castView(view, R.id.ssImg3, "field 'ssImg3'");
    view = finder.findRequiredView(source, R.id.ssImg2, "field 'ssImg2'");
    target.ssImg2 = finder.castView(view, R.id.ssImg2, "field 'ssImg2'");
    view = finder.findRequiredView(source, R.id.ssImg1, "field 'ssImg1'");
    target.ssImg1 = finder.castView(view, R.id.ssImg1, "field 'ssImg1'");
    view = finder.findRequiredView(source, R.id.llChatDetail, "field 'llChatDetail'");
    target.llChatDetail = finder.castView(view, R.id.llChatDetail, "field 'llChatDetail'");
    view = finder.findRequiredView(source, R.id.editSeason, "field 'editSeason'");
    target.editSeason = finder.castView(view, R.id.editSeason, "field 'editSeason'");
    // Each of the three buttons gets its own listener. All three forward to the same doClick,
    // which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btnPush, "field 'btnPush' and method 'doClick'");
    target.btnPush = finder.castView(view, R.id.btnPush, "field 'btnPush'");
    // DebouncingOnClickListener drops rapid repeat clicks. Without it, a quick double tap on push
    // or arbitration would send the request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh' and method 'doClick'");
    target.btnRefresh = finder.castView(view, R.id.btnRefresh, "field 'btnRefresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnZC, "field 'btnZC' and method 'doClick'");
    target.btnZC = finder.castView(view, R.id.btnZC, "field 'btnZC'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.suggest, "field 'suggest'");
    target.suggest = finder.castView(view, R.id.suggest, "field 'suggest'");
    view = finder.findRequiredView(source, R.id.clTime, "field 'clTime'");
    target.clTime = finder.castView(view, R.id.clTime, "field 'clTime'");
  }

  /**
   * Every field set in bind is set back to null here. Callbacks in the activity that check
   * comStoreName, editSeason or llChatDetail then return early.
   */
  @Override public void unbind(T target) {
    target.LLComInfo = null;
    target.LLSSInfo = null;
    target.LLChatInfo = null;
    target.LLCCInfo = null;
    target.LLpushChat = null;
    target.comStoreName = null;
    target.comSub = null;
    target.comTime = null;
    target.comContent = null;
    target.img3 = null;
    target.img2 = null;
    target.img1 = null;
    target.ssTime = null;
    target.ssContent = null;
    target.ssImg3 = null;
    target.ssImg2 = null;
    target.ssImg1 = null;
    target.llChatDetail = null;
    target.editSeason = null;
    target.btnPush = null;
    target.btnRefresh = null;
    target.btnZC = null;
    target.suggest = null;
    target.clTime = null;
  }
}
