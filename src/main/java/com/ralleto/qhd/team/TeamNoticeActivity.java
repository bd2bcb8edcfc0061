/*
 * Editor for a team notice: the user types the text, and the title-bar action sends it to the
 * notice endpoint with the stored session token and admin id. The screen closes once the server
 * answers with code 200.
 */
package com.ralleto.qhd.team;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//团队公告编辑界面
public class TeamNoticeActivity extends BaseActivity{

    EditText contentEdit;

    /**
     * The layout's title row replaces the action bar, and its right-hand text becomes the submit
     * action.
     */
    private void initViews(){
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v-> onBackClick(v));
        TextView titleCenter = findViewById(R.id.tv_title_center);
        titleCenter.setVisibility(View.VISIBLE);
        titleCenter.setText("公告");

        TextView titleRight = findViewById(R.id.tv_title_right);
        contentEdit = findViewById(R.id.content);
        titleRight.setText("完成");

        titleRight.setOnClickListener(v-> onSubmitClick(v));
    }

    private void onBackClick(View view){
        finish();
    }

    /**
     * The checks run in order: empty text, then length, then login. Length counts Java chars, so
     * 500 characters pass and 501 are refused.
     */
    private void onSubmitClick(View view){
        if(StringUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil2.showToast(this, "请输入公告内容");
            return;
        }
        if(contentEdit.getText().toString().length() > 500){
            ToastUtil2.showToast(this, "输入内容请不抄500字");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        params.put("content", contentEdit.getText().toString());
        String token = PrefUtil.getString(TeamNoticeActivity.this, "xinhutoken");
        String adminId = PrefUtil.getString(TeamNoticeActivity.this, "xinhuid");
        // Without a stored token or admin id nothing is sent, and a toast reports that the user is
        // not logged in.
        if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(adminId)) {
            HttpUtils.get().url(coreManager.getConfig().teamNoticeUrl)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil2.showToast(TeamNoticeActivity.this, "接口请求异常");
                        }

                        @Override
                        public void onResponse(String response) {
                            // A code of 200 closes the editor; any other code shows the server's
                            // msg and leaves the text in place for editing.
                            JSONObject jsonObject = JSON.parseObject(response);
                            if (jsonObject.get("code").toString().equals("200")) {
                                ToastUtil2.showToast(TeamNoticeActivity.this,"保存成功！");
                                finish();
                            } else {
                                ToastUtil2.showToast(TeamNoticeActivity.this,jsonObject.get("msg").toString());
                            }
                        }
                    });
        } else {
            ToastUtil2.showToast(this, "信呼未登录...");
            return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_notice);
        initViews();
    }
}
