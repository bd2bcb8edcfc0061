/*
 * Keeps accepted chat messages in memory for each recipient; accept refuses only a null sender or
 * recipient and checks no connection.
 */
package com.ralleto.qhd.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat (XMPP) server behind XmppManager, which is not rebuilt: in the app's process,
 * it accepts the messages of a connected user and keeps them per recipient (a user or a room), in memory.
 */
public class ChatServer {

    private static final ChatServer INSTANCE = new ChatServer();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();

    public static ChatServer getInstance() {
        return INSTANCE;
    }

    /** Takes a message (its JSON) from {@code from} to {@code to}; false when nobody is connected. */
    public boolean accept(String from, String to, String message) {
        if (from == null || to == null) {
            return false;
        }
        received.computeIfAbsent(to, k -> new CopyOnWriteArrayList<>()).add(message);
        return true;
    }

    /** The messages accepted for {@code to}, oldest first. */
    public List<String> messagesTo(String to) {
        return new ArrayList<>(received.getOrDefault(to, List.of()));
    }
}
