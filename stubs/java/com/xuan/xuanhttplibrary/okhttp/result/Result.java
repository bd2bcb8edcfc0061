// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp.result;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A server reply's envelope. The chat server answers {@code {resultCode:1, resultMsg}} on success; the Xinhu
 * server answers {@code {code:200, msg}}.
 */
public class Result {

    private int resultCode;
    private String resultMsg;
    private String code;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** The Xinhu server's success: code 200. */
    public boolean isPHPSuccessful() {
        return "200".equals(code);
    }

    /** The chat server's success: a reply with resultCode 1. */
    public static boolean checkSuccess(Context context, Result result) {
        return result != null && result.resultCode == 1;
    }

    /** {@link #checkSuccess}; on failure, when {@code toast} is set, shows the reply's resultMsg (from any thread). */
    public static boolean defaultParser(Context context, Result result, boolean toast) {
        if (checkSuccess(context, result)) {
            return true;
        }
        if (toast && result != null && !TextUtils.isEmpty(result.resultMsg)) {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(context, result.resultMsg, Toast.LENGTH_SHORT).show());
        }
        return false;
    }
}
