/* One message of a voice order's request: chat_type 1 text, 2 picture URL, 3 voice URL. */
package net.selrozo.b2b2c.android.bean;

public class VoiceChatContent {
    private String chat_type;
    private String content;

    public String getChat_type() {
        return chat_type;
    }

    public String getContent() {
        return content;
    }
}
