/*
 * Lazy singleton whose one job is to put the URL under EXTRA_URL and ask JfSdkCore to start the
 * given JFWebActivity subclass with it.
 */
package com.caldelin.jfsdk.web;

import android.os.Bundle;

import com.caldelin.jfsdk.core.JfSdkCore;

/**
 * Opens web pages in a JFWebActivity, from the current Activity (no Context needed).
 */
public class JFWebService {

    /**
     * volatile makes the double-checked creation publish a fully built instance to other threads.
     */
    private static volatile JFWebService instance;

    private JFWebService() {
    }

    public static JFWebService getInstance() {
        if (instance == null) {
            synchronized (JFWebService.class) {
                if (instance == null) {
                    instance = new JFWebService();
                }
            }
        }
        return instance;
    }

    public void startWebActivity(Class<? extends JFWebActivity> activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(JFWebActivity.EXTRA_URL, url);
        JfSdkCore.getInstance().startActivityWithBundle(activity, bundle);
    }
}
