/*
 * Plain holder of a bank's name and picture, both as strings.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 提现可选的银行（bank/get_bank_list的bank_list）
 */
public class Bank {
    public String bank_name;
    public String bank_pic;
}
