/* EventBus event: the chat contacts list should reload ("1"). */
package net.selrozo.b2b2c.android.bean.eventbus;

public class EBMsgBean {
    private final String isRefresh;

    public EBMsgBean(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getIsRefresh() {
        return isRefresh;
    }
}
