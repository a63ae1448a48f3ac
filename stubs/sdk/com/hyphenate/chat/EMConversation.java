/* Stand-in for the Hyphenate chat SDK, which can't be had: one conversation's messages, kept in memory in the order they came. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final Set<String> removed = new HashSet<String>();

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized void removeMessage(String msgId) {
        removed.add(msgId);
        for (Iterator<EMMessage> it = messages.iterator(); it.hasNext(); ) {
            if (it.next().getMsgId().equals(msgId)) it.remove();
        }
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) return m;
        }
        return null;
    }

    /** Adds the message unless one with its id is here already (or was removed); true when added. */
    synchronized boolean add(EMMessage message) {
        if (getMessage(message.getMsgId()) != null || removed.contains(message.getMsgId())) return false;
        messages.add(message);
        return true;
    }
}
