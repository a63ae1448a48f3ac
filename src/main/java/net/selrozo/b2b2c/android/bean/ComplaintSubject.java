/*
 * One complaint subject of member_complain/complain_new's subject_list.
 */
package net.selrozo.b2b2c.android.bean;

public class ComplaintSubject {
    public String complain_subject_id;
    public String complain_subject_content;
    public String complain_subject_desc;
}
