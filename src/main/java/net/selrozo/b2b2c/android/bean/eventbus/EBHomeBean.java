/* EventBus event for the home screen: the member was logged out ("1"). */
package net.selrozo.b2b2c.android.bean.eventbus;

public class EBHomeBean {
    private final String isRefresh;

    public EBHomeBean(String isRefresh) {
        this.isRefresh = isRefresh;
    }
}
