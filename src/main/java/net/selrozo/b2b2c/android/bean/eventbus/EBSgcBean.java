/*
 * Carries the refresh flag as a string that is set only in the constructor and has no setter.
 */
package net.selrozo.b2b2c.android.bean.eventbus;

/**
 * 事故车订单发布或修改后发出，"1"时事故车订单列表重新加载
 */
public class EBSgcBean {
    private String isRefresh;

    public EBSgcBean(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getIsRefresh() {
        return isRefresh;
    }
}
