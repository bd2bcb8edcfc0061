package com.ralleto.qhd;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.config.SdkConfig;

public class MyApplication extends Application {

    private static MyApplication instance;

    /** 2 after a forced logout. */
    public int userStatus;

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
        JfSdkCore.getInstance().init(this, new SdkConfig((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
    }
}
