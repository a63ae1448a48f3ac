/*
 * member_complain/complain_show's complain_info: the complaint, the store's appeal and the final handling.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * Plain holder made only of public String fields; any field with no matching value stays null.
 */
public class ComplaintDetailBean {
    public String complain_state;
    public String accused_name;
    public String complain_subject_content;
    public String complain_datetime;
    public String complain_content;
    /**
     * Pictures use three numbered slots on each side, so up to three can be held for the complaint
     * and three for the appeal.
     */
    public String complain_pic1;
    public String complain_pic2;
    public String complain_pic3;
    public String appeal_datetime;
    public String appeal_message;
    public String appeal_pic1;
    public String appeal_pic2;
    public String appeal_pic3;
    public String final_handle_message;
    public String final_handle_datetime;
}
