/*
 * The flag is PermissionManagerImpl.isRequesting(): true while any request is pending.
 */
package com.caldelin.jfsdk.core.internal.permission.callback;

/**
 * Told when a runtime permission request starts (true) and when it is answered or cleared (false).
 */
public interface PermissionStateListener {
    void onStateChanged(boolean requesting);
}
