/* EventBus event: the chat history should reload from this time (unix seconds). */
package net.selrozo.b2b2c.android.bean.eventbus;

public class EBMsgHistory {
    private final String msg;

    public EBMsgHistory(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
