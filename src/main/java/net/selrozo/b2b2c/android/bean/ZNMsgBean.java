/*
 * Holds one message record as public Strings, including from and to member ids and names, with a
 * toString that dumps them all.
 */
package net.selrozo.b2b2c.android.bean;

public class ZNMsgBean {
    public String message_id;
    public String message_parent_id;
    /**
     * Member ids and member names are separate fields with nothing linking them, so updating one
     * leaves the other unchanged.
     */
    public String from_member_id;
    public String to_member_id;
    public String message_title;
    public String message_body;
    /**
     * message_time and message_update_time are kept as text, so ordering by them compares strings
     * unless they are parsed first.
     */
    public String message_time;
    public String message_update_time;
    public String message_open;
    public String message_state;
    public String message_type;
    public String read_member_id;
    public String del_member_id;
    public String message_ismore;
    public String from_member_name;
    public String to_member_name;

    @Override
    public String toString() {
        // Quotes each value in declaration order, so unset fields show as 'null'. Setting only
        // message_id="1" yields ZNMsgBean{message_id='1', message_parent_id='null'.
        return "ZNMsgBean{" +
                "message_id='" + message_id + '\'' +
                ", message_parent_id='" + message_parent_id + '\'' +
                ", from_member_id='" + from_member_id + '\'' +
                ", to_member_id='" + to_member_id + '\'' +
                ", message_title='" + message_title + '\'' +
                ", message_body='" + message_body + '\'' +
                ", message_time='" + message_time + '\'' +
                ", message_update_time='" + message_update_time + '\'' +
                ", message_open='" + message_open + '\'' +
                ", message_state='" + message_state + '\'' +
                ", message_type='" + message_type + '\'' +
                ", read_member_id='" + read_member_id + '\'' +
                ", del_member_id='" + del_member_id + '\'' +
                ", message_ismore='" + message_ismore + '\'' +
                ", from_member_name='" + from_member_name + '\'' +
                ", to_member_name='" + to_member_name + '\'' +
                '}';
    }
}
