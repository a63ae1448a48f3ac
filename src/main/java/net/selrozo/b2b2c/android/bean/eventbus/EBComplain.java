/*
 * Carries the refresh flag as a string that is set only in the constructor and has no setter.
 */
package net.selrozo.b2b2c.android.bean.eventbus;

/**
 * 取消投诉成功后发出，"1"时投诉列表重新加载
 */
public class EBComplain {
    private String isRefresh;

    public EBComplain(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getIsRefresh() {
        return isRefresh;
    }
}
