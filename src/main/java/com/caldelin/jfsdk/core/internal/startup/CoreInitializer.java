/*
 * Process-wide singleton whose init does nothing more than log the application's package name
 * through Logger.
 */
package com.caldelin.jfsdk.core.internal.startup;

import android.app.Application;

import com.caldelin.jfsdk.core.util.Logger;

/**
 * Starts the SDK's core for the application; JfSdkCore.init calls it once, after the Activity
 * tracker is registered.
 */
public class CoreInitializer {

    private static final String TAG = "CoreInitializer";
    private static CoreInitializer instance;
    private final Application application;

    private CoreInitializer(Application application) {
        this.application = application;
    }

    /**
     * The application given on the first call is kept; later calls return that instance and ignore
     * their argument.
     */
    public static synchronized CoreInitializer getInstance(Application application) {
        if (instance == null) {
            instance = new CoreInitializer(application);
        }
        return instance;
    }

    public void init() {
        Logger.info(TAG, "core started for " + application.getPackageName());
    }
}
