/*
 * Holds the name and picture of one category entry on a store's custom home page.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 店铺自定义首页：分类区域的一项
 */
public class StoreIndex_GridItem {
    public String name;
    public String pic;
}
