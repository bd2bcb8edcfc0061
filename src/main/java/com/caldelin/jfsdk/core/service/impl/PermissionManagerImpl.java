/*
 * Runtime permissions are read with ContextCompat on the application context and asked for through
 * AvoidOnResult. Each batch gets its own request code, kept in a pending list. The answer callback
 * checks every permission of the batch again and hands the fresh results to the listener in
 * request order. Special permissions open their settings screen instead, and their state is read
 * from Settings after the user returns. A PermissionStateListener hears each change of the pending
 * list.
 */
package com.caldelin.jfsdk.core.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionCallback;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionListener;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionResultListener;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionStateListener;
import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionRequest;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionResult;
import com.caldelin.jfsdk.core.module.permission.bean.Special;
import com.caldelin.jfsdk.core.service.PermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks permissions on the application context and asks for them through AvoidOnResult on the
 * current Activity. Without a current Activity nothing is asked and listeners get the state as
 * it is.
 */
public class PermissionManagerImpl implements PermissionManager {

    /**
     * Runtime batches use codes from REQUEST_CODE_BASE to REQUEST_CODE_BASE + 0x7f, and special
     * permissions use REQUEST_CODE_BASE + 0x80 plus the enum ordinal, so the two ranges never
     * meet.
     */
    private static final int REQUEST_CODE_BASE = 0x4a00;
    private final List<Integer> pending = new ArrayList<>();
    /**
     * Counts batches, and only its low seven bits pick the code: the 129th batch has nextRequest
     * 128, and 128 & 0x7f is 0, the first batch's code.
     */
    private int nextRequest;
    private PermissionStateListener stateListener;

    @Override
    public PermissionResult checkPermission(String permission) {
        Context context = JfSdkCore.getInstance().getApplication();
        // Before the application is known, every permission reads as denied.
        boolean granted = context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        return new PermissionResult(permission, granted);
    }

    @Override
    public PermissionResult[] requestPermissions(String... permissions) {
        PermissionResult[] results = check(permissions);
        // No listener is passed: the user is asked, but the caller only gets the state from before
        // the dialog.
        request(results, null);
        return results;
    }

    @Override
    public boolean isSpecialPermissionGranted(Special special) {
        Context context = JfSdkCore.getInstance().getApplication();
        if (context == null) {
            return false;
        }
        // These permissions come with installation below Android M, so they read as granted there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Any value other than SYSTEM_ALERT is treated as WRITE_SETTINGS.
        return special == Special.SYSTEM_ALERT ? Settings.canDrawOverlays(context) : Settings.System.canWrite(context);
    }

    /**
     * Opens the special permission's settings screen for this app; the callback hears the state
     * once the user is back.
     */
    @Override
    public void requestSpecialPermission(Special special, PermissionCallback callback) {
        Activity activity = JfSdkCore.getInstance().getCurrentActivity();
        if (activity == null || isSpecialPermissionGranted(special)) {
            // The callback runs synchronously here, before this method returns.
            callback.onResult(special, isSpecialPermissionGranted(special));
            return;
        }
        String action = special == Special.SYSTEM_ALERT
                ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_MANAGE_WRITE_SETTINGS;
        // The package: URI opens the screen for this app rather than the list of all apps.
        Intent intent = new Intent(action, Uri.parse("package:" + activity.getPackageName()));
        // SYSTEM_ALERT has ordinal 0 and WRITE_SETTINGS ordinal 1, giving REQUEST_CODE_BASE + 0x80
        // and + 0x81. The result code is ignored, and the grant is read again from Settings.
        new AvoidOnResult(activity).startForResult(intent, REQUEST_CODE_BASE + 0x80 + special.ordinal(),
                (requestCode, resultCode, data) -> callback.onResult(special, isSpecialPermissionGranted(special)));
    }

    @Override
    public PermissionResult[] handlePermissionResults(PermissionResult[] results) {
        // Only the names are used and the old flags are ignored, so the output has the input's
        // length and order.
        String[] permissions = new String[results.length];
        for (int i = 0; i < results.length; i++) {
            permissions[i] = results[i].getPermissionName();
        }
        return check(permissions);
    }

    @Override
    public void clearPermissions() {
        // With the list emptied, a late answer's pending.remove returns false and its listener is
        // skipped.
        pending.clear();
        notifyState();
    }

    @Override
    public boolean isRequesting() {
        return !pending.isEmpty();
    }

    @Override
    public void setPermissionStateListener(PermissionStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void requestPermission(String permission, PermissionListener permissionListener) {
        // Checking one name returns a one-element array, so results[0] is that permission.
        request(check(permission), results -> permissionListener.onResult(results[0]));
    }

    @Override
    public void requestPermissionWithResult(PermissionRequest request, PermissionResultListener resultListener) {
        request(check(request.getPermissions()), resultListener);
    }

    private PermissionResult[] check(String... permissions) {
        PermissionResult[] results = new PermissionResult[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = checkPermission(permissions[i]);
        }
        return results;
    }

    /**
     * Asks for the denied ones among results; the listener (if any) gets every permission's
     * answer, or the results as they are when nothing needs asking or there is no Activity.
     */
    private void request(PermissionResult[] results, PermissionResultListener listener) {
        List<String> denied = new ArrayList<>();
        for (PermissionResult result : results) {
            if (!result.isGranted()) {
                denied.add(result.getPermissionName());
            }
        }
        Activity activity = JfSdkCore.getInstance().getCurrentActivity();
        // The framework Fragment's requestPermissions exists only from Android M. Older devices, a
        // missing Activity or nothing denied therefore hand the checked results straight back.
        if (denied.isEmpty() || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onResult(results);
            }
            return;
        }
        // Boxed to Integer so that pending.remove below removes this value; with an int it would
        // call List.remove(index). For example, the third batch gets REQUEST_CODE_BASE + 2.
        Integer requestCode = REQUEST_CODE_BASE + (nextRequest++ & 0x7f);
        pending.add(requestCode);
        // The state listener hears true before the dialog appears.
        notifyState();
        // Only the denied names are asked for, and grantResults is ignored in favour of a fresh
        // check.
        new AvoidOnResult(activity).requestPermissions(denied.toArray(new String[0]), requestCode, (permissions, grantResults) -> {
            // False when clearPermissions ran first; then neither the state listener nor the
            // caller hears of this answer.
            if (pending.remove(requestCode)) {
                notifyState();
                if (listener != null) {
                    listener.onResult(handlePermissionResults(results));
                }
            }
        });
    }

    /**
     * Reports whether any request is still pending, not which one changed.
     */
    private void notifyState() {
        if (stateListener != null) {
            stateListener.onStateChanged(isRequesting());
        }
    }
}
