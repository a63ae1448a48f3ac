/*
 * One complaint of member_complain/index's complain_list, with the goods line complained of.
 */
package net.selrozo.b2b2c.android.bean;

public class ComplaintList {
    public String complain_id;
    public String accused_name;
    public String complain_subject_content;
    public String complain_datetime;
    public String complain_state;
    public GoodsInfo goods_info;

    public static class GoodsInfo {
        public String goods_image;
        public String goods_name;
        public String goods_spec;
        public String goods_price;
        public String goods_num;
    }
}
