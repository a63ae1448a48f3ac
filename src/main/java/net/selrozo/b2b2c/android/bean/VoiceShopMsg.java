/* A store's newest message on a voice order: chat_type 1 text, 2 picture, 3 voice, 4 goods. */
package net.selrozo.b2b2c.android.bean;

public class VoiceShopMsg {
    private String chat_type;
    private String content;

    public String getChat_type() {
        return chat_type;
    }

    public String getContent() {
        return content;
    }
}
