/*
 * An Application subclass that starts the SDK and location tracking in onCreate and exposes itself
 * as a static singleton. It also holds the logged-in user's status and hands the user's id to
 * LoginUserPrefs.
 */
package com.ralleto.qhd;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.config.SdkConfig;
import com.ralleto.qhd.device.LocationHelper;
import com.ralleto.qhd.prefs.LoginUserPrefs;

public class MyApplication extends Application {

    /**
     * Set first in onCreate, so getInstance and getContext return null only before the Application
     * is created.
     */
    private static MyApplication instance;

    /** 2 after a forced logout. */
    public int userStatus;
    private LocationHelper locationHelper;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Debug mode follows the build's FLAG_DEBUGGABLE bit, so debuggable builds get the SDK's
        // logs and debug toasts.
        JfSdkCore.getInstance().init(this, new SdkConfig((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        locationHelper = new LocationHelper(this);
        // Locating starts at launch, before any Activity exists.
        locationHelper.startLocating();
    }

    /** The device's location, as sent with a registration. */
    public LocationHelper getLocationHelper() {
        return locationHelper;
    }

    /** Starts the session of the user who has just logged in or registered; status as {@link #userStatus}. */
    public void initUserSession(String userId, int status) {
        LoginUserPrefs.getInstance(this).setUserId(userId);
        // The status lives only in this field, so a new process starts it again at 0.
        userStatus = status;
    }
}
