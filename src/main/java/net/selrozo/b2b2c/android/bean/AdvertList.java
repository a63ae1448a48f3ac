/*
 * One advert item; newInstanceList parses a JSON array string into a list of them with Gson, and
 * returns an empty list instead of null when the input is empty or fails to parse.
 */
package net.selrozo.b2b2c.android.bean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;

/**
 * 专题页广告（adv_list的item）：图片image，点击类型type（keyword/special/goods/url）及其数据data
 */
public class AdvertList {
    private String image;
    private String type;
    private String data;

    public static ArrayList<AdvertList> newInstanceList(String json) {
        ArrayList<AdvertList> list = JsonFormatUtil.toBean(json, new TypeToken<ArrayList<AdvertList>>() {
        }.getType());
        return list == null ? new ArrayList<AdvertList>() : list;
    }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
