/*
 * One order of member_order/order_list, with its goods lines.
 */
package net.selrozo.b2b2c.android.bean;

import java.util.List;

/**
 * Maps one order from an order-list JSON; every value, including the amount and the state, stays a
 * string as sent.
 */
public class OrderList {
    public String order_id;
    public String pay_sn;
    public String store_name;
    public String order_state;
    public String state_desc;
    public String order_amount;
    /**
     * Each entry is one goods line of this order; the list is null when the JSON lacks the key.
     */
    public List<OrderGoods> extend_order_goods;

    /**
     * Static, so it can be created without an enclosing OrderList instance.
     */
    public static class OrderGoods {
        public String order_goods_id;
        public String goods_name;
        public String goods_price;
        public String goods_num;
    }
}
