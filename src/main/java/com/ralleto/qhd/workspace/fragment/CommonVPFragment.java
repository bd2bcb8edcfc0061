/*
 * Shows one tab of a paged person list for one of three review flows, chosen by a page type and a
 * pending/handled status passed in the arguments Bundle. onCreate reads those two values, and
 * initData reads the user's role level and then builds the views and the default area filters from
 * login prefs. After that, pull-to-refresh, load-more, the tab becoming visible, new filters, a
 * finished submit and an OK result from a detail screen all go through refreshPage, which sets
 * pageIndex from loadingMore and calls loadData. loadData posts the filters, page and status to a
 * URL picked by page type and fills or extends PersonAdapter with the rows. Row taps open detail
 * or survey screens, and the submit button sends the checked rows' ids to a URL picked by role
 * level after a confirm dialog.
 */
package com.ralleto.qhd.workspace.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.MyApplication;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.biz.BizRspFinye;
import com.ralleto.qhd.helper.LoadingDialog;
import com.ralleto.qhd.listener.ItemClickListener2;
import com.ralleto.qhd.adapter.PersonAdapter;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.EasyFragment;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.view.ConfirmDialog;
import com.ralleto.qhd.workspace.activity.CjpyDetailsActivity;
import com.ralleto.qhd.workspace.activity.NhCheckDetailsActivity;
import com.ralleto.qhd.workspace.activity.RuhuSurveyFormActivity;
import com.ralleto.qhd.workspace.bean.PersonInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CommonVPFragment extends EasyFragment implements android.view.View.OnClickListener,
        ItemClickListener2<PersonInfo> {
    /**
     * Bundle keys written by newInstance and read back in onCreate: the first carries pageType,
     * the second checkStatus.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // 页面类型：入户查勘、农户初核、村级评议
    private String pageType;
    // 审核状态：待处理、已处理
    private String checkStatus;

    /**
     * 1-based page number sent as "page"; refreshPage raises it by one for load-more or sets it to
     * 1, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * True while this tab should reload at once when setFilters is called; set from checkStatus in
     * initViews and later by visibility in setUserVisibleHint.
     */
    private boolean shouldReload;
    /**
     * Stays true until the first response that has rows; while it is true a page-1 result is
     * appended to the adapter rather than replacing its contents.
     */
    private boolean isFirstPage = true;
    /**
     * Whether the load in flight is a load-more; it is set before refreshPage and read again in
     * the callbacks, so every reload path sets it to false before calling refreshPage.
     */
    private boolean loadingMore = false;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PersonAdapter listAdapter;

    private LinearLayout buttonLayout;
    private TextView submitButton;
    private TextView emptyView;

    /**
     * Filter values keyed by xian, zhen, cun (JSON strings with area_code and name), huzhu_name,
     * huzhu_id_card, year and rgApplyStatusTag; loadData reads each with toString, and a null map
     * leaves only page, token and status in the request.
     */
    private HashMap<String, Object> filters;

    /**
     * Request codes for startActivityForResult; onActivityResult reloads page 1 for either one
     * after RESULT_OK.
     */
    private static final int REQUEST_DETAIL = 2;
    private static final int REQUEST_SURVEY = 3;

    /**
     * Needs getView(), pageType, checkStatus and areaLevel, all set before initData calls it;
     * areaLevel is compared only on the 农户初核 page.
     */
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        buttonLayout = (LinearLayout) getView().findViewById(R.id.llButtons);
        submitButton = (TextView) getView().findViewById(R.id.btnSubmit);
        emptyView = (TextView) getView().findViewById(R.id.tvNone);

        submitButton.setOnClickListener(this);

        listAdapter = new PersonAdapter(this);
        // Pages are told apart by comparing pageType with string resources, so the argument must
        // hold exactly one of those resource texts for any branch to run.
        if (pageType.equals(getString(R.string.ru_hu_kan_cha))) {
            buttonLayout.setVisibility(View.GONE);
            listAdapter.disableToggle();
        } else if (pageType.equals(getString(R.string.nong_hu_chu_he))) {
            // Level 3 submits to the county and level 4 to the town, matching the URLs chosen in
            // doSubmit; other levels keep the layout's button text.
            if (areaLevel.equals("3")) {
                submitButton.setText("(可批量)提交县防贫中心");
            } else if (areaLevel.equals("4")) {
                submitButton.setText("(可批量)提交乡镇审核");
            }
            // Handled rows cannot be submitted, so the button is hidden and rows cannot be
            // checked.
            if (checkStatus.equals(getString(R.string.yi_chu_li))) {
                submitButton.setVisibility(View.GONE);
                listAdapter.disableToggle();
            }
        } else if (pageType.equals(getString(R.string.cun_ji_ping_yi))) {
            buttonLayout.setVisibility(View.GONE);
            listAdapter.disableToggle();
        }
        // Only the pending tab starts out reloading on setFilters.
        if (checkStatus.equals(getString(R.string.dai_chu_li))) {
            shouldReload = true;
        } else {
            shouldReload = false;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);

        // Asks the layout to start a refresh so the first page loads with the indicator shown.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    }

    /**
     * Builds default area filters from login prefs only when setFilters has not already supplied a
     * map, and only if all four pref values are non-empty. Role 6 gets county only, 3 county and
     * town, 4 county, town and village, and any other role leaves the map empty. E.g. role 3 with
     * county X and town Y yields xian {area_code:X} and zhen {area_code:Y}, which loadData turns
     * into district_code X and town_code Y.
     */
    private void initFilters() {
        if (filters == null) {
            filters = new HashMap<>();

            String areaLevel = LoginUserPrefs.getInstance(getActivity()).getBizRoleId("");
            String xianCode = LoginUserPrefs.getInstance(getActivity()).getBizXianCode("");
            String zhenCode = LoginUserPrefs.getInstance(getActivity()).getBizZhenCode("");
            String cunCode = LoginUserPrefs.getInstance(getActivity()).getBizCunCode("");

            if (!TextUtils.isEmpty(areaLevel) && !TextUtils.isEmpty(xianCode)
                    && !TextUtils.isEmpty(zhenCode) && !TextUtils.isEmpty(cunCode)) {

                if (areaLevel.equals("6")) {
                    JSONObject xianJson = new JSONObject();
                    xianJson.put("area_code", xianCode);
                    // name is left blank because loadData reads only area_code.
                    xianJson.put("name", "");
                    filters.put("xian", xianJson.toString());
                } else if (areaLevel.equals("3")) {
                    JSONObject xianJson = new JSONObject();
                    xianJson.put("area_code", xianCode);
                    xianJson.put("name", "");
                    filters.put("xian", xianJson.toString());
                    JSONObject zhenJson = new JSONObject();
                    zhenJson.put("area_code", zhenCode);
                    zhenJson.put("name", "");
                    filters.put("zhen", zhenJson.toString());
                } else if (areaLevel.equals("4")) {
                    JSONObject xianJson = new JSONObject();
                    xianJson.put("area_code", xianCode);
                    xianJson.put("name", "");
                    filters.put("xian", xianJson.toString());
                    JSONObject zhenJson = new JSONObject();
                    zhenJson.put("area_code", zhenCode);
                    zhenJson.put("name", "");
                    filters.put("zhen", zhenJson.toString());
                    JSONObject cunJson = new JSONObject();
                    cunJson.put("area_code", cunCode);
                    cunJson.put("name", "");
                    filters.put("cun", cunJson.toString());
                }
            }
        }
    }

    /**
     * Pull-down handler: turns load-more back on and clears loadingMore so refreshPage restarts at
     * page 1.
     */
    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout.setEnableLoadMore(true);
        loadingMore = false;
        refreshPage();
    }

    /**
     * Load-more handler: marks the load so refreshPage asks for the next page and the response is
     * appended.
     */
    private void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadingMore = true;
        refreshPage();
    }

    /**
     * E.g. with pageIndex 2, load-more asks for page 3 and a refresh asks for page 1; on failure
     * the callbacks undo only the load-more increment.
     */
    private void refreshPage() {
        if (loadingMore) {
            pageIndex ++;
        } else {
            pageIndex = 1;
        }
        loadData();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CommonVPFragment.
     */
    public static CommonVPFragment newInstance(String param1, String param2) {
        CommonVPFragment fragment = new CommonVPFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments from newInstance are required in practice: initViews and loadData call
        // equals on both pageType and checkStatus.
        if (getArguments() != null) {
            pageType = getArguments().getString(ARG_PARAM1);
            checkStatus = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Role level from login prefs, read in initData before initViews uses it; "3" and "4" choose
     * the submit button text and the submit URL.
     */
    private String areaLevel;
    @Override
    protected void initData(Bundle savedInstanceState, boolean isServiceRunning) {
        areaLevel = LoginUserPrefs.getInstance(MyApplication.getInstance()).getBizRoleId("");
        // initFilters runs after initViews; loadData accepts a null map, so a load begun before
        // the filters exist still sends page, token and status.
        initViews();
        initFilters();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_vp;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreate has read the arguments; with no pageType there is
        // nothing to load.
        if (pageType == null) {
            return;
        }
        // Becoming visible always reloads page 1 and makes this tab reload on setFilters; hiding
        // turns that off.
        if (isVisibleToUser) {
            shouldReload = true;
            loadingMore = false;
            refreshPage();
        } else {
            shouldReload = false;
        }
    }

    /**
     * Builds the form parameters, picks the list URL by pageType and posts them with the token
     * sent both as a header and as a parameter; the callbacks close the refresh indicator and put
     * the rows into the adapter.
     */
    private void loadData() {
        LoginUserPrefs userPrefs = LoginUserPrefs.getInstance(getContext());
        String token = userPrefs.getBizToken("");
        String url = "";

        HashMap<String, String> loadDataMap = new HashMap<>();
        if (filters != null) {
            // Area codes nest: town_code is sent only if district_code was, and village_code only
            // if town_code was, and an area_code of "0" stops the chain. E.g. xian X, zhen "0",
            // cun Z sends only district_code X. Each entry parsed here must carry area_code.
            if (filters.get("xian") != null) {
                JSONObject xianObject = JSONObject.parseObject(filters.get("xian").toString());
                if (!xianObject.getString("area_code").equals("0")) {
                    loadDataMap.put("district_code", xianObject.getString("area_code"));
                    if (filters.get("zhen") != null) {
                        JSONObject zhenObject = JSONObject.parseObject(filters.get("zhen").toString());
                        if (!zhenObject.getString("area_code").equals("0")) {
                            loadDataMap.put("town_code", zhenObject.getString("area_code"));
                            if (filters.get("cun") != null) {
                                JSONObject cunObject = JSONObject.parseObject(filters.get("cun").toString());
                                if (!cunObject.getString("area_code").equals("0")) {
                                    loadDataMap.put("village_code", cunObject.getString("area_code"));
                                }
                            }
                        }
                    }
                }
            }
            if (filters.get("huzhu_name") != null) {
                loadDataMap.put("huzhu_name", filters.get("huzhu_name").toString());
            }
            if (filters.get("huzhu_id_card") != null) {
                loadDataMap.put("huzhu_id_card", filters.get("huzhu_id_card").toString());
            }
            // year and the status tag, sent as source, apply only to the 农户初核 and 村级评议 lists.
            if (pageType.equals(getString(R.string.nong_hu_chu_he)) || pageType.equals(getString(R.string.cun_ji_ping_yi))) {
                if (filters.get("year") != null) {
                    loadDataMap.put("year", filters.get("year").toString());
                }
                if (filters.get("rgApplyStatusTag") != null) {
                    loadDataMap.put("source", filters.get("rgApplyStatusTag").toString());
                }
            }
        }

        // Sent for every page type, even when filters is null.
        loadDataMap.put("page", "" + pageIndex);
        loadDataMap.put("token", token);

        // 入户查勘 uses ruhu_check_status and the other two use check_status; "0" asks for pending
        // rows and "1" for handled ones.
        if (pageType.equals(getString(R.string.ru_hu_kan_cha))) {
            url = coreManager.getConfig().ruhuCheckListUrl;
            if (checkStatus.equals(getString(R.string.dai_chu_li))) {
                loadDataMap.put("ruhu_check_status", "0");
            } else {
                loadDataMap.put("ruhu_check_status", "1");
            }
        } else if (pageType.equals(getString(R.string.nong_hu_chu_he))) {
            url = coreManager.getConfig().nonghuCheckListUrl;
            if (checkStatus.equals(getString(R.string.dai_chu_li))) {
                loadDataMap.put("check_status", "0");
            } else {
                loadDataMap.put("check_status", "1");
            }
        } else if (pageType.equals(getString(R.string.cun_ji_ping_yi))) {
            url = coreManager.getConfig().cunjiPingyiListUrl;
            if (checkStatus.equals(getString(R.string.dai_chu_li))) {
                loadDataMap.put("check_status", "0");
            } else {
                loadDataMap.put("check_status", "1");
            }
        }

        HttpUtils.post().url(url).addHeader("token", token).params(loadDataMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                finishLoading();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (loadingMore) pageIndex--;
                Logger.debug("CommonVPFragment", "realLoadData onError:" + e.getMessage());
                // A tab that the screen has dropped has no screen to show the error on.
                if (isAdded()) ToastUtil2.showNetError(getActivity());
            }
            @Override
            public void onResponse(String response) {
                // Stops the indicator before the isAdded check, so it is closed even when the
                // reply is dropped.
                finishLoading();
                // A reply that comes after the screen dropped this fragment (recreated or closed) has
                // no list to fill.
                if (!isAdded()) {
                    return;
                }
                BizRsp rsp = JSONObject.parseObject(response, BizRsp.class);
                // A reply that does not parse rolls back a load-more page and reports a server
                // error.
                if (rsp == null) {
                    if (loadingMore) pageIndex--;
                    ToastUtil2.showToast(getActivity(), R.string.tip_server_error);
                    return;
                }
                // A non-zero result from BizRsp.check ends the load without touching the list,
                // again giving back a load-more page.
                if (BizRsp.check(getActivity(), coreManager, rsp) != 0) {
                    if (loadingMore) pageIndex--;
                    return;
                }
                // The page body sits in rsp's data and is parsed a second time into BizRspFinye,
                // whose data holds the rows.
                BizRspFinye rspFinye = JSONObject.parseObject(rsp.getData().toString(),
                        BizRspFinye.class);
                List<PersonInfo> data = rspFinye.getData();
                // No rows on page 1 means an empty list: the empty view replaces the list, the
                // adapter is cleared and submit stops taking clicks. No rows on a later page only
                // marks the footer as having no more data, and pageIndex keeps its raised value.
                if (data == null || data.size() == 0) {
                    if (pageIndex == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        submitButton.setClickable(false);
                        listAdapter.clear();
                    } else {
                        showNoMoreData();
                    }
                    return;
                }
                if (pageIndex == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                // Any page with rows makes submit clickable again.
                submitButton.setClickable(true);
                // Fills the fields the adapter shows: a date label and a date chosen per page
                // type, the action label, and a name and id card copied from the huzhu fields.
                // check_result is blanked for every 入户查勘 row and for pending rows of the other
                // two.
                for (PersonInfo info : data) {
                    if (pageType.equals(getString(R.string.ru_hu_kan_cha))) { // 入户查勘
                        info.setYearPrefix("核查时间: ");
                        info.setYear(info.getRuhu_check_start_time());
                        info.setCheck_result("");
                        // The label separates the pending action (survey) from a details view, the
                        // same split that onShowDetailsClick makes.
                        info.setShowDetail(checkStatus.equals(getString(R.string.dai_chu_li)) ? "入户\n勘察" : "查看\n详情");
                    } else if (pageType.equals(getString(R.string.nong_hu_chu_he))) { // 农户初核
                        info.setYearPrefix("申请时间: ");
                        info.setYear(info.getApply_time());
                        info.setShowDetail("查看\n详情");
                        if (checkStatus.equals(getString(R.string.dai_chu_li))) {
                            info.setCheck_result("");
                        }
                    } else if (pageType.equals(getString(R.string.cun_ji_ping_yi))) { // 村级评议
                        info.setYearPrefix("申请时间: ");
                        info.setYear(info.getApply_time());
                        info.setShowDetail("查看\n详情");
                        if (checkStatus.equals(getString(R.string.dai_chu_li))) {
                            info.setCheck_result("");
                        }
                    }
                    info.setName(info.getHuzhu_name());
                    info.setId_card(info.getHuzhu_id_card());
                }
                // Load-more appends; the first load ever also appends, into the empty adapter;
                // every later page-1 load replaces the rows.
                if (loadingMore) {
                    listAdapter.addAll(data);
                } else if (isFirstPage) {
                    listAdapter.addAll(data);
                } else {
                    listAdapter.setData(data);
                }
                isFirstPage = false;
            }
        });
    }

    /**
     * Submits the rows checked in the adapter after a confirm dialog, and with none checked only
     * shows a message. The dialog listener captures the list as it was when submit was tapped.
     */
    private void submitSelected() {
        List<PersonInfo> selectedItems = listAdapter.getCheckedItems();
        if (selectedItems == null || selectedItems.size() == 0) {
            ToastUtil2.showMessage(getActivity(), "请点击选中需要提交的数据");
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setContent(null, "确定提交?", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                doSubmit(selectedItems);
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends each selected id as an indexed form field, e.g. ids 11 and 12 become apply_ids[0]=11
     * and apply_ids[1]=12.
     */
    private void doSubmit(List<PersonInfo> selectedItems) {
        LoginUserPrefs userPrefs = LoginUserPrefs.getInstance(getContext());
        String token = userPrefs.getBizToken("");
        String url = "";

        HashMap<String, String> submitMap = new HashMap<>();
        submitMap.put("token", token);
        for (int i=0; i<selectedItems.size(); i++) {
            PersonInfo checkedItem = selectedItems.get(i);
            submitMap.put("apply_ids[" + i + "]", "" + checkedItem.getId());
        }

        // Role 3 posts to the county URL and role 4 to the town URL, matching the button text set
        // in initViews.
        if (areaLevel.equals("3")) {
            url = coreManager.getConfig().submitToXianUrl;

        }else if(areaLevel.equals("4")){
            url = coreManager.getConfig().submitToZhenUrl;
        }

        // The loading dialog is dismissed first thing in both callbacks.
        LoadingDialog.show(getActivity());
        HttpUtils.post().url(url).addHeader("token", token).params(submitMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LoadingDialog.dismiss();
                Logger.debug("CommonVPFragment", "submitData onError:" + e.getMessage());
                // A tab that the screen has dropped has no screen to show the error on.
                if (isAdded()) ToastUtil2.showNetError(getActivity());
            }
            @Override
            public void onResponse(String response) {
                LoadingDialog.dismiss();
                BizRsp rsp = JSONObject.parseObject(response, BizRsp.class);
                if (rsp == null) {
                    ToastUtil2.showToast(getActivity(), R.string.tip_server_error);
                    return;
                }
                if (BizRsp.check(getActivity(), coreManager, rsp) != 0) {
                    return;
                }
                // After a successful submit the list reloads from page 1.
                ToastUtil2.showToast(getActivity(), R.string.submit_success);
                loadingMore = false;
                refreshPage();
            }
        });
    }

    /**
     * Called first in both load callbacks; the null checks cover replies that arrive before
     * initViews set the layout. The load-more footer is closed only when the load was a load-more,
     * and 10 is the delay in milliseconds passed to SmartRefreshLayout.
     */
    public void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(10);
        }
        if (loadingMore && refreshLayout != null) {
            refreshLayout.finishLoadMore(10);
        }
    }

    @Override
    public void onItemClick(int pos, PersonInfo info) {
        // 入户查勘 rows ignore plain taps. Their action button is handled in onShowDetailsClick.
        if (pageType.equals(getString(R.string.nong_hu_chu_he))) {
            // Both detail screens get the tab status and the row, and report back under
            // REQUEST_DETAIL.
            Intent intent = new Intent();
            intent.putExtra("tab", checkStatus);
            intent.putExtra("data", info);
            intent.setClass(getActivity(), NhCheckDetailsActivity.class);
            startActivityForResult(intent, REQUEST_DETAIL);
        } else if (pageType.equals(getString(R.string.cun_ji_ping_yi))) {
            Intent intent = new Intent();
            intent.putExtra("tab", checkStatus);
            intent.putExtra("data", info);
            intent.setClass(getActivity(), CjpyDetailsActivity.class);
            startActivityForResult(intent, REQUEST_DETAIL);
        }
    }

    /**
     * Handles the row's action button. On 入户查勘, pending rows open the survey form and handled rows
     * open the 农户初核 detail screen with the tab; on 农户初核 it acts like a row tap; on 村级评议 the button
     * opens nothing.
     */
    @Override
    public void onShowDetailsClick(int pos, PersonInfo info) {
        if (pageType.equals(getString(R.string.ru_hu_kan_cha))) { // 入户查勘
            if (checkStatus.equals(getString(R.string.dai_chu_li))) {
                Intent intent = new Intent();
                intent.putExtra("data", info);
                intent.setClass(getActivity(), RuhuSurveyFormActivity.class);
                startActivityForResult(intent, REQUEST_SURVEY);
            } else if (checkStatus.equals(getString(R.string.yi_chu_li))) {
                Intent intent = new Intent();
                intent.putExtra("tab", checkStatus);
                intent.putExtra("data", info);
                intent.setClass(getActivity(), NhCheckDetailsActivity.class);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        } else if (pageType.equals(getString(R.string.nong_hu_chu_he))) { // 农户初核
            onItemClick(pos, info);
        }
    }

    /**
     * Called when a page after the first comes back with no rows.
     */
    public void showNoMoreData() {
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Replaces the whole filter map, including the default area entries from initFilters. It
     * reloads page 1 at once only when shouldReload is true; otherwise the new map is used on the
     * next load.
     */
    public void setFilters(HashMap<String, Object> conditions) {
        this.filters = conditions;
        if (shouldReload) {
            loadingMore = false;
            refreshPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed screen changes nothing; only RESULT_OK reloads.
        if (resultCode != Activity.RESULT_OK) {
            Logger.debug("CommonVPFragment", "onActivityResult resultCode:" + resultCode);
            return;
        }
        // Both request codes reload page 1, and any other code is ignored.
        if (requestCode == REQUEST_DETAIL) {
            loadingMore = false;
            refreshPage();
        } else if (requestCode == REQUEST_SURVEY) {
            loadingMore = false;
            refreshPage();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, in initViews.
        if (v.getId() == R.id.btnSubmit) {
            submitSelected();
        }
    }

}
