/*
 * PermissionManagerImpl calls it with the single result, also when nothing had to be asked.
 */
package com.caldelin.jfsdk.core.internal.permission.callback;

import com.caldelin.jfsdk.core.module.permission.bean.PermissionResult;

/**
 * Gets the answer to a request for one runtime permission.
 */
public interface PermissionListener {
    void onResult(PermissionResult result);
}
