/*
 * Shows DailyItemBean items in a vertical RecyclerView behind a fixed title bar. Until a real list
 * is passed to showDailyList, the list holds 20 blank placeholder beans.
 */
package com.ralleto.qhd.workspace.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.DailyListAdapter;
import com.ralleto.qhd.team.OnTeamSelectListener;
import com.ralleto.qhd.team.TeamGroup;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.workspace.bean.DailyItemBean;

import java.util.ArrayList;
import java.util.List;

public class DailyActivity extends BaseActivity implements OnTeamSelectListener {

    RecyclerView dailyList;
    DailyListAdapter dailyAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_list);
        initTitleBar();
        initRecyclerView();
        // Must follow initRecyclerView, which creates dailyAdapter; passing null asks for
        // placeholder data.
        showDailyList(null);
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v-> onBackClick(v));
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("我的日报");
    }

    private void initRecyclerView() {
        dailyList = (RecyclerView)findViewById(R.id.rv_daily_list);
        dailyAdapter = new DailyListAdapter(this);
        dailyList.setLayoutManager(new LinearLayoutManager(this));
        dailyList.setAdapter(dailyAdapter);
    }

    private void clearUnused() {

    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTeamSelected(TeamGroup teamGroup) {

    }

    public void showDailyList(List<DailyItemBean> dailyData) {
        // A null list is replaced by 20 default-constructed beans. An empty list is passed through
        // as it is, which gives an empty view.
        if(dailyData == null) {
            dailyData = new ArrayList<>(20);
            for(int i=0; i<20; i++) {
                dailyData.add(new DailyItemBean());
            }
        }
        // Replaces whatever the adapter held before.
        dailyAdapter.setData(dailyData);
    }
}
