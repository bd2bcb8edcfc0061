/*
 * Shows the user's teams as an expandable tree and returns the name of a tapped person to the
 * caller. onCreate sets up the title bar, list and pull-to-refresh, then loadTeams posts the
 * stored token and id and turns the returned groups into section, sub-group and person rows, shown
 * with the first row expanded. A child tap on a row stores that node's id in parentId and opens a
 * menu. The rename, exit, add-sub-team and invite entries all act on that id, so a row must be
 * tapped before any menu action. onItemClick puts the picked name into the result intent and
 * closes the screen.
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
import com.caldelin.jfsdk.core.util.Logger;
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

public class TeamPersonPickerActivity extends BaseActivity implements OnTeamSelectListener,
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, ItemClickListener<MultiItemEntity> {

    /**
     * Result code set by onItemClick. The caller reads the picked name from the
     * EXTRA_SELECTED_PERSON extra of the returned intent.
     */
    public static final int RESULT_CODE_PICKED = 101;
    public static final String EXTRA_SELECTED_PERSON = "selected_person";

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TeamExpandableAdapter adapter;
    TextView titleText;
    ImageView headerImage;
    /**
     * Built on the first row tap and reused after that. Each onClick branch dismisses it before
     * acting.
     */
    MenuPopup menuPopup;
    /**
     * The id of the last tapped node. It is sent as "pid" when a sub-team is created from the
     * menu.
     */
    private String parentId;

    /**
     * Holds the last non-empty team list from loadTeams. It is cleared and refilled only on that
     * path, and left as it was on errors or an empty reply.
     */
    List<TeamGroup> teams = new ArrayList<>();

    /**
     * Leaves the tapped team (parentId) using the stored login token and id. On success the whole
     * screen is closed.
     */
    private void exitTeam() {
        // cfrom, token and adminid identify the logged-in session. team_id is parentId, which is
        // set by the last row tap and may be a section, sub-group or person id.
        HashMap<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        params.put("team_id", this.parentId);

        HttpUtils.post().url(coreManager.getConfig().exitTeamUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e) {
                ToastUtil2.showError(TeamPersonPickerActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // The code field is compared as a string. Only "200" counts as success, and any
                // other value shows the server's msg instead.
                if ((jsonObject.get("code").toString()).equals("200")) {
                    ToastUtil2.showToast(TeamPersonPickerActivity.this, "退出成功！");
                    // The whole picker closes instead of reloading, so the list is not redrawn
                    // after leaving a team.
                    finish();
                } else {
                    ToastUtil2.showToast(TeamPersonPickerActivity.this, jsonObject.get("msg").toString());
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_team_list);
        adapter = new TeamExpandableAdapter();
        adapter.openLoadAnimation(2);
        // Only child-view clicks are routed to this activity. They reach onItemChildClick, which
        // opens the row menu.
        adapter.setOnItemChildClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // A pull-down reruns loadTeams. Every path in loadTeams calls finishRefresh, so the
        // indicator stops whatever happens.
        refreshLayout.setOnRefreshListener(refreshablelayout -> onRefresh(refreshablelayout));
    }

    private void initTitleBar() {
        // The action bar is hidden because the layout carries its own title row with a back icon
        // and a centre title.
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
     * Asks the server for the team list only when both the stored token and the stored id are
     * non-empty. Otherwise it stops the refresh indicator and shows a not-logged-in toast.
     */
    private void loadTeams() {
        // The params are filled before the login check. With a missing token or id they are built
        // but never sent.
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
                    ToastUtil2.showToast(TeamPersonPickerActivity.this, e.getMessage());
                }

                @Override
                public void onResponse(ArrayResult<TeamGroup> result) {
                    // Stops the indicator before the result is inspected, so it ends on success,
                    // failure and the empty case alike.
                    finishRefresh();
                    if (result.isPHPSuccessful()) {
                        // This returns before teams or the adapter are touched, so rows from an
                        // earlier load stay on screen.
                        if (result.getData() == null || result.getData().size() == 0) {
                            ToastUtil2.showToast(TeamPersonPickerActivity.this, "还没有加入任何团队...");
                            return;
                        }
                        teams.clear();
                        teams.addAll(result.getData());
                        List<MultiItemEntity> items = convertToItems(result.getData());
                        showItems(items);
                    } else {
                        ToastUtil2.showError(TeamPersonPickerActivity.this, result.getMsg());
                    }
                }
            });
        } else {
            finishRefresh();
            ToastUtil2.showToast(this, "信呼未登录...");
        }
    }

    /**
     * Flattens the groups into three levels: a TeamSectionItem per group, its direct persons and
     * sub-groups as children, and each sub-group's persons as PersonItem grandchildren. For
     * example, one group with 2 persons and 1 sub-group of 3 persons gives 1 top-level row with 3
     * children, and the last of those holds 3 children.
     */
    private List<MultiItemEntity> convertToItems(List<TeamGroup> groups) {
        List<MultiItemEntity> items = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            TeamGroup group = groups.get(i);
            // Overwritten on each pass, so after the loop the title shows the last group's name.
            titleText.setText(group.getName());

            TeamSectionItem section = new TeamSectionItem();
            section.setId(group.getId());
            section.setName(group.getName());
            section.setPid(group.getPid());
            section.setSort(group.getSort());
            items.add(section);

            List<TeamGroup.TeamPerson> personList = group.getPersons();
            // A null or empty person list adds no children but still keeps the section row.
            if (personList != null && personList.size() != 0) {
                for (int j = 0; j < personList.size(); j++) {
                    TeamPersonItem personItem = new TeamPersonItem();
                    personItem.setName(personList.get(j).getName());
                    // Direct members are flagged as joined. This is what onItemClick checks to return
                    // their name.
                    personItem.setJoined(true);
                    section.addSubItem(personItem);
                }
            }

            // Sub-group rows are never flagged as joined, so picking one returns an empty name.
            for (int j = 0; j < group.getSubGroups().size(); j++) {
                TeamGroup.TeamSubGroup subGroup = group.getSubGroups().get(j);
                TeamPersonItem personItem = new TeamPersonItem();
                personItem.setId(subGroup.getId());
                personItem.setName(subGroup.getName());
                personItem.setPid(subGroup.getPid());
                personItem.setSort(subGroup.getSort());
                section.addSubItem(personItem);

                List<TeamGroup.TeamPerson> subPersonList = subGroup.getPersons();
                // A sub-group with no persons keeps its own row, just without children.
                if (subPersonList == null || subPersonList.size() == 0) {
                    continue;
                }
                for (int k = 0; k < subPersonList.size(); k++) {
                    PersonItem memberItem = new PersonItem();
                    memberItem.setName(subPersonList.get(k).getName());
                    memberItem.setJoined(true);
                    personItem.addSubItem(memberItem);
                }
            }

        }
        return items;
    }

    private void showItems(List<MultiItemEntity> items) {
        // replaceData swaps the whole list. Expanding position 0 then opens the first section so
        // its children show without a tap.
        adapter.replaceData(items);
        if (items.size() > 0) {
            adapter.expand(0);
        }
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
        // Starts empty, so section rows and non-joined sub-group rows return an empty string.
        String pickedName = "";
        if (node instanceof TeamSectionItem) {
            TeamSectionItem sectionItem = (TeamSectionItem) node;
        }else if(node instanceof TeamPersonItem){
            TeamPersonItem personItem = (TeamPersonItem) node;
            if(personItem.isJoined() ){//用户节点
                pickedName = personItem.getName();
            }
        }else if(node instanceof PersonItem){
            PersonItem personItem = (PersonItem)node;
            pickedName = personItem.getName();
        }

        // The toast shows the name before the result is set. An empty pick shows just the prefix.
        ToastUtil2.showToast(this, "选中： " + pickedName);

        Intent intent = new Intent(); // 新建Intent
        intent.putExtra(EXTRA_SELECTED_PERSON, pickedName);
        // The result code is the custom RESULT_CODE_PICKED rather than RESULT_OK, so callers must
        // compare against it.
        setResult(RESULT_CODE_PICKED, intent); // 返回key/value键值对
        finish();
    }

    /**
     * Row tap: records the node's id and shows the team menu next to the tapped row.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter's visible list, which includes expanded children.
        MultiItemEntity node = adapter.getItem(position);
        if(node instanceof TeamSectionItem){// 一级部门节点
            TeamSectionItem sectionItem = (TeamSectionItem) node;
            parentId = sectionItem.getId();
        }else if(node instanceof TeamPersonItem){// 二级部门
            TeamPersonItem personItem = (TeamPersonItem) node;
            parentId = personItem.getId();
        }else if(node instanceof PersonItem){// 用户节点
            PersonItem personItem = (PersonItem) node;
            parentId = personItem.getId();
        }
        Logger.error(TeamPersonPickerActivity.class.getSimpleName(), "点击节点 pid = " + parentId);
        if (menuPopup == null) {
            menuPopup = new MenuPopup(this,
                    R.layout.my_team_menu, this);
        }
        // Measuring with unspecified specs gives the popup's natural width before it has been
        // shown.
        menuPopup.getContentView().measure(0, 0);
        int popupWidth = menuPopup.getContentView().getMeasuredWidth();
        // The x offset is -(popupWidth - anchorWidth/2 - 40). A 300 px popup on a 200 px row gives
        // -(300 - 100 - 40) = -160, so the popup's right edge sits 40 px past the row's centre.
        menuPopup.showAsDropDown(view, -(popupWidth - view.getWidth() / 2 - 40), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either pairing reloads the list. Request 10000 is the add-sub-team launch from onClick,
        // checked against CreateTeamtActivity's result code.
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
            // Rename is started without asking for a result, so the list is not reloaded when it
            // returns.
            startActivity(new Intent(view.getContext(), ChangeTeamNameActivity.class).putExtra("id", this.parentId));
        } else if (view.getId() == R.id.tv_exit_team) {
            menuPopup.dismiss();
            exitTeam();
        } else if (view.getId() == R.id.tv_add_sub_team) {
            menuPopup.dismiss();
            Intent intent = new Intent(view.getContext(), CreateTeamtActivity.class);
            intent.putExtra("pid", this.parentId);
            startActivityForResult(intent, 10000);
        } else if (view.getId() == R.id.tv_invite) {
            menuPopup.dismiss();
            Intent intent = new Intent(this, TeamQRCodeActivity.class);
            // The account is preferred for userid and the user id is the fallback. userAvatar is
            // always the user id.
            if (!TextUtils.isEmpty(coreManager.getSelf().getAccount())) {
                intent.putExtra("userid", coreManager.getSelf().getAccount());
            } else {
                intent.putExtra("userid", coreManager.getSelf().getUserId());
            }
            intent.putExtra("tId", this.parentId);
            intent.putExtra("userAvatar", coreManager.getSelf().getUserId());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_person_picker);
        initTitleBar();
        initRecyclerView();
        initRefresh();

        // The first load comes after initRefresh, so finishRefresh finds the layout. It also comes
        // after initTitleBar, because convertToItems writes titleText.
        loadTeams();
    }

}
