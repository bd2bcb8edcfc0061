/*
 * Shows a paged, pull-to-refresh list of summary records filtered by a query map from the
 * launching intent, and runs actions on the rows the user checks. onCreate stores the query map,
 * and initView wires the views and starts a refresh. The refresh and load-more listeners set
 * isLoadMore and call prepareLoad, which moves pageNo before requestDataSummary posts the query.
 * The response callback fills the adapter and closes the indicators, sharing pageNo, isLoadMore
 * and isFirstPage with those steps. Toolbar clicks pass checked rows to transfer or compare
 * screens, reopen the filter, start an area-then-person pick chain, or post a delete and remove
 * the matching rows.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.adapter.DataSummaryAdapter;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.team.AreaPickActivity;
import com.ralleto.qhd.team.DeliverToStep1Activity;
import com.ralleto.qhd.team.TeamPersonPickerActivity;
import com.ralleto.qhd.team.v1.AreaInfo;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.bean.DataSummaryListResult;
import com.ralleto.qhd.workspace.bean.PersonBasicInfo;
import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;
import com.caldelin.jfsdk.core.util.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import q.rorbin.badgeview.QBadgeView;

/**
 * Serves as the click listener for every toolbar view, with onClick choosing the action by view
 * id, and as the item listener that opens a row's details.
 */
public class DataSummaryActivity extends BaseActivity implements View.OnClickListener, ItemClickListener<DataSummaryListResult.DataSummaryItemBean> {

    /**
     * Delay in milliseconds passed to finishRefresh and finishLoadMore, so the indicators close
     * almost at once after a response or error.
     */
    private static final int REFRESH_DELAY_MS = 10;
    private LinearLayout zhuanjiaLayout;
    private LinearLayout duibiLayout;
    private LinearLayout shaixuanLayout;
    private LinearLayout tianjiaLayout;
    private TextView commitCheckView;
    private LinearLayout checkLayout;
    private LinearLayout deleteLayout;
    private LinearLayout returnDataLayout;
    private LinearLayout lastestLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private DataSummaryAdapter adapter;

    /**
     * Request code used when opening the filter screen and also when opening the area picker for
     * the commit action.
     */
    public static int REQUEST_CODE_FILTRATE = 10001;
    /**
     * Request code used when opening the person picker after an area has been chosen.
     */
    public static int REQUEST_CODE_PERSON_PICK = 10002;

