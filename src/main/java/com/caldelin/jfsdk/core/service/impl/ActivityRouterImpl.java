/*
 * Every start picks a Context at call time from JfSdkCore: the current Activity when there is one,
 * else the Application. Class-based starts build an explicit Intent naming the class in that
 * Context's package. Starts for a result go through AvoidOnResult on the current Activity, because
 * the answer needs an Activity to return to.
 */
package com.caldelin.jfsdk.core.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;
import com.caldelin.jfsdk.core.service.ActivityRouter;
import com.caldelin.jfsdk.core.util.Logger;

/**
 * Starts Activities from JfSdkCore's current Activity. Without one, a plain start goes through
 * the application in a new task, and a start for a result is dropped with an error log.
 */
public class ActivityRouterImpl implements ActivityRouter {

    private static final String TAG = "ActivityRouter";

    @Override
    public void startActivityForResult(int requestCode, Intent intent, AvoidOnResult.ActivityResultCallback callback) {
        Activity activity = JfSdkCore.getInstance().getCurrentActivity();
        // Without an Activity the callback is never called.
        if (activity == null) {
            Logger.error(TAG, "no current activity for request " + requestCode);
            return;
        }
        new AvoidOnResult(activity).startForResult(intent, requestCode, callback);
    }

    @Override
    public void startActivity(String intentAction) {
        start(new Intent(intentAction));
    }

    @Override
    public void startActivityWithBundle(Class<?> activity, Bundle bundle) {
        // The bundle's entries become Intent extras, which is how JFWebActivity finds EXTRA_URL.
        start(new Intent().setClassName(context(), activity.getName()).putExtras(bundle));
    }

    @Override
    public void startActivityForResultClass(int requestCode, Class<?> activityClass, AvoidOnResult.ActivityResultCallback callback) {
        // The Intent is built before startActivityForResult checks for an Activity, so with none
        // current the class name resolves against the Application; the start is then still
        // dropped.
        startActivityForResult(requestCode, new Intent().setClassName(context(), activityClass.getName()), callback);
    }

    @Override
    public void startActivityClass(Class<?> activity) {
        start(new Intent().setClassName(context(), activity.getName()));
    }

    @Override
    public void startActivityNamed(String activity, Bundle bundle) {
        start(new Intent().setClassName(context(), activity).putExtras(bundle));
    }

    private Context context() {
        Activity activity = JfSdkCore.getInstance().getCurrentActivity();
        return activity != null ? activity : JfSdkCore.getInstance().getApplication();
    }

    private void start(Intent intent) {
        Context context = context();
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK,
            // while an Activity context starts it in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
