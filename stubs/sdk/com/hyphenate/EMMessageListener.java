/* Stand-in for the Hyphenate chat SDK, which can't be had: told when messages from others arrive (on a thread of the SDK). */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
