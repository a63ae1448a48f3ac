/*
 * Gathers order, store and price strings for one store entry, plus a VoiceShopMsg in newest_msg.
 * Nothing here is parsed or checked.
 */
package net.selrozo.b2b2c.android.bean;

public class VoiceStore {
    public String order_id;
    public String order_sn;
    public String buyer_id;
    public String brand_id;
    public String cxbrand_id;
    public String gcid;
    public String store_id;
    public String start_time;
    public String answer_time;
    /**
     * off_price and freight are text, not numbers. Arithmetic on them needs parsing, and
     * Double.parseDouble throws on null or non-numeric text.
     */
    public String off_price;
    public String freight;
    public String goods_brand;
    public String status;
    public String store_name;
    public String store_avatar;
    /**
     * good_info here is a single String, unlike the VoiceGoods field of the same name in
     * VoiceChatDetail, so the two cannot be used in place of each other.
     */
    public String good_info;
    public String group_id;
    public String store_member_id;
    public String bj_time;
    public String unread_count;
    /**
     * Printed through its own toString, or as the bare word null when unset.
     */
    public VoiceShopMsg newest_msg;

    @Override
    public String toString() {
        // Lists every field in declaration order with the strings quoted; newest_msg comes last,
        // without quotes.
        return "VoiceStore{" +
                "order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", cxbrand_id='" + cxbrand_id + '\'' +
                ", gcid='" + gcid + '\'' +
                ", store_id='" + store_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", answer_time='" + answer_time + '\'' +
                ", off_price='" + off_price + '\'' +
                ", freight='" + freight + '\'' +
                ", goods_brand='" + goods_brand + '\'' +
                ", status='" + status + '\'' +
                ", store_name='" + store_name + '\'' +
                ", store_avatar='" + store_avatar + '\'' +
                ", good_info='" + good_info + '\'' +
                ", group_id='" + group_id + '\'' +
                ", store_member_id='" + store_member_id + '\'' +
                ", bj_time='" + bj_time + '\'' +
                ", unread_count='" + unread_count + '\'' +
                ", newest_msg=" + newest_msg +
                '}';
    }
}
