/*
 * Stand-in for the Hyphenate chat SDK's client, which can't be had: accounts and the logged-in user
 * are kept in memory; calls answer on a thread of their own, as the SDK does. Its chat manager keeps
 * and delivers the messages; the connection listeners hear when the service drops this client.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

    public static EMClient getInstance() {
        return instance;
    }

    /** Registers a chat account; the SDK throws when the name is taken or empty. */
    public synchronized void createAccount(String username, String password) throws Exception {
        if (username == null || username.isEmpty() || accounts.containsKey(username)) {
            throw new Exception("account not created: " + username);
        }
        accounts.put(username, password);
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (EMClient.this) {
                    if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                        callback.onError(101, "invalid user name or password");
                        return;
                    }
                    if (!accounts.containsKey(username)) {
                        accounts.put(username, password);
                    } else if (!accounts.get(username).equals(password)) {
                        callback.onError(202, "wrong password");
                        return;
                    }
                    currentUser = username;
                }
                callback.onSuccess();
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
            }
        }).start();
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (EMClient.this) {
                    currentUser = null;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * What the chat service does when it drops this client (EMError.USER_REMOVED,
     * USER_LOGIN_ANOTHER_DEVICE, or a lost connection): tells the connection listeners, on its own thread.
     */
    public void serviceDisconnected(final int error) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener l : connectionListeners) {
                    l.onDisconnected(error);
                }
            }
        }).start();
    }
}
