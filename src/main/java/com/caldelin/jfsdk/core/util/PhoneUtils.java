package com.caldelin.jfsdk.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionListener;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionResult;

public class PhoneUtils {

    /**
     * The call intent is started from the permission callback, so it runs only after the request
     * returns, and only when the permission is granted.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        JfSdkCore.getInstance().requestPermission(Manifest.permission.CALL_PHONE, new PermissionListener() {
            @Override
            public void onResult(PermissionResult result) {
                if (!result.isGranted()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent.setData(data);
                // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
