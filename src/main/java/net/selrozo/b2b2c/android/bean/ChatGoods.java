/*
 * The goods card of a chat message (its OrderMessage attribute, as JSON): name, picture, price,
 * freight and the goods id.
 */
package net.selrozo.b2b2c.android.bean;

public class ChatGoods {
    public String goods_name;
    public String goods_image;
    public String goods_price;
    public String goods_freight;
    public String goodsId;
}
