/*
 * Lists the sub-groups of the user's teams with their members so a member can be moved into
 * another department, returning RESULT_CODE_TRANSFERRED on success. The member to move arrives as
 * EXTRA_USER_ID. loadTeams fetches the team list and convertToItems makes each sub-group a
 * top-level row with its members as children. A child tap on a row stores its id in deptId and
 * opens a menu chosen by row type. The menu's entries in onClick then act on deptId, and the
 * transfer entry posts deptId with userId.
 */
package com.ralleto.qhd.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.ui.MenuPopup;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.PrefUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class TeamSectionPickerActivity extends BaseActivity implements OnTeamSelectListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, ItemClickListener<MultiItemEntity> {

    /**
     * Set with no data intent, and only after the server confirms the transfer.
     */
    public static final int RESULT_CODE_TRANSFERRED = 101;
    public static final String EXTRA_USER_ID = "user_id";

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TeamSectionMultiAdapter adapter;
    TextView titleText;
    ImageView headerImage;
    MenuPopup menuPopup;
    /**
     * deptId is the id of the last tapped row, sent as team_id, dept_id, pid or tId depending on
     * the menu entry. userId is the member being moved, taken from the launching intent.
     */
    private String deptId, userId;

    List<TeamGroup> teams = new ArrayList<>();

    /**
     * Leaves the tapped team (deptId) using the stored login token and id. On success the screen
     * is closed.
     */
    private void exitTeam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        // team_id is deptId from the last tapped row, whatever type that row was.
        params.put("team_id", this.deptId);

        HttpUtils.post().url(coreManager.getConfig().exitTeamUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e) {
                ToastUtil2.showError(TeamSectionPickerActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if ((jsonObject.get("code").toString()).equals("200")) {
                    ToastUtil2.showToast(TeamSectionPickerActivity.this, "退出成功！");
                    // Leaving closes the screen with no result set, so the caller does not see
                    // RESULT_CODE_TRANSFERRED.
                    finish();
                } else {
                    ToastUtil2.showToast(TeamSectionPickerActivity.this, jsonObject.get("msg").toString());
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_team_list);
        adapter = new TeamSectionMultiAdapter();
        adapter.openLoadAnimation(2);
        adapter.setOnItemChildClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // A pull-down reruns loadTeams, which stops the indicator on every path.
        refreshLayout.setOnRefreshListener(refreshablelayout -> onRefresh(refreshablelayout));
    }

    private void initTitleBar() {
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(view -> onBackClick(view));
        titleText = findViewById(R.id.tv_title_center);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("我的团队");
    }

    private void onRefresh(RefreshLayout layout) {
        loadTeams();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Same request and checks as the person picker. It posts only when both the stored token and
     * id are non-empty, and an empty reply leaves earlier rows on screen.
     */
    private void loadTeams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        String token = PrefUtil.getString(this, "xinhutoken");
        String adminid = PrefUtil.getString(this, "xinhuid");
        if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(adminid)) {
            HttpUtils.post().url(coreManager.getConfig().teamListUrl).params(params).build().execute(new ListCallback<TeamGroup>(TeamGroup.class) {
                @Override
                public void onError(Call call, Exception e) {
                    finishRefresh();
                    ToastUtil2.showToast(TeamSectionPickerActivity.this, e.getMessage());
                }

                @Override
                public void onResponse(ArrayResult<TeamGroup> result) {
                    finishRefresh();
                    if (result.isPHPSuccessful()) {
                        if (result.getData() == null || result.getData().size() == 0) {
                            ToastUtil2.showToast(TeamSectionPickerActivity.this, "还没有加入任何团队...");
                            return;
                        }
                        teams.clear();
                        teams.addAll(result.getData());
                        List<MultiItemEntity> items = convertToItems(result.getData());
                        showItems(items);
                    } else {
                        ToastUtil2.showError(TeamSectionPickerActivity.this, result.getMsg());
                    }
                }
            });
        } else {
            finishRefresh();
            ToastUtil2.showToast(this, "信呼未登录...");
        }
    }

    /**
     * Groups themselves add no row. Each sub-group becomes a top-level row with its sub-members as
     * PersonItem children, and none of them is flagged as joined.
     */
    private List<MultiItemEntity> convertToItems(List<TeamGroup> groups) {
        List<MultiItemEntity> items = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            TeamGroup group = groups.get(i);
            // Overwritten for each group, so the title ends as the last group's name.
            titleText.setText(group.getName());

            // 二级部门
            for (int j = 0; j < group.getSubGroups().size(); j++) {
                TeamGroup.TeamSubGroup subGroup = group.getSubGroups().get(j);
                TeamPersonItem personItem = new TeamPersonItem();
                personItem.setId(subGroup.getId());
                personItem.setName(subGroup.getName());
                personItem.setPid(subGroup.getPid());
                personItem.setSort(subGroup.getSort());
                items.add(personItem);

                // 用户节点
                for (int k = 0; k < subGroup.getMembers().size(); k++) {
                    TeamGroup.TeamSubGroup.TeamSubMember subMember = subGroup.getMembers().get(k);
                    PersonItem memberItem = new PersonItem();
                    memberItem.setId(subMember.getId());
                    memberItem.setName(subMember.getName());
                    memberItem.setPid(subMember.getPid());
                    memberItem.setSort(subMember.getSort());
                    personItem.addSubItem(memberItem);

                }
            }
        }
        return items;
    }

    private void showItems(List<MultiItemEntity> items) {
        // replaceData swaps in the full list. expand(0) opens the first sub-group so its members
        // show at once.
        adapter.replaceData(items);
        if (items.size() > 0) {
            adapter.expand(0);
        }
    }

    /**
     * Posts the stored session plus dept_id and uid to the transfer endpoint. dept_id is the last
     * tapped row's id and uid is the member passed in by the caller.
     */
    private void transferMember() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        params.put("dept_id", this.deptId);
        params.put("uid", this.userId);

        HttpUtils.post().url(coreManager.getConfig().transferMemberUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e) {
                ToastUtil2.showError(TeamSectionPickerActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if ((jsonObject.get("code").toString()).equals("200")) {
                    ToastUtil2.showToast(TeamSectionPickerActivity.this, "转移成功！");
                    // The result is set before finish so the caller receives
                    // RESULT_CODE_TRANSFERRED. On failure the screen stays open for another pick.
                    setResult(RESULT_CODE_TRANSFERRED);
                    finish();
                } else {
                    ToastUtil2.showToast(TeamSectionPickerActivity.this, jsonObject.get("msg").toString());
                }
            }
        });
    }

    public void finishRefresh() {
        // The null check covers a call made before initRefresh has looked up the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onTeamSelected(TeamGroup group) {

    }

    @Override
    public void onItemClick(int position, MultiItemEntity node) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the visible list, which includes expanded member rows.
        MultiItemEntity node = adapter.getItem(position);
        // 用户节点
        if (node instanceof PersonItem) {
            // Member rows store their own id and get the transfer menu, the same menu used for
            // non-joined sub-group rows.
            deptId = ((PersonItem) node).getId();
            menuPopup = new MenuPopup(this,
                    R.layout.layout_person_transfer, this);
        } else if (node instanceof TeamSectionItem) {// 一级部门节点
            TeamSectionItem sectionItem = (TeamSectionItem) node;
            // A new popup is built on every tap here, replacing the reference that onClick
            // dismisses.
            menuPopup = new MenuPopup(this,
                    R.layout.my_team_menu, this);
            deptId = sectionItem.getId();
        } else if (node instanceof TeamPersonItem) {// 二级部门
            TeamPersonItem personItem = (TeamPersonItem) node;
            deptId = personItem.getId();
            // A joined flag set on the row selects the person menu; otherwise the transfer menu is
            // used.
            if (personItem.isJoined()) {// 用户节点
                menuPopup = new MenuPopup(this,
                        R.layout.layout_team_list_person_menu, this);
            } else {//部门节点
                menuPopup = new MenuPopup(this,
                        R.layout.layout_person_transfer, this);
            }
        }
        // Same placement as in the person picker: with a 300 px popup on a 200 px row the x offset
        // is -160, putting its right edge 40 px past the row's centre.
        menuPopup.getContentView().measure(0, 0);
        int popupWidth = menuPopup.getContentView().getMeasuredWidth();
        menuPopup.showAsDropDown(view, -(popupWidth - view.getWidth() / 2 - 40), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either pairing reloads the list. Request 10000 is the add-sub-team launch from onClick.
        if (requestCode == 110 && resultCode == 8888) {
            loadTeams();
        }

        if (requestCode == 10000 && resultCode == CreateTeamtActivity.resultCode) {
            loadTeams();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_change_name) {
            menuPopup.dismiss();
            startActivity(new Intent(view.getContext(), ChangeTeamNameActivity.class).putExtra("id", this.deptId));
        } else if (view.getId() == R.id.tv_exit_team) {
            menuPopup.dismiss();
            exitTeam();
        } else if (view.getId() == R.id.tv_add_sub_team) {
            menuPopup.dismiss();
            Intent intent = new Intent(view.getContext(), CreateTeamtActivity.class);
            intent.putExtra("pid", this.deptId);
            startActivityForResult(intent, 10000);
        } else if (view.getId() == R.id.tv_invite) {
            menuPopup.dismiss();
            Intent intent = new Intent(this, TeamQRCodeActivity.class);
            if (!TextUtils.isEmpty(coreManager.getSelf().getAccount())) {
                // The account is preferred for userid and the user id is the fallback. userAvatar
                // is always the user id.
                intent.putExtra("userid", coreManager.getSelf().getAccount());
            } else {
                intent.putExtra("userid", coreManager.getSelf().getUserId());
            }
            intent.putExtra("tId", this.deptId);
            intent.putExtra("userAvatar", coreManager.getSelf().getUserId());
            startActivity(intent);
        } else if (view.getId() == R.id.tv_transfer) {
            // The popup is left open here. transferMember closes the screen only on success.
            transferMember();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the person picker's layout, so the same view ids for the list, refresh layout and
        // title row are found.
        setContentView(R.layout.activity_team_person_picker);
        initTitleBar();
        initRecyclerView();
        initRefresh();

        if (getIntent() != null) {
            // userId stays null if the caller sent no EXTRA_USER_ID.
            userId = getIntent().getStringExtra(EXTRA_USER_ID);
        }
        // Runs after the init steps, so finishRefresh finds the layout and convertToItems can
        // write titleText.
        loadTeams();
    }

}
