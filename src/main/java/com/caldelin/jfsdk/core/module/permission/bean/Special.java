package com.caldelin.jfsdk.core.module.permission.bean;

/**
 * Permissions that are not asked for by a dialog but granted by the user on a settings screen.
 */
public enum Special {
    /** Drawing over other apps. */
    SYSTEM_ALERT,
    /** Changing system settings. */
    WRITE_SETTINGS
}