    /**
     * The same map as the intent's "queryMap" extra. requestDataSummary reads it on every request,
     * and filter results are merged in with putAll, so a returned key overwrites the old value and
     * a key that is not returned keeps it.
     */
    private HashMap<String, String> queryParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_summary);

        HashMap<String, String> queryMap = (HashMap<String, String>) getIntent().getSerializableExtra("queryMap");
        queryParams = queryMap;

        // Logs every query entry at debug level before the views are built.
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            Logger.debug(TAG, "queryMap:" + entry.getKey() + " : " + entry.getValue());
        }

        initView();
    }

    private void initView() {
        // The layout supplies its own title bar with a back arrow and a centre title, so the
        // action bar is hidden.
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleCenterView = (TextView) findViewById(R.id.tv_title_center);
        titleCenterView.setVisibility(View.VISIBLE);
        titleCenterView.setText("数据汇总");

        zhuanjiaLayout = (LinearLayout) findViewById(R.id.layout_zhuanjiao);
        duibiLayout = (LinearLayout) findViewById(R.id.layout_duibi);
        shaixuanLayout = (LinearLayout) findViewById(R.id.layout_shaixuan);
        tianjiaLayout = (LinearLayout) findViewById(R.id.layout_tianjia);
        commitCheckView = (TextView) findViewById(R.id.tv_commit_check);
        checkLayout = (LinearLayout) findViewById(R.id.layout_check);
        returnDataLayout = (LinearLayout) findViewById(R.id.layout_return_data);
        deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);
        lastestLayout = (LinearLayout) findViewById(R.id.layout_lastest);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        zhuanjiaLayout.setOnClickListener(this);
        duibiLayout.setOnClickListener(this);
        shaixuanLayout.setOnClickListener(this);
        tianjiaLayout.setOnClickListener(this);
        commitCheckView.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        lastestLayout.setOnClickListener(this);
        returnDataLayout.setOnClickListener(this);


        // Only the role id values "3" and "4" change the commit button's label; an empty id or any
        // other value leaves the label from the layout.
        String bizRoleId = LoginUserPrefs.getInstance(this).getBizRoleId("");
        if (!TextUtils.isEmpty(bizRoleId)) {
            if (bizRoleId.equals("3")) {
                commitCheckView.setText("提交县防贫中心");
            } else if (bizRoleId.equals("4")) {
                commitCheckView.setText("提交乡镇核查");
            }
        }

        // Puts red badges with fixed counts, 20 here and 10 on the next view, at the top end of
        // the return-data and latest views; the drag listeners do nothing.
        new QBadgeView(this).bindTarget(returnDataLayout).setBadgeNumber(20).setBadgeBackgroundColor(Color.parseColor("#e24743")).setBadgeGravity(Gravity.END | Gravity.TOP).setOnDragStateChangedListener(new q.rorbin.badgeview.Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int state, q.rorbin.badgeview.Badge badge, View targetView) {

            }
        });

        new QBadgeView(this).bindTarget(lastestLayout).setBadgeNumber(10).setBadgeBackgroundColor(Color.parseColor("#e24743")).setBadgeGravity(Gravity.END | Gravity.TOP).setOnDragStateChangedListener(new q.rorbin.badgeview.Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int state, q.rorbin.badgeview.Badge badge, View targetView) {

            }
        });

        adapter = new DataSummaryAdapter();

        // A vertical linear layout manager, so rows are stacked one per line.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The first page load goes through the refresh listener registered below, so onRefresh
        // resets isLoadMore and pageNo before any request is sent.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        // The classic footer is what shows load-more progress and the no-more-data state set in
        // finishLoadMoreWithNoData.
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * Bound to the title bar's left arrow; it closes the screen.
     */
    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is switched back on at each refresh, so pulling up works again after an
        // earlier load.
        this.refreshLayout.setEnableLoadMore(true);

        // Clearing isLoadMore makes prepareLoad restart from page 1 and tells the response
        // callback to replace rather than append, once isFirstPage is false.
        isLoadMore = false;
        prepareLoad();
    }

    /**
     * Declared without being read or written anywhere in this class.
     */
    private boolean hasPendingRequest;
    /**
     * Records whether the request in flight came from load-more. The callbacks read it to decide
     * whether to append rows, close the footer and give a failed page back.
     */
    private boolean isLoadMore = false;
    /**
     * One-based number of the page last requested, sent as the "page" parameter.
     */
    private int pageNo = 1;

    /**
     * Sets the flag so prepareLoad advances to the next page and the result is appended.
     */
    private void onLoadMore(RefreshLayout refreshlayout) {
        isLoadMore = true;
        prepareLoad();
    }

    /**
     * Step two of the commit chain. With a null result or any other result code nothing happens;
     * on the picker's result code the JSON under "selected_area" is parsed into an AreaInfo and
     * the person picker opens. Only when that returns RESULT_CODE_PICKED does the check-result
     * screen start.
     */
    private void onAreaPicked(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo areaInfo = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);

            JfSdkCore.getInstance().startActivityForResultClass(REQUEST_CODE_PERSON_PICK, TeamPersonPickerActivity.class, new AvoidOnResult.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == TeamPersonPickerActivity.RESULT_CODE_PICKED) {
                        JfSdkCore.getInstance().startActivityClass(CheckResultActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Stays true until the first non-empty page arrives. It decides between addAll and
     * setData on non-load-more requests.
     */
    private boolean isFirstPage = true;

    /**
     * Moves the page counter before the request: for example, with pageNo at 2 a load-more asks
     * for 3, while a refresh asks for 1 whatever the value was.
     */
    private void prepareLoad() {
        if (isLoadMore) {
            pageNo++;
        } else {
            pageNo = 1;
        }
        requestDataSummary();
    }

    /**
     * Builds the request from the token and the query map. Query keys are renamed for the server:
     * status to source, area_code3/4/5 to district, town and village codes, name and idcard to the
     * householder fields, and result to check_status. A missing key yields a null parameter value.
     */
    private void requestDataSummary() {
        String token = LoginUserPrefs.getInstance(this).getBizToken("");

        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageNo);
        params.put("token", token);
        params.put("source", queryParams.get("status"));
        params.put("year", queryParams.get("year"));
        params.put("district_code", queryParams.get("area_code3"));
        params.put("town_code", queryParams.get("area_code4"));
        params.put("village_code", queryParams.get("area_code5"));

        params.put("huzhu_name", queryParams.get("name"));
        params.put("huzhu_id_card", queryParams.get("idcard"));
        params.put("check_status", queryParams.get("result"));

        HttpUtils.post().url(coreManager.getConfig().dataSummaryListUrl).addParam("token", token).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Indicators are closed first, so every error path stops the spinner.
                finishRefreshing();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (isLoadMore) pageNo--;
                ToastUtil2.showToast(DataSummaryActivity.this, "服务器错误...");
            }

            @Override
            public void onResponse(String response) {
                finishRefreshing();
                // Only a "code" value whose string form is exactly "00000" counts as success.
                // Everything else falls through to one of the failure branches below, each of
                // which logs the body, gives back a load-more page and shows a toast.
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.get("code") != null && !StringUtils.isEmpty(jsonObject.get("code").toString())) {
                    if (jsonObject.get("code").toString().equals("00000")) {
                        String data = jsonObject.getString("data");
                        // A success code without a "data" field is handled like a failure.
                        if (data == null) {
                            Logger.debug(TAG, "HttpUtils.post fail:" + jsonObject);
                            if (isLoadMore) pageNo--;
                            ToastUtil2.showToast(DataSummaryActivity.this, "获取数据失败");
                        } else {
                            // The "data" string is parsed a second time into the list result type;
                            // the rows are read from that object's own data list.
                            DataSummaryListResult result = JSONObject.parseObject(data, DataSummaryListResult.class);
                            if (result == null) {
                                Logger.debug(TAG, "HttpUtils.post fail:" + jsonObject);
                                if (isLoadMore) pageNo--;
                                ToastUtil2.showToast(DataSummaryActivity.this, "获取数据失败");
                            } else {
                                List<DataSummaryListResult.DataSummaryItemBean> list = result.getData();
                                // An empty or missing list on page 1 only shows a toast. On a
                                // later page the footer is switched to no-more-data instead. Both
                                // return before the adapter or isFirstPage is touched.
                                if (list == null || list.size() == 0) {
                                    if (pageNo == 1) {
                                        ToastUtil2.showToast(DataSummaryActivity.this, "没有数据...");
                                    } else {
                                        finishLoadMoreWithNoData();
                                    }
                                    return;
                                }

                                // the first load and every load-more go through addAll, later refreshes through setData
                                if (isLoadMore) {
                                    adapter.addAll(list);
                                } else {
                                    if (isFirstPage) {
                                        adapter.addAll(list);
                                    } else {
                                        adapter.setData(list);
                                    }
                                }
                                // Set only after a non-empty page has reached the adapter, so an
                                // empty first response leaves the next refresh on the addAll path.
                                isFirstPage = false;
                            }
                        }
                    } else {
                        // Reached when a code is present but is not "00000".
                        Logger.debug(TAG, "HttpUtils.post fail:" + jsonObject);
                        if (isLoadMore) pageNo--;
                        ToastUtil2.showToast(DataSummaryActivity.this, "获取数据失败");
                    }
                } else {
                    // Reached when the response has no "code" field or its value is empty.
                    Logger.debug(TAG, "HttpUtils.post fail:" + jsonObject);
                    if (isLoadMore) pageNo--;
                    ToastUtil2.showToast(DataSummaryActivity.this, "获取数据失败");
                }
            }
        });
    }

    /**
     * finishRefresh runs after every request. finishLoadMore runs only when the request came from
     * load-more. The null checks keep this from throwing if it is called before initView has set
     * refreshLayout.
     */
    public void finishRefreshing() {
        if (refreshLayout != null)
            refreshLayout.finishRefresh(REFRESH_DELAY_MS);

        if (isLoadMore) {
            if (refreshLayout != null)
                refreshLayout.finishLoadMore(REFRESH_DELAY_MS);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one toolbar view; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.layout_zhuanjiao:
            {
                // Each checked row becomes a PersonBasicInfo carrying id, name, id card, number,
                // sex, year, attribute, category, town and village. The list is sent as parcelables under "personList".
                List<DataSummaryListResult.DataSummaryItemBean> checkedItems = adapter.getCheckedItems();
                // With nothing checked, a toast is shown and no screen opens.
                if (checkedItems.size() == 0) {
                    Toast.makeText(this, "请选择需要转交的人员", Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayList<PersonBasicInfo> checkedPersons = new ArrayList<>();
                Iterator<DataSummaryListResult.DataSummaryItemBean> iterator = checkedItems.iterator();
                while (iterator.hasNext()) {
                    DataSummaryListResult.DataSummaryItemBean next = iterator.next();
                    PersonBasicInfo p = new PersonBasicInfo();
                    p.setId(next.getId());
                    p.setName(next.getName());
                    p.setId_card(next.getId_card());
                    p.setNumber(next.getNumber());
                    p.setSex(next.getSex());
                    p.setYear(next.getYear());
                    p.setAttribute(next.getApply_reason_text());
                    p.setCategory(next.getCategory());
                    // Trailing place suffixes are stripped for the alias fields: a town name
                    // ending in 镇 or 乡 loses that last character, and a village name ending in 村
                    // loses it. Names without the suffix pass through unchanged.
                    p.setArea_code4_alias(next.getTown_name().replaceAll("[镇乡]$", ""));
                    p.setArea_code5_alias(next.getVillage_name().replaceAll("村$", ""));
                    checkedPersons.add(p);
                }

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("personList", checkedPersons);
                intent.setClass(this, DeliverToStep1Activity.class);
                startActivity(intent);
            }
            break;

            case R.id.layout_duibi:
            {
                List<DataSummaryListResult.DataSummaryItemBean> checkedItems = adapter.getCheckedItems();
                if (checkedItems.size() == 0) {
                    Toast.makeText(this, "请选择需要对比的人员", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the ids of the checked rows are sent, as an integer list under
                // "compareListA".
                ArrayList<Integer> compareListA = new ArrayList<>();
                Iterator<DataSummaryListResult.DataSummaryItemBean> iterator = checkedItems.iterator();
                while (iterator.hasNext()) {
                    DataSummaryListResult.DataSummaryItemBean next = iterator.next();
                    compareListA.add(next.getId());
                }

                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("compareListA", compareListA);
                intent.setClass(this, DataSummaryCompareActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.layout_shaixuan:
                // The picked filter values replace those of the query; even a cancelled filter
                // screen reloads the list.
                JfSdkCore.getInstance().startActivityForResultClass(REQUEST_CODE_FILTRATE, DataSummaryFiltrateActivity.class, new AvoidOnResult.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Filter values are merged only on RESULT_OK with a non-null intent, and
                        // they must come under the same "queryMap" key used by the launching
                        // intent.
                        if (resultCode == RESULT_OK && data != null) {
                            queryParams.putAll((HashMap<String, String>) data.getSerializableExtra("queryMap"));
                        }
                        // Runs in every case and reloads from page 1 through onRefresh with the
                        // current query map.
                        refreshLayout.autoRefresh();
                    }
                });
                break;

            case R.id.layout_tianjia:
                // Opens the add form with no extras, and no result is awaited.
                JfSdkCore.getInstance().startActivityClass(ApplyFormActivity.class);
                break;

            case R.id.tv_commit_check:
                // Step one of the commit chain: the area picker opens, and its result is handled
                // by onAreaPicked.
                JfSdkCore.getInstance().startActivityForResultClass(REQUEST_CODE_FILTRATE, AreaPickActivity.class, (requestCode, resultCode, data) -> onAreaPicked(requestCode, resultCode, data));
                break;

            case R.id.layout_check:
                ToastUtil2.showToast(this, "开发中.....");
                break;

            case R.id.layout_return_data:
                // Opens the return-data screen with no extras.
                JfSdkCore.getInstance().startActivityClass(ReturnDataActivity.class);
                break;

            case R.id.layout_delete:
                deleteSelectedItems();
                break;
        }
    }

    /**
     * Needs at least one row and one checked row, each of which has its own toast. It also needs
     * both stored values read from PrefUtil under "xinhutoken" and "xinhuid", and returns before
     * any request when either is empty. The checked ids go to the server as the single string from
     * getCheckedIdsString.
     */
    private void deleteSelectedItems() {
        if (adapter.getData().size() == 0) {
            ToastUtil2.showToast(this, "无数据！");
            return;
        }

        if (adapter.getCheckedIds().size() == 0) {
            ToastUtil2.showToast(this, "未勾选！");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The "cfrom" value marks the request as coming from the Android app, alongside the token
        // and admin id read from preferences.
        params.put("cfrom", "appandroid");
        String token = PrefUtil.getString(this, "xinhutoken");
        String xinhuId = PrefUtil.getString(this, "xinhuid");

        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        params.put("data_id", adapter.getCheckedIdsString());

        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(xinhuId)) {
            ToastUtil2.showToast(this, "信呼未登录...");
            return;
        }

        HttpUtils.post().url(coreManager.getConfig().deleteDataUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil2.showToast(DataSummaryActivity.this, "服务器报错...");
            }

            @Override
            public void onResponse(ObjectResult<Void> response) {
                // Success is judged by isPHPSuccessful. On failure the server's own message is
                // shown, and the list is left unchanged.
                if (response.isPHPSuccessful()) {
                    ToastUtil2.showToast(DataSummaryActivity.this, "删除成功");
                    // drop every deleted row from the list
                    List<Integer> checkedIds = adapter.getCheckedIds();
                    for (int i = 0; i < checkedIds.size(); i++) {
                        for (int j = 0; j < adapter.getItemCount(); j++) {
                            if (adapter.getItem(j).getId() == checkedIds.get(i)) {
                                adapter.remove(j);
                            }
                        }
                    }
                } else {
                    ToastUtil2.showToast(DataSummaryActivity.this, response.getMsg());
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, DataSummaryListResult.DataSummaryItemBean item) {
        Intent intent = new Intent(this, DataDetailsActivity.class);
        intent.putExtra("DataSummaryItemBean", item);
        startActivity(intent);
    }

    /**
     * Switches the footer to its no-more-data state, which the response callback uses when a page
     * after the first comes back empty.
     */
    public void finishLoadMoreWithNoData() {
        refreshLayout.setNoMoreData(true);
    }
}
