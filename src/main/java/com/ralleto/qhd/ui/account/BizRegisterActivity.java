/*
 * Collects a user's sign-up details, checks them on the device, and posts them to the configured
 * registration URL. onCreate inflates the layout and initViews wires the views; a tap on the
 * register button goes through onClick to validateInput, which calls doRegister only once every
 * field passes. doRegister's callback parses the JSON reply, stores the returned user data through
 * BizLoginHelper, then chains a second registration through SecretRegistrar, whose result starts
 * the user session and DataDownloadActivity before this screen closes. Two dialog helpers write
 * the chosen option text into a TextView.
 */
package com.ralleto.qhd.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.LoginRegisterResult;
import com.ralleto.qhd.biz.BizLoginHelper;
import com.ralleto.qhd.helper.LoadingDialog;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.InputValidator;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.EncryptUtil;
import com.ralleto.qhd.view.ClearEditText;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BizRegisterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout roleLayout;
    private LinearLayout helperLayout;
    private LinearLayout areaLayout;
    private LinearLayout sexLayout;
    private LinearLayout zzmmLayout;
    private LinearLayout eduLayout;
    private LinearLayout orgShipLayout;
    private LinearLayout cunMemberLayout;

    private TextView roleText;
    private TextView helperText;
    private TextView areaText;
    private TextView sexText;
    private TextView zzmmText;
    private TextView eduText;
    private TextView orgShipText;
    private TextView cunMemberText;
    private TextView registerButton;

    private ClearEditText accountEdit;
    private ClearEditText pwdEdit;
    private ClearEditText pwdConfirmEdit;
    private ClearEditText realNameEdit;
    private ClearEditText idcardEdit;
    private ClearEditText telephoneEdit;

    private RadioGroup userTypeGroup;

    private TextView titleText;

    private String[] yesNoOptions = new String[]{"是", "否"};
    /**
     * Labels for the single-choice role dialog; onClick matches the current roleText against these
     * entries to pick the preselected index.
     */
    private String[] roleOptions = new String[]{"农户", "村干部", "第三方"};
    private String[] sexOptions = new String[]{"男", "女"};
    private String[] zzmmOptions = new String[]{"党员", "群众"};
    private String[] orgShipOptions = new String[]{"直属", "隶属"};
    private String[] eduOptions = new String[]{"没上过学", "小学", "初中", "高中", "大专", "本科", "硕士", "博士"};

    public BizRegisterActivity() {
        noLoginRequired();
    }

    private void initViews() {
        // The platform action bar is hidden because the layout supplies its own title bar, whose
        // left icon and centre text are set up just below.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> {
            onBackClick(v);
        });
        ((TextView)findViewById(R.id.tv_title_center)).setText("用户注册");

        roleLayout = (LinearLayout) findViewById(R.id.llRole);
        helperLayout = (LinearLayout) findViewById(R.id.llHelper);
        areaLayout = (LinearLayout) findViewById(R.id.llArea);
        sexLayout = (LinearLayout) findViewById(R.id.llSex);
        zzmmLayout = (LinearLayout) findViewById(R.id.llZzmm);
        eduLayout = (LinearLayout) findViewById(R.id.llEdu);
        orgShipLayout = (LinearLayout) findViewById(R.id.llOrgShip);
        cunMemberLayout = (LinearLayout) findViewById(R.id.llCunMember);

        roleText = (TextView) findViewById(R.id.tvRole);
        helperText = (TextView) findViewById(R.id.tvHelper);
        areaText = (TextView) findViewById(R.id.tvArea);
        sexText = (TextView) findViewById(R.id.tvSex);
        zzmmText = (TextView) findViewById(R.id.tvZzmm);
        eduText = (TextView) findViewById(R.id.tvEdu);
        orgShipText = (TextView) findViewById(R.id.tvOrgShip);
        cunMemberText = (TextView) findViewById(R.id.tvCunMember);
        registerButton = (TextView) findViewById(R.id.tvRegister);
        accountEdit = (ClearEditText) findViewById(R.id.cetAccount);
        pwdEdit = (ClearEditText) findViewById(R.id.cetPwd);
        pwdConfirmEdit = (ClearEditText) findViewById(R.id.cetPwd2);
        realNameEdit = (ClearEditText) findViewById(R.id.cetRealName);
        idcardEdit = (ClearEditText) findViewById(R.id.cetIdcard);
        telephoneEdit = (ClearEditText) findViewById(R.id.cetTelephone);
        userTypeGroup = (RadioGroup) findViewById(R.id.rgUserType);

        // Only the register button is given this activity as its click listener here, so its taps
        // reach onClick.
        registerButton.setOnClickListener(this);
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    private void doRegister() {
        // Field text is read untrimmed; validateInput has already rejected empty fields and a bad
        // phone number before this runs.
        String accountText = accountEdit.getText().toString();
        // The password is encrypted once, and the same encrypted value goes into the request map
        // and later to SecretRegistrar.
        String pwdText = EncryptUtil.encrypt(pwdEdit.getText().toString());
        String realNameText = realNameEdit.getText().toString();
        String teleText = telephoneEdit.getText().toString();

        Map<String, String> map = new HashMap<>();

        map.put("username", accountText);
        map.put("password", pwdText);
        map.put("truename", realNameText);
        map.put("mobile", teleText);
        // The account type is fixed at "1" here, the same value passed to setBizLoginUser after
        // success.
        map.put("user_type", "1");

        // Both callbacks dismiss this loading dialog as their first step, so every early return
        // below leaves no spinner behind.
        LoadingDialog.show(this);
        HttpUtils.post().url(coreManager.getConfig().bizRegisterUrl)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LoadingDialog.dismiss();

                        Logger.error("registerBiz onError:", e.getMessage());

                        ToastUtil2.showNetError(BizRegisterActivity.this);
                    }

                    @Override
                    public void onResponse(final String rspJson) {
                        LoadingDialog.dismiss();

                        // The reply is parsed as a JSON object; a null result ends the flow with
                        // the generic failure toast.
                        JSONObject rspJsonObj = JSON.parseObject(rspJson);
                        if (rspJsonObj ==  null) {
                            Logger.debug(TAG, "registerBiz fail, rspJson is null");

                            ToastUtil2.showToast(BizRegisterActivity.this, R.string.login_biz_fail);

                            return;
                        }

                        // Using get means a missing key and an explicit JSON null both count as
                        // having no code.
                        if (rspJsonObj.get("code") == null) {
                            Logger.debug(TAG, "registerBiz fail, code is null:" + rspJson);

                            ToastUtil2.showToast(BizRegisterActivity.this, R.string.login_biz_fail);

                            return;
                        }
                        // Error replies often carry no data; only a success without data fails here.
                        if (rspJsonObj.get("data") == null && rspJsonObj.getString("code").equals("00000")) {
                            Logger.debug(TAG, "registerBiz fail, data is null:" + rspJson);

                            ToastUtil2.showToast(BizRegisterActivity.this, R.string.login_biz_fail);

                            return;
                        }

                        // Safe to read as a string here because the null check above already
                        // returned when code was absent; success is exactly the string
                        // "00000", so a numeric 0 or "0" counts as failure.
                        String code = rspJsonObj.getString("code");
                        if (code .equals("00000") == false) {
                            Logger.debug(TAG, "registerBiz fail, code is not 00000:" + rspJson);

                            String msg = BizRegisterActivity.this.getString(R.string.login_biz_fail);
                            // A server-supplied msg replaces the default failure text; otherwise
                            // the generic failure string is shown.
                            if (rspJsonObj.get("msg") != null) {
                                msg = rspJsonObj.getString("msg");
                            }

                            Toast.makeText(BizRegisterActivity.this, msg, Toast.LENGTH_SHORT).show();

                            return;
                        }

                        // Reaching this point means code equals "00000", and the earlier check has
                        // already returned when data was null on success.
                        JSONObject dataJsonObj = rspJsonObj.getJSONObject("data");

                        // Each of the five keys that is absent from data is added with its own
                        // name as the value, so setBizLoginUser receives all five; for example,
                        // data {"id":5} gains team_tid:"team_tid", role_id:"role_id" and so on,
                        // while keys the server sent are left as they are.
                        if (!dataJsonObj.containsKey("team_tid")) {
                            dataJsonObj.put("team_tid", "team_tid");
                        }
                        if (!dataJsonObj.containsKey("role_id")) {
                            dataJsonObj.put("role_id", "role_id");
                        }
                        if (!dataJsonObj.containsKey("district_code")) {
                            dataJsonObj.put("district_code", "district_code");
                        }
                        if (!dataJsonObj.containsKey("town_code")) {
                            dataJsonObj.put("town_code", "town_code");
                        }
                        if (!dataJsonObj.containsKey("village_code")) {
                            dataJsonObj.put("village_code", "village_code");
                        }

                        // If saving the user data returns false, the flow stops here with a toast,
                        // so the second registration and the session start never happen.
                        boolean saveRst = BizLoginHelper.setBizLoginUser(BizRegisterActivity.this, BizRegisterActivity.this.coreManager, dataJsonObj, "1");
                        if (!saveRst) {
                            Logger.debug(TAG, "LoginBiz fail, setBizLoginUser fail:" + rspJson);

                            ToastUtil2.showToast(BizRegisterActivity.this, R.string.login_biz_fail);

                            return;
                        }

                        // 登录信息已保存，继续注册
                        SecretRegistrar.registerSecretly(mContext, BizRegisterActivity.this.coreManager, "86", pwdText, realNameText, accountText, new RegisterCallback() {
                            @Override
                            public void onRegisterResult(ObjectResult<LoginRegisterResult> result) {
                                // The returned user id starts the session; isupdate is handed on
                                // to DataDownloadActivity, and finish removes this screen.
                                MyApplication.getInstance().initUserSession(result.getData().getUserId(), 0);
                                DataDownloadActivity.start(BizRegisterActivity.this.mContext, result.getData().getIsupdate());
                                BizRegisterActivity.this.finish();
                            }
                        });
                    }
                });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing that field and
     * showing its toast; doRegister runs only when every check passes.
     */
    private void validateInput() {
        if (TextUtils.isEmpty(accountEdit.getText())) {
            accountEdit.requestFocus();
            ToastUtil2.showToast(this, R.string.tip_username_empty);

            return;
        }
        if (TextUtils.isEmpty(pwdEdit.getText())) {
            pwdEdit.requestFocus();
            ToastUtil2.showToast(this, R.string.tip_device_password_empty);

            return;
        }
        // Length counts characters of the raw text before encryption, so "12345" fails and
        // "123456" passes.
        if (pwdEdit.getText().toString().length() < 6) {
            pwdEdit.requestFocus();
            ToastUtil2.showToast(this, R.string.pwd_too_short);

            return;
        }
        if (TextUtils.isEmpty(pwdConfirmEdit.getText())) {
            pwdConfirmEdit.requestFocus();
            ToastUtil2.showToast(this, R.string.tip_change_device_lock_password_input_incorrect);

            return;
        }
        // The confirmation must equal the password exactly; an empty confirmation and a mismatch
        // show the same message.
        if (pwdEdit.getText().toString().equals(pwdConfirmEdit.getText().toString()) == false) {
            pwdConfirmEdit.requestFocus();
            ToastUtil2.showToast(this, R.string.tip_change_device_lock_password_input_incorrect);

            return;
        }
        if (TextUtils.isEmpty(realNameEdit.getText())) {
            realNameEdit.requestFocus();
            ToastUtil2.showToast(this, R.string.real_name_empty);

            return;
        }
        // A number passes if either the mobile or the landline check accepts it; only a number
        // that fails both shows the format error.
        if (TextUtils.isEmpty(telephoneEdit.getText())) {
            telephoneEdit.requestFocus();
            ToastUtil2.showToast(this, R.string.telephone_empty);

            return;
        } else if (!InputValidator.isValidMobile(telephoneEdit.getText().toString())
                && !InputValidator.isValidLandline(telephoneEdit.getText().toString())
        ) {
            // 不合法
            telephoneEdit.requestFocus();
            ToastUtil2.showToast(this, R.string.phone_number_format_error);

            return;
        }

        doRegister();
    }

    /**
     * Shows a multi-choice dialog; checkValues is updated in place on every tap, so the caller's
     * array keeps the ticks even if the dialog is cancelled without pressing the confirm button.
     */
    private void showMultiChoiceDialog(final TextView txt, final String[] options, final boolean[] checkValues) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择")//设置对话框标题
                .setMultiChoiceItems(options, checkValues, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which is the tapped option's index, the same index used into options and
                        // checkValues.
                        checkValues[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the ticked options are joined in array order, each followed
                        // by a space; with options {"党员","群众"} and both ticked the text becomes
                        // "党员 群众 ", and with none ticked it becomes the empty string.
                        String selectedText = "";
                        for(int i = 0; i < options.length; ++i) {
                            if (checkValues[i]) {
                                selectedText += options[i] + " ";
                            }
                        }

                        txt.setText(selectedText);
                    }
                })
                .show();
    }

    /**
     * Shows a single-choice list with defaultIndex preselected; there is no confirm button, so a
     * tap both applies and closes.
     */
    private void showSingleChoiceDialog(final TextView txt, final String[] options, int defaultIndex) {
        new AlertDialog.Builder(this)
            .setTitle("请选择")
            .setSingleChoiceItems(options, defaultIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen label is written to txt and the dialog closes at once; cancelling
                    // leaves txt unchanged.
                    txt.setText(options[which]);
                    dialog.dismiss();
                }
            })
            .setCancelable(true)
            .create()
            .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_register);

        initViews();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id other than the two checked below does nothing.
        int viewId = v.getId();
        if (viewId == R.id.llRole) {
            // The preselected role is the first option equal to roleText's current text, falling
            // back to index 0 when nothing matches, such as when the text is still empty.
            int defaultIndex = 0;
            for (int i = 0; i < roleOptions.length; ++i) {
                if (roleOptions[i].equals(roleText.getText())) {
                    defaultIndex = i;
                    break;
                }
            }

            showSingleChoiceDialog(roleText, roleOptions, defaultIndex);
        } else if (viewId == R.id.tvRegister) {
            // Registration is only started from validateInput, never directly from the click.
            validateInput();
        }
    }
}
