/*
 * Contract for PermissionManagerImpl. Checks read the granted state at once, while requests ask
 * through the current Activity and report later through a listener. isRequesting and the state
 * listener follow the pending requests.
 */
package com.caldelin.jfsdk.core.service;

import com.caldelin.jfsdk.core.internal.permission.callback.PermissionCallback;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionListener;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionResultListener;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionStateListener;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionRequest;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionResult;
import com.caldelin.jfsdk.core.module.permission.bean.Special;

/**
 * Checks and requests runtime and special permissions.
 */
public interface PermissionManager {

    /**
     * Never asks the user; it only reads the current grant.
     */
    PermissionResult checkPermission(String permission);

    /**
     * Asks for the permissions not yet granted and returns their state at the time of the call.
     */
    PermissionResult[] requestPermissions(String... permissions);

    /**
     * Below Android M this reports true, since these settings screens exist only from M on.
     */
    boolean isSpecialPermissionGranted(Special special);

    void requestSpecialPermission(Special special, PermissionCallback callback);

    /**
     * Checks the given results' permissions again and returns their current state.
     */
    PermissionResult[] handlePermissionResults(PermissionResult[] results);

    /**
     * Drops the pending requests: their listeners are not called.
     */
    void clearPermissions();

    /**
     * True from the moment a runtime request is sent until its answer arrives or clearPermissions
     * runs.
     */
    boolean isRequesting();

    void setPermissionStateListener(PermissionStateListener stateListener);

    void requestPermission(String permission, PermissionListener permissionListener);

    void requestPermissionWithResult(PermissionRequest request, PermissionResultListener resultListener);
}
