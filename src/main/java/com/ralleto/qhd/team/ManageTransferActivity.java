/*
 * Lists the members of the user's teams so the user can hand team management to one of them.
 * onCreate wires the title bar, the list and the search box, then loadTeamMembers posts the stored
 * credentials, flattens each group's own members and each subgroup's members into one list, and
 * keeps a copy in members. Searching filters that copy by name into a new list for the adapter,
 * and clearing the box shows the full copy again. Tapping a member posts their id to the transfer
 * URL and closes the screen when the reply code is 200.
 */
package com.ralleto.qhd.team;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.PrefUtil;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ManageTransferActivity extends BaseActivity implements ItemClickListener<TeamGroup.TeamPerson> {
    RecyclerView memberList;
    TeamPersonAdapter adapter;
    TextView searchButton;
    EditText searchInput;
    /**
     * Full, unfiltered member list, filled by loadTeamMembers; filterMembers and the text watcher
     * read from it but do not change it.
     */
    List<TeamGroup.TeamPerson> members = new ArrayList<>();

    private void initRecyclerView() {
        memberList = (RecyclerView) findViewById(R.id.rv_team_list);

        adapter = new TeamPersonAdapter(this);

        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.setAdapter(adapter);
    }

    private void initTitleBar() {
        // 返回按钮
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        // title
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("团队管理权转让");
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Runs the name filter on the current text; an empty box restores the full list.
     */
    private void onSearchClick(View v) {
        String keyWord = searchInput.getText().toString();
        filterMembers(keyWord);
    }

    /**
     * The request carries the stored token and user id; with either missing, a toast is shown and
     * nothing is requested, so the list stays empty.
     */
    private void loadTeamMembers() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cfrom", "appandroid");
        map.put("token", PrefUtil.getString(this, "xinhutoken"));
        map.put("adminid", PrefUtil.getString(this, "xinhuid"));

        String xinhutoken = PrefUtil.getString(this, "xinhutoken");
        String xinhuid = PrefUtil.getString(this, "xinhuid");
        if (StringUtils.isEmpty(xinhutoken) || StringUtils.isEmpty(xinhuid)) {
            ToastUtil2.showToast(this, "信呼未登录...");
            return;
        }
        HttpUtils.post().url(coreManager.getConfig().teamListUrl)
                .params(map)
                .build().execute(new ListCallback<TeamGroup>(TeamGroup.class) {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil2.showToast(ManageTransferActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(ArrayResult<TeamGroup> result) {
                // isPHPSuccessful decides between listing members and the not-in-a-team toast; an
                // empty data list gets its own toast and leaves members empty.
                if (result.isPHPSuccessful()) {
                    if (result.getData() == null || result.getData().size() == 0
                            ) {
                        ToastUtil2.showToast(ManageTransferActivity.this, "没有团队数据...");
                        return;
                    }
                    List<TeamGroup.TeamPerson> persons = new ArrayList<>();
                    List<TeamGroup> teamGroups = result.getData();
                    // Example: one group with 2 own members and two subgroups of 3 and 0 members
                    // yields 5 persons, own members first, then each subgroup in order.
                    for (int i = 0; i < teamGroups.size(); i++) {
                        TeamGroup teamGroup = teamGroups.get(i);
                        // 本部的成员
                        List<TeamGroup.TeamPerson> groupPersons = teamGroup.getPersons();
                        if (groupPersons != null && groupPersons.size() != 0) {
                            persons.addAll(groupPersons);
                        }
                        // 支队成员
                        for (int j = 0; j < teamGroup.getSubGroups().size(); j++) {
                            List<TeamGroup.TeamPerson> branchPersons = teamGroup.getSubGroups().get(j).getPersons();
                            if (branchPersons != null && branchPersons.size() != 0) {
                                persons.addAll(branchPersons);
                            }
                        }
                    }
                    adapter.setData(persons);
                    // The copy in members is what later searches filter and what clearing the box
                    // restores.
                    members.addAll(persons);
                } else {
                    ToastUtil2.showToast(ManageTransferActivity.this, "还没有加入团队...");
                }
            }
        });
    }

    /**
     * Substring match on the name, case as typed: keyword 张 keeps 张三 and drops 李四. The result is a
     * fresh list, so members keeps every entry.
     */
    private void filterMembers(String keyWord) {
        if (StringUtils.isEmpty(keyWord)) {
            adapter.setData(members);
            return;
        }
        List<TeamGroup.TeamPerson> persons = new ArrayList<>(members.size());
        persons.addAll(members);
        // 倒序遍历，删除元素时不会跳过下一项
        for (int j = persons.size() - 1; j >= 0; j--) {
            TeamGroup.TeamPerson member = persons.get(j);
            if (!member.getName().contains(keyWord)) {
                persons.remove(member);
            }
        }
        adapter.setData(persons);
    }

    @Override
    public void onItemClick(int position, TeamGroup.TeamPerson teamPerson) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cfrom", "appandroid");
        map.put("token", PrefUtil.getString(this, "xinhutoken"));
        map.put("adminid", PrefUtil.getString(this, "xinhuid"));
        map.put("uid", teamPerson.getId());

        HttpUtils.post().url(coreManager.getConfig().transferManagerUrl)
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // The reply is JSON whose code field is compared as text; on 200 the screen
                // closes, otherwise its msg field is shown.
                if (jsonObject.get("code").toString().equals("200")) {
                    ToastUtil2.showToast(ManageTransferActivity.this, "转让成功！");
                    finish();
                } else {
                    ToastUtil2.showToast(ManageTransferActivity.this, jsonObject.get("msg").toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_transfer);
        initTitleBar();
        initRecyclerView();

        searchButton = (TextView) findViewById(R.id.tv_search);
        // searchInput is assigned here, before the watcher and the search button use it.
        searchInput = (EditText) findViewById(R.id.edt_keyword);
        searchInput.setHint("搜索成员");
        searchButton.setOnClickListener(v -> onSearchClick(v));
        // 输入框变化监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 为空时，重新显示成员列表
                String keyword = searchInput.getText().toString();
                if (StringUtils.isEmpty(keyword)) {
                    adapter.setData(members);
                }
            }
        });
        // Loading starts last, after the adapter exists, because the response callback writes into
        // it.
        loadTeamMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
