// Stand-in for the chat (XMPP) connection, which is not rebuilt: it hands each message to the stand-in server's ChatServer in-process.
package com.ralleto.qhd.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ralleto.qhd.bean.message.ChatMessage;
import com.ralleto.qhd.stubserver.ChatServer;
import com.ralleto.qhd.xmpp.listener.MessageStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection to the chat server: sends the logged-in user's messages and tells the listeners each
 * one's send result on the main thread.
 */
public class XmppManager {

    private static final XmppManager INSTANCE = new XmppManager();
    private final List<MessageStatusListener> listeners = new CopyOnWriteArrayList<>();
    /** The user the connection is for; null when not connected. */
    private String userId;

    public static XmppManager getInstance() {
        return INSTANCE;
    }

    public void addListener(MessageStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageStatusListener listener) {
        listeners.remove(listener);
    }

    /** Connects as {@code userId}, unless already connected as that user. */
    public void login(String userId) {
        this.userId = userId;
    }

    public void logout() {
        userId = null;
    }

    /** Sends to a user or a room; the result (1 accepted, 0 not) goes to the listeners. */
    public void sendMessage(String toId, ChatMessage message) {
        final int code = ChatServer.getInstance().accept(userId, toId, JSON.toJSONString(message)) ? 1 : 0;
        final String packetId = message.getPacketId();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MessageStatusListener listener : listeners) {
                listener.onSendResult(code, packetId);
            }
        });
    }
}
