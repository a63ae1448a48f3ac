/*
 * Holds one part's quote; because low is an int, a missing key reads as 0, meaning not the lowest.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 一个配件的报价：价格、配件类型，low为1时是该类型的最低价
 */
public class SgcDataPrice {
    public String price;
    public String pj_type;
    public int low;
}
