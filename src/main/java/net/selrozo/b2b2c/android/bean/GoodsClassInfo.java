/*
 * Maps one child goods class from JSON, with Gson's SerializedName binding gc_id and gc_name to
 * camel-case fields, and parses a JSON array of such classes into a list.
 */
package net.selrozo.b2b2c.android.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;

/**
 * 下级商品分类与分类搜索提示（class_list的一项）
 */
public class GoodsClassInfo {
    @SerializedName("gc_id")
    private String gcId;
    @SerializedName("gc_name")
    private String gcName;

    public static ArrayList<GoodsClassInfo> newInstanceList(String json) {
        ArrayList<GoodsClassInfo> list = JsonFormatUtil.toBean(json, new TypeToken<ArrayList<GoodsClassInfo>>() {
        }.getType());
        // If JsonFormatUtil.toBean yields null, an empty list is returned instead, so callers can
        // iterate without a null check.
        return list == null ? new ArrayList<GoodsClassInfo>() : list;
    }

    public String getGcId() { return gcId; }
    public String getGcName() { return gcName; }
}
