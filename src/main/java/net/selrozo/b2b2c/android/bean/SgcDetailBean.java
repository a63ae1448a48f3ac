/*
 * Holds one detail record as public String fields plus a nested SgcSupplyInfo, with toString
 * giving a one-line text dump. Nothing is validated or derived, and every field stays null until
 * something assigns it.
 */
package net.selrozo.b2b2c.android.bean;

public class SgcDetailBean {
    public String Id;
    public String order_sn;
    public String buyer_id;
    public String buyer_name;
    public String b_id;
    public String b_name;
    public String cx_id;
    public String cx_name;
    public String age;
    public String size;
    public String vin;
    public String image_info;
    public String bj_time;
    public String info_status;
    public String admin_id;
    public String admin_name;
    public String seller_member_id;
    public String seller_name;
    public String answer_time;
    public String bj_status;
    public String brand_pic;
    /**
     * The nested object is printed through SgcSupplyInfo.toString, or as the bare word null,
     * without quotes, when it is unset.
     */
    public SgcSupplyInfo supply_info;

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so a null field prints as 'null' and
        // cannot be told apart from the text null. For example, Id="7" with order_sn unset begins
        // SgcDetailBean{Id='7', order_sn='null'.
        return "SgcDetailBean{" +
                "Id='" + Id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", buyer_name='" + buyer_name + '\'' +
                ", b_id='" + b_id + '\'' +
                ", b_name='" + b_name + '\'' +
                ", cx_id='" + cx_id + '\'' +
                ", cx_name='" + cx_name + '\'' +
                ", age='" + age + '\'' +
                ", size='" + size + '\'' +
                ", vin='" + vin + '\'' +
                ", image_info='" + image_info + '\'' +
                ", bj_time='" + bj_time + '\'' +
                ", info_status='" + info_status + '\'' +
                ", admin_id='" + admin_id + '\'' +
                ", admin_name='" + admin_name + '\'' +
                ", seller_member_id='" + seller_member_id + '\'' +
                ", seller_name='" + seller_name + '\'' +
                ", answer_time='" + answer_time + '\'' +
                ", bj_status='" + bj_status + '\'' +
                ", brand_pic='" + brand_pic + '\'' +
                ", supply_info=" + supply_info +
                '}';
    }
}
