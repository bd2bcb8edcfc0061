/*
 * Shows an authorization screen on which a signed-in user lets another app receive their identity.
 * onCreate takes a JSON request from the launching intent or from a static fallback and parses it
 * into loginBean. When the login state calls for it, onCreate sends the user to
 * LoginHistoryActivity instead. Otherwise the screen shows the requesting app's icon and name.
 * Tapping the login button posts a signed request to the configured authorization URL. On success
 * it broadcasts a JSON SKLoginResultBean to the calling package and finishes. The later steps read
 * loginBean without checks, so they depend on the parse in onCreate having produced it.
 */
package com.ralleto.qhd.ui.share;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.SKLoginBean;
import com.ralleto.qhd.bean.SKLoginResultBean;
import com.ralleto.qhd.helper.DialogHelper;
import com.ralleto.qhd.helper.ImageLoader;
import com.ralleto.qhd.helper.NetworkUtils;
import com.ralleto.qhd.ui.account.LoginHistoryActivity;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.EncryptUtil;
import com.ralleto.qhd.util.PrefUtil;
import com.caldelin.jfsdk.core.util.DeviceInfo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The unified authorization page.
 */
public class AuthorizationActivity extends BaseActivity {
    /**
     * Filled once in onCreate from shareContent and read by initAppInfo and requestAuthorization,
     * which hold app id, secret, icon and name.
     */
    private SKLoginBean loginBean;
    private String shareContent;
    private boolean needsShareLogin;

    public AuthorizationActivity() {
        // Runs at construction, before onCreate; this screen does its own login check in onCreate.
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_result);
        // Set on every launch, including launches that go on to redirect to the login screen.
        ShareExtras.authorizedFlag = true;
        // Obtain the login data.
        shareContent = getIntent().getStringExtra(ShareExtras.shareContentExtra);
        // A launch without the extra reuses the request kept by an earlier launch, and a launch
        // with the extra replaces it. The request is therefore still available after a detour
        // through the login screen.
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = ShareExtras.pendingShareContent;
        } else {
            ShareExtras.pendingShareContent = shareContent;
        }
        // Parse the login data.
        loginBean = JSON.parseObject(shareContent, SKLoginBean.class);
        // Decide whether the user must log in first.
        int loginState = NetworkUtils.evaluateLoginState(mContext, coreManager);
        // State 1 or any unlisted value (for example 4) always forces a login. States 2, 3 and 5
        // force it only when the "login_conflict" preference is true.
        switch (loginState) {
        case 1:
            needsShareLogin = true;
            break;
        case 2:
        case 3:
        case 5:
            // Only a login conflict forces a new login here.
            if (PrefUtil.getBoolean(this, "login_conflict", false)) {
                needsShareLogin = true;
            }
            break;
        default:
            needsShareLogin = true;
            break;
        }

        // finish() after the redirect keeps this screen out of the back stack; return skips the UI
        // setup that reads loginBean.
        if (needsShareLogin) {
            // Open the login interface.
            startActivity(new Intent(mContext, LoginHistoryActivity.class));
            finish();
            return;
        }
        initTitleBar();
        initAppInfo();
    }

    private void initTitleBar() {
        // The layout's own title row replaces the action bar: its left icon is hidden and its left
        // text becomes a Close button.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        TextView tvLeft = (TextView) findViewById(R.id.tv_title_left);
        tvLeft.setText(getString(R.string.close));
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the requesting app's icon and name.
     */
    private void initAppInfo() {
        ImageView appIconIv = (ImageView) findViewById(R.id.app_icon_iv);
        ImageLoader.getInstance().displayImage(loginBean.getAppIcon(), appIconIv);

        TextView appNameTv = (TextView) findViewById(R.id.app_name_tv);
        appNameTv.setText(loginBean.getAppName());

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestAuthorization();
            }
        });
    }

    /*
     * Return the login result to the third-party application.
     */
    private void sendAuthorizationResult(String userId) {
        // Only userId comes from the server reply; avatar, nickname, sex and birthday are taken
        // from the locally signed-in user.
        SKLoginResultBean resultBean = new SKLoginResultBean();
        resultBean.setUserId(userId);
        resultBean.setAvatarUrl(ImageLoader.getAvatarUrl(coreManager.getSelf().getUserId(), true));
        resultBean.setNickName(coreManager.getSelf().getNickName());
        resultBean.setSex(coreManager.getSelf().getSex());
        resultBean.setBirthday(coreManager.getSelf().getBirthday());
        String loginResult = JSON.toJSONString(resultBean);

        Intent resultIntent = new Intent("android.intent.action.SK_Authorization");
        resultIntent.putExtra(ShareExtras.authorizationResultExtra, loginResult);
        // Only the app that asked for the authorization gets it: the one that started this screen for
        // a result, else the one that launched it; with neither known, nothing is sent.
        String caller = getCallingPackage();
        if (caller == null && Build.VERSION.SDK_INT >= 22 && getReferrer() != null
                && "android-app".equals(getReferrer().getScheme())) {
            caller = getReferrer().getHost();
        }
        if (caller != null) {
            resultIntent.setPackage(caller);
            sendBroadcast(resultIntent);
        }

        // When the app is in the foreground its task is sent back, so the user returns to the
        // requesting app before this activity finishes.
        if (DeviceInfo.isAppInForeground()) {
            moveTaskToBack(true);
        }
        finish();
    }

    /**
     * Authorize to login.
     */
    private void requestAuthorization() {
        Map<String, String> maps = new HashMap<>();
        // Unix time in seconds. The same string goes into both the secret and the "time"
        // parameter, so the two always match.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The secret is built as encrypt("test" + appId + userId + encrypt(accessToken + time) +
        // encrypt(appSecret)). The order of the concatenation must stay as it is.
        String secret = EncryptUtil.encrypt("test" + loginBean.getAppId()
            + coreManager.getSelf().getUserId() + EncryptUtil.encrypt(coreManager.getSelfStatus().accessToken + time)
            + EncryptUtil.encrypt(loginBean.getAppSecret()));
        maps.put("access_token", coreManager.getSelfStatus().accessToken);
        maps.put("userId", coreManager.getSelf().getUserId());
        maps.put("type", String.valueOf(1));
        maps.put("appId", loginBean.getAppId());
        maps.put("appSecret", loginBean.getAppSecret());
        maps.put("time", time);
        maps.put("secret", secret);

        HttpUtils.post().url(coreManager.getConfig().authorizationUrl).params(maps)
                .build().execute(new BaseCallback<String>(String.class) {

            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a toast, and the screen stays open so the button
                // can be tapped again.
                ToastUtil2.showNetError(mContext);
            }

            @Override
            public void onResponse(ObjectResult<String> response) {
                // Success needs result code 1 and non-null data; the data is a JSON string whose
                // "userId" is passed on. Any other reply leaves the screen open with a
                // no-permission tip.
                if (response.getResultCode() == 1 && response.getData() != null) {
                    JSONObject data = JSON.parseObject(response.getData());
                    String id = data.getString("userId");
                    sendAuthorizationResult(id);
                } else {
                    DialogHelper.tip(mContext, getString(R.string.tip_no_login_permission));
                }
            }

        });
    }
}
