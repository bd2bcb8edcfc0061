/*
 * Management screen for one team, whose id and name arrive as intent extras. It shows the name and
 * turns each settings row into navigation: rename (awaited with a result), QR code, notice, invite
 * confirmation and transfer. The exit row asks for confirmation and then calls the exit-team
 * endpoint with the stored session token. Returning from the rename screen makes this screen pass
 * CreateTeamtActivity.resultCode back and close.
 */
package com.ralleto.qhd.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.view.ConfirmDialog;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//团队管理
public class TeamManageActivity extends BaseActivity {

    private RelativeLayout teamNameLayout;
    private ImageView teamNameArrow;
    private TextView teamDescText;
    private TextView teamNameText;

    private RelativeLayout qrCodeLayout;
    private ImageView qrCodeArrow;
    private TextView qrCodeText;

    private RelativeLayout noticeLayout;
    private RelativeLayout inviteConfirmLayout;
    private RelativeLayout transferLayout;

    private RelativeLayout exitTeamLayout;

    /**
     * Set only by readIntentExtras from the tId and teamName extras; they stay null when those
     * extras are absent and are passed on that way to other screens and requests.
     */
    private String teamId;
    private String teamName;


    private void initTeamViews(){
        teamNameLayout = findViewById(R.id.rl_team_name);
        teamNameArrow = findViewById(R.id.iv_arrow_right);
        teamDescText = findViewById(R.id.tv_team_desc);
        teamNameText = findViewById(R.id.tv_team_name);

        qrCodeLayout = findViewById(R.id.rl_qr_code);
        qrCodeArrow = findViewById(R.id.iv_arrow_right1);
        qrCodeText = findViewById(R.id.tv_QR_code);

        noticeLayout = findViewById(R.id.rl_team_notice);
        inviteConfirmLayout = findViewById(R.id.rl_invite_confirm);
        transferLayout = findViewById(R.id.rl_manage_transfer);

        exitTeamLayout = findViewById(R.id.rl_exit_team);

        teamNameLayout.setOnClickListener(this::onTeamNameClick);
        qrCodeLayout.setOnClickListener(this::onQrCodeClick);
        noticeLayout.setOnClickListener(this::onNoticeClick);
        inviteConfirmLayout.setOnClickListener(this::onInviteConfirmClick);
        transferLayout.setOnClickListener(this::onTransferClick);
        exitTeamLayout.setOnClickListener(this::onExitTeamClick);
    }

    private void initTitleBar(){
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleCenter = findViewById(R.id.tv_title_center);
        titleCenter.setVisibility(View.VISIBLE);
        titleCenter.setText("团队管理");
    }

    /**
     * Request code 100 is what onActivityResult waits for; the rename screen receives only the
     * team id.
     */
    private void onTeamNameClick(View view){
        Intent intent = new Intent(view.getContext(), ChangeTeamNameActivity.class);
        intent.putExtra("id", teamId);
        startActivityForResult(intent,100);
    }
    private void onQrCodeClick(View view){
        Intent intent = new Intent(TeamManageActivity.this, TeamQRCodeActivity.class);
        // The QR screen gets the user's account when one is set and falls back to the user id;
        // userAvatar always carries the user id.
        if (!TextUtils.isEmpty(coreManager.getSelf().getAccount())) {
            intent.putExtra("userid", coreManager.getSelf().getAccount());
        } else {
            intent.putExtra("userid", coreManager.getSelf().getUserId());
        }
        intent.putExtra("userAvatar", coreManager.getSelf().getUserId());
        intent.putExtra("tId", teamId);
        startActivity(intent);
    }
    /**
     * The notice, invite and transfer screens are started without extras, so they receive no team
     * id from here.
     */
    private void onNoticeClick(View view){
        startActivity(new Intent(view.getContext(), TeamNoticeActivity.class));
    }
    private void onInviteConfirmClick(View view){
        startActivity(new Intent(view.getContext(), InviteConfirmActivity.class));
    }
    private void onTransferClick(View view){
        startActivity(new Intent(view.getContext(), ManageTransferActivity.class));
    }
    /**
     * The prompt names the team from the teamName extra; confirming sends team_id with the session
     * fields, and cancelling does nothing.
     */
    private void onExitTeamClick(View view){
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(null, "确认解散团队「" + teamName + "」", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Map<String, String> params = new HashMap<>();
                params.put("cfrom", "appandroid");
                params.put("token", PrefUtil.getString(TeamManageActivity.this, "xinhutoken"));
                params.put("adminid", PrefUtil.getString(TeamManageActivity.this, "xinhuid"));
                params.put("team_id", teamId);
                String token = PrefUtil.getString(TeamManageActivity.this, "xinhutoken");
                String adminId = PrefUtil.getString(TeamManageActivity.this, "xinhuid");
                // No request is made unless both the stored token and the admin id are non-empty;
                // otherwise a toast reports that the user is not logged in.
                if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(adminId)) {
                    HttpUtils.get().url(coreManager.getConfig().exitTeamUrl)
                            .params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    ToastUtil2.showToast(TeamManageActivity.this, "接口请求异常");
                                }

                                @Override
                                public void onResponse(String response) {
                                    // As in the other team screens, a code of 200, whether number
                                    // or string, finishes this screen; any other code shows the
                                    // server's msg.
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject.get("code").toString().equals("200")) {
                                        ToastUtil2.showToast(TeamManageActivity.this,"退出成功！");
                                        finish();
                                    } else {
                                        ToastUtil2.showToast(TeamManageActivity.this,jsonObject.get("msg").toString());
                                    }
                                }
                            });

                } else {
                    ToastUtil2.showToast(TeamManageActivity.this, "信呼未登录...");
                    return;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    private void onBackClick(View view){
        finish();
    }

    private void readIntentExtras(){
        if(getIntent() != null){
            teamName = getIntent().getStringExtra("teamName");
            teamId = getIntent().getStringExtra("tId");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            setResult(CreateTeamtActivity.resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manage);
        initTitleBar();
        // The extras are read before the name is shown, so teamName is set by then. The local view
        // here is the same tv_team_desc view that initTeamViews later stores in the field.
        readIntentExtras();
        TextView teamDescText = findViewById(R.id.tv_team_desc);
        teamDescText.setText(teamName);
        initTeamViews();
    }
}
