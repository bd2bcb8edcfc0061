/*
 * Wraps the permission names in the order the result listener will see them; the varargs array is
 * kept as passed, not copied.
 */
package com.caldelin.jfsdk.core.module.permission.bean;

/**
 * Several runtime permissions asked for together (JfSdkCore.requestPermissionWithResult).
 */
public class PermissionRequest {

    private final String[] permissions;

    public PermissionRequest(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
