/*
 * Default LifecycleHandler whose only work is a debug log line.
 */
package com.caldelin.jfsdk.core.service.impl;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.service.LifecycleHandler;
import com.caldelin.jfsdk.core.util.Logger;

/**
 * Logs the new current Activity; an app that wants to act on it registers its own handler.
 */
public class LifecycleHandlerImpl implements LifecycleHandler {

    private static final String TAG = "LifecycleHandler";

    @Override
    public void onLifecycleEvent() {
        // The Activity's toString goes into the message; once the last Activity is destroyed the
        // line reads null.
        Logger.debug(TAG, "current activity: " + JfSdkCore.getInstance().getCurrentActivity());
    }
}
