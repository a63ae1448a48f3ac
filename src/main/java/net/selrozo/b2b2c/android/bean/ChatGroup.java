/*
 * Plain holder of two string ids, with no behavior of its own.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 聊天群：环信群id与聊天记录id
 */
public class ChatGroup {
    public String hx_group_id;
    public String r_id;
}
