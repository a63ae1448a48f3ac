/*
 * Groups a store's profile and order fields as public Strings with a quoting toString; nothing
 * here validates or converts them.
 */
package net.selrozo.b2b2c.android.bean;

public class SgcShopDetail {
    public String store_id;
    public String store_name;
    public String store_banner;
    public String store_avatar;
    public String grade_id;
    public String member_id;
    public String seller_name;
    public String store_address;
    public String store_time;
    public String store_phone;
    public String store_zy;
    /**
     * order_month, order_refund and order_all are plain strings and nothing checks that they hold
     * digits, so code that parses them must handle null or non-numeric text.
     */
    public String order_month;
    public String order_refund;
    public String order_all;
    public String is_favorate;

    @Override
    public String toString() {
        // Builds the text by concatenation in field order, store_id first. With store_id="3" and
        // the rest unset it reads SgcShopDetail{store_id='3', store_name='null', and so on.
        return "SgcShopDetail{" +
                "store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
                ", store_banner='" + store_banner + '\'' +
                ", store_avatar='" + store_avatar + '\'' +
                ", grade_id='" + grade_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", seller_name='" + seller_name + '\'' +
                ", store_address='" + store_address + '\'' +
                ", store_time='" + store_time + '\'' +
                ", store_phone='" + store_phone + '\'' +
                ", store_zy='" + store_zy + '\'' +
                ", order_month='" + order_month + '\'' +
                ", order_refund='" + order_refund + '\'' +
                ", order_all='" + order_all + '\'' +
                '}';
    }
}
