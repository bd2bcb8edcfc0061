/*
 * Receives the registration result that SecretRegistrar passes on after both of its success
 * checks.
 */
package com.ralleto.qhd.ui.account;

import com.ralleto.qhd.bean.LoginRegisterResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

public interface RegisterCallback {
    void onRegisterResult(ObjectResult<LoginRegisterResult> result);
}
