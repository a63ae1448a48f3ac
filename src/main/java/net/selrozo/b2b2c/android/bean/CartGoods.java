/*
 * One goods line of the cart (member_cart/cart_list) or of the order being confirmed
 * (member_buy/buy_step1).
 */
package net.selrozo.b2b2c.android.bean;

public class CartGoods {
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String goods_num;
    public String goods_image_url;
}
