/* EventBus event: the quotes of a voice order should reload ("1"). */
package net.selrozo.b2b2c.android.bean.eventbus;

public class EBReplyShopBean {
    private final String isRefresh;

    public EBReplyShopBean(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getIsRefresh() {
        return isRefresh;
    }
}
