/*
 * Holds the id and name of one top-level goods class and parses a JSON array of them into a list.
 */
package net.selrozo.b2b2c.android.bean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;

/**
 * 一级商品分类（goods_class的class_list）
 */
public class OneType {
    private String gc_id;
    private String gc_name;

    public static ArrayList<OneType> newInstanceList(String json) {
        ArrayList<OneType> list = JsonFormatUtil.toBean(json, new TypeToken<ArrayList<OneType>>() {
        }.getType());
        // A null result from toBean becomes an empty list, so callers always get a list to
        // iterate.
        return list == null ? new ArrayList<OneType>() : list;
    }

    public String getGc_id() { return gc_id; }
    public String getGc_name() { return gc_name; }
}
