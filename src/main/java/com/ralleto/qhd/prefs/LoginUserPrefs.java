/*
 * Wraps the "login_user" SharedPreferences file with one getter and one setter per key. Every
 * instance reads the same file through the application context, so each new wrapper from
 * getInstance sees the values that any other wrote. Getters return the given default when the key
 * is absent. Setters use apply, which updates memory at once and writes the file in the
 * background.
 */
package com.ralleto.qhd.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's values kept across starts: the chat user id and access token, and the biz
 * server's values of the last biz login.
 */
public class LoginUserPrefs {

    private final SharedPreferences prefs;

    private LoginUserPrefs(Context context) {
        // The application context keeps the wrapper from holding an Activity, and MODE_PRIVATE
        // keeps the file to this app.
        prefs = context.getApplicationContext().getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    public static LoginUserPrefs getInstance(Context context) {
        // Nothing is cached: each call builds a cheap wrapper, and the platform shares one
        // SharedPreferences instance per file name.
        return new LoginUserPrefs(context);
    }

    public String getUserId(String defValue) {
        return prefs.getString("userId", defValue);
    }

    public void setUserId(String value) {
        // The key strings are the stored names, so changing one loses the value saved under the
        // old name.
        prefs.edit().putString("userId", value).apply();
    }

    public String getAccessToken(String defValue) {
        return prefs.getString("accessToken", defValue);
    }

    public void setAccessToken(String value) {
        prefs.edit().putString("accessToken", value).apply();
    }

    public String getBizUid(String defValue) {
        return prefs.getString("bizUid", defValue);
    }

    public void setBizUid(String value) {
        prefs.edit().putString("bizUid", value).apply();
    }

    public String getBizToken(String defValue) {
        return prefs.getString("bizToken", defValue);
    }

    public void setBizToken(String value) {
        prefs.edit().putString("bizToken", value).apply();
    }

    public void setBizTeamId(String value) {
        prefs.edit().putString("bizTeamId", value).apply();
    }

    public String getBizRoleId(String defValue) {
        return prefs.getString("bizRoleId", defValue);
    }

    public void setBizRoleId(String value) {
        prefs.edit().putString("bizRoleId", value).apply();
    }

    public String getBizXianCode(String defValue) {
        return prefs.getString("bizXianCode", defValue);
    }

    public void setBizXianCode(String value) {
        prefs.edit().putString("bizXianCode", value).apply();
    }

    public String getBizZhenCode(String defValue) {
        return prefs.getString("bizZhenCode", defValue);
    }

    public void setBizZhenCode(String value) {
        prefs.edit().putString("bizZhenCode", value).apply();
    }

    public String getBizCunCode(String defValue) {
        return prefs.getString("bizCunCode", defValue);
    }

    public void setBizCunCode(String value) {
        prefs.edit().putString("bizCunCode", value).apply();
    }

    public String getBizUserType(String defValue) {
        return prefs.getString("bizUserType", defValue);
    }

    public void setBizUserType(String value) {
        prefs.edit().putString("bizUserType", value).apply();
    }
}
