package com.ralleto.qhd.xmpp.listener;

import com.ralleto.qhd.bean.message.ChatMessage;

/**
 * Told by XmppManager of each sent message's result and each incoming message.
 */
public interface MessageStatusListener {

    /** {@code code} 1: the server accepted the message with this packet id. */
    void onSendResult(int code, String packetId);

    /** True when the listener consumes the incoming message. */
    boolean interceptMessage(String from, ChatMessage message, boolean notify);
}
