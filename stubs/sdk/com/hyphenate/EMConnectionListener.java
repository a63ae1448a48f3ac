/* Stand-in for the Hyphenate chat SDK, which can't be had: told when the chat service connects or drops this client. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
