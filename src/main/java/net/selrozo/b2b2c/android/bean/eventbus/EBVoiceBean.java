/* EventBus event: the voice orders list should reload ("1"). */
package net.selrozo.b2b2c.android.bean.eventbus;

public class EBVoiceBean {
    private final String isRefresh;

    public EBVoiceBean(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getIsRefresh() {
        return isRefresh;
    }
}
