/*
 * Shows one person's help journals as a paged list, with pull-to-refresh, load-more and an
 * empty-state text. Refresh and load-more both go through loadNextPage, which sets pageIndex from
 * the loadingMore flag before requestJournals runs. The response callback reads that same flag
 * again to choose between replacing and appending rows and to roll the page back on error. The
 * title-bar plus button opens HelpJournalEditActivity with request code 1, and a successful return
 * reloads page 1. Tapping a row opens HelpJournalDetailActivity with that journal.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.biz.BizHelpJournalRspFinye;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.bean.HelpJournal;
import com.ralleto.qhd.workspace.bean.PersonInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class HelpJournalListActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private JournalAdapter journalAdapter;
    private PersonInfo person;
    private String tag;

    /**
     * Number of the first page; comparing pageIndex with it decides between the empty-state text
     * and "no more data".
     */
    private final int initialPage = 1;
    private int pageIndex = initialPage;
    private boolean isFirstLoad = true;
    /**
     * True while the current request is a load-more. It decides the page increment, append versus
     * replace, rollback on error, and whether the load-more footer is finished.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        person = (PersonInfo) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_help_journal_list);
        initViews();
    }

    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("帮扶日志");
        ImageView ivTitleRight = findViewById(R.id.iv_title_right);
        ivTitleRight.setImageResource(R.drawable.ic_note_circle_plus);
        ivTitleRight.setOnClickListener(this);

        // 容器
        refreshLayout = this.findViewById(R.id.refreshLayout);
        recyclerView = this.findViewById(R.id.recyclerView);
        emptyText = findViewById(R.id.tvNone);
        journalAdapter = new JournalAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(journalAdapter);

        // 刷新动作
        refreshLayout.autoRefresh();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * Re-enables load-more and clears the flag, so the request that follows fetches page 1 and
     * replaces the rows.
     */
    private void onRefresh(RefreshLayout refresh) {
        refreshLayout.setEnableLoadMore(true);
        loadingMore = false;

        loadNextPage();
    }

    private void onLoadMore(RefreshLayout refresh) {
        loadingMore = true;

        loadNextPage();
    }

    /**
     * For example, a load-more on page 3 requests page 4, while a refresh always requests page 1.
     */
    private void loadNextPage(){
        if(loadingMore){
            pageIndex++;
        }else{
            pageIndex = 1;
        }

        requestJournals();
    }

    private void requestJournals(){
        String token = LoginUserPrefs.getInstance(this).getBizToken("");
        HashMap params = new HashMap<>();
        params.put("page", "" + pageIndex);
        params.put("record_id", person.getRecord_id());
        params.put("token", token);

        HttpUtils.post().url(coreManager.getConfig().helpJournalListUrl).addHeader("token", token).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Stops both animations first. A failed load-more then steps the page back, so
                // failing to fetch page 4 leaves pageIndex at 3 and the next attempt asks for 4
                // again.
                finishRefreshAndLoad();
                if(loadingMore){
                    pageIndex--;
                }
                Logger.error(TAG, "realLoadData onError:"+e.getMessage());
                ToastUtil2.showNetError(mContext);
            }

            @Override
            public void onResponse(String res) {
                // Animations are finished before parsing, so the spinner stops even when the
                // response is rejected below.
                finishRefreshAndLoad();

                BizRsp bizRsp = JSON.parseObject(res, BizRsp.class);

                if(bizRsp == null){
                    ToastUtil2.showToast(mContext, R.string.tip_server_error);
                    return;
                }

                int code = BizRsp.check(mContext, coreManager, bizRsp);

                if(code != 0){
                    return;
                }

                // The data field is turned back into a JSON string and parsed as a page wrapper
                // whose getData holds the journal list.
                BizHelpJournalRspFinye bizJournalRsp = JSON.parseObject(bizRsp.getData().toString(), BizHelpJournalRspFinye.class);

                List<HelpJournal> journals = bizJournalRsp.getData();

                // An empty first page hides the list and shows the empty text; an empty later page
                // only marks the footer as having no more data.
                if(journals == null  || journals.size() == 0){
                    // 必须先判断是不是第一页，第一页才显示空数据提示，否则为没有多余数据了
                    if (pageIndex == initialPage){
                        refreshLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        setNoMoreData();
                    }

                    return;
                }

                // 第一页时显示列表并隐藏空数据提示
                if (pageIndex == initialPage){
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                }

                // A load-more appends to the rows already shown; a refresh replaces them.
                if(loadingMore){

                    journalAdapter.addAll(journals);
                }else{
                    journalAdapter.setData(journals);
                }

                isFirstLoad = false;
            }
        });
    }

    /** 完成刷新和加载 */
    public void finishRefreshAndLoad(){
        if(refreshLayout != null){
            // The argument is a delay in milliseconds before the refresh header closes.
            refreshLayout.finishRefresh(10);
        }

        // The footer is finished only for load-more requests, since a refresh never started it.
        if(loadingMore){
            if(refreshLayout != null){
                refreshLayout.finishLoadMore(10);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK){
            return;
        }

        // Request code 1 is the one used in onClick to open the edit screen; a saved journal
        // reloads the first page.
        switch (requestCode) {
            case 1:     // 从HelpJournalEditActivity返回
                loadingMore = false;
                loadNextPage();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_right:
                Intent intent = new Intent();
                intent.putExtra("data", person);
                intent.setClass(this, HelpJournalEditActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Binds HelpJournal rows and opens the detail screen for the tapped row.
     */
    public class JournalAdapter extends BaseRecyclerAdapter<HelpJournal, JournalAdapter.JournalViewHolder> {
        private Context context;

        public JournalAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(JournalViewHolder holder, int position) {
            holder.bindJournal(getItem(position));
            // The item is looked up with getAdapterPosition when the click happens, so the row's
            // current item is used even if it moved after binding.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // HelpJournal is Serializable, so it goes in as a Serializable extra.
                    intent.putExtra("data", getItem(holder.getAdapterPosition()));
                    intent.setClass(context, HelpJournalDetailActivity.class);
                    HelpJournalListActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public JournalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_journal, parent, false);
            return new JournalViewHolder(itemView);
        }

        class JournalViewHolder extends RecyclerView.ViewHolder {
            private View itemLayout;
            private TextView numberText;
            private TextView dateText;
            private TextView nameText;
            private TextView telephoneText;
            private TextView contentText;

            JournalViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.ll_item_journal);
                numberText = itemView.findViewById(R.id.tvHelpNumber);
                dateText = itemView.findViewById(R.id.tvHelpDate);
                nameText = itemView.findViewById(R.id.tvHelpName);
                telephoneText = itemView.findViewById(R.id.tvHelpTelephone);
                contentText = itemView.findViewById(R.id.tvHelpContent);
            }

            /**
             * Empty or null fields clear their views, so a recycled row shows none of the previous
             * journal's text.
             */
            void bindJournal(HelpJournal journal) {
                if(!TextUtils.isEmpty(journal.getHelp_time())){
                    numberText.setText(journal.getHelp_time());
                }else{
                    numberText.setText("");
                }

                if(!TextUtils.isEmpty(journal.getHelp_date())){
                    dateText.setText(journal.getHelp_date());
                }else{
                    dateText.setText("");
                }

                if(!TextUtils.isEmpty(journal.getName())){
                    nameText.setText(journal.getName());
                }else{
                    nameText.setText("");
                }

                if(!TextUtils.isEmpty(journal.getPhone())){
                    telephoneText.setText(journal.getPhone());
                }else{
                    telephoneText.setText("");
                }

                if(!TextUtils.isEmpty(journal.getHelp_content())){
                    contentText.setText(journal.getHelp_content());
                }else{
                    contentText.setText("");
                }
            }
        }
    }

    /**
     * Puts the footer into its "no more data" state; onRefresh re-enables load-more but does not
     * clear this state.
     */
    public void setNoMoreData(){
        refreshLayout.setNoMoreData(true);
    }
}
