/*
 * Holds one withdrawal record in public string fields and parses a JSON array of such records into
 * a list.
 */
package net.selrozo.b2b2c.android.bean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;

/**
 * 提现记录（member_fund/pdcashlist的list）
 */
public class PdcashInfo {
    public String pdc_sn;
    public String pdc_amount;
    public String pdc_bank_name;
    public String pdc_bank_no;
    public String pdc_add_time;
    /** 0审核中，1已支付 */
    public String pdc_payment_state;

    public static ArrayList<PdcashInfo> newInstanceList(String json) {
        ArrayList<PdcashInfo> list = JsonFormatUtil.toBean(json, new TypeToken<ArrayList<PdcashInfo>>() {
        }.getType());
        // A null result from toBean becomes an empty list, so callers get an empty record list
        // instead of null.
        return list == null ? new ArrayList<PdcashInfo>() : list;
    }
}
