/*
 * Bundles the identifiers and store name for one group as public Strings; no field is checked or
 * derived.
 */
package net.selrozo.b2b2c.android.bean;

public class VoiceHXGroup {
    public String r_id;
    public String buyer_id;
    public String seller_member_id;
    public String xiaoer_id;
    public String hx_group_id;
    public String store_id;
    public String store_name;

    @Override
    public String toString() {
        // Each id is quoted, so an unset hx_group_id prints as hx_group_id='null' instead of being
        // left out.
        return "VoiceHXGroup{" +
                "r_id='" + r_id + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", seller_member_id='" + seller_member_id + '\'' +
                ", xiaoer_id='" + xiaoer_id + '\'' +
                ", hx_group_id='" + hx_group_id + '\'' +
                ", store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
                '}';
    }
}
