/*
 * Shows the signed-in user's teams as an expandable list of team sections, sub-group entries and
 * members, with pull-to-refresh, a member search and popup menus for team actions. loadTeams posts
 * the stored credentials to the team list URL and keeps the result in teams. buildTeamItems
 * flattens that data into adapter items, and filterTeams runs the same builder over a trimmed
 * copy. The field teamId holds the current selection: building the list, opening the top menu or
 * tapping a row sets it, and the settings button, the menu actions and exitTeam read it. Returning
 * from screens started for a result triggers a reload.
 */
package com.ralleto.qhd.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralleto.qhd.R;
import com.ralleto.qhd.team.TeamGroup.TeamPerson;
import com.ralleto.qhd.team.TeamGroup.TeamSubGroup;
import com.ralleto.qhd.team.TeamGroup.TeamSubGroup.TeamSubMember;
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

/**
 * Every MenuPopup is created with this activity as its click listener, so onClick handles the
 * items of both the top menu and the row menus.
 */
public class MyTeamListActivity extends BaseActivity implements OnTeamSelectListener,
    View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

  SmartRefreshLayout refreshLayout;
  RecyclerView teamRecyclerView;
  TeamSectionMultiAdapter teamAdapter;
  EditText searchEdit;
  TextView searchButton;
  TextView titleCenterText;
  ImageView titleRightIcon;
  View menuView;
  MenuPopup teamMenuPopup;
  MenuPopup topMenuPopup;
  /**
   * Selected team or sub-group id, overwritten by buildTeamItems, showTopMenu and
   * onItemChildClick; it stays null until one of them runs.
   */
  private String teamId;
  /**
   * Last successfully loaded data; filtering and the search watcher rebuild the list from it, and
   * loadTeams refills this same list object rather than replacing it.
   */
  List<TeamGroup> teams = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_team_list);
    // The views must be set up before loadTeams, because its callbacks and buildTeamItems write to
    // titleCenterText, teamAdapter and refreshLayout.
    initTitleBar();
    initRecyclerView();
    initRefreshLayout();
    initSearchBar();
    loadTeams();
  }

  private void initRefreshLayout() {
    this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    this.refreshLayout.setEnableRefresh(true);
    // A pull reloads from the server; finishRefreshing stops the indicator on every outcome of the
    // request.
    this.refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
  }

  private void initTitleBar() {
    getSupportActionBar().hide();
    findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
    this.titleCenterText = (TextView) findViewById(R.id.tv_title_center);
    this.titleCenterText.setVisibility(View.VISIBLE);
    this.titleRightIcon = (ImageView) findViewById(R.id.iv_title_right);
    ImageView rightRight = (ImageView) findViewById(R.id.iv_title_right_right);
    rightRight.setVisibility(View.VISIBLE);
    rightRight.setImageDrawable(ContextCompat.getDrawable(this,
        R.drawable.ic_add_team));
    // NewTeamActivity is started with request code 110, which onActivityResult pairs with result
    // code 8888.
    rightRight.setOnClickListener(v -> onAddTeamClick(v));
    this.titleRightIcon.setImageDrawable(ContextCompat.getDrawable(this,
        R.drawable.ic_settings_new));
    this.titleRightIcon.setOnClickListener(v -> onSettingsClick(v));
    this.titleCenterText.setText("我的团队");
  }

  private void initSearchBar() {
    this.searchButton = (TextView) findViewById(R.id.tv_search);
    this.searchEdit = (EditText) findViewById(R.id.edt_keyword);
    this.searchEdit.setHint("搜索成员");
    this.searchButton.setOnClickListener(v -> onSearchClick(v));
    this.searchEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        // The watcher acts only when the field becomes empty, restoring the full list through
        // replaceData without expanding the first section; a non-empty keyword waits for the
        // search button.
        String keyword = searchEdit.getText().toString();
        if (StringUtils.isEmpty(keyword)) {
          List<MultiItemEntity> items = buildTeamItems(teams);
          teamAdapter.replaceData(items);
        }
      }
    });

    this.menuView = findViewById(R.id.tv_team_menu);
    this.menuView.setOnClickListener(v -> showTopMenu(v));
  }

  private void onRefresh(RefreshLayout refreshLayout) {
    loadTeams();
  }

  private void onBackClick(View v) {
    finish();
  }

  private void onAddTeamClick(View v) {
    Intent intent = new Intent(v.getContext(), NewTeamActivity.class);
    startActivityForResult(intent, 110);
  }

  private void onSettingsClick(View v) {
    Intent intent = new Intent(v.getContext(), TeamManageActivity.class);
    intent.putExtra("teamName", this.titleCenterText.getText());
    // The intent is built first, but nothing starts while no list has been built and no menu has
    // set teamId.
    if (this.teamId == null) {
      ToastUtil2.showToast(this, "团队id有误");
      return;
    }
    intent.putExtra("tId", this.teamId);
    startActivityForResult(intent, 100);
  }

  private void onSearchClick(View v) {
    String keyword = this.searchEdit.getText().toString();
    filterTeams(keyword);
  }

  private void showTopMenu(View v) {
    // With no teams loaded there is no menu, and the top menu always targets the first team.
    if (this.teams.size() == 0) {
      return;
    }
    this.topMenuPopup = new MenuPopup(this, R.layout.layout_my_team_top_menu, this);
    this.topMenuPopup.getContentView().measure(0, 0);
    this.teamId = this.teams.get(0).getId();
    // The x offset puts the popup's right edge 40 px past the anchor's centre: a 300 px popup
    // under a 100 px view gives -(300 - 50 - 40) = -210, so the popup spans from 210 px left of
    // the view to 90 px right of its left edge.
    this.topMenuPopup.showAsDropDown(v,
        -(this.topMenuPopup.getContentView().getMeasuredWidth() - v.getWidth() / 2 - 40), 0);
  }

  private void loadTeams() {
    HashMap<String, String> para = new HashMap<String, String>();
    para.put("cfrom", "appandroid");
    // The token and admin id come from preferences and are read a second time below only for the
    // login check.
    para.put("token", PrefUtil.getString(this,
        "xinhutoken"));
    para.put("adminid", PrefUtil.getString(this,
        "xinhuid"));
    String token = PrefUtil.getString(this,
        "xinhutoken");
    String uid = PrefUtil.getString(this,
        "xinhuid");

    // Without both values no request is sent; the refresh indicator is stopped so a pull does not
    // spin forever.
    if (StringUtils.isEmpty(token) || StringUtils.isEmpty(uid)) {
      finishRefreshing();
      ToastUtil2.showToast(this, "信呼未登录...");
      return;
    }
    HttpUtils.post().url(
        coreManager.getConfig().teamListUrl).params(para).build().execute(
        new ListCallback<TeamGroup>(TeamGroup.class) {

          @Override
          public void onError(Call call, Exception e) {
            finishRefreshing();
            ToastUtil2.showToast(MyTeamListActivity.this, e.getMessage());
          }

          @Override
          public void onResponse(ArrayResult<TeamGroup> result) {
            finishRefreshing();
            if (result.isPHPSuccessful()) {
              // An empty result keeps the previous teams and items on screen.
              if (result.getData() == null || result.getData().size() == 0) {
                ToastUtil2.showToast(MyTeamListActivity.this, "还没有加入任何团队...");
                return;
              } else {
                // 把数据带入adapter即可
                List<TeamGroup> data = result.getData();
                // Clearing and refilling keeps the list object that filterTeams and the search
                // watcher read.
                teams.clear();
                teams.addAll(data);
                List<MultiItemEntity> items =
                    buildTeamItems(result.getData());
                showItems(items);
              }
            } else {
              ToastUtil2.showError(MyTeamListActivity.this, result.getMsg());
            }
          }
        });
  }

  /**
   * Flattens teams into a tree of adapter items: one TeamSectionItem per team, holding
   * TeamPersonItems for the team's persons and one TeamPersonItem per sub-group, which in turn
   * holds PersonItems for that sub-group's persons. It also sets teamId and the title and
   * tv_team_name text to the first team, so calling it with filtered data updates them too.
   */
  private List<MultiItemEntity> buildTeamItems(
      List<TeamGroup> teams) {

    List<MultiItemEntity> items = new ArrayList<>();
    // An empty list leaves teamId and the title as they were.
    if (!teams.isEmpty()) {
      this.teamId = teams.get(0).getId();
    }
    for (int idx = 0; idx < teams.size(); idx++) {
      TeamGroup group = teams.get(idx);
      // The title and tv_team_name show the first group's name, the team teamId points at.
      this.titleCenterText.setText(teams.get(0).getName());
      ((TextView) this.findViewById(R.id.tv_team_name)).setText(teams.get(0).getName());
      TeamSectionItem parent = new TeamSectionItem();
      parent.setId(group.getId());
      parent.setName(group.getName());
      parent.setCode(group.getCode());
      parent.setRemark(group.getRemark());
      items.add(parent);
      List<TeamPerson> persons = group.getPersons();
      if (persons != null && persons.size() != 0) {
        for (int p = 0; p < persons.size(); p++) {
          TeamPersonItem personItem = new TeamPersonItem();
          personItem.setName(persons.get(p).getName());
          // Team persons are built without an id and marked joined. Sub-group entries below carry
          // an id and are not marked joined, so onItemChildClick gives them the team menu.
          personItem.setJoined(true);
          parent.addSubItem(personItem);
        }
      }
      // Unlike persons, getSubGroups is not null-checked, so every team must carry a sub-group
      // list.
      for (int a = 0; a < group.getSubGroups().size(); a++) {
        TeamSubGroup subGroup = group.getSubGroups().get(a);
        TeamPersonItem personItem = new TeamPersonItem();
        personItem.setId(subGroup.getId());
        personItem.setName(subGroup.getName());
        personItem.setCode(subGroup.getCode());
        personItem.setRemark(subGroup.getRemark());
        parent.addSubItem(personItem);
        List<TeamPerson> subPersons = subGroup.getPersons();
        if (subPersons != null && subPersons.size() != 0) {
          for (int p = 0; p < subPersons.size(); p++) {
            // Sub-group persons become PersonItem rather than TeamPersonItem, so onItemChildClick
            // treats them separately from team persons.
            PersonItem memberItem = new PersonItem();
            memberItem.setName(subPersons.get(p).getName());
            memberItem.setJoined(true);
            personItem.addSubItem(memberItem);
          }
        }
      }
    }
    return items;
  }

  /**
   * Searches member names: with no keyword it shows the full list, otherwise it builds a copy of
   * teams, drops non-matching persons from the copy and shows the result.
   */
  private void filterTeams(String keyword) {
    if (this.teams.size() == 0) {
      ToastUtil2.showToast(this, "无团队数据！");
      return;
    }
    // An empty keyword restores the full list and expands the first section, as after a load.
    if (StringUtils.isEmpty(keyword)) {
      List<MultiItemEntity> items =
          buildTeamItems(this.teams);
      showItems(items);
      return;
    }
    // copy the loaded teams so that filtering leaves them untouched
    List<TeamGroup> backupData = new ArrayList<>(this.teams.size());
    for (int d = 0; d < this.teams.size(); d++) {
      TeamGroup group = new TeamGroup();
      group.setId(this.teams.get(d).getId());
      group.setName(this.teams.get(d).getName());
      group.setCode(this.teams.get(d).getCode());
      group.setRemark(this.teams.get(d).getRemark());
      List<TeamPerson> persons = new ArrayList<>();
      // New lists are made for persons so that removals below leave teams intact; the person
      // objects themselves are shared with teams.
      persons.addAll(this.teams.get(d).getPersons());
      group.setPersons(persons);
      List<TeamSubGroup> subGroups = new ArrayList<>();
      List<TeamSubGroup> teamSubGroups =
          this.teams.get(d).getSubGroups();
      for (int n = 0; n < teamSubGroups.size(); n++) {
        TeamSubGroup subGroup = new TeamSubGroup();
        subGroup.setId(teamSubGroups.get(n).getId());
        subGroup.setName(teamSubGroups.get(n).getName());
        subGroup.setCode(teamSubGroups.get(n).getCode());
        subGroup.setRemark(teamSubGroups.get(n).getRemark());
        subGroups.add(subGroup);
        group.setSubGroups(subGroups);
        List<TeamPerson> subPersons = new ArrayList<>();
        subPersons.addAll(teamSubGroups.get(n).getPersons());
        subGroup.setPersons(subPersons);
        List<TeamSubMember> subsubMembers = new ArrayList<>();
        List<TeamSubMember> teamSubMembers = teamSubGroups.get(n).getMembers();
        for (int m = 0; m < teamSubMembers.size(); m++) {
          TeamSubMember subMember = new TeamSubMember();
          subMember.setId(teamSubMembers.get(m).getId());
          subMember.setName(teamSubMembers.get(m).getName());
          subMember.setCode(teamSubMembers.get(m).getCode());
          subMember.setRemark(teamSubMembers.get(m).getRemark());
          subsubMembers.add(subMember);
          subGroup.setMembers(subsubMembers);
        }
      }
      backupData.add(group);
    }
    // Only persons are removed; team sections and sub-group entries always stay, even when none of
    // their persons match. The match is a case-sensitive substring test, so the keyword "三" keeps
    // "张三" and drops "李四".
    for (int b = 0; b < backupData.size(); b++) {
      TeamGroup group = backupData.get(b);
      List<TeamPerson> persons = group.getPersons();
      if (persons != null && persons.size() != 0) {
        // Walking backwards keeps the indexes of persons not yet visited valid after each remove.
        for (int p = persons.size() - 1; p >= 0; p--) {
          if (!persons.get(p).getName().contains(keyword)) {
            persons.remove(p);
          }
        }
      }
      for (int s = 0; s < group.getSubGroups().size(); s++) {
        TeamSubGroup subGroup = group.getSubGroups().get(s);
        List<TeamPerson> subPersons = subGroup.getPersons();
        if (subPersons != null && subPersons.size() != 0) {
          for (int p = subPersons.size() - 1; p >= 0; p--) {
            if (!subPersons.get(p).getName().contains(keyword)) {
              subPersons.remove(p);
            }
          }
        }
      }
    }
    List<MultiItemEntity> items =
        buildTeamItems(
            backupData);
    showItems(items);
  }

  /**
   * Replaces all items and opens the first team section so its entries are visible straight away.
   */
  private void showItems(List<MultiItemEntity> items) {
    this.teamAdapter.replaceData(items);
    if (items.size() > 0) {
      this.teamAdapter.expand(0);
    }
  }

  private void initRecyclerView() {
    this.teamRecyclerView = (RecyclerView) this.findViewById(R.id.rv_team_list);
    this.teamAdapter = new TeamSectionMultiAdapter();
    this.teamAdapter.openLoadAnimation(2);
    // Child-view clicks in rows go to onItemChildClick, which opens the row menus.
    this.teamAdapter.setOnItemChildClickListener(this);
    this.teamRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    this.teamRecyclerView.setAdapter(this.teamAdapter);
  }

  @Override
  public void onTeamSelected(TeamGroup team) {
  }

  /**
   * Called from network callbacks; the null check covers a call before the layout was found.
   */
  public void finishRefreshing() {
    if (this.refreshLayout != null) {
      this.refreshLayout.finishRefresh();
    }
  }

  /**
   * Picks a menu by item type and records the item's id in teamId for the chosen action.
   * PersonItems and joined TeamPersonItems get the person menu; team sections and non-joined
   * TeamPersonItems, which buildTeamItems makes for sub-groups, get the team menu.
   */
  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    MultiItemEntity item =
        this.teamAdapter.getItem(position);
    if (item instanceof PersonItem) {
      this.teamId = ((PersonItem) item).getId();
      this.teamMenuPopup =
          new MenuPopup(this, R.layout.layout_team_list_person_menu, this);
    } else if (item instanceof TeamSectionItem) {
      TeamSectionItem sectionItem = (TeamSectionItem) item;
      this.teamMenuPopup = new MenuPopup(this, R.layout.my_team_menu, this);
      this.teamId = sectionItem.getId();
    } else if (item instanceof TeamPersonItem) {
      TeamPersonItem personItem = (TeamPersonItem) item;
      this.teamId = personItem.getId();
      if (personItem.isJoined()) {
        this.teamMenuPopup =
            new MenuPopup(this, R.layout.layout_team_list_person_menu, this);

      } else {
        this.teamMenuPopup = new MenuPopup(this, R.layout.my_team_menu, this);

      }
    }
    // Measuring with unspecified size gives the content width before the popup is shown; the
    // offset uses the same formula as showTopMenu.
    this.teamMenuPopup.getContentView().measure(0, 0);
    this.teamMenuPopup.showAsDropDown(view,
        -(this.teamMenuPopup.getContentView().getMeasuredWidth() - view.getWidth() / 2 - 40), 0);
    Logger.error(MyTeamListActivity.class.getSimpleName(), "点击节点 pid = " + this.teamId);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each successful return from a create, rename or settings screen reloads the list so new
    // names and groups appear.
    if (requestCode == 110 && resultCode == 8888) {
      // back from NewTeamActivity
      loadTeams();
    }
    if (requestCode == 10000 && resultCode == CreateTeamtActivity.resultCode) {
      // back from ChangeTeamNameActivity or CreateTeamtActivity
      loadTeams();
    }
    // Result code 0 from request 10000 also reloads, so returning from those screens without a
    // result still refreshes.
    if (requestCode == 10000 && resultCode == 0) {
      // back from ChangeTeamNameActivity or CreateTeamtActivity
      loadTeams();
    }
    // Any result from TeamManageActivity reloads, whatever its code.
    if (requestCode == 100) {
      // 团队设置
      loadTeams();
    }
  }

  @Override
  public void onClick(View v) {
    // Both popups are dismissed first because a click may come from either menu.
    dismissMenuPopup();
    dismissTopMenuPopup();
    if (v.getId() == R.id.tv_change_name) {

      Intent intent = new Intent(v.getContext(), ChangeTeamNameActivity.class);
      intent.putExtra("id", this.teamId);
      startActivityForResult(intent, 10000);

    } else if (v.getId() == R.id.tv_exit_team) {

      exitTeam();
    } else if (v.getId() == R.id.tv_add_sub_team) {

      // 增加子组
      Intent intent = new Intent(v.getContext(), CreateTeamtActivity.class);
      // The new sub-group is created under the team or sub-group whose id is in teamId.
      intent.putExtra("pid", this.teamId);
      startActivityForResult(intent, 10000);
    } else if (v.getId() == R.id.tv_invite) {

      Intent intent = new Intent(this, TeamQRCodeActivity.class);
      String uid = "";
      // The account name is sent as userid when it is set, otherwise the user id is used.
      if (!TextUtils.isEmpty(coreManager.getSelf().getAccount())) {
        uid = coreManager.getSelf().getAccount();
        intent.putExtra("userid", uid);
      } else {
        uid = coreManager.getSelf().getUserId();
        intent.putExtra("userid", uid);
      }
      intent.putExtra("tId", this.teamId);
      // The avatar extra carries the user id, not an image.
      intent.putExtra("userAvatar", coreManager.getSelf().getUserId());
      startActivity(intent);

    } else if (v.getId() == R.id.tv_transfer) {

      ToastUtil2.showToast(v.getContext(), "开发中");
      // 转让团队
    } else if (v.getId() == R.id.tv_kick_out) {

      ToastUtil2.showToast(v.getContext(), "开发中");
      // 把组织中的人请出去
    }
  }

  private void dismissMenuPopup() {
    if (this.teamMenuPopup != null) {
      this.teamMenuPopup.dismiss();
    }
  }

  private void dismissTopMenuPopup() {
    if (this.topMenuPopup != null) {
      this.topMenuPopup.dismiss();
    }
  }

  private void exitTeam() {
    HashMap<String, String> para = new HashMap<String, String>();
    para.put("cfrom", "appandroid");
    para.put("token", PrefUtil.getString(this,
        "xinhutoken"));
    para.put("adminid", PrefUtil.getString(this,
        "xinhuid"));
    // Leaves the team last recorded in teamId, normally the row whose menu was opened.
    para.put("team_id", this.teamId);
    HttpUtils.post().url(
        coreManager.getConfig().exitTeamUrl).params(para).build().execute(
        new StringCallback() {
          @Override
          public void onError(Call call, Exception e) {
            ToastUtil2.showError(MyTeamListActivity.this, e.getMessage());
          }

          @Override
          public void onResponse(String response) {
            System.out.println(response);
            JSONObject jsonObject = JSON.parseObject(response);
            // The code field is compared as text, so both the number 200 and the string "200"
            // count as success; success closes this screen instead of reloading it.
            if (jsonObject.get("code").toString().equals("200")) {
              ToastUtil2.showToast(MyTeamListActivity.this, "退出成功！");
              MyTeamListActivity.this.finish();
            } else {
              ToastUtil2.showToast(MyTeamListActivity.this, jsonObject.get("msg").toString());
            }
          }
        });
  }
}
