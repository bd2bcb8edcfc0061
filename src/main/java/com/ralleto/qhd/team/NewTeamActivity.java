/*
 * Lets the user find an existing team by keyword and join it, or create a new team after picking a
 * five-level area chain. A search fills TeamJoinAdapter, and a team handed to onTeamSelected is
 * sent as a join request; a successful join sets result 8888 and closes the screen. Creation uses
 * CreateTeamDialog, built with this activity, and onClick handles the area rows and the commit
 * button by view id. Each area row opens AreaPickActivity seeded with the code of the level above,
 * the result handlers store the codes, and the commit sends all five. A successful create
 * broadcasts CREATE_TEAM_SUCCESSFUL, which the receiver registered in onCreate answers by
 * finishing.
 */
package com.ralleto.qhd.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.team.v1.AreaInfo;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.activity.DataSummaryActivity;
import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.util.JsonUtils;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class NewTeamActivity extends BaseActivity implements OnTeamSelectListener, View.OnClickListener{
    RecyclerView teamList;
    TeamJoinAdapter teamAdapter;
    EditText keywordEdit;
    TextView searchButton;

    private TextView emptyPromptText;
    private View searchEmptyLayout;
    private TextView searchEmptyText;
    private TextView createTeamButton;

    /**
     * Created on the first create-team tap and then reused; onClick and the area result handlers
     * call it directly, so they rely on that tap having happened first.
     */
    CreateTeamDialog createDialog;

    /**
     * Codes of the picked areas, province down to the fifth level, kept as strings. Each stays
     * null until its level is picked, and every pick row except the province one refuses to open
     * until the level above has a code.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String townCode;
    private String villageCode;
    /**
     * The adapter is built with this activity, which implements OnTeamSelectListener and so
     * provides onTeamSelected.
     */
    private void initRecyclerView(){
        teamList = findViewById(R.id.rv_team_list);
        teamAdapter = new TeamJoinAdapter(this);
        teamList.setLayoutManager(new LinearLayoutManager(this));
        teamList.setAdapter(teamAdapter);
    }

    /**
     * Hides the support action bar and uses the layout's own title row instead; the left icon
     * closes the screen.
     */
    private void initTitleBar(){
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onTitleLeftClick);
        TextView titleCenter = findViewById(R.id.tv_title_center);
        titleCenter.setVisibility(View.VISIBLE);
        titleCenter.setText("创建团队");
    }

    private void onTitleLeftClick(View view){
        finish();
    }

    /**
     * The requestCode argument is not used. A null Intent, as on a cancelled pick, changes
     * nothing, and only resultCode 101 counts as a selection. createDialog must already exist,
     * because the picked name is pushed straight into the dialog.
     */
    private void onProvinceResult(int requestCode, int resultCode, Intent data){
        if(data == null){
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            String areaStr = data.getStringExtra("selected_area");
            AreaInfo areaInfo = JsonUtils.fromJson(areaStr, AreaInfo.class);
            provinceCode = areaInfo.getCode()+"";
            String provinceName = areaInfo.getName();
            createDialog.setProvince(provinceName);
        }
    }

    /**
     * Works like onProvinceResult for the city level; the stored cityCode is what the county row
     * checks before it opens.
     */
    private void onCityResult(int requestCode, int resultCode, Intent data){
        if(data == null){
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            String areaStr = data.getStringExtra("selected_area");
            AreaInfo areaInfo = JsonUtils.fromJson(areaStr, AreaInfo.class);
            cityCode = areaInfo.getCode()+"";
            String cityName = areaInfo.getName();
            createDialog.setCity(cityName);
        }
    }

    /**
     * Works like onProvinceResult for the county level; countyCode gates the fourth-level row in
     * onClick.
     */
    private void onCountyResult(int requestCode, int resultCode, Intent data){
        if(data == null){
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            String areaStr = data.getStringExtra("selected_area");
            AreaInfo areaInfo = JsonUtils.fromJson(areaStr, AreaInfo.class);
            countyCode = areaInfo.getCode()+"";
            String countyName = areaInfo.getName();
            createDialog.setCounty(countyName);
        }
    }

    /**
     * Fourth level: the code is stored in townCode while the name is shown through the dialog's
     * setVillage.
     */
    private void onTownResult(int requestCode, int resultCode, Intent data){
        if(data == null){
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            String areaStr = data.getStringExtra("selected_area");
            AreaInfo areaInfo = JsonUtils.fromJson(areaStr, AreaInfo.class);
            townCode = areaInfo.getCode()+"";
            String townName = areaInfo.getName();
            createDialog.setVillage(townName);
        }
    }

    /**
     * Fifth level: villageCode is the last of the five codes the commit branch of onClick
     * requires, and the name goes to the dialog's setLast.
     */
    private void onVillageResult(int requestCode, int resultCode, Intent data){
        if(data == null){
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            String areaStr = data.getStringExtra("selected_area");
            AreaInfo areaInfo = JsonUtils.fromJson(areaStr, AreaInfo.class);
            villageCode = areaInfo.getCode()+"";
            String villageName = areaInfo.getName();
            createDialog.setLast(villageName);
        }
    }

    /**
     * An empty keyword, as judged by StringUtils.isEmpty, clears the list without any request;
     * otherwise the raw text is sent as the name parameter.
     */
    private void onSearchClick(View view){
        String keyword = keywordEdit.getText().toString();
        if(StringUtils.isEmpty(keyword)){
            teamAdapter.clear();
        }else {
            searchTeams(keyword);
        }
    }

    /**
     * The same dialog instance is reused on later taps, and the area codes stored in this activity
     * stay set between openings.
     */
    private void onCreateTeamClick(View view){
        if(createDialog == null){
             createDialog = new CreateTeamDialog(this);
        }
        createDialog.show();

    }

    /**
     * Opens the picker with a numeric level and parent code under request code 307, so the result
     * returns through the standard activity result path rather than the JfSdkCore callbacks used
     * in onClick.
     */
    private void startAreaPick(int level, int areaCode) {
        Intent intent = new Intent(this, AreaPickActivity.class);
        intent.putExtra("area_level", level);
        intent.putExtra("area_code", areaCode);
        startActivityForResult(intent,307);
    }

    /**
     * The keyword box is disabled while the request runs and both callbacks enable it again.
     * Because of this, the text read in onResponse is the keyword that was sent.
     */
    private void searchTeams(String keyword){
        // Each request in this class sends the same session fields: cfrom, plus the token and
        // admin id read from preferences.
        Map<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        params.put("name",keyword);

        keywordEdit.setEnabled(false);
        HttpUtils.get().url(coreManager.getConfig().teamSearchUrl)
                .params(params)
                .build()
                .execute(new ListCallback<TeamGroup>(TeamGroup.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        Logger.debug("search result", "error = " + e.getMessage());
                        keywordEdit.setEnabled(true);
                    }

                    @Override
                    public void onResponse(ArrayResult<TeamGroup> response) {
                        Logger.debug("search result", "team list = " + response.getData());
                        keywordEdit.setEnabled(true);
                        // A failed status is shown the same way as an empty result: the list is
                        // cleared, the prompt is hidden and the empty layout names the keyword.
                        if (response.isPHPSuccessful()) {


                            // Null data and a zero-size list both count as no match.
                            if(response.getData() == null || response.getData().size() == 0){
                                //暂未搜索到相关团队
                                teamAdapter.clear();
                                searchEmptyLayout.setVisibility(View.VISIBLE);
                                emptyPromptText.setVisibility(View.GONE);
                                searchEmptyText.setText(String.format("暂未搜多到 \"%s\" 相关团队",keywordEdit.getText().toString() ));
                            }else {
                                // With results, the empty layout is hidden and the prompt text is
                                // shown above the refreshed list.
                                searchEmptyLayout.setVisibility(View.GONE);
                                emptyPromptText.setVisibility(View.VISIBLE);
                                teamAdapter.setData(response.getData());
                            }

                        } else {
                            teamAdapter.clear();
                            searchEmptyLayout.setVisibility(View.VISIBLE);
                            emptyPromptText.setVisibility(View.GONE);
                            searchEmptyText.setText(String.format("暂未搜多到 \"%s\" 相关团队",keywordEdit.getText().toString() ));
                        }
                    }
                });
    }

    /**
     * Only the CREATE_TEAM_SUCCESSFUL action finishes the screen, and any sender of it counts,
     * including this activity after a successful create.
     */
    BroadcastReceiver createTeamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if("CREATE_TEAM_SUCCESSFUL".equals(action)){
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_team);
        initTitleBar();
        initRecyclerView();
        // These lookups must run before the listeners below are set and before any search callback
        // touches the views.
        emptyPromptText = findViewById(R.id.tv_empty_prompt);
        searchEmptyLayout = findViewById(R.id.layout_search_empty);
        searchEmptyText = findViewById(R.id.tv_search_empty);
        createTeamButton = findViewById(R.id.tv_create_team);
        searchButton = findViewById(R.id.tv_search);
        keywordEdit = findViewById(R.id.edt_keyword);

        searchButton.setOnClickListener(this::onSearchClick);
        createTeamButton.setOnClickListener(this::onCreateTeamClick);


        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's lifetime.
        IntentFilter intentFilter = new IntentFilter("CREATE_TEAM_SUCCESSFUL");
        registerReceiver(createTeamReceiver, intentFilter);
    }

    @Override
    public void onTeamSelected(TeamGroup team) {
        // Joins the tapped team by its id with the usual session fields. On success the caller
        // receives result 8888; on failure the screen stays open.
        Map<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        params.put("team_id", team.getId());
        HttpUtils.get().url(coreManager.getConfig().teamJoinUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil2.showToast(NewTeamActivity.this, "加入团队失败！");
                    }

                    @Override
                    public void onResponse(String response) {
                        // get("code").toString() yields "200" whether the server sends the number
                        // 200 or the string "200", so both count as success; any other code shows
                        // the server's msg.
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.get("code").toString().equals("200")) {
                            ToastUtil2.showToast(NewTeamActivity.this,"加入成功");
                            setResult(8888);
                            finish();
                        } else {
                            ToastUtil2.showToast(NewTeamActivity.this,jsonObject.get("msg").toString());
                        }
                    }
                });
    }



    @Override
    public void onClick(View v) {

        // Commit branch: all five codes must be set, or a toast asks for an area and nothing is
        // sent.
        if(v.getId() == R.id.tv_commit_check){
            //创建团队逻辑
            if(StringUtils.isEmpty(provinceCode)
                    || StringUtils.isEmpty(cityCode)
                    || StringUtils.isEmpty(countyCode)
                    || StringUtils.isEmpty(townCode)
                    || StringUtils.isEmpty(villageCode)){
                ToastUtil2.showToast(this, "请选择区域");
                return;
            }

            // The team name is the dialog's keyword field and pid is fixed at "0"; area_code1 to
            // area_code5 carry the codes, province first.
            Map<String, String> params = new HashMap<>();
            params.put("cfrom", "appandroid");
            params.put("token", PrefUtil.getString(this, "xinhutoken"));
            params.put("adminid", PrefUtil.getString(this, "xinhuid"));
            params.put("name",createDialog.getKeyword());
            params.put("pid","0");
            params.put("area_code1", provinceCode);
            params.put("area_code2", cityCode);
            params.put("area_code3", countyCode);
            params.put("area_code4", townCode);
            params.put("area_code5", villageCode);
            // The dialog closes before the request, and the search box stays disabled until either
            // callback runs.
            createDialog.dismiss();

            keywordEdit.setEnabled(false);
            HttpUtils.get().url(coreManager.getConfig().teamCreateUrl)
                    .params(params)
                    .build()
                    .execute(new ListCallback<TeamGroup>(TeamGroup.class) {
                        @Override
                        public void onError(Call call, Exception e) {
                            Logger.debug("create team result：", "error = " + e.getMessage());
                            ToastUtil2.showToast(NewTeamActivity.this, "创建团队失败！");
                            keywordEdit.setEnabled(true);
                        }

                        @Override
                        public void onResponse(ArrayResult<TeamGroup> response) {
                            Logger.debug("search result", "team list = " + response.getData());
                            keywordEdit.setEnabled(true);
                            // On success the list's screen reloads (8888, as on join) and the
                            // broadcast closes this screen.
                            if (response.isPHPSuccessful()) {
                                ToastUtil2.showToast(NewTeamActivity.this, "创建成功！");
                                setResult(8888);
                                sendBroadcast(new Intent("CREATE_TEAM_SUCCESSFUL"));
                            }else {
                                // On a failed status the server's message is shown via
                                // showMessage, and the screen and stored codes stay as they are.
                                ToastUtil2.showMessage(NewTeamActivity.this, response.getMsg());
                            }

                        }
                    });
        }
        else if(v.getId() == R.id.layout_province){
            // The province level opens with no level or parent code, using
            // DataSummaryActivity.REQUEST_CODE_FILTRATE as request code; the lambda routes the
            // result to onProvinceResult.
            JfSdkCore.getInstance()
                    .startActivityForResultClass(DataSummaryActivity.REQUEST_CODE_FILTRATE, AreaPickActivity.class,(requestCode, resultCode, data) -> {
                        onProvinceResult(requestCode, resultCode, data);
                    });
        }
        else if(v.getId()  == R.id.layout_city){
            // Each lower row needs the code of the level above; without it a toast names the
            // missing level and no picker opens.
            if(StringUtils.isEmpty(provinceCode)){
                ToastUtil2.showToast(v.getContext(), "未选择省份！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            // Level and parent code go as strings here: a city pick sends area_level "1" together
            // with the chosen provinceCode.
            intent.putExtra("area_level", "1");
            intent.putExtra("area_code", provinceCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE,intent,(requestCode, resultCode, data) -> {
                onCityResult(requestCode, resultCode, data);
            });

        }
        else if(v.getId() == R.id.layout_county){
            if(StringUtils.isEmpty(cityCode)){
                ToastUtil2.showToast(v.getContext(), "未选择城市！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "2");
            intent.putExtra("area_code", cityCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE,intent,(requestCode, resultCode, data) -> {
                onCountyResult(requestCode, resultCode, data);
            });

        }
        else if( v.getId() == R.id.layout_village){
            if(StringUtils.isEmpty(countyCode)){
                ToastUtil2.showToast(v.getContext(), "未选择区县！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            // Level "3" under the county code yields the fourth-level pick, which onTownResult
            // stores in townCode.
            intent.putExtra("area_level", "3");
            intent.putExtra("area_code", countyCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE,intent,(requestCode, resultCode, data) -> {
                onTownResult(requestCode, resultCode, data);
            });
        }
        else if(v.getId() == R.id.layout_last){
            if(StringUtils.isEmpty(townCode)){
                ToastUtil2.showToast(v.getContext(), "未选择乡镇！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            // Level "4" under the town code yields the fifth-level pick, which onVillageResult
            // stores in villageCode.
            intent.putExtra("area_level", "4");
            intent.putExtra("area_code", townCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE,intent,(requestCode, resultCode, data) -> {
                onVillageResult(requestCode, resultCode, data);
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would leak when the
        // activity is destroyed.
        unregisterReceiver(createTeamReceiver);
        super.onDestroy();
    }
}
