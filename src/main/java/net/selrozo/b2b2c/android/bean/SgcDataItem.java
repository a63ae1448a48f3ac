/*
 * One quote-table column: entry i of item is this seller's price for the part in row i.
 */
package net.selrozo.b2b2c.android.bean;

import java.util.List;

/**
 * 报价表的一列：报价商家和它对每个配件的报价（与配件行一一对应）
 */
public class SgcDataItem {
    public Title title;
    public List<SgcDataPrice> item;

    /**
     * Static, so it can be built without an enclosing SgcDataItem.
     */
    public static class Title {
        public String seller_name;
        public String seller_member_id;
        public String store_id;
    }
}
