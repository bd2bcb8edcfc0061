/*
 * Runs a two-step login. onClick reads the form and hands it to BizLoginHelper.loginBiz, whose
 * success callback starts loginChat with the same account and password. loginChat posts the
 * account and the encrypted password to the chat server's login URL under a loading dialog. A
 * successful result that NetworkUtils.handleRegisterResult accepts leads to DataDownloadActivity
 * with the server's isupdate flag. Every failure shows a toast and leaves the screen open for
 * another try.
 */
package com.ralleto.qhd.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.LoginRegisterResult;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.biz.BizLoginHelper;
import com.ralleto.qhd.helper.LoadingDialog;
import com.ralleto.qhd.helper.NetworkUtils;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.EncryptUtil;
import com.ralleto.qhd.util.ToastUtil2;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The login screen: account, password and user type. It logs in to the biz server, then to the chat
 * side, then opens the data download screen (which opens the main screen). 注册 opens the registration.
 */
public class LoginHistoryActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountEdit;
    private EditText passwordEdit;
    private RadioGroup userTypeGroup;

    /**
     * Without this, BaseActivity would send a logged-out user from the login screen to the login
     * screen again and finish this one.
     */
    public LoginHistoryActivity() {
        noLoginRequired();
    }

    /** Opens the login screen on its own, closing the screens behind it. */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginHistoryActivity.class);
        // CLEAR_TASK only works together with NEW_TASK; the pair empties the task, so Back cannot
        // return to a screen from the earlier session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_history);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        userTypeGroup = (RadioGroup) findViewById(R.id.rg_user_type);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(v -> startActivity(new Intent(this, BizRegisterActivity.class)));
    }

    @Override
    public void onClick(View v) {
        final String account = accountEdit.getText().toString().trim();
        // Not trimmed, unlike the account, so leading or trailing spaces count as part of the
        // password.
        final String pwd = passwordEdit.getText().toString();
        int checked = userTypeGroup.getCheckedRadioButtonId();
        // With no button checked, getCheckedRadioButtonId returns -1, which matches neither id, so
        // loginBiz receives an empty user type.
        String userType = checked == R.id.rb_user_type_nh ? BizCommon.USER_TYPE_NH
                : checked == R.id.rb_user_type_staff ? BizCommon.USER_TYPE_NON_NH : "";
        // The biz login checks the input first; its values then go on the user the chat login completes.
        BizLoginHelper.loginBiz(this, coreManager, account, pwd, userType, () -> loginChat(account, pwd));
    }

    private void loginChat(final String account, String pwd) {
        // The encrypted form is what the server receives and what handleRegisterResult is given;
        // the plain text goes no further than this method.
        final String password = EncryptUtil.encrypt(pwd);
        Map<String, String> params = new HashMap<>();
        params.put("telephone", account);
        params.put("password", password);
        LoadingDialog.show(this);
        HttpUtils.post().url(coreManager.getConfig().loginUrl).params(params).build()
                .execute(new BaseCallback<LoginRegisterResult>(LoginRegisterResult.class) {
                    @Override
                    public void onResponse(ObjectResult<LoginRegisterResult> result) {
                        // Dismissed first on every path, the error path included, so the dialog
                        // never outlives the request.
                        LoadingDialog.dismiss();
                        if (!Result.checkSuccess(mContext, result)) {
                            // Falls back to the generic login failure text when the server gave no
                            // result or no message.
                            ToastUtil2.showTextToast(mContext, result == null || result.getResultMsg() == null
                                    ? getString(R.string.login_biz_fail) : result.getResultMsg());
                        } else if (NetworkUtils.handleRegisterResult(mContext, coreManager, account, password, result)) {
                            // Finishing removes the login screen, so Back from the following
                            // screens does not return here.
                            DataDownloadActivity.start(mContext, result.getData().getIsupdate());
                            finish();
                        } else {
                            ToastUtil2.showToast(mContext, R.string.login_biz_fail);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LoadingDialog.dismiss();
                        ToastUtil2.showNetError(mContext);
                    }
                });
    }
}
