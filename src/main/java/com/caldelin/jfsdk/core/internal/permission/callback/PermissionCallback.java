/*
 * Also called at once, with no settings screen, when the permission is already held or no Activity
 * is current.
 */
package com.caldelin.jfsdk.core.internal.permission.callback;

import com.caldelin.jfsdk.core.module.permission.bean.Special;

/**
 * Told whether a special permission is granted once the user is back from its settings screen.
 */
public interface PermissionCallback {
    void onResult(Special special, boolean granted);
}
