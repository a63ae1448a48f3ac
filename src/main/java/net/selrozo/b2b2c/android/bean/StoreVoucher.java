/*
 * Holds one store voucher template; the price, limit and end date all stay strings as sent.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 店铺代金券模板
 */
public class StoreVoucher {
    public String voucher_t_id;
    public String voucher_t_title;
    public String voucher_t_price;
    public String voucher_t_limit;
    public String voucher_t_end_date;
}
