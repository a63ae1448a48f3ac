/*
 * Serves as both the store info object and its slider entries. A StoreIndex parsed from the store
 * JSON holds StoreIndex items in mb_sliders, and each of these carries imgUrl, link and type.
 * Parsing goes through JsonFastUtil, so string fields also accept numbers, booleans, objects or
 * arrays as their text.
 */
package net.selrozo.b2b2c.android.bean;

import net.selrozo.b2b2c.android.common.JsonFastUtil;

import java.util.ArrayList;

/**
 * 店铺信息（store_info），也用作店铺轮播图的一项（imgUrl、link、type：1网页 2商品）
 */
public class StoreIndex {
    private String store_name;
    private String member_id;
    private String store_avatar;
    private String mb_title_img;
    private String is_favorate;
    private String store_mobile;
    /**
     * The list element is the same type, and Gson fills it from the mb_sliders array.
     */
    private ArrayList<StoreIndex> mb_sliders;
    private String imgUrl;
    private String link;
    private String type;

    /**
     * Returns null on empty or unparseable JSON, unlike the list factories in this package, so
     * callers must check for null.
     */
    public static StoreIndex newInstanceList(String json) {
        return JsonFastUtil.fromJsonFast(json, StoreIndex.class);
    }

    public String getStore_name() { return store_name; }
    public String getMember_id() { return member_id; }
    public String getStore_avatar() { return store_avatar; }
    public String getMb_title_img() { return mb_title_img; }
    public String getIs_favorate() { return is_favorate; }
    public String getStore_mobile() { return store_mobile; }
    public ArrayList<StoreIndex> getMb_sliders() { return mb_sliders; }
    public String getImgUrl() { return imgUrl; }
    /**
     * Only the slider fields have setters; the store fields can only be set by parsing.
     */
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
