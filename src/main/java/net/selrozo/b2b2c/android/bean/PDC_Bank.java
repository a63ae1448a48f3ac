/*
 * Holds one previously used withdrawal account as read-only card number, holder and bank branch;
 * any field missing from the JSON stays null.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 用过的提现账户：卡号、开户人、开户行
 */
public class PDC_Bank {
    private String pdc_bank_no;
    private String pdc_bank_user;
    private String pdc_zhbank_name;

    public String getPdc_bank_no() {
        return pdc_bank_no;
    }

    public String getPdc_bank_user() {
        return pdc_bank_user;
    }

    public String getPdc_zhbank_name() {
        return pdc_zhbank_name;
    }
}
