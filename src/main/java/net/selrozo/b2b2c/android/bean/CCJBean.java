/*
 * Plain holder; every field is a string, including the phone number.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 拆车件商家（ccj_list的一项）：名称、主营、地址、电话
 */
public class CCJBean {
    public String com_name;
    public String com_zy;
    public String com_addr;
    public String com_tel;
}
