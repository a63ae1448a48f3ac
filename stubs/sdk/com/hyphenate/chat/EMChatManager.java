/*
 * Stand-in for the Hyphenate chat SDK, which can't be had: the chat manager. Conversations are kept in
 * memory. A message sent is kept in its conversation and handed, with its file, to the shop's server
 * (the web API's act=chat&op=callback), as the chat service hands every message to it; the server
 * answers the file's address. Opening a conversation fetches the messages others sent to it through
 * the service (act=chat&op=pull) and delivers the new ones to the message listeners. Both run on a
 * thread of their own, as the SDK does.
 */
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    static final String SERVER = "https://www.shop.example/mobile/index.php?act=chat&op=";

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final OkHttpClient http = new OkHttpClient();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with a member or group (made when new); fetches what others sent to it. */
    public EMConversation getConversation(String id) {
        EMConversation c;
        synchronized (this) {
            c = conversations.get(id);
            // A missing conversation is made here, and every call also starts a fetch from the
            // server; the Hyphenate SDK's getConversation(id) gives null for an unknown id
            // instead.
            if (c == null) conversations.put(id, c = new EMConversation(id));
        }
        final String user = EMClient.getInstance().getCurrentUser();
        if (user != null) {
            final EMConversation conversation = c;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pull(conversation, user);
                }
            }).start();
        }
        return c;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : conversations.values()) {
            EMMessage m = c.getMessage(msgId);
            if (m != null) return m;
        }
        return null;
    }

    public void sendMessage(final EMMessage message) {
        final String user = EMClient.getInstance().getCurrentUser();
        message.from = user == null ? "" : user;
        message.status = EMMessage.Status.INPROGRESS;
        getConversation(message.conversationId()).add(message);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    fail(message, EMError.USER_NOT_LOGIN, "not logged in");
                    return;
                }
                try {
                    JsonObject datas = handOn(message);
                    if (message.body instanceof EMFileMessageBody) {
                        ((EMFileMessageBody) message.body).setRemoteUrl(datas.get("url").getAsString());
                    }
                    message.status = EMMessage.Status.SUCCESS;
                    // Only onSuccess or onError is ever called here; onProgress never is, unlike
                    // the SDK, which reports upload progress for file messages.
                    if (message.callback != null) message.callback.onSuccess();
                } catch (Exception e) {
                    fail(message, EMError.SERVER_NOT_REACHABLE, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private static void fail(EMMessage message, int code, String error) {
        message.status = EMMessage.Status.FAIL;
        if (message.callback != null) message.callback.onError(code, error);
    }

    /** POSTs the message (and its file) to the shop's server; returns the answer's datas. */
    private JsonObject handOn(EMMessage m) throws Exception {
        MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("msg_id", m.msgId)
                .addFormDataPart("from", m.from)
                .addFormDataPart("to", m.to)
                .addFormDataPart("chat_type", m.getChatType().name())
                .addFormDataPart("type", m.type.name())
                .addFormDataPart("ext", attributesJson(m));
        if (m.body instanceof EMTextMessageBody) {
            form.addFormDataPart("body", ((EMTextMessageBody) m.body).getMessage());
        } else {
            File file = new File(((EMFileMessageBody) m.body).getLocalUrl());
            form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            if (m.body instanceof EMVoiceMessageBody) {
                form.addFormDataPart("length", String.valueOf(((EMVoiceMessageBody) m.body).getLength()));
            }
        }
        return call(new Request.Builder().url(SERVER + "callback").post(form.build()).build()).getAsJsonObject();
    }

    private static String attributesJson(EMMessage m) {
        JsonObject ext = new JsonObject();
        synchronized (m) {
            for (Map.Entry<String, String> a : m.attributes.entrySet()) ext.addProperty(a.getKey(), a.getValue());
        }
        return ext.toString();
    }

    private JsonElement call(Request request) throws Exception {
        Response response = http.newCall(request).execute();
        JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
        if (body.get("code").getAsInt() != 200) throw new Exception(body.get("datas").toString());
        return body.get("datas");
    }

    /** Fetches the messages others sent to the conversation; delivers those not here yet. */
    private void pull(EMConversation conversation, String user) {
        List<EMMessage> arrived = new ArrayList<EMMessage>();
        try {
            String url = SERVER + "pull&conversation=" + URLEncoder.encode(conversation.conversationId(), "UTF-8")
                    + "&user=" + URLEncoder.encode(user, "UTF-8");
            JsonArray list = call(new Request.Builder().url(url).build()).getAsJsonArray();
            for (JsonElement e : list) {
                EMMessage m = received(e.getAsJsonObject());
                if (conversation.add(m)) arrived.add(m);
            }
        } catch (Exception e) {
            System.err.println("chat stand-in: pull failed: " + e);
        }
        if (!arrived.isEmpty()) {
            for (EMMessageListener l : listeners) l.onMessageReceived(arrived);
        }
    }

    private static EMMessage received(JsonObject o) {
        String content = o.get("content").getAsString();
        EMMessage.Type type = EMMessage.Type.valueOf(o.get("type").getAsString());
        EMMessageBody body;
        if (type == EMMessage.Type.TXT) {
            body = new EMTextMessageBody(content);
        } else {
            EMFileMessageBody file = type == EMMessage.Type.VOICE
                    ? new EMVoiceMessageBody(content, o.get("length").getAsInt()) : new EMImageMessageBody(content);
            file.setRemoteUrl(content);
            body = file;
        }
        EMMessage m = new EMMessage(type, EMMessage.Direct.RECEIVE, body);
        m.msgId = o.get("msg_id").getAsString();
        m.from = o.get("from").getAsString();
        m.to = o.get("to").getAsString();
        m.msgTime = o.get("add_time").getAsLong() * 1000L;
        m.status = EMMessage.Status.SUCCESS;
        m.setChatType(EMMessage.ChatType.valueOf(o.get("chat_type").getAsString()));
        for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("ext").entrySet()) {
            m.attributes.put(a.getKey(), a.getValue().getAsString());
        }
        return m;
    }
}
