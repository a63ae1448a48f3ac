/*
 * Carries the refresh flag as a string that is set only in the constructor and has no setter.
 */
package net.selrozo.b2b2c.android.bean.eventbus;

/**
 * 提现申请成功后发出，"1"时余额界面重新加载
 */
public class EBTXBean {
    private String isRefresh;

    public EBTXBean(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getIsRefresh() {
        return isRefresh;
    }
}
