/*
 * Shows a paged list of results for a query whose filters come in the launching Intent, loading
 * each page from the server with pull-to-refresh and load-more. A refresh resets the page to 1,
 * while a load-more moves on to the next page. requestData sends the stored credentials, the page
 * and the filters. Its callback then appends rows, replaces them or marks that no pages remain.
 * The listeners and the callback share the page, loadingMore and firstLoad fields, and a failed
 * load-more rolls the page back.
 */
package com.ralleto.qhd.workspace.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.DataSummaryAdapter;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.workspace.bean.DataSummaryListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class RalleToArchiveResultActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    private DataSummaryAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    private String titleName;

    /**
     * True while the current request is a load-more: it makes the page step up instead of reset,
     * makes rows append, lets a failure give the page back, and makes finishRefreshing also close
     * the footer.
     */
    private boolean loadingMore = false;

    /**
     * 1-based page of the request under way or the last loaded; the server is sent this number as text.
     */
    private int page = 1;

    /**
     * Stays true until the first non-empty page arrives. Until then a refresh result is appended;
     * afterwards a refresh replaces the adapter's rows.
     */
    private boolean firstLoad = true;

    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleName = getIntent().getStringExtra("TitleName");
        titleName += "查询结果";
        // The layout must be set before the init calls below, since each looks up views in it; the
        // title bar also needs titleName built first.
        setContentView(R.layout.activity_ralleto_archive_result);

        initTitleBar();
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRecyclerView() {
        adapter = new DataSummaryAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.autoRefresh();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        // The footer and load-more listener make the list ask for the next page when scrolled to
        // its end.
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        TextView vTitle = (TextView) findViewById(R.id.tv_title_center);
        vTitle.setVisibility(View.VISIBLE);
        vTitle.setText(titleName);
    }

    @Override
    public void onClick(View v) {

    }

    private void onRefresh(RefreshLayout layout) {
        // Clearing loadingMore here makes updatePageAndLoad go back to page 1.
        refreshLayout.setEnableLoadMore(true);
        loadingMore = false;
        updatePageAndLoad();
    }

    private void onLoadMore(RefreshLayout layout) {
        loadingMore = true;
        updatePageAndLoad();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Example: after a refresh page is 1, and two load-mores ask for 2 then 3. If the request for
     * 3 fails, page drops back to 2, so the next load-more asks for 3 again.
     */
    private void updatePageAndLoad() {
        if (loadingMore)
        {
            page += 1;
        }
        else
        {
            page = 1;
        }
        requestData();
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("page", page + "");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        // The query's filters, under the list's param names.
        HashMap<String, String> queryMap = (HashMap<String, String>) getIntent().getSerializableExtra("queryMap");
        // Without the extra, only the paging and credential params are sent.
        if (queryMap != null) {
            params.put("year", queryMap.get("year"));
            params.put("district_code", queryMap.get("area_code3"));
            params.put("town_code", queryMap.get("area_code4"));
            params.put("village_code", queryMap.get("area_code5"));
            params.put("huzhu_name", queryMap.get("name"));
            params.put("huzhu_id_card", queryMap.get("idcard"));
        }
        String token = PrefUtil.getString(this, "xinhutoken"), adminID = PrefUtil.getString(this, "xinhuid");
        // With either credential empty, no request is sent: the toast is shown, the loading ends and
        // a load-more gives its page back.
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(adminID)) {
            ToastUtil2.showToast(this, "信呼未登录...");
            finishRefreshing();
            if (loadingMore) page--;
            return;
        }
        // Posts to the list URL from the shared config. The callback gets the body parsed as
        // DataSummaryListResult.
        HttpUtils.post().url(coreManager.getConfig().dataSummaryListUrl).params(params).build().execute(new BaseCallback<DataSummaryListResult>(DataSummaryListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                finishRefreshing();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (loadingMore) page--;
                ToastUtil2.showToast(RalleToArchiveResultActivity.this, "服务器错误...");
            }

            @Override
            public void onResponse(ObjectResult<DataSummaryListResult> response) {
                finishRefreshing();
                // An unsuccessful answer during a refresh shows nothing and leaves the list
                // unchanged. During a load-more it only gives the page back.
                if (response.isPHPSuccessful()) {
                    if (response.getData() == null || response.getData().getData() == null || response.getData().getData().size() == 0)
                    {
                        // An empty first page only shows a toast, and the rows already shown stay.
                        // An empty later page marks the end of the data instead; its page number
                        // is kept.
                        if (page == 1) {
                            ToastUtil2.showToast(RalleToArchiveResultActivity.this, "返回空数据...");
                        } else {
                            showNoMoreData();
                        }
                    }
                    else
                    {
                        List<DataSummaryListResult.DataSummaryItemBean> data = response.getData().getData();
                        if (loadingMore)
                        {
                            adapter.addAll(data);
                        }
                        else
                        {
                            if (firstLoad)
                            {
                                adapter.addAll(data);
                            }
                            else
                            {
                                //仅仅进行下拉刷新
                                adapter.setData(data);
                            }
                        }
                        // Cleared only after real rows arrive, so refreshes that came back empty
                        // still append.
                        firstLoad = false;
                    }
                } else if (loadingMore) {
                    page--;
                }
            }
        });
    }

    /**
     * Always ends the header animation, but ends the footer only for a load-more; both are closed
     * after a 10 millisecond delay. The null checks guard calls made before initRefreshLayout has
     * run.
     */
    public void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(10);
        }
        if (loadingMore && refreshLayout != null) {
            refreshLayout.finishLoadMore(10);
        }
    }

    /**
     * Sets the footer to its no-more-data state, so it shows that no further pages remain.
     */
    public void showNoMoreData() {
        refreshLayout.setNoMoreData(true);
    }
}
