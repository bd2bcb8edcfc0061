/*
 * Takes no arguments; implementations read the new Activity from JfSdkCore.getCurrentActivity().
 */
package com.caldelin.jfsdk.core.service;

/**
 * Called by ActivityTracker each time the current Activity changes.
 */
public interface LifecycleHandler {
    void onLifecycleEvent();
}
