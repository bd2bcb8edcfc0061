/*
 * Immutable snapshot: it is not updated when the user later answers, and PermissionManagerImpl
 * builds fresh results by checking again. Without an application context, granted is false.
 */
package com.caldelin.jfsdk.core.module.permission.bean;

/**
 * The state of one runtime permission at the time it was checked or answered.
 */
public class PermissionResult {

    private final String permissionName;
    private final boolean granted;

    public PermissionResult(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isGranted() {
        return granted;
    }
}
