/*
 * Form that creates a top-level team or, when a parent id arrives in the "pid" extra, a
 * sub-department under it. onCreate resolves the parent id, finds the views, sets the title from
 * the id, then wires the button. A click checks the name and posts it with the parent id and the
 * stored login values to teamCreateUrl. A success response finishes with result code 810810, which
 * ChangeTeamNameActivity also returns.
 */
package com.ralleto.qhd.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CreateTeamtActivity extends BaseActivity {
    /**
     * Used both as the intent extra key and as the request parameter name for the parent id.
     */
    public static final String PID_KEY = "pid";
    /**
     * A custom result code that callers check instead of RESULT_OK.
     */
    public static final int resultCode = 810810;
    private EditText teamNameEdit;
    private TextView createButton;
    private String parentId;

    private void createTeam(final String teamName) {
        Map<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        params.put("name", teamName);
        params.put(PID_KEY, parentId);
        // The input and the button are locked while the request runs so the name cannot change
        // and no second request is sent mid-request. Both callbacks unlock them again.
        teamNameEdit.setEnabled(false);
        createButton.setEnabled(false);

        HttpUtils.post().url(coreManager.getConfig().teamCreateUrl).params(params).build().execute(new ListCallback<TeamGroup>(TeamGroup.class) {
            @Override
            public void onError(Call call, Exception e) {
                Logger.debug("create team result：", "error = " + e.getMessage());
                ToastUtil2.showToast(CreateTeamtActivity.this, "创建团队失败！");
                teamNameEdit.setEnabled(true);
                createButton.setEnabled(true);
            }

            @Override
            public void onResponse(ArrayResult<TeamGroup> result) {
                // The controls are unlocked before the status check, so after a server-side
                // failure the user can edit the name and try again.
                Logger.debug("search result", "team list = " + result.getData());
                teamNameEdit.setEnabled(true);
                createButton.setEnabled(true);
                if (result.isPHPSuccessful()) {
                    ToastUtil2.showToast(CreateTeamtActivity.this, "创建成功！");
                    setResult(resultCode);
                    finish();
                } else {
                    // A rejected create shows the server message and keeps the screen open.
                    ToastUtil2.showMessage(CreateTeamtActivity.this, result.getMsg());
                }

            }
        });
    }

    private void initTitle() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleText = findViewById(R.id.tv_title_center);
        titleText.setVisibility(View.VISIBLE);
        // Parent id "0" means top level; any other value titles the screen as a sub-department.
        // This depends on onCreate having set parentId first.
        if (parentId.equals("0")) {
            titleText.setText("创建团队");
        } else {
            titleText.setText("创建子部门");
        }
    }

    private void onBackClick(View view){
        finish();
    }


    private void onCreateClick(View view) {
        String teamName = teamNameEdit.getText().toString();
        // An empty name shows a prompt and sends nothing.
        if (StringUtils.isEmpty(teamName)) {
            ToastUtil2.showToast(view.getContext(), "请输入团队名称！");
            return;
        }

        createTeam(teamName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);

        Intent intent = getIntent();
        if (intent != null) {
            parentId = intent.getStringExtra(PID_KEY);
            // A missing or empty extra becomes "0", the top-level case. For example, no pid gives
            // the 创建团队 title and sends pid "0".
            parentId = StringUtils.isEmpty(parentId) ? "0" : parentId;
        }
        teamNameEdit = (EditText) findViewById(R.id.edt_team_name);
        createButton = (TextView) findViewById(R.id.tv_create_team);
        // Runs after parentId is resolved because the title depends on it.
        initTitle();
        createButton.setOnClickListener(this::onCreateClick);
    }
}
