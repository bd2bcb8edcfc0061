/*
 * Sets up the fields every screen shares and keeps screens that need a session behind a login
 * check.
 */
package com.ralleto.qhd.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralleto.qhd.ui.account.LoginHistoryActivity;

/**
 * The app's screens. Unless a screen calls {@link #noLoginRequired()} in its constructor, it sends the
 * user to the login screen when nobody is logged in.
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected CoreManager coreManager;
    protected Context mContext;
    /**
     * Cleared only by noLoginRequired, which has to run before onCreate because that is where the
     * check happens.
     */
    private boolean loginRequired = true;

    /** Call in the constructor: this screen opens without a logged-in user. */
    public void noLoginRequired() {
        loginRequired = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        coreManager = new CoreManager(this);
        if (loginRequired && coreManager.getSelfStatus() == null) {
            LoginHistoryActivity.start(this);
            // finish() does not stop the subclass's onCreate from continuing, so subclasses that
            // need a session check isFinishing() right after super.onCreate.
            finish();
        }
    }
}
