/*
 * Shows a paged list of PersonInfo records from the help list endpoint and opens
 * HelpJournalListActivity for the record tapped. SmartRefreshLayout drives loading:
 * pull-to-refresh resets to page 1 and load-more asks for the next page. Both go through
 * loadNextPage into requestData, which posts the page number and the stored business token. A
 * response is checked through BizRsp, unwrapped into PersonInfo items whose display fields are
 * filled from other fields, then appended to or replaces the PersonAdapter contents. pageNo,
 * isLoadMore and isFirstPage are shared between the listeners and the HTTP callbacks, which read
 * them when the response arrives.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.PersonAdapter;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.biz.BizRspFinye;
import com.ralleto.qhd.listener.ItemClickListener2;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.bean.PersonInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HelpHuListActivity extends BaseActivity implements ItemClickListener2<PersonInfo> {

    private PersonAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * pageNo holds the page being requested or last loaded. isFirstPage stays true until the first
     * non-empty page arrives.
     */
    private int pageNo = 1;
    private boolean isFirstPage = true;
    /**
     * Set by whichever listener fired last and read again inside the HTTP callbacks, where it
     * decides both the merge mode and whether pageNo is rolled back.
     */
    private boolean isLoadMore = false;

    private String savedToken;

    /**
     * Request code used when opening a record's journal list from onItemClick.
     */
    private final int requestType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_hu_list);
        initViews();
    }

    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("开展帮扶");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (TextView) findViewById(R.id.tvNone);


        adapter = new PersonAdapter(this);
        adapter.disableToggle();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        refreshLayout.autoRefresh();
        refreshLayout.setEnableRefresh(true);
        // Refresh and load-more both end in loadNextPage; only the isLoadMore flag set just before
        // tells the two apart.
        refreshLayout.setOnRefreshListener(this::onRefresh);

        //设置 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh(RefreshLayout refresh) {
        // Refresh turns load-more back on and clears isLoadMore, so loadNextPage restarts at page
        // 1.
        this.refreshLayout.setEnableLoadMore(true);
        isLoadMore = false;
        loadNextPage();
    }

    private void onLoadMore(RefreshLayout refresh) {
        isLoadMore = true;
        loadNextPage();
    }

    /**
     * isLoadMore must be set before this runs. pageNo changes before the request is sent; a failed
     * load-more moves it back.
     */
    private void loadNextPage() {
        if (isLoadMore) {
            // From page 3 a load-more asks for page 4, while a refresh asks for page 1 whatever
            // pageNo was.
            pageNo++;
        } else {
            pageNo = 1;
        }

        requestData();
    }


    private void requestData() {
        // The business token is read with an empty default and sent twice, as the "token" form
        // field and as a header.
        String token = LoginUserPrefs.getInstance(this).getBizToken("");
        Map<String, String> params = new HashMap<>();
        params.put("page", pageNo + "");
        params.put("token", token);

        HttpUtils.post()
                .url(coreManager.getConfig().helpHuListUrl)
                .addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both callbacks end the refresh and load indicators first, so every way
                        // out of the request stops them.
                        finishRefreshAndLoad();
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (isLoadMore) pageNo--;
                        Logger.error(TAG, "realLoadData onError:" + e.getMessage());
                        ToastUtil2.showNetError(mContext);
                    }

                    @Override
                    public void onResponse(String response) {
                        finishRefreshAndLoad();
                        BizRsp bizRsp = JSON.parseObject(response, BizRsp.class);
                        // A response that parses to null, or fails the check below, rolls pageNo
                        // back the same way a network error does.
                        if (bizRsp == null) {
                            if (isLoadMore) pageNo--;
                            ToastUtil2.showToast(mContext, R.string.tip_server_error);
                            return;
                        }
                        // Any nonzero result from BizRsp.check ends handling here; the value
                        // itself is not looked at further.
                        int checkCode = BizRsp.check(mContext, coreManager, bizRsp);
                        if (checkCode != 0) {
                            if (isLoadMore) pageNo--;
                            return;
                        }
                        // The data payload is turned back into a JSON string and parsed again as
                        // BizRspFinye, whose own data list holds this page's records.
                        BizRspFinye bizRspData = JSON.parseObject(bizRsp.getData().toString(), BizRspFinye.class);
                        List<PersonInfo> personInfos = bizRspData.getData();

                        if (personInfos == null || personInfos.size() == 0) {
                            // An empty first page hides the list and shows the empty text; an
                            // empty later page marks the footer as having no more data.
                            if (pageNo == 1) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                showNoMoreData();
                            }
                        } else {
                            if (pageNo == 1) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }

                            for (PersonInfo item : personInfos) {
                                // Copies huzhu_name and huzhu_id_card into the generic name and
                                // id_card fields, and puts user_type_text into the year slot
                                // behind a label prefix, with a fixed link text for the detail
                                // button.
                                item.setName(item.getHuzhu_name());
                                item.setId_card(item.getHuzhu_id_card());
                                item.setYearPrefix("农户类型: ");
                                item.setYear(item.getUser_type_text());

                                item.setShowDetail("查看详情");
                            }

                            // Append on load more and on the first load, replace on a later refresh
                            if (isLoadMore) {
                                adapter.addAll(personInfos);
                            } else if (isFirstPage) {
                                adapter.addAll(personInfos);
                            } else {
                                // setData replaces the list, so a refresh after the first load
                                // shows page 1 again instead of adding it below the old rows.
                                adapter.setData(personInfos);
                            }
                            isFirstPage = false;
                        }
                    }
                });
    }

    /**
     * finishRefresh runs every time and finishLoadMore only for a load-more, each given a delay of
     * 10.
     */
    public void finishRefreshAndLoad() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh(10);
        }

        if (isLoadMore) {
            if (this.refreshLayout != null) {
                this.refreshLayout.finishLoadMore(10);
            }
        }
    }

    @Override
    public void onItemClick(int position, PersonInfo person) {
        Intent intent = new Intent();
        // The whole PersonInfo goes in as the "data" extra, which Intent.putExtra only accepts for
        // a Serializable or Parcelable type.
        intent.putExtra("data", person);
        intent.setClass(this, HelpJournalListActivity.class);
        startActivityForResult(intent, requestType);
    }

    @Override
    public void onShowDetailsClick(int position, PersonInfo person) {
    }

    public void showNoMoreData() {
        refreshLayout.setNoMoreData(true);
    }
}
