package com.ralleto.qhd.bean;

/** Posted on the event bus once a chat's history has been sent for backup. */
public class EventSentChatHistory {
}
