/*
 * One line of member_complain/get_complain_talk: the text and who said it (css accuser/accused/admin).
 */
package net.selrozo.b2b2c.android.bean;

public class ComplainChat {
    public String talk;
    public String css;
}
