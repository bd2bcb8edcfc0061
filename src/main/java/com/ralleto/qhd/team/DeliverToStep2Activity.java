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
import com.ralleto.qhd.workspace.activity.ZjXieChaDanActivity;
import com.ralleto.qhd.workspace.activity.ZjXieChaDanListActivity;
import com.ralleto.qhd.workspace.bean.PersonBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of a fixed set of departments, then forwards the persons received from
 * the caller, together with the chosen department name, to the next screen.
 */
public class DeliverToStep2Activity extends BaseActivity implements ItemClickListener<SectionInfoBean>{
    RecyclerView recyclerView;
    CommonPickAdapter adapter;
    private ArrayList<PersonBasicInfo> personList;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_area_list);
        adapter = new CommonPickAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        // 返回按钮
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        // title
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("部门协查");
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The department list is fixed in code, and each entry has only its name set. That name is
     * what is passed on under "department".
     */
    private void loadSections() {
        List<SectionInfoBean> departments = new ArrayList<>();
        SectionInfoBean landBureau = new SectionInfoBean();
        landBureau.setName("国土局");
        departments.add(landBureau);
        SectionInfoBean civilAffairsBureau = new SectionInfoBean();
        civilAffairsBureau.setName("民政局");
        departments.add(civilAffairsBureau);
        SectionInfoBean trafficPolice = new SectionInfoBean();
        trafficPolice.setName("交警队");
        departments.add(trafficPolice);
        SectionInfoBean marketBureau = new SectionInfoBean();
        marketBureau.setName("市场局");
        departments.add(marketBureau);
        adapter.setData(departments);
    }

    @Override
    public void onItemClick(int position, SectionInfoBean data) {
        // With more than one person, the list screen gets the whole list under "personList". With
        // exactly one, the form screen gets that person alone under the key "person"; with no list,
        // it opens with no person. The receiving screens must read these exact keys.
        if (personList != null && personList.size() > 1) {
            Intent intent=new Intent();
            intent.putExtra("department", data.getName());
            intent.putParcelableArrayListExtra("personList", personList);
            intent.setClass(this,ZjXieChaDanListActivity.class);
            startActivity(intent);
        } else {
            Intent intent=new Intent();
            intent.putExtra("department", data.getName());
            intent.putExtra("person", personList == null ? null : personList.get(0));
            intent.setClass(this,ZjXieChaDanActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_pick);

        // The caller passes the persons under "personList" (null when it sent none). The list is
        // read once here and used on every item click.
        personList = getIntent().getParcelableArrayListExtra("personList");
        initTitleBar();
        initRecyclerView();
        loadSections();
    }
}
