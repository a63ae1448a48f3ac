/*
 * Stand-in for the Hyphenate chat SDK, which can't be had: one chat message (text, voice or picture)
 * with its string attributes, direction, chat type and send status.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum ChatType { Chat, GroupChat }

    public enum Direct { SEND, RECEIVE }

    public enum Type { TXT, IMAGE, VOICE }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    String msgId = UUID.randomUUID().toString();
    String from = "";
    String to = "";
    long msgTime = System.currentTimeMillis();
    volatile Status status = Status.CREATE;
    volatile EMCallBack callback;
    final Type type;
    final Direct direct;
    final EMMessageBody body;
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private ChatType chatType = ChatType.Chat;

    EMMessage(Type type, Direct direct, EMMessageBody body) {
        this.type = type;
        this.direct = direct;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return sendMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return sendMessage(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), to);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        // sendOriginalImage is ignored and the file is sent as it is; the Hyphenate SDK sends a
        // compressed picture unless it is true.
        return sendMessage(Type.IMAGE, new EMImageMessageBody(filePath), to);
    }

    private static EMMessage sendMessage(Type type, EMMessageBody body, String to) {
        EMMessage m = new EMMessage(type, Direct.SEND, body);
        m.to = to;
        return m;
    }

    public String getMsgId() { return msgId; }

    public String getFrom() { return from; }

    public String getTo() { return to; }

    public long getMsgTime() { return msgTime; }

    public Type getType() { return type; }

    public Direct direct() { return direct; }

    public EMMessageBody getBody() { return body; }

    public Status status() { return status; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    /** The conversation it belongs to: the group, or the other member of a one-to-one chat. */
    public String conversationId() {
        return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        String v = attributes.get(key);
        return v == null ? defaultValue : v;
    }

    /** Told when sending ends (success or failure). */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
