/*
 * Callback passing province, city, area and address strings on confirmation.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${添加用户地址dialog}$
 */
public interface INCOnAddressDialogConfirm {
    void onAddressDialogConfirm(String province,String city,String area,String address);
}
