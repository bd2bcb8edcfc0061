/*
 * Lets the user rename a team. The 保存 button in the title row sends the team id from the "id"
 * extra, the typed name and the stored login values to TEAM_RENAME. On success the screen finishes
 * with CreateTeamtActivity.resultCode. A server error keeps the screen open with the server
 * message, while a network error closes it with no result.
 */
package com.ralleto.qhd.team;

import android.content.Intent;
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

public class ChangeTeamNameActivity extends BaseActivity {
    /**
     * This field is static, so it holds the value set by the most recent onCreate of any instance
     * rather than one value per screen.
     */
    private static String teamId;

    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleText = findViewById(R.id.tv_title_center);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("团队名称");
        TextView rightText = findViewById(R.id.tv_title_right);
        rightText.setText("保存");
        rightText.setOnClickListener(this::saveTeamName);
    }

    private void onBackClick(View view){
        finish();
    }

    private void saveTeamName(View view){
        // Without a team id no request is made: a notice is shown and the screen closes.
        if(teamId == null) {
            ToastUtil2.showToast(view.getContext(), "开发中...");
            finish();
            return;
        }
        EditText nameText = findViewById(R.id.edt_team_name);

        Map<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        // The text is sent exactly as typed, without trimming.
        params.put("team_name", nameText.getText().toString());
        params.put("team_id", teamId);
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));


        String token = PrefUtil.getString(ChangeTeamNameActivity.this, "xinhutoken");
        String id = PrefUtil.getString(ChangeTeamNameActivity.this, "xinhuid");
        // If either stored login value is empty, nothing is sent and the screen stays open. The
        // params already built are discarded.
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(id)) {
            ToastUtil2.showToast(this, "信呼未登录...");
            return;
        }

        HttpUtils.post().url(coreManager.getConfig().TEAM_RENAME).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // Unlike a rejected request, a transport error closes the screen, and no result is
                // set.
                ToastUtil2.showToast(ChangeTeamNameActivity.this, "接口异常...");
                finish();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Only code "200" is success; otherwise the server's message is shown and the
                // screen stays open. The result code 810810 is the same value as
                // CreateTeamtActivity.resultCode.
                if (!jsonObject.get("code").toString().equals("200")) {
                    ToastUtil2.showToast(ChangeTeamNameActivity.this, jsonObject.get("msg").toString());
                    return;
                }
                ToastUtil2.showToast(ChangeTeamNameActivity.this, "修改成功！");
                setResult(CreateTeamtActivity.resultCode);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Set before the layout is shown; saveTeamName reads it on click.
        teamId = intent.getStringExtra("id");
        setContentView(R.layout.activity_change_team_name);
        initViews();
    }
}
