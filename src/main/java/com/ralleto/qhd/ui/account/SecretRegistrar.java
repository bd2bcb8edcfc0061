/*
 * Sends a registration request to the configured register URL with no UI of its own. The
 * parameters are built from the caller's telephone, password, area code and nickname, plus device
 * details and the current location when it is known. The response goes through two checks: the
 * generic Result.checkSuccess, then NetworkUtils.handleRegisterResult with the same telephone and
 * password. Only when both pass is the callback invoked. Every failure, network errors included,
 * just logs and shows the server-error toast, so the callback never hears about failures.
 */
package com.ralleto.qhd.ui.account;

import android.content.Context;
import android.text.TextUtils;

import com.caldelin.jfsdk.core.util.DeviceInfo;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.LoginRegisterResult;
import com.ralleto.qhd.helper.NetworkUtils;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.util.ToastUtil2;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SecretRegistrar {
    public static void registerSecretly(final Context context, final CoreManager coreManager, String areaCode, final String password,
                                          String nickName, final String telephone, final RegisterCallback callback) {
        Map<String, String> params = new HashMap<>();
        // userType, xmppVersion and isSmsRegister are fixed values sent with every request,
        // whatever the caller passes.
        params.put("userType", "1");

        // 获取手机号
        params.put("telephone", telephone);// telephone
        // 获取密码
        params.put("password", password);// password
        params.put("areaCode", areaCode);// countryCode
        // 获取用户名
        params.put("nickname", nickName);// nickname
        // 版本控制
        params.put("xmppVersion", "1");
        // Marks the request as not an SMS registration, so no verification code goes with it.
        params.put("isSmsRegister", "0");
        // The version code is turned into a string because the parameter map holds only strings.
        params.put("apiVersion", DeviceInfo.getVersionCode(context) + "");
        params.put("model", DeviceInfo.getModel());
        params.put("osVersion", DeviceInfo.getOsVersion());
        params.put("serial", DeviceInfo.getSerial(context));

        // 附带位置信息
        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        String location = MyApplication.getInstance().getLocationHelper().getAddress();
        // A coordinate of exactly 0 is treated as unknown and left out, so latitude 0 with
        // longitude 116.4 sends only longitude.
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        // The address is left out when it is null or empty.
        if (!TextUtils.isEmpty(location)) {
            params.put("location", location);
        }

        // The request is a GET carrying all the parameters, sent to the registerUrl from the
        // CoreManager config.
        HttpUtils.get().url(coreManager.getConfig().registerUrl).params(params).build().execute(new BaseCallback<LoginRegisterResult>(LoginRegisterResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                // Transport failures only log and toast; the callback is not called.
                Logger.debug("SecretRegistrar", "registerSecretly onError:" + e.getMessage());
                ToastUtil2.showToast(context, R.string.tip_server_error);
            }

            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                // 判断请求是否成功
                if (!Result.checkSuccess(context, result)) {
                    // On this path the result itself may be null, which is why it is checked
                    // before toString is called.
                    if (result == null) {
                        Logger.debug("SecretRegistrar", "registerImSecretly fail, result is null");
                        Logger.debug("SecretRegistrar", "注册失败，result为空");
                    } else {
                        Logger.debug("SecretRegistrar", "registerImSecretly fail, result:" + result.toString());
                        Logger.debug("SecretRegistrar", "注册失败，" + result.toString());
                    }

                    ToastUtil2.showToast(context, R.string.tip_server_error);
                } else if (NetworkUtils.handleRegisterResult(context, coreManager, telephone, password, result)) {
                    // Reached only when checkSuccess passed and handleRegisterResult accepted the
                    // result for this telephone and password.
                    callback.onRegisterResult(result);
                } else {
                    // The server's message is only logged; the user still sees the generic
                    // server-error toast.
                    if (TextUtils.isEmpty(result.getResultMsg())) {
                        Logger.debug("SecretRegistrar", "registerSecretly fail, result.getResultMsg is null");
                    } else {
                        Logger.debug("SecretRegistrar", "registerSecretly fail, result.getResultMsg:" + result.getResultMsg());
                    }

                    ToastUtil2.showToast(context, R.string.tip_server_error);
                }
            }
        });
    }
}
