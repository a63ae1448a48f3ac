/* One order just traded, for the voice tab's ticker. */
package net.selrozo.b2b2c.android.bean;

public class NewOrderInfo {
    public String xlc_name;
    public String store_name;
    public String store_mobile;
    public String order_amount;
}
