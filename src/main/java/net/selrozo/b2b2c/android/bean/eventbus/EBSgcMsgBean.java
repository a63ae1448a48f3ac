/*
 * Carries the refresh flag as a string that is set only in the constructor and has no setter.
 */
package net.selrozo.b2b2c.android.bean.eventbus;

/**
 * 事故车消息有变化，"1"时事故车消息列表重新加载
 */
public class EBSgcMsgBean {
    private String isRefresh;

    public EBSgcMsgBean(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getIsRefresh() {
        return isRefresh;
    }
}
