/*
 * Lets the user pick a year from 2000年 to 2020年 and returns it to the caller. loadYears fills the
 * adapter with one SectionInfoBean per year. The adapter is built with this activity as its
 * ItemClickListener, and onItemClick puts the chosen name under "selected_date" with result code
 * 101, then finishes.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.SectionInfoBean;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DatePickActivity extends BaseActivity implements ItemClickListener<SectionInfoBean> {
    /**
     * The filter screen accepts a year only when the result code equals this value.
     */
    public static final int RESULT_CODE = 101;
    public static final String EXTRA_AREA_CODE = "area_code";
    public static final String EXTRA_AREA_LEVEL = "area_level";
    public static final String EXTRA_SELECTED_DATE = "selected_date";
    RecyclerView recyclerView;
    SectionAdapter adapter;

    private String areaCode;
    private String areaLevel;

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_area_list);
        adapter = new SectionAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);

        TextView titleView = findViewById(R.id.tv_title_center);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("年度选择");
    }

    private void onBackClick(View v) {
        finish();
    }

    private void loadYears() {
        List<SectionInfoBean> list = new ArrayList<>();
        // The upper bound is exclusive, so the list runs from 2000年 to 2020年, 21 entries, each
        // named with the year followed by 年.
        for (int i = 2000; i < 2021; i++) {
            SectionInfoBean yearBean = new SectionInfoBean();
            yearBean.setName(i + "年");
            list.add(yearBean);
        }
        adapter.setData(list);
    }

    @Override
    public void onItemClick(int position, SectionInfoBean item) {
        Intent intent = new Intent();
        // The caller receives the label text itself, for example "2015年", not a bare number.
        intent.putExtra(EXTRA_SELECTED_DATE, item.getName());
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the area picker layout; the list must be set up before loadYears fills its
        // adapter.
        setContentView(R.layout.activity_area_pick);
        initTitleBar();
        initRecyclerView();
        loadYears();
    }
}
