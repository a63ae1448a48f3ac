/*
 * Carries six store fields in one event, so the store page's header and tabs get the same values
 * from a single post. Every field is set in the constructor and none has a setter, so a subscriber
 * cannot change what the others read.
 */
package net.selrozo.b2b2c.android.bean.eventbus;

/**
 * 店铺信息取到后通知店铺页的头部与标签
 */
public class EBStoreBean {
    private String store_id;
    private String store_name;
    private String member_id;
    private String store_avatar;
    private String store_title_img;
    private String is_favorate;

    /**
     * All parameters are strings in field order, so swapping two of them still compiles; match
     * each argument to its parameter by name.
     */
    public EBStoreBean(String store_id, String store_name, String member_id, String store_avatar, String store_title_img, String is_favorate) {
        this.store_id = store_id;
        this.store_name = store_name;
        this.member_id = member_id;
        this.store_avatar = store_avatar;
        this.store_title_img = store_title_img;
        this.is_favorate = is_favorate;
    }

    public String getStore_id() { return store_id; }
    public String getStore_name() { return store_name; }
    public String getMember_id() { return member_id; }
    public String getStore_avatar() { return store_avatar; }
    public String getStore_title_img() { return store_title_img; }
    public String getIs_favorate() { return is_favorate; }
}
