/*
 * Shows a fixed, locally built list of three process steps in the area-pick layout and opens the
 * screen for the tapped step. The person list received in the "personList" extra is kept in a
 * field and passed on only to DeliverToStep2Activity. The other two steps open
 * ThirdPartyProspectActivity with no extras. This screen stays open under the started one and
 * returns no result.
 */
package com.ralleto.qhd.team;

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
import com.ralleto.qhd.workspace.activity.ThirdPartyProspectActivity;
import com.ralleto.qhd.workspace.bean.PersonBasicInfo;

import java.util.ArrayList;
import java.util.List;

public class DeliverToStep1Activity extends BaseActivity implements ItemClickListener<SectionInfoBean> {
    RecyclerView recyclerView;
    CommonPickAdapter adapter;
    /**
     * Taken from the starting intent in onCreate and forwarded unchanged; it is null when the
     * extra is absent.
     */
    private ArrayList<PersonBasicInfo> personList;

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_area_list);
        adapter = new CommonPickAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleText = findViewById(R.id.tv_title_center);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("流程选择");
    }

    private void onBackClick(View view){
        finish();
    }


    private void loadSteps() {
        // The names set here are also the keys onItemClick matches on, so both places must change
        // together.
        List<SectionInfoBean> list = new ArrayList<>();
        SectionInfoBean step1 = new SectionInfoBean();
        step1.setName("部门联查情况");
        list.add(step1);

        SectionInfoBean step2 = new SectionInfoBean();
        step2.setName("乡镇增加基本情况");
        list.add(step2);

        SectionInfoBean step3 = new SectionInfoBean();
        step3.setName("第三方勘察情况");
        list.add(step3);

        adapter.setData(list);
    }

    @Override
    public void onItemClick(int position, SectionInfoBean item) {
        // Dispatch is by exact name; an item whose name matches none of the three branches does
        // nothing.
        if("部门联查情况".equals(item.getName()))
        {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("personList", personList);
            intent.setClass(this, DeliverToStep2Activity.class);
            this.startActivity(intent);
        }else if("乡镇增加基本情况".equals(item.getName())){

            Intent intent = new Intent();
            intent.setClass(this, ThirdPartyProspectActivity.class);
            this.startActivity(intent);

        }else if("第三方勘察情况".equals(item.getName())){
            Intent intent = new Intent();
            intent.setClass(this, ThirdPartyProspectActivity.class);
            this.startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_pick);
        // Read before loadSteps, so the list exists before any tap can forward it.
        personList = getIntent().getParcelableArrayListExtra("personList");
        initTitleBar();
        initRecyclerView();
        loadSteps();
    }
}
