/*
 * Contract implemented by ActivityRouterImpl, which starts from the current Activity or, failing
 * that, the application, and resolves class names in the app's own package.
 */
package com.caldelin.jfsdk.core.service;

import android.content.Intent;
import android.os.Bundle;

import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;

/**
 * Starts Activities from the current Activity, so callers need no Context.
 */
public interface ActivityRouter {

    void startActivityForResult(int requestCode, Intent intent, AvoidOnResult.ActivityResultCallback callback);

    void startActivity(String intentAction);

    void startActivityWithBundle(Class<?> activity, Bundle bundle);

    /**
     * Only the for-result variants give an answer, through the AvoidOnResult callback keyed by
     * requestCode.
     */
    void startActivityForResultClass(int requestCode, Class<?> activityClass, AvoidOnResult.ActivityResultCallback callback);

    void startActivityClass(Class<?> activity);

    void startActivityNamed(String activity, Bundle bundle);
}
