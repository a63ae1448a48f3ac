/*
 * Callback that receives a price string when an order dialog saves.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${订单保存对话框的回调监听}$
 */
public interface INCOnDialogOrderSave {
    void onDialogOrderSave(String price);
}
