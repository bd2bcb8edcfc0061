/*
 * The results are checked again after the user answers, so granted and denied entries both appear.
 */
package com.caldelin.jfsdk.core.internal.permission.callback;

import com.caldelin.jfsdk.core.module.permission.bean.PermissionResult;

/**
 * Gets the answers to a PermissionRequest, one result per permission, in the request's order.
 */
public interface PermissionResultListener {
    void onResult(PermissionResult[] results);
}
