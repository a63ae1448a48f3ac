/*
 * One contact of the chat list (member_chat msg_list): the store, its seller, the chat group, the
 * unread count and the newest message (type, content, sender, unix time in seconds).
 */
package net.selrozo.b2b2c.android.bean;

public class MessageList {
    public String chat_group;
    public String seller_member_id;
    public String seller_name;
    public String store_id;
    public String store_avatar;
    public String unread;
    public String t_msg_type;
    public String t_msg;
    public String f_identity;
    public String add_time;
}
