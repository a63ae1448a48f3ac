/*
 * Holds the vehicle model name and year shown in the top-left corner of the quote table.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 报价表左上角：车型名称和年份
 */
public class SgcBrand {
    public String name;
    public String age;
}
