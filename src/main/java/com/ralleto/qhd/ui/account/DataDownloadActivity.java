/*
 * Decides on the server's isupdate flag whether to fetch anything. At 0 it goes straight to the
 * main screen; otherwise it requests the friend list with the session's token and user id, and
 * stores a successful, non-null list for that user. Every outcome ends in openMain: success,
 * server failure or network error. The user therefore always leaves this screen for the main one,
 * and a failure costs only a toast.
 */
package com.ralleto.qhd.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.ui.MainActivity;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Shown after a login or a registration: downloads the user's friends from the chat server into FriendDao (when
 * the server asks for it), then opens the main screen.
 */
public class DataDownloadActivity extends BaseActivity {

    private static final String EXTRA_ISUPDATE = "isupdate";

    /** {@code isupdate}: the chat server's flag, 0 when the device has nothing to download. */
    public static void start(Context context, int isupdate) {
        Intent intent = new Intent(context, DataDownloadActivity.class);
        intent.putExtra(EXTRA_ISUPDATE, isupdate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity finishes this screen when nobody is logged in; without this return, the
        // code below would read a session that is null.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_data_download);
        // A missing extra reads as 0 and is treated like "nothing to download".
        if (getIntent().getIntExtra(EXTRA_ISUPDATE, 0) == 0) {
            openMain();
            return;
        }
        // Captured before the request, so the friends are saved under the id that asked for them.
        final String userId = coreManager.getSelf().getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", userId);
        HttpUtils.get().url(coreManager.getConfig().friendListUrl).params(params).build()
                .execute(new ListCallback<Friend>(Friend.class) {
                    @Override
                    public void onResponse(ArrayResult<Friend> result) {
                        if (Result.checkSuccess(mContext, result) && result.getData() != null) {
                            FriendDao.getInstance().saveFriends(userId, result.getData());
                        } else {
                            ToastUtil2.showToast(mContext, R.string.data_download_fail);
                        }
                        openMain();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil2.showNetError(mContext);
                        openMain();
                    }
                });
    }

    /**
     * Finishing keeps this screen off the back stack, so Back from the main screen does not land
     * here.
     */
    private void openMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }
}
