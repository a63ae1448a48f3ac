/*
 * Holds the name and image of one zone on a store's custom home page.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 店铺自定义首页：专区的一项
 */
public class ItemListStorePart {
    public String part_name;
    public String part_image;
}
