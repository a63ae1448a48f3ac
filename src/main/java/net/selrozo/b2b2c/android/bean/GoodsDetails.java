/*
 * Holds the name, price, image URL and store name of one goods item, parsed from a single JSON
 * object rather than an array.
 */
package net.selrozo.b2b2c.android.bean;

import com.google.gson.reflect.TypeToken;

import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;

/**
 * 商品详情（goods_detail的goods_info）
 */
public class GoodsDetails {
    private String goods_name;
    private String goods_price;
    private String goods_image_url;
    private String store_name;

    /** goods_info的JSON → 一个对象；解析失败时各项为空 */
    public static GoodsDetails newInstanceList(String json) {
        GoodsDetails goods = JsonFormatUtil.toBean(json, new TypeToken<GoodsDetails>() {
        }.getType());
        // The method returns a fresh instance instead of null, so callers can call the getters
        // directly and only need to check each returned field.
        return goods == null ? new GoodsDetails() : goods;
    }

    public String getGoods_name() { return goods_name; }
    public String getGoods_price() { return goods_price; }
    public String getGoods_image_url() { return goods_image_url; }
    public String getStore_name() { return store_name; }
}
