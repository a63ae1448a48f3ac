/*
 * Carries one message-list entry as public String fields, all null until set, with a toString that
 * quotes each value.
 */
package net.selrozo.b2b2c.android.bean;

public class SgcMsgList {
    public String seller_id;
    public String seller_name;
    public String seller_avatar;
    /**
     * unread_count is kept as text, so code that needs a number must parse it and handle null or
     * non-numeric values itself.
     */
    public String unread_count;
    public String store_id;
    public String chat_time;
    public String msg_type;
    public String chat_type;
    public String content;
    public String r_id;

    @Override
    public String toString() {
        // Values print in declaration order, each in single quotes, so an unset field shows as
        // 'null'.
        return "SgcMsgList{" +
                "seller_id='" + seller_id + '\'' +
                ", seller_name='" + seller_name + '\'' +
                ", seller_avatar='" + seller_avatar + '\'' +
                ", unread_count='" + unread_count + '\'' +
                ", store_id='" + store_id + '\'' +
                ", chat_time='" + chat_time + '\'' +
                ", msg_type='" + msg_type + '\'' +
                ", chat_type='" + chat_type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }


}
