/*
 * Logs a user into the biz back end and stores the returned identity both on the CoreManager's
 * current User and in LoginUserPrefs. loginBiz checks typed input, strips a country prefix,
 * encrypts the password and posts to the configured bizLoginUrl. Only on a complete success reply
 * does it fill placeholder fields and call the caller's callback. reLoginBiz repeats the post
 * silently from the stored user record and saved biz user type, and logs out on every failure
 * except a missing network connection. Both paths pass a success reply's data object to
 * setBizLoginUser, which writes nothing unless all required fields are present.
 */
package com.ralleto.qhd.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.User;
import com.ralleto.qhd.db.dao.UserDbManager;
import com.ralleto.qhd.helper.LoadingDialog;
import com.ralleto.qhd.helper.NetworkUtils;
import com.ralleto.qhd.i18n.LocaleStrings;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.account.LoginHistoryActivity;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.util.EncryptUtil;
import com.ralleto.qhd.util.ToastUtil2;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BizLoginHelper {

    /**
     * The checks run in this order so that an empty account and empty password together give one
     * combined prompt rather than the account-only one; each failed check shows a toast and
     * returns before any request is made. cb runs only after setBizLoginUser succeeds and is never
     * called on any error path.
     */
    public static void loginBiz(final Context context,
                                final CoreManager coreManager,
                                String account,
                                String pwd,
                                String userType,
                                final IBizLoginSuccessCallback cb) {

        if (!com.caldelin.jfsdk.core.util.NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.check_net), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(account)
                && TextUtils.isEmpty(pwd)) {
            Toast.makeText(context, context.getString(R.string.please_input_account_and_password),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(account)) {
            Toast.makeText(context, context.getString(R.string.please_input_account),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(context, LocaleStrings.getString("JX_InputPassWord"),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userType)) {
            Toast.makeText(context, context.getString(R.string.please_select_user_type),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 去掉86/+86区号前缀
        final String finalAccount;
        // "86" is tested first, and "+86" text does not start with "86", so it reaches the second
        // branch: "+861234" and "861234" both become "1234", and any other account is sent
        // unchanged.
        if (account.startsWith("86")) {
            finalAccount = account.substring(2);
        } else if (account.startsWith("+86")) {
            finalAccount = account.substring(3);
        } else {
            finalAccount = account;
        }

        // Only this interactive path encrypts; reLoginBiz sends the password stored on the User
        // record as it is.
        String password = EncryptUtil.encrypt(pwd);

        Map<String, String> params = new HashMap<>();
        params.put("username", finalAccount);
        params.put("password", password);
        params.put("user_type", userType);

        // Both onResponse and onError dismiss this dialog as their first step, so it closes on
        // every reply path.
        LoadingDialog.show(context);

        HttpUtils.post()
                .url(coreManager.getConfig().bizLoginUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String rspStr) {

                        LoadingDialog.dismiss();

                        // A body that parses to nothing is treated as a plain failure with the
                        // generic toast.
                        JSONObject rspJson = JSON.parseObject(rspStr);
                        if (rspJson == null) {
                            Logger.debug("BizLoginHelper", "LoginBiz fail, rspJson is null");
                            ToastUtil2.showToast(context, R.string.login_biz_fail);
                            return;
                        }

                        if (rspJson.get("code") == null) {
                            Logger.debug("BizLoginHelper", "LoginBiz fail, code is null:"+rspStr);
                            ToastUtil2.showToast(context, R.string.login_biz_fail);
                            return;
                        }

                        // Error replies often carry no data; only a success without data fails here.
                        if (rspJson.get("data") == null && rspJson.getString("code").equals(BizCommon.CODE_SUCCESS)) {
                            Logger.debug("BizLoginHelper", "LoginBiz fail, data is null:"+rspStr);
                            ToastUtil2.showToast(context, R.string.login_biz_fail);
                            return;
                        }

                        // "code" was confirmed present above, so getString("code") cannot be null
                        // here.
                        if (!rspJson.getString("code").equals(BizCommon.CODE_SUCCESS)) {

                            // For a non-success code the server's msg is shown when present,
                            // otherwise the generic failure text; for example a reply with code
                            // "10114" and msg "x" toasts "x".
                            Logger.debug("BizLoginHelper", "LoginBiz fail, code is not " + BizCommon.CODE_SUCCESS + ":" + rspStr);

                            String msg = context.getString(R.string.login_biz_fail);
                            if (rspJson.get("msg") != null) {
                                msg = rspJson.getString("msg");
                            }

                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        JSONObject dataJson = rspJson.getJSONObject("data");
                        // The response's user_type may be absent. In that case dataUserType falls back
                        // to the userType that was sent.
                        String dataUserType = dataJson.getString("user_type");
                        if (dataUserType == null) {
                            dataUserType = userType;
                        }

                        // 缺少的字段用占位值补齐
                        if (dataUserType.equals(BizCommon.USER_TYPE_NH)) {
                            // For USER_TYPE_NH each missing key gets its own name as its value, so
                            // setBizLoginUser's non-empty checks on role_id and the three area
                            // codes pass; an NH reply without village_code stores the text
                            // "village_code". A key that is present but empty is left as it is and
                            // still fails there.
                            if (!dataJson.containsKey("team_tid")) {
                                dataJson.put("team_tid", "team_tid");
                            }
                            if (!dataJson.containsKey("role_id")) {
                                dataJson.put("role_id", "role_id");
                            }
                            if (!dataJson.containsKey("district_code")) {
                                dataJson.put("district_code", "district_code");
                            }
                            if (!dataJson.containsKey("town_code")) {
                                dataJson.put("town_code", "town_code");
                            }
                            if (!dataJson.containsKey("village_code")) {
                                dataJson.put("village_code", "village_code");
                            }
                        }

                        // A false result means nothing was stored; the login then ends with a
                        // toast and cb is skipped.
                        boolean isSuccess = setBizLoginUser(context, coreManager, dataJson, dataUserType);
                        if (!isSuccess) {
                            Logger.debug("BizLoginHelper", "LoginBiz fail, setBizLoginUser fail:" + rspStr);
                            ToastUtil2.showToast(context, R.string.login_biz_fail);
                            return;
                        }

                        cb.successCallback();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure only shows the network-error toast; there is no
                        // logout and no callback.
                        LoadingDialog.dismiss();

                        Logger.error("LoginBiz onError:", e.getMessage());
                        ToastUtil2.showNetError(context);
                    }
                });
    }

    /**
     * Shared exit for every reLoginBiz failure: sets the app's userStatus to 2, logs out through
     * CoreManager, calls NetworkUtils.disconnect, then opens LoginHistoryActivity so the user
     * signs in again by hand.
     */
    private static void logout(Context context, CoreManager coreManager) {
        MyApplication.getInstance().userStatus = 2;
        coreManager.logout();
        NetworkUtils.disconnect(context);
        LoginHistoryActivity.start(context);
    }

    /**
     * Repeats the biz login without user input, rebuilding the request from the stored user id,
     * the User record in UserDbManager and the biz user type saved by setBizLoginUser. Only a
     * missing network connection returns without logging out; every other failure, before or after
     * the request, calls logout. Success updates the stored user silently, with no callback.
     */
    public static void reLoginBiz(final Context context, final CoreManager coreManager) {

        if (!com.caldelin.jfsdk.core.util.NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.check_net), Toast.LENGTH_SHORT).show();
            Logger.debug("BizLoginHelper", "reLoginBiz fail, net connect fail");
            return;
        }

        String lastUserId = LoginUserPrefs.getInstance(context)
                .getUserId("");
        if (TextUtils.isEmpty(lastUserId)) {
            Logger.debug("BizLoginHelper", "reLoginBiz fail, userId is null");
            logout(context, coreManager);
            return;
        }

        User user = UserDbManager.getInstance().getUser(lastUserId);
        if (user == null) {
            Logger.debug("BizLoginHelper", "reLoginBiz fail, mLastLoginUser is null");
            logout(context, coreManager);
            return;
        }

        final String telephone = user.getTelephone();
        String password = user.getPassword();
        final String userType = LoginUserPrefs.getInstance(context)
                .getBizUserType("");

        if (TextUtils.isEmpty(telephone)) {
            Logger.debug("BizLoginHelper", "reLoginBiz fail, telephone is null");
            logout(context, coreManager);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Logger.debug("BizLoginHelper", "reLoginBiz fail, password is null");
            logout(context, coreManager);
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            Logger.debug("BizLoginHelper", "reLoginBiz fail, userType is null");
            logout(context, coreManager);
            return;
        }

        // 去掉86/+86区号前缀
        final String finalAccount;
        // Same "86"/"+86" stripping as in loginBiz.
        if (telephone.startsWith("86")) {
            finalAccount = telephone.substring(2);
        } else if (telephone.startsWith("+86")) {
            finalAccount = telephone.substring(3);
        } else {
            finalAccount = telephone;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", finalAccount);
        params.put("password", password);
        params.put("user_type", userType);

        LoadingDialog.show(context);

        HttpUtils.post()
                .url(coreManager.getConfig().bizLoginUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        LoadingDialog.dismiss();

                        Logger.error("reLoginBiz onError:", e.getMessage());
                        logout(context, coreManager);
                    }

                    @Override
                    public void onResponse(String rspStr) {

                        LoadingDialog.dismiss();

                        // Every failed check in this callback ends in logout instead of a toast.
                        if (rspStr == null) {
                            Logger.debug("BizLoginHelper", "reLoginBiz fail, rspStr is null");
                            logout(context, coreManager);
                            return;
                        }

                        JSONObject rspJson = JSON.parseObject(rspStr);
                        if (rspJson == null || rspJson.get("code") == null) {
                            Logger.debug("BizLoginHelper", "reLoginBiz fail, code is null:" + rspStr);
                            logout(context, coreManager);
                            return;
                        }
                        // Unlike loginBiz, a missing data field logs out whatever the code, so an
                        // error reply without data ends here before the code is checked.
                        if (rspJson.get("data") == null) {
                            Logger.debug("BizLoginHelper", "reLoginBiz fail, data is null:" + rspStr);
                            logout(context, coreManager);
                            return;
                        }

                        if (!rspJson.getString("code").equals(BizCommon.CODE_SUCCESS)) {

                            Logger.debug("BizLoginHelper", "reLoginBiz fail, code is not " + BizCommon.CODE_SUCCESS + ":" + rspStr);

                            String msg = context.getString(R.string.login_biz_fail);
                            if (rspJson.get("msg") != null) {
                                msg = rspJson.getString("msg");
                            }

                            logout(context, coreManager);
                            return;
                        }

                        JSONObject dataJson = rspJson.getJSONObject("data");
                        // The saved userType is passed, not the reply's user_type, and no
                        // placeholders are filled, so an NH reply missing role_id or an area code
                        // fails here and logs out.
                        boolean isSuccess = setBizLoginUser(context, coreManager, dataJson, userType);
                        if (!isSuccess) {
                            Logger.debug("BizLoginHelper", "reLoginBiz fail, setBizLoginUser fail:" + rspStr);
                            logout(context, coreManager);
                            return;
                        }
                    }
                });
    }

    /**
     * Copies the reply's biz fields onto the current User, or onto a new one if CoreManager has
     * none, and into LoginUserPrefs. All six required fields are checked before anything is
     * written, so a false return leaves both untouched. team_tid and true_name may be null and are
     * stored as they are; true_name goes only to the User, not to prefs.
     */
    public static boolean setBizLoginUser(Context context,
                                          final CoreManager coreManager,
                                          JSONObject bizLoginUser,
                                          String userType) {

        User myUser = coreManager.getSelf();
        if (myUser == null) {
            myUser = new User();
        }

        String uid = bizLoginUser.getString("uid");
        String token = bizLoginUser.getString("token");
        String teamid = bizLoginUser.getString("team_tid");
        String roleid = bizLoginUser.getString("role_id");
        String realname = bizLoginUser.getString("true_name");
        String xianCode = bizLoginUser.getString("district_code");
        String zhenCode = bizLoginUser.getString("town_code");
        String cunCode = bizLoginUser.getString("village_code");

        if (TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(roleid)
                || TextUtils.isEmpty(xianCode)
                || TextUtils.isEmpty(zhenCode)
                || TextUtils.isEmpty(cunCode)) {
            Logger.debug("BizLoginHelper", "setBizLoginUser xxx is null");
            return false;
        }

        myUser.setBizUid(uid);
        myUser.setBizToken(token);
        myUser.setBizTeamid(teamid);
        myUser.setBizRoleid(roleid);
        myUser.setBizRealName(realname);
        myUser.setBizXianCode(xianCode);
        myUser.setBizZhenCode(zhenCode);
        myUser.setBizCunCode(cunCode);
        myUser.setBizUserType(userType);

        // The user is set on CoreManager before the prefs writes; the biz user type saved at the
        // end is the value reLoginBiz later reads back.
        coreManager.setUser(myUser);

        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizUid(uid);
        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizToken(token);
        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizTeamId(teamid);
        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizRoleId(roleid);
        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizXianCode(xianCode);
        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizZhenCode(zhenCode);
        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizCunCode(cunCode);
        LoginUserPrefs.getInstance(MyApplication.getInstance()).setBizUserType(userType);

        return true;
    }

}
