/*
 * Gives each test a freshly started SDK. It clears the JfSdkCore singleton's static fields by
 * reflection, then reruns the application's onCreate so the app initializes the SDK again.
 */
package com.caldelin.jfsdk;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.ralleto.qhd.MyApplication;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric keeps static fields from test to test but makes a new MyApplication for each, so
 * the SDK's once-only init has to be undone before MyApplication.onCreate can init it again.
 */
public final class SdkTestSupport {

    public static void resetSdk() {
        // These names must match JfSdkCore's private static fields. If a field is renamed,
        // setStaticField fails at run time.
        ReflectionHelpers.setStaticField(JfSdkCore.class, "instance", null);
        ReflectionHelpers.setStaticField(JfSdkCore.class, "initialized", false);
    }

    /** Starts the SDK again as the app does. */
    public static MyApplication restartApp() {
        // The reset must come first; otherwise the SDK would see itself as initialized and skip
        // the init in onCreate.
        resetSdk();
        MyApplication.getInstance().onCreate();
        return MyApplication.getInstance();
    }
}
