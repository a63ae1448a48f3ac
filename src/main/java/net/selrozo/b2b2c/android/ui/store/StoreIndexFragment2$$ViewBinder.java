/*
 * Wires the store fragment's layout views into its fields and clears them again. bind looks up
 * each required id in the source through the ButterKnife Finder, casts the view to the field's
 * type and assigns it to the target. unbind sets every one of those fields back to null. bind
 * needs the layout holding these ids to already exist in source, and unbind belongs after those
 * views are done with, so the fragment stops holding them.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.view.View;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

/**
 * The type parameter lets one binder serve StoreIndexFragment2 or any subclass; every field it
 * touches is assigned directly, so each must be visible from this package.
 */
public class StoreIndexFragment2$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.store.StoreIndexFragment2> implements ButterKnife.ViewBinder<T> {

  /**
   * Fields are filled in the order listed; if any id is absent from source, findRequiredView
   * throws and the fields after it stay unassigned, so a layout that drops or renames one of these
   * ids fails here instead of later through a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is consumed by the following
    // assignment before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.btnCollectOrder, "field 'btnCollectOrder'");
    // castView converts the view to the declared type of btnCollectOrder, and the quoted
    // description names the field in the error raised when the class doesn't match.
    target.btnCollectOrder = finder.castView(view, R.id.btnCollectOrder, "field 'btnCollectOrder'");
    view = finder.findRequiredView(source, R.id.btnSaleOrder, "field 'btnSaleOrder'");
    target.btnSaleOrder = finder.castView(view, R.id.btnSaleOrder, "field 'btnSaleOrder'");
    view = finder.findRequiredView(source, R.id.imgBig, "field 'imgBig'");
    target.imgBig = finder.castView(view, R.id.imgBig, "field 'imgBig'");
    view = finder.findRequiredView(source, R.id.imgSmallOne, "field 'imgSmallOne'");
    target.imgSmallOne = finder.castView(view, R.id.imgSmallOne, "field 'imgSmallOne'");
    view = finder.findRequiredView(source, R.id.imgSmallTwo, "field 'imgSmallTwo'");
    target.imgSmallTwo = finder.castView(view, R.id.imgSmallTwo, "field 'imgSmallTwo'");
    view = finder.findRequiredView(source, R.id.viewflipper, "field 'viewflipper'");
    // viewflipper is the only field assigned without castView, so it takes the found View as is
    // and any widget at that id fits.
    target.viewflipper = view;
    view = finder.findRequiredView(source, R.id.llRank, "field 'llRank'");
    target.llRank = finder.castView(view, R.id.llRank, "field 'llRank'");
    view = finder.findRequiredView(source, R.id.ret1, "field 'ret1'");
    target.ret1 = finder.castView(view, R.id.ret1, "field 'ret1'");
    view = finder.findRequiredView(source, R.id.textSaleCount, "field 'textSaleCount'");
    target.textSaleCount = finder.castView(view, R.id.textSaleCount, "field 'textSaleCount'");
    view = finder.findRequiredView(source, R.id.textMoney, "field 'textMoney'");
    target.textMoney = finder.castView(view, R.id.textMoney, "field 'textMoney'");
    view = finder.findRequiredView(source, R.id.ret2, "field 'ret2'");
    target.ret2 = finder.castView(view, R.id.ret2, "field 'ret2'");
    view = finder.findRequiredView(source, R.id.textSaleCountOne, "field 'textSaleCountOne'");
    target.textSaleCountOne = finder.castView(view, R.id.textSaleCountOne, "field 'textSaleCountOne'");
    view = finder.findRequiredView(source, R.id.ret3, "field 'ret3'");
    target.ret3 = finder.castView(view, R.id.ret3, "field 'ret3'");
    view = finder.findRequiredView(source, R.id.textSaleCountTwo, "field 'textSaleCountTwo'");
    target.textSaleCountTwo = finder.castView(view, R.id.textSaleCountTwo, "field 'textSaleCountTwo'");
    // Id and field share the spelling sotreGoodsGridViewID, so renaming one means renaming the
    // other here too.
    view = finder.findRequiredView(source, R.id.sotreGoodsGridViewID, "field 'sotreGoodsGridViewID'");
    target.sotreGoodsGridViewID = finder.castView(view, R.id.sotreGoodsGridViewID, "field 'sotreGoodsGridViewID'");
    view = finder.findRequiredView(source, R.id.old_frame, "field 'old_frame'");
    target.old_frame = finder.castView(view, R.id.old_frame, "field 'old_frame'");
    view = finder.findRequiredView(source, R.id.new_frame, "field 'new_frame'");
    target.new_frame = finder.castView(view, R.id.new_frame, "field 'new_frame'");
    view = finder.findRequiredView(source, R.id.top_img, "field 'top_img'");
    target.top_img = finder.castView(view, R.id.top_img, "field 'top_img'");
    view = finder.findRequiredView(source, R.id.content_img, "field 'content_img'");
    target.content_img = finder.castView(view, R.id.content_img, "field 'content_img'");
    view = finder.findRequiredView(source, R.id.fenleigrid, "field 'fenleigrid'");
    target.fenleigrid = finder.castView(view, R.id.fenleigrid, "field 'fenleigrid'");
    view = finder.findRequiredView(source, R.id.zhuanqugrid, "field 'zhuanqugrid'");
    target.zhuanqugrid = finder.castView(view, R.id.zhuanqugrid, "field 'zhuanqugrid'");
    view = finder.findRequiredView(source, R.id.item_list, "field 'item_list'");
    // item_list is bound last; reaching this line means every lookup above succeeded.
    target.item_list = finder.castView(view, R.id.item_list, "field 'item_list'");
  }

  /**
   * unbind only drops the references; after it, any use of these fields in the target throws
   * NullPointerException until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.btnCollectOrder = null;
    target.btnSaleOrder = null;
    target.imgBig = null;
    target.imgSmallOne = null;
    target.imgSmallTwo = null;
    target.viewflipper = null;
    target.llRank = null;
    target.ret1 = null;
    target.textSaleCount = null;
    target.textMoney = null;
    target.ret2 = null;
    target.textSaleCountOne = null;
    target.ret3 = null;
    target.textSaleCountTwo = null;
    target.sotreGoodsGridViewID = null;
    target.old_frame = null;
    target.new_frame = null;
    target.top_img = null;
    target.content_img = null;
    target.fenleigrid = null;
    target.zhuanqugrid = null;
    target.item_list = null;
  }
}
