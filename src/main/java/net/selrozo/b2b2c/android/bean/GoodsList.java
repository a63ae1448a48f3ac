package net.selrozo.b2b2c.android.bean;

import com.google.gson.reflect.TypeToken;

import net.selrozo.b2b2c.android.common.JsonFastUtil;

import java.util.ArrayList;

/**
 * 商品列表的一项
 */
public class GoodsList {
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_image_url;

    public static ArrayList<GoodsList> newInstanceList(String json) {
        try {
            ArrayList<GoodsList> list = JsonFastUtil.GSON.fromJson(json, new TypeToken<ArrayList<GoodsList>>() {
            }.getType());
            return list == null ? new ArrayList<GoodsList>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<GoodsList>();
        }
    }

    public String getGoods_id() { return goods_id; }
    public String getGoods_name() { return goods_name; }
    public String getGoods_price() { return goods_price; }
    public String getGoods_image_url() { return goods_image_url; }
}
