/*
 * Holds one goods item of a store's ranking, parsed from an org.json JSONObject by converting it
 * to text and back.
 */
package net.selrozo.b2b2c.android.bean;

import net.selrozo.b2b2c.android.common.JsonFastUtil;

import org.json.JSONObject;

/**
 * 店铺排行的一件商品
 */
public class StoreIndexHome1 {
    private String goods_id;
    private String goods_image_url;
    private String goods_salenum;
    private String goods_price;

    public static StoreIndexHome1 newInstanceList(JSONObject obj) {
        // Serializes the object to text and reparses it with Gson; a null obj throws
        // NullPointerException here, and text Gson cannot parse gives null.
        return JsonFastUtil.fromJsonFast(obj.toString(), StoreIndexHome1.class);
    }

    public String getGoods_id() { return goods_id; }
    public String getGoods_image_url() { return goods_image_url; }
    public String getGoods_salenum() { return goods_salenum; }
    public String getGoods_price() { return goods_price; }
}
