package com.caldelin.jfsdk.core.service;

/**
 * Tells the app's receivers that the route named by key has news.
 */
public interface RouterManager {
    void notifyRouter(String key);
}
