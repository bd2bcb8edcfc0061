/*
 * Turns a route key into a broadcast action limited to this app's package, so receivers match on
 * the key as their action.
 */
package com.caldelin.jfsdk.core.service.impl;

import android.content.Context;
import android.content.Intent;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.service.RouterManager;

/**
 * Sends the key as a broadcast action inside the app, so any receiver registered for it hears.
 */
public class RouterManagerImpl implements RouterManager {

    @Override
    public void notifyRouter(String key) {
        Context context = JfSdkCore.getInstance().getApplication();
        if (context != null) {
            // Before the SDK has an application nothing is sent, and the call returns quietly.
            context.sendBroadcast(new Intent(key).setPackage(context.getPackageName()));
        }
    }
}
