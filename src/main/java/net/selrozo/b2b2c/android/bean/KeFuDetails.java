/*
 * One line of a chat log (member_chat get_chat_log): who sent it (f_identity "1" = the member), its
 * name and avatar, the type (1 text, 2 picture, 3 voice, 4 goods), the content (text, file address
 * or goods id), the unix time in seconds and, for goods, the goods card.
 */
package net.selrozo.b2b2c.android.bean;

public class KeFuDetails {
    public String f_identity;
    public String f_name;
    public String f_avatar;
    public String t_msg_type;
    public String t_msg;
    public String add_time;
    public ChatGoods goods_info;
}
