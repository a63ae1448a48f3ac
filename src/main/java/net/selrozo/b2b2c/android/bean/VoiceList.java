/*
 * Keeps one list summary in private String fields reached only through getters and setters, and
 * prints them with toString. Setters store the given reference with no checks, so null or empty
 * text passes straight through. Getters return null until the matching setter runs. No method
 * depends on another, so calls may come in any order.
 */
package net.selrozo.b2b2c.android.bean;

public class VoiceList {
    private String order_sn;
    /**
     * count, match_num and unread_count are held as text. Code that needs numbers must parse them
     * and handle null or non-digit values, since Integer.parseInt throws NumberFormatException on
     * either.
     */
    private String count;
    private String time;
    private String newest_store_name;
    private String newest_store_pic;
    private String match_num;
    private String state;
    private String unread_count;
    private String user_need;
    private String bj_state;

    /**
     * Returns whatever setOrder_sn last stored, or null if it was never called.
     */
    public String getOrder_sn() {
        return order_sn;
    }

    /**
     * Overwrites any earlier value; passing null clears it.
     */
    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNewest_store_name() {
        return newest_store_name;
    }

    public void setNewest_store_name(String newest_store_name) {
        this.newest_store_name = newest_store_name;
    }

    public String getNewest_store_pic() {
        return newest_store_pic;
    }

    public void setNewest_store_pic(String newest_store_pic) {
        this.newest_store_pic = newest_store_pic;
    }

    public String getMatch_num() {
        return match_num;
    }

    public void setMatch_num(String match_num) {
        this.match_num = match_num;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }

    public String getUser_need() {
        return user_need;
    }

    public void setUser_need(String user_need) {
        this.user_need = user_need;
    }

    public String getBj_state() {
        return bj_state;
    }

    public void setBj_state(String bj_state) {
        this.bj_state = bj_state;
    }

    @Override
    public String toString() {
        // Reads the fields directly, not through the getters. With only order_sn="9" set it begins
        // VoiceList{order_sn='9', count='null'.
        return "VoiceList{" +
                "order_sn='" + order_sn + '\'' +
                ", count='" + count + '\'' +
                ", time='" + time + '\'' +
                ", newest_store_name='" + newest_store_name + '\'' +
                ", newest_store_pic='" + newest_store_pic + '\'' +
                ", match_num='" + match_num + '\'' +
                ", state='" + state + '\'' +
                ", unread_count='" + unread_count + '\'' +
                ", user_need='" + user_need + '\'' +
                ", bj_state='" + bj_state + '\'' +
                '}';
    }


}
