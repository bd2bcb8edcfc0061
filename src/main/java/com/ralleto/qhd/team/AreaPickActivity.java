/*
 * Shows a list of areas fetched from the server for a parent area code given in the starting
 * intent, and returns the tapped area to the caller. onCreate builds the title bar and the
 * RecyclerView before starting the request, because the response callback fills the adapter. The
 * code and level come from the areaCodeKey and areaLevelKey extras and default to "0". They are
 * kept in fields so the level can be echoed back. A tap serializes the chosen AreaInfo to JSON and
 * finishes with result code 101.
 */
package com.ralleto.qhd.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.team.v1.AreaInfo;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.caldelin.jfsdk.core.util.JsonUtils;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AreaPickActivity extends BaseActivity implements ItemClickListener<AreaInfo> {
    RecyclerView recyclerView;
    AreaPickAdapter adapter;
    /**
     * This is a custom result code, not RESULT_OK, so callers must compare the code they receive
     * with this value.
     */
    public static final int resultCode = 101;
    public static final String selectedAreaKey = "selected_area";
    /**
     * areaCodeKey and areaLevelKey name the incoming extras. areaLevelKey is also used in the
     * returned intent, while selectedAreaKey is used only there.
     */
    public static final String areaCodeKey = "area_code";
    public static final String areaLevelKey = "area_level";
    private String areaCode;
    private String areaLevel;

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_area_list);
        adapter = new AreaPickAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        // Hides the support action bar and uses the layout's own title row instead.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleText = findViewById(R.id.tv_title_center);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("地区选择");
    }

    private void onBackClick(View view){
        finish();
    }

    /**
     * Posts the level, area_code and the stored login values to AREA_LIST and expects a list of
     * AreaInfo parsed by the callback.
     */
    private void fetchAreaList() {

        if(getIntent() != null) {
            areaCode = getIntent().getStringExtra(AreaPickActivity.areaCodeKey);
            areaLevel = getIntent().getStringExtra(AreaPickActivity.areaLevelKey);
        }
        // A missing or empty extra becomes "0"; for example, no extras at all requests level "0"
        // with code "0".
        areaLevel = StringUtils.isEmpty(areaLevel) ? "0" : areaLevel;
        areaCode = !StringUtils.isEmpty(areaCode) ? areaCode : "0";

        Map<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        params.put("level", areaLevel);
        params.put("area_code", areaCode);

        HttpUtils.post().url(coreManager.getConfig().AREA_LIST).params(params).build().execute(new ListCallback<AreaInfo>(AreaInfo.class) {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil2.showMessage(AreaPickActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(ArrayResult<AreaInfo> result) {
                // A failed status and an empty or missing list both show the same failure toast
                // and leave the adapter unchanged.
                if (!result.isPHPSuccessful()) {
                    ToastUtil2.showToast(AreaPickActivity.this, "地区数据获取失败！");
                } else {
                    if (result.getData() == null || result.getData().size() == 0) {
                        ToastUtil2.showToast(AreaPickActivity.this, "地区数据获取失败！");
                    } else {
                        ToastUtil2.showToast(AreaPickActivity.this, "地区数据获取成功！");
                        adapter.setData(result.getData());
                    }
                }
            }
        });
    }

    /**
     * Posts only the parent code, as pid, to AREA_LIST_BY_PID and parses the raw JSON itself.
     * areaLevel is resolved here too because onItemClick returns it.
     */
    private void fetchAreaListFromJson() {

        if(getIntent() != null) {
            areaCode = getIntent().getStringExtra(AreaPickActivity.areaCodeKey);
            areaLevel = getIntent().getStringExtra(AreaPickActivity.areaLevelKey);
        }
        areaLevel = StringUtils.isEmpty(areaLevel) ? "0" : areaLevel;
        areaCode = !StringUtils.isEmpty(areaCode) ? areaCode : "0";

        Map<String, String> params = new HashMap<>();
        params.put("pid", areaCode);

        HttpUtils.post().url(coreManager.getConfig().AREA_LIST_BY_PID).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil2.showMessage(AreaPickActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String code = jsonObject.get("code").toString();
                // Success is the string "00000" in code; any other value shows the failure toast.
                if(code.equals("00000")) {
                    Logger.debug(TAG, "Login success rsp:" + response);

                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data == null || data.size() == 0) {
                        ToastUtil2.showToast(AreaPickActivity.this, "地区数据获取失败！");
                    } else {
                        List<AreaInfo> areaInfoList = new ArrayList<>();
                        for(int i = 0; i < data.size(); i++) {
                            // Only area_code, read as a long, and name are copied into each
                            // AreaInfo; other fields of the entry are ignored.
                            JSONObject areaInfo = data.getJSONObject(i);
                            AreaInfo info = new AreaInfo();
                            info.setAreaCode(areaInfo.getLong("area_code"));
                            info.setName(areaInfo.getString("name"));
                            areaInfoList.add(info);
                        }
                        // Replaces the adapter content with the parsed entries in server order.
                        adapter.setData(areaInfoList);
                        ToastUtil2.showToast(AreaPickActivity.this, "地区数据获取成功！");
                    }
                } else {
                    ToastUtil2.showToast(AreaPickActivity.this, "地区数据获取失败！");
                }
            }
        });

    }


    @Override
    public void onItemClick(int position, AreaInfo item) {
        ToastUtil2.showToast(this, "选中："+item.getName());
        Intent intent = new Intent();
        // The level returned is the one this list was requested with.
        intent.putExtra(selectedAreaKey, JsonUtils.toJson(item));
        intent.putExtra(areaLevelKey, areaLevel);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_pick);
        initTitleBar();
        initRecyclerView();
        // Only the pid-based request runs on start.
        fetchAreaListFromJson();
    }
}
