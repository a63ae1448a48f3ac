/*
 * Holds the title and image of one picture-and-text entry on a store's custom home page.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 店铺自定义首页：图文区域的一项
 */
public class ItemListStoreTop {
    public String title;
    public String image;
}
