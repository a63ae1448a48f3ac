/*
 * Holds one goods entry of a list and parses a JSON array of such entries into a list. Every field
 * keeps its JSON key name unchanged and stays a string, including price, sales count and all the
 * flags, so callers must parse the values before doing arithmetic or numeric comparison.
 */
package net.selrozo.b2b2c.android.bean;

import com.google.gson.reflect.TypeToken;

import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;

import java.util.ArrayList;

/**
 * 商品列表的一项（goods_list、rec_goods_list）
 */
public class GoodsList {
    private String goods_id;
    private String store_id;
    private String store_name;
    private String goods_name;
    private String goods_jingle;
    private String goods_price;
    private String goods_salenum;
    private String goods_image_url;
    /**
     * Flags are kept as the raw text sent in the JSON, so a check must compare strings; a key
     * missing from the JSON leaves the field null.
     */
    private String sole_flag;
    private String group_flag;
    private String xianshi_flag;
    private String is_appoint;
    private String is_fcode;
    private String is_presell;
    private String is_virtual;
    private String have_gift;
    private String is_own_shop;

    /** JSON数组 → 列表；解析失败时为空列表 */
    public static ArrayList<GoodsList> newInstanceList(String json) {
        ArrayList<GoodsList> list = JsonFormatUtil.toBean(json, new TypeToken<ArrayList<GoodsList>>() {
        }.getType());
        // A null result from toBean becomes a new empty ArrayList, so callers always get a list
        // they can iterate or add to.
        return list == null ? new ArrayList<GoodsList>() : list;
    }

    public String getGoods_id() { return goods_id; }
    public String getStore_id() { return store_id; }
    public String getStore_name() { return store_name; }
    public String getGoods_name() { return goods_name; }
    public String getGoods_jingle() { return goods_jingle; }
    public String getGoods_price() { return goods_price; }
    public String getGoods_salenum() { return goods_salenum; }
    public String getGoods_image_url() { return goods_image_url; }
    public String getSole_flag() { return sole_flag; }
    public String getGroup_flag() { return group_flag; }
    public String getXianshi_flag() { return xianshi_flag; }
    public String getIs_appoint() { return is_appoint; }
    public String getIs_fcode() { return is_fcode; }
    public String getIs_presell() { return is_presell; }
    public String getIs_virtual() { return is_virtual; }
    public String getHave_gift() { return have_gift; }
    public String getIs_own_shop() { return is_own_shop; }
}
