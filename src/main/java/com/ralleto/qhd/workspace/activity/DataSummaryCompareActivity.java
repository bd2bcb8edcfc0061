/*
 * Shows the server's data summary records page by page, labels every record whose id is among the
 * ids passed in the "compareListA" intent extra as 非高 and all others as 非贫, and lets the user tick
 * rows on and off. Pull-to-refresh and load-more both set the loadingMore flag and go through
 * loadNextOrFirstPage, which moves page and calls requestSummaryData. Its callbacks stop the
 * indicators, roll page back on a failed load-more, and append or replace the adapter's rows. The
 * adapter keeps each row's checked state on the bean itself and exposes the checked ids, id string
 * and items.
 */
package com.ralleto.qhd.workspace.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.bean.DataSummaryListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class DataSummaryCompareActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private DataSummaryAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set by whichever gesture started the latest request. The callbacks read it to choose between
     * appending and replacing rows, to decide whether to roll page back on failure, and
     * finishLoading reads it to decide whether to end the load-more footer.
     */
    private boolean loadingMore = false;
    /**
     * One-based page number sent as the "page" parameter; a refresh resets it to 1 and each
     * load-more adds one before the request.
     */
    private int page = 1;
    /**
     * Stays true until the first non-empty page arrives. While it is true, a refresh appends into
     * the still-empty adapter; after that, a refresh replaces the rows with setData so page 1 is
     * not listed twice.
     */
    private boolean firstLoad = true;

    /** 缓存的对比id列表 */
    private ArrayList<Integer> compareIds;

    /**
     * Delay in milliseconds handed to finishRefresh and finishLoadMore.
     */
    private static final int FINISH_DELAY = 10;

    /**
     * Creates the adapter before the refresh layout starts loading, because the first response
     * writes straight into it.
     */
    private void initRecyclerView() {
        adapter = new DataSummaryAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // The first page is requested by this automatic refresh through the onRefresh listener,
        // not by a direct call.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // The classic footer shows load-more progress and, after showNoMoreData, the no-more-data
        // state.
        ClassicsFooter footer = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);

        TextView titleView = findViewById(R.id.tv_title_center);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("数据对比");
    }

    /**
     * Re-enables load-more and clears loadingMore, so the next request asks for page 1 and its
     * rows replace the list.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout.setEnableLoadMore(true);
        loadingMore = false;
        loadNextOrFirstPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore = true;
        loadNextOrFirstPage();
    }

    @Override
    public void onClick(View v) {
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Reached only when a page after the first comes back empty, so the footer stops offering
     * more.
     */
    public void showNoMoreData() {
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Example: on page 3 a load-more asks for page 4, while a refresh asks for page 1 again.
     */
    private void loadNextOrFirstPage() {
        if (loadingMore) {
            page++;
        } else {
            page = 1;
        }
        requestSummaryData();
    }

    /**
     * Returns without sending anything when the stored token or id is empty; the loading then
     * ends there and a load-more gives its page back.
     */
    private void requestSummaryData() {
        // Sent as request parameters; token and adminid come from the stored login values checked
        // just below.
        HashMap<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("page", page + "");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        String token = PrefUtil.getString(this, "xinhutoken");
        String xinhuId = PrefUtil.getString(this, "xinhuid");
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(xinhuId)) {
            ToastUtil2.showToast(this, "信呼未登录...");
            finishLoading();
            if (loadingMore) page--;
            return;
        }

        // Posts to the configured summary list URL; the typed result reaches one of the two
        // callbacks below.
        HttpUtils.post().url(coreManager.getConfig().dataSummaryListUrl).params(params).build().execute(new BaseCallback<DataSummaryListResult>(DataSummaryListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                finishLoading();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (loadingMore) page--;
                ToastUtil2.showToast(DataSummaryCompareActivity.this, "服务器错误...");
            }

            @Override
            public void onResponse(ObjectResult<DataSummaryListResult> response) {
                // Stops the indicators first so they end whatever the response holds.
                finishLoading();
                if (response.isPHPSuccessful()) {
                    // A missing result, a missing list and an empty list all count as empty. On
                    // page 1 this only shows a toast; on a later page the footer switches to no
                    // more data and page keeps its advanced value.
                    if (response.getData() == null || response.getData().getData() == null || response.getData().getData().size() == 0) {
                        if (page == 1) {
                            ToastUtil2.showToast(DataSummaryCompareActivity.this, "返回空数据...");
                        } else {
                            showNoMoreData();
                        }
                    } else {
                        List<DataSummaryListResult.DataSummaryItemBean> list = response.getData().getData();

                        for (DataSummaryListResult.DataSummaryItemBean bean : list) {
                            // 找出对比id对应的项，将对比项分类
                            bean.setCategory("非贫");
                            if (!compareIds.contains(bean.getId())) {
                                continue;
                            }
                            bean.setCategory("非高");
                        }
                        // Load-more appends the new page after the rows already shown; a refresh
                        // after the first load replaces them.
                        if (loadingMore) {
                            adapter.addAll(list);
                        }
                        else if (firstLoad) {
                            adapter.addAll(list);
                        }
                        else {
                            adapter.setData(list);
                        }

                        firstLoad = false;
                    }
                } else if (loadingMore) {
                    page--;
                }
            }
        });
    }

    /**
     * Ends the refresh animation on every call, and ends the load-more animation only when
     * load-more started the request.
     */
    public void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(FINISH_DELAY);
        }

        if (loadingMore && refreshLayout != null) {
            refreshLayout.finishLoadMore(FINISH_DELAY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view is set up, since the first response labels rows against this list.
        compareIds = getIntent().getIntegerArrayListExtra("compareListA");
        setContentView(R.layout.activity_data_summary_compare);
        initTitleBar();
        initRecyclerView();
        // Runs last because its automatic refresh starts a request whose response needs the
        // adapter already created.
        initRefreshLayout();
    }

    /**
     * Row adapter over the summary beans. The checked flag lives on each bean, so it survives
     * rebinding and is what the getChecked methods read.
     */
    public class DataSummaryAdapter extends BaseRecyclerAdapter<DataSummaryListResult.DataSummaryItemBean, DataSummaryAdapter.DataSummaryViewHolder> {

        @Override
        public DataSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_data_compare, parent, false);
            return new DataSummaryViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(DataSummaryViewHolder holder, int position) {
            // Row numbers are one-based and padded to two digits: position 0 shows "01", position
            // 8 shows "09", position 9 shows "10".
            if (position < 9) {
                holder.numberText.setText(String.format("0%s", position + 1 + ""));
            } else {
                holder.numberText.setText(String.valueOf(position + 1));
            }
            DataSummaryListResult.DataSummaryItemBean item = getItem(position);
            holder.bind(item);
            // Both styles are applied explicitly because holders are recycled and would otherwise
            // keep the previous row's look.
            if (item.isChecked()) {
                holder.setCheckedStyle();
            } else {
                holder.setUncheckedStyle();
            }

            holder.itemView.setOnClickListener(v -> {
                toggleChecked(item, v);
            });

            // Forwards the click, with the holder's current adapter position rather than the
            // bind-time one, only when the view's context implements ItemClickListener; otherwise
            // the click does nothing.
            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == v.getContext()) {
                        return;
                    }

                    if (v.getContext() instanceof ItemClickListener) {
                        ((ItemClickListener) v.getContext()).onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                    }
                }
            });
        }

        /**
         * Flips the bean's checked flag and redraws every row so the styles follow.
         */
        private void toggleChecked(DataSummaryListResult.DataSummaryItemBean data, View v) {
            if (data.isChecked()) {
                data.setChecked(false);
            } else {
                data.setChecked(true);
            }
            notifyDataSetChanged();
        }

        /** 获取被勾选项的数据的id集合 */
        public List<Integer> getCheckedIds() {
            List<Integer> idList = new ArrayList<>();
            for (int i = 0; i < getData().size(); i++) {
                if (getItem(i).isChecked()) {
                    idList.add(getItem(i).getId());
                }
            }

            return idList;
        }

        /**
         * Joins the ids of checked rows with commas in list order, for example "3,7" when rows
         * with ids 3 and 7 are checked, or an empty string when none are.
         */
        public String getCheckedIdString() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < getData().size(); i++) {
                if (getItem(i).isChecked()) {
                    sb.append(getItem(i).getId());
                    sb.append(",");
                }
            }
            // 去掉末尾多余的逗号
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }

            return sb.toString();
        }

        /**
         * Returns the checked beans themselves, in list order.
         */
        public List<DataSummaryListResult.DataSummaryItemBean> getCheckedItems() {
            List<DataSummaryListResult.DataSummaryItemBean> items = new ArrayList<>();
            for (int i = 0; i < getData().size(); i++) {
                if (getItem(i).isChecked()) {
                    items.add(getItem(i));
                }
            }
            return items;
        }

        /**
         * Looks up its views once in the constructor, so binding only sets text and colours.
         */
        class DataSummaryViewHolder extends RecyclerView.ViewHolder {

            private View rootView;

            private TextView numberText;
            private TextView yearText;
            private TextView yearSuffixText;
            private TextView countText;
            private TextView countSuffixText;
            private TextView causeText;
            private TextView categoryText;
            private TextView nameText;
            private TextView sexText;
            private TextView idCardText;
            private TextView locationText;
            private TextView detailsButton;
            private ImageView checkStatusImage;

            DataSummaryViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.layout_item_view_root);
                numberText = itemView.findViewById(R.id.tv_number);
                yearText = itemView.findViewById(R.id.tv_year);
                yearSuffixText = itemView.findViewById(R.id.tv_year_suffix);
                countText = itemView.findViewById(R.id.tv_count);
                countSuffixText = itemView.findViewById(R.id.tv_count_suffix);
                causeText = itemView.findViewById(R.id.tv_cause);
                categoryText = itemView.findViewById(R.id.tv_category);
                nameText = itemView.findViewById(R.id.tv_name);
                sexText = itemView.findViewById(R.id.tv_sex);
                idCardText = itemView.findViewById(R.id.tv_idcard);
                locationText = itemView.findViewById(R.id.tv_location);
                detailsButton = itemView.findViewById(R.id.tv_show_details);
                checkStatusImage = itemView.findViewById(R.id.iv_check_status);
            }

            /**
             * Builds the place text from the town and village names. A town name containing
             * neither 乡 nor 镇 gets 镇 appended, a village name without 村 gets 村 appended, and the
             * two are joined by a space. Example: town "A" and village "B" give "A镇 B村", while
             * town "C乡" and village "D村" give "C乡 D村".
             */
            void bind(DataSummaryListResult.DataSummaryItemBean bean) {
                yearText.setText(bean.getYear());
                countText.setText(String.valueOf(bean.getNumber()));
                causeText.setText(bean.getApply_reason_text());
                categoryText.setText(bean.getCategory());
                nameText.setText(bean.getName());
                sexText.setText(bean.getSex_text());
                idCardText.setText(bean.getId_card());
                String location = "";
                if (!(bean.getTown_name().contains("乡") || bean.getTown_name().contains("镇"))) {
                    location += bean.getTown_name() + "镇";
                } else {
                    location += bean.getTown_name();
                }
                if (bean.getVillage_name().contains("村")) {
                    location += " " + bean.getVillage_name();
                } else {
                    location += " " + bean.getVillage_name() + "村";
                }
                locationText.setText(location);
            }

            /**
             * Restores the default background, the unchecked text colours and the empty check
             * icon.
             */
            void setUncheckedStyle() {
                rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(),
                        R.drawable.shape_item_bg_10dp_radius));
                yearText.setTextColor(ContextCompat.getColor(yearText.getContext(), R.color.unchecked_color));
                yearSuffixText.setTextColor(ContextCompat.getColor(yearSuffixText.getContext(), R.color.unchecked_color));
                countText.setTextColor(ContextCompat.getColor(countText.getContext(), R.color.unchecked_color));
                countSuffixText.setTextColor(ContextCompat.getColor(countSuffixText.getContext(), R.color.unchecked_color));
                causeText.setTextColor(ContextCompat.getColor(causeText.getContext(), R.color.unchecked_color));
                nameText.setTextColor(ContextCompat.getColor(nameText.getContext(), R.color.content_unchecked_color));
                sexText.setTextColor(ContextCompat.getColor(sexText.getContext(), R.color.content_unchecked_color));
                idCardText.setTextColor(ContextCompat.getColor(idCardText.getContext(), R.color.content_unchecked_color));
                locationText.setTextColor(ContextCompat.getColor(locationText.getContext(), R.color.unchecked_color));
                detailsButton.setTextColor(Color.parseColor("#E24743"));
                checkStatusImage.setImageDrawable(ContextCompat.getDrawable(checkStatusImage.getContext(), R.drawable.ic_check));
            }

            /**
             * Highlights a checked row with the checked background, white text and the filled
             * check icon.
             */
            void setCheckedStyle() {
                rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(),
                        R.drawable.shape_item_bg_checked_10dp_radius));
                yearText.setTextColor(ContextCompat.getColor(yearText.getContext(), R.color.white));
                yearSuffixText.setTextColor(ContextCompat.getColor(yearSuffixText.getContext(), R.color.white));
                countText.setTextColor(ContextCompat.getColor(countText.getContext(), R.color.white));
                countSuffixText.setTextColor(ContextCompat.getColor(countSuffixText.getContext(), R.color.white));
                causeText.setTextColor(ContextCompat.getColor(causeText.getContext(), R.color.white));
                nameText.setTextColor(ContextCompat.getColor(nameText.getContext(), R.color.white));
                sexText.setTextColor(ContextCompat.getColor(sexText.getContext(), R.color.white));
                idCardText.setTextColor(ContextCompat.getColor(idCardText.getContext(), R.color.white));
                locationText.setTextColor(ContextCompat.getColor(locationText.getContext(), R.color.white));
                detailsButton.setTextColor(Color.parseColor("#FFE400"));
                checkStatusImage.setImageDrawable(ContextCompat.getDrawable(checkStatusImage.getContext(), R.drawable.ic_checked));
            }

        }
    }
}
