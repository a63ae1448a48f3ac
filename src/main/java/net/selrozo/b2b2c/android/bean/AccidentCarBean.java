/*
 * Every field is a string, so counts such as bj_count and match_num arrive as text.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 事故车订单列表的一行：info_status 0审核中、1报价中、3待确认；bj_count报价数，bj_store最新报价的商家
 */
public class AccidentCarBean {
    public String order_sn;
    public String info_status;
    public String bj_count;
    public String match_num;
    public String b_name;
    public String newest_store_avatar;
    public String bj_store;
}
