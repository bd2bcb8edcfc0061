/*
 * Shows the signed-in user's team tree as an expandable list, with search and popup actions.
 * onCreate wires the views and calls loadTeams, which posts the stored login pair, keeps the
 * returned groups in teams and passes them through buildItems to make the adapter rows. Row taps
 * and the title menu store their target in teamId or selectedUserId, then open a MenuPopup whose
 * buttons call back into onClick, so those fields must be set before a menu action runs. Child
 * screens started from here report back through onActivityResult or a transfer callback, and most
 * of those paths call loadTeams again.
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

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.ui.MenuPopup;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.PrefUtil;
import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;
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
 * 我的团队
 */
public class MyTeamListActivity2 extends BaseActivity implements OnTeamSelectListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView searchButton; // 搜索
    EditText keywordEdit; //搜索关键字输入
    TeamMemberMultiAdapter adapter;
    ImageView rightIcon;
    View menuView;

    /**
     * Holds the last full list from the server. filterTeams filters copies of it, so the
     * unfiltered data survives a search. An empty list blocks both the top menu and filtering.
     */
    List<TeamGroup> teams = new ArrayList<>();
    MenuPopup personMenu;
    MenuPopup topMenu;
    TextView titleView;

    /**
     * Written by buildItems (first group's id), showTopMenu and row taps; read by onClick and
     * onSettingsClick. It stays null until a list has been built, which onSettingsClick checks
     * for.
     */
    private String teamId; // 用于操作的节点id
    /**
     * Set only from joined member rows and passed to the transfer picker, so a transfer uses
     * whichever member was tapped last.
     */
    private String selectedUserId; // 选中的用户id
    /**
     * Serves both as the request code and as the result code that triggers a refresh in the
     * transfer callback.
     */
    public static final int REQUEST_CODE_TRANSFER = 101; // 转移请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_list);
        initTitleBar();
        initRecyclerView();
        initRefreshLayout();
        initSearchViews();

        // The first load runs after initRefreshLayout, so finishRefresh has a layout to stop.
        loadTeams();
    }

    private void dismissPersonMenu() {
        if (personMenu != null) {
            personMenu.dismiss();
        }
    }
    private void dismissTopMenu() {
        if (topMenu != null) {
            topMenu.dismiss();
        }
    }

    /**
     * Both popups close first, so the tapped menu disappears before its action runs. Each branch
     * then acts on teamId as set by the last row tap or by showTopMenu.
     */
    @Override
    public void onClick(View v) {
        dismissPersonMenu();
        dismissTopMenu();
        if (v.getId() == R.id.tv_change_name) { // 修改名字
            Intent intent = new Intent(v.getContext(), ChangeTeamNameActivity.class);
            intent.putExtra("id", teamId);
            startActivityForResult(intent,10000);
        } else if (v.getId() == R.id.tv_exit_team) { // 退出团队
        	exitTeam();
        } else if (v.getId() == R.id.tv_add_sub_team) { // 添加子团队
            Intent intent = new Intent(v.getContext(), CreateTeamtActivity.class);
            intent.putExtra("pid",teamId);
            startActivityForResult(intent,10000);
        } else if (v.getId() == R.id.tv_invite) { // 邀请
            Intent intent = new Intent(this, TeamQRCodeActivity.class);
            // The QR screen gets the account name when one is set and falls back to the user id.
            // The avatar extra is always the user id.
            if (!TextUtils.isEmpty(coreManager.getSelf().getAccount())){
                intent.putExtra("userid", coreManager.getSelf().getAccount());
            }else{
                intent.putExtra("userid", coreManager.getSelf().getUserId());
            }
            intent.putExtra("tId", teamId);
            intent.putExtra("userAvatar", coreManager.getSelf().getUserId());
            startActivity(intent);

        } else if (v.getId() == R.id.tv_transfer) { // 转移成员
            Intent intent = new Intent(v.getContext(), TeamSectionPickerActivity.class);
            intent.putExtra("user_id", selectedUserId);
            // The picker's result arrives in this callback, not in this activity's
            // onActivityResult checks. The list refreshes only when the result code equals
            // REQUEST_CODE_TRANSFER.
            JfSdkCore.getInstance().startActivityForResult(REQUEST_CODE_TRANSFER, intent, new AvoidOnResult.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == REQUEST_CODE_TRANSFER) {
                        refreshLayout.autoRefresh();
                    }
                }
            });

        } else if (v.getId() == R.id.tv_kick_out) { // 踢出团队
        	// "0" is treated as an unusable node id. For a member row, teamId holds the member's
        	// id, which is sent as uid.
        	if(teamId.equals("0")){
        		ToastUtil2.showToast(MyTeamListActivity2.this, "列表绑定有误，清重新打开页面");
        	}else{
        		HashMap<String, String> postMap = new HashMap<String, String>();
        		postMap.put("cfrom", "appandroid");
        		postMap.put("token", PrefUtil.getString(this, "xinhutoken"));
        		postMap.put("adminid", PrefUtil.getString(this, "xinhuid"));
        		postMap.put("uid", teamId);

        		// The request map above already holds these values; this check only stops the call
        		// when either one is missing.
        		final String token = PrefUtil.getString(MyTeamListActivity2.this, "xinhutoken");
        		final String xinhuId = PrefUtil.getString(MyTeamListActivity2.this, "xinhuid");
        		if (StringUtils.isEmpty(token) || StringUtils.isEmpty(xinhuId)) {
        			ToastUtil2.showToast(MyTeamListActivity2.this, "信呼未登录...");
        			return;
        		}

        		HttpUtils.post().url(coreManager.getConfig().kickOutUrl)
        			.params(postMap)
        			.build()
        			.execute(new StringCallback() {
        				@Override
        				public void onError(Call call, Exception e) {
        					finishRefresh();
        					ToastUtil2.showToast(MyTeamListActivity2.this, e.getMessage());
        				}

        				@Override
        				public void onResponse(String response) {
        					finishRefresh();
        					System.out.println(response);
        					JSONObject jsonObject = JSON.parseObject(response);
        					// A response with no code field, or an empty one, counts as malformed.
        					// Only the string "200" counts as success, and any other code shows
        					// the server's msg.
        					if (jsonObject.get("code")==null||StringUtils.isEmpty(jsonObject.get("code").toString())){
        						ToastUtil2.showToast(MyTeamListActivity2.this,"接口异常");
        					}
        					else if (jsonObject.get("code").toString().equals("200")){

        						ToastUtil2.showToast(MyTeamListActivity2.this, "操作成功");
        						loadTeams();
        					}else{
        						ToastUtil2.showToast(MyTeamListActivity2.this, jsonObject.get("msg").toString());
        					}
        				}
        			});
        	}   	
        }


    }

    private void exitTeam() {
    	HashMap<String, String> postMap = new HashMap<String, String>();
    	// Leaving sends the login pair and the chosen team id. On success the screen closes.
    	postMap.put("cfrom", "appandroid");
    	postMap.put("token", PrefUtil.getString(this, "xinhutoken"));
    	postMap.put("adminid", PrefUtil.getString(this, "xinhuid"));
    	postMap.put("team_id", teamId);

		HttpUtils.post().url(coreManager.getConfig().exitTeamUrl)
			.params(postMap)
			.build()
			.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					ToastUtil2.showError(MyTeamListActivity2.this, e.getMessage());
				}

				@Override
				public void onResponse(String response) {
					System.out.println(response);
					JSONObject jsonObject = JSON.parseObject(response);
					// Success means the code field equals the string "200". finish() then closes
					// the screen instead of reloading the list.
					if (jsonObject.get("code").toString().equals("200")) {
						ToastUtil2.showToast(MyTeamListActivity2.this, "退出成功！");
						finish();
					} else {
						ToastUtil2.showToast(MyTeamListActivity2.this, jsonObject.get("msg").toString());
					}
				}
			});
	}

	private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_team_list);
        adapter = new TeamMemberMultiAdapter();
        adapter.openLoadAnimation(2);
        // Taps on child views inside rows go to onItemChildClick, which decides which popup to
        // show.
        adapter.setOnItemChildClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh reloads from the server, and every exit from loadTeams calls
        // finishRefresh to stop the spinner.
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void initTitleBar() {
        // The layout supplies its own title views, so the action bar is hidden. The left icon
        // closes the screen, the far-right icon opens team creation and the right icon opens team
        // settings.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        titleView = findViewById(R.id.tv_title_center);
        titleView.setVisibility(View.VISIBLE);
        rightIcon = findViewById(R.id.iv_title_right);
        ImageView rightRightIcon = findViewById(R.id.iv_title_right_right);
        rightRightIcon.setVisibility(View.VISIBLE);
        rightRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add_team));
        rightRightIcon.setOnClickListener(this::onAddTeamClick);

        rightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_new));
        rightIcon.setOnClickListener(this::onSettingsClick);

        titleView.setText("我的团队");
    }

    private void initSearchViews() {
        searchButton = findViewById(R.id.tv_search);
        keywordEdit = findViewById(R.id.edt_keyword);
        keywordEdit.setHint("搜索成员");
        searchButton.setOnClickListener(this::onSearchClick);

        // Only afterTextChanged acts. Clearing the field restores the full list at once, while a
        // non-empty keyword filters only when the search button is pressed. The restore calls
        // setNewData directly, so unlike updateAdapterData it does not expand the first row, and
        // buildItems resets teamId.
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(keywordEdit.getText().toString())) {
                    List<MultiItemEntity> data = buildItems(teams);
                    adapter.setNewData(data);
                }
            }
        });


        menuView = findViewById(R.id.tv_team_menu);
        menuView.setOnClickListener(this::showTopMenu);
    }

    private void onRefresh(RefreshLayout layout) {
        loadTeams();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onAddTeamClick(View v) {
        // Request 110 triggers a reload only when the new-team screen returns 8888.
        startActivityForResult(new Intent(v.getContext(), NewTeamActivity.class), 110);
    }

    private void onSettingsClick(View v) {
        Intent intent = new Intent(v.getContext(), TeamManageActivity.class);
        // Once a list is built, the title shows the first group's name, so that name is passed as
        // teamName. Without a teamId the screen is not opened.
        intent.putExtra("teamName", titleView.getText());
        if(teamId==null){
        	 ToastUtil2.showToast(MyTeamListActivity2.this, "团队id有误");
        	 return;
        }
        intent.putExtra("tId", teamId);
        startActivityForResult(intent,100);
    }

    private void onSearchClick(View v) {
        filterTeams(keywordEdit.getText().toString());
    }

    /**
     * The top menu always acts on the first group, so teamId is overwritten with that group's id
     * before the menu shows.
     */
    private void showTopMenu(View v) {
        if (teams.size() == 0) return;

        topMenu = new MenuPopup(this, R.layout.layout_my_team_top_menu, this);
        // The popup has not been laid out yet, so its content is measured without constraints to
        // get a width for the offset.
        topMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        teamId =  teams.get(0).getId();

        // The x offset is -(menuWidth - anchorWidth/2 - 40). With a 300px menu and a 100px anchor
        // it is -(300 - 50 - 40) = -210, which pulls the menu left so its right edge sits 40px
        // past the anchor's centre.
        topMenu.showAsDropDown(v,-(topMenu.getContentView().getMeasuredWidth()-v.getWidth()/2-40), 0);
    }





    /**
     * Posts the login pair to teamListUrl and, on success, replaces teams and rebuilds the rows.
     * Every outcome calls finishRefresh.
     */
    private void loadTeams() {

        HashMap<String, String> postMap = new HashMap<String, String>();
        postMap.put("cfrom", "appandroid");
        postMap.put("token", PrefUtil.getString(this, "xinhutoken"));
        postMap.put("adminid", PrefUtil.getString(this, "xinhuid"));

        // 请求个人的团队列表
        final String token = PrefUtil.getString(this, "xinhutoken");
        final String xinhuId = PrefUtil.getString(this, "xinhuid");
        // A missing token or id stops before any request is made. The spinner is still stopped, so
        // a pull-to-refresh does not hang.
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(xinhuId)) {
            finishRefresh();
            ToastUtil2.showToast(this, "信呼未登录...");
            return;
        }

        HttpUtils
                .post()
                .url(coreManager.getConfig().teamListUrl)
                .params(postMap)
                .build()
                .execute(new ListCallback<TeamGroup>(TeamGroup.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        finishRefresh();
                        ToastUtil2.showToast(MyTeamListActivity2.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(ArrayResult<TeamGroup> response) {
                        finishRefresh();
                        if (response.isPHPSuccessful()) {
                            // A null or empty list shows a toast and closes the screen. teams
                            // keeps its previous contents, because it is cleared only after this
                            // check.
                            if (response.getData() == null || response.getData().size() == 0) {
                            	ToastUtil2.showToast(MyTeamListActivity2.this, "还没有加入任何团队...");

                                finish();

                            	return;
                            }

                            // teams is refilled before the rows are built, so later searches and
                            // showTopMenu use this response.
                            teams.clear();
                            teams.addAll(response.getData());
                            List<MultiItemEntity> items = buildItems(response.getData());
                            updateAdapterData(items);
                        }  else {
                            ToastUtil2.showError(MyTeamListActivity2.this,response.getMsg());
                        }

                    }
                });
    }

    /**
     * Flattens groups into adapter rows. Each top-level person becomes a joined TeamPersonItem.
     * Each sub-group becomes an unjoined TeamPersonItem whose sub-items are PersonItem rows for
     * its persons. For one group with 2 persons and 1 sub-group of 3 persons, the list gets 3
     * rows, and the sub-group row holds 3 children shown on expand. Groups after the first add
     * rows but never change the titles.
     */
    private List<MultiItemEntity> buildItems(List<TeamGroup> groups) {
        List<MultiItemEntity> sectionItemList = new ArrayList<>();
        // Every rebuild from a non-empty list resets teamId to the first group's id, overwriting
        // any id chosen from a row click.
        if (!groups.isEmpty()) teamId = groups.get(0).getId();
        for (int i = 0; i < groups.size(); i++) {
            // 显示团队名称
            TeamGroup teamGroup = groups.get(i);
            // Both titles show the first group's name, the team teamId points at.
            titleView.setText(groups.get(0).getName());
            ((TextView) findViewById(R.id.tv_team_name)).setText(groups.get(0).getName());

            // 添加该以第一级团队下的人员
            List<TeamGroup.TeamPerson> topLevelPersons = teamGroup.getPersons();
            if (topLevelPersons != null && topLevelPersons.size() != 0) {
                for (int j = 0; j < topLevelPersons.size(); j++) {
                    TeamPersonItem personItem = new TeamPersonItem();
                    personItem.setId(topLevelPersons.get(j).getId());
                    personItem.setName(topLevelPersons.get(j).getName());
                    personItem.setId(topLevelPersons.get(j).getId());
                    personItem.setAvatar(topLevelPersons.get(j).getAvatar());
                    personItem.setJoined(true);
                    sectionItemList.add(personItem);
                }
            }

            // 添加子团队
            for (int j = 0; j < teamGroup.getSubGroups().size(); j++) {
                TeamGroup.TeamSubGroup subGroup = teamGroup.getSubGroups().get(j);
                // Sub-group rows are also TeamPersonItem but never get setJoined(true).
                // onItemChildClick relies on isJoined() to give them the team menu instead of the
                // member menu.
                TeamPersonItem personItem = new TeamPersonItem();
                personItem.setId(subGroup.getId());
                personItem.setName(subGroup.getName());
                personItem.setCode(subGroup.getCode());
                personItem.setRemark(subGroup.getRemark());
                sectionItemList.add(personItem);

                // 添加子团队下的人
                List<TeamGroup.TeamPerson> subTeamMembers = subGroup.getPersons();
                // A sub-group without persons is still listed as a row, just with no children.
                if (subTeamMembers == null || subTeamMembers.size() == 0) {
                    continue;
                }
                for (int k = 0; k < subTeamMembers.size(); k++) {
                    PersonItem memberItem = new PersonItem();
                    memberItem.setId(subTeamMembers.get(k).getId());
                    memberItem.setName(subTeamMembers.get(k).getName());
                    memberItem.setId(subTeamMembers.get(k).getId());
                    memberItem.setAvatar(subTeamMembers.get(k).getAvatar());
                    memberItem.setJoined(true);
                    personItem.addSubItem(memberItem);
                }
            }
        }

        return sectionItemList;
    }


    /**
     * Returns early with a toast when nothing is loaded. An empty keyword shows the whole tree
     * through updateAdapterData.
     */
    private void filterTeams(String keyword) {
        if (teams.size() == 0) {
        	 ToastUtil2.showToast(MyTeamListActivity2.this, "无团队数据！");
             return;
        }
       
        if (StringUtils.isEmpty(keyword)) {
            updateAdapterData(buildItems(teams));
            return;
        }

        // Groups and sub-groups are rebuilt with new person lists, so the removals below leave
        // teams untouched. addAll copies references, so the person objects themselves are shared
        // with teams.
        List<TeamGroup> teamGroups = new ArrayList<TeamGroup>(teams.size());
        for (int i = 0; i < teams.size() ; i++) {
            TeamGroup teamGroup = new TeamGroup();
            teamGroup.setId(teams.get(i).getId());
            teamGroup.setName(teams.get(i).getName());
            teamGroup.setCode(teams.get(i).getCode());
            teamGroup.setRemark(teams.get(i).getRemark());
            List<TeamGroup.TeamPerson> teamPersons = new ArrayList<TeamGroup.TeamPerson>();
            teamPersons.addAll(teams.get(i).getPersons());
            teamGroup.setPersons(teamPersons);
            List<TeamGroup.TeamSubGroup> teamSubGroups = new ArrayList<TeamGroup.TeamSubGroup>();
            List<TeamGroup.TeamSubGroup> teamOldSubGroups = teams.get(i).getSubGroups();
            for (int j = 0; j < teamOldSubGroups.size(); j++){
                TeamGroup.TeamSubGroup teamSubGroup = new TeamGroup.TeamSubGroup();
                teamSubGroup.setId(teamOldSubGroups.get(j).getId());
                teamSubGroup.setName(teamOldSubGroups.get(j).getName());
                teamSubGroup.setCode(teamOldSubGroups.get(j).getCode());
                teamSubGroup.setRemark(teamOldSubGroups.get(j).getRemark());
                teamSubGroups.add(teamSubGroup);
                teamGroup.setSubGroups(teamSubGroups);
                List<TeamGroup.TeamPerson> subTeamPerson = new ArrayList<TeamGroup.TeamPerson>();
                subTeamPerson.addAll(teamOldSubGroups.get(j).getPersons());
                teamSubGroup.setPersons(subTeamPerson);
                // Members are copied but never filtered; buildItems does not read them.
                List<TeamGroup.TeamSubGroup.TeamSubMember> teamSubMemberList = new ArrayList<TeamGroup.TeamSubGroup.TeamSubMember>();
                List<TeamGroup.TeamSubGroup.TeamSubMember> teamOldSubMemberList = teamOldSubGroups.get(j).getMembers();
                for(int n=0;n<teamOldSubMemberList.size();n++){
                    TeamGroup.TeamSubGroup.TeamSubMember teamMember = new TeamGroup.TeamSubGroup.TeamSubMember();
                    teamMember.setId(teamOldSubMemberList.get(n).getId());
                    teamMember.setName(teamOldSubMemberList.get(n).getName());
                    teamMember.setCode(teamOldSubMemberList.get(n).getCode());
                    teamMember.setRemark(teamOldSubMemberList.get(n).getRemark());
                    teamSubMemberList.add(teamMember);
                    teamSubGroup.setMembers(teamSubMemberList);
                }
            }
            teamGroups.add(teamGroup);
        }

        // Keeps persons whose name contains the keyword as a case-sensitive substring. Removing at
        // index j shifts the next element into j, so j-- makes the loop look at it again. For
        // ["Ann","Bob","Annie"] and "Ann", Bob is removed at j=1, j goes back to 1 and Annie is
        // checked and kept.
        for (int i = 0; i < teamGroups.size(); i++) {
            TeamGroup teamGroup = teamGroups.get(i);
            List<TeamGroup.TeamPerson> topLevelPersons = teamGroup.getPersons();
            if (topLevelPersons != null && topLevelPersons.size() != 0) {
                for (int j = 0; j < topLevelPersons.size(); j++) {
                    if (!topLevelPersons.get(j).getName().contains(keyword)) {
                        topLevelPersons.remove(j);
                        j--;
                    }
                }
            }
            // Sub-groups stay even when none of their persons match, so their rows remain with no
            // children. Group and sub-group names are not matched.
            for (int j = 0; j < teamGroup.getSubGroups().size(); j++) {
                List<TeamGroup.TeamPerson> subTeamPerson = teamGroup.getSubGroups().get(j).getPersons();
                if (subTeamPerson != null && subTeamPerson.size() != 0) {
                    for (int n = 0; n < subTeamPerson.size(); n++) {
                        if (!subTeamPerson.get(n).getName().contains(keyword)){
                            subTeamPerson.remove(n);
                            n--;
                        }
                    }
                }
            }
        }
        updateAdapterData(buildItems(teamGroups));
        return;
    }

    /**
     * Replaces all rows and expands position 0. The size check avoids expanding in an empty list.
     */
    private void updateAdapterData(List<MultiItemEntity> data) {
        adapter.setNewData(data);
        // 默认展开第一条
        if (data.size() > 0) {
            adapter.expand(0);
        }
    }

    /**
     * The null check covers any call made before initRefreshLayout has assigned refreshLayout.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onTeamSelected(TeamGroup team) {

    }

    /**
     * 点击 recycler view 内部的操作
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = this.adapter.getItem(position);
        // Member rows under a sub-group set both teamId and selectedUserId to the member's id and
        // open the person menu.
        if (item instanceof PersonItem) {
            PersonItem personItem = (PersonItem) item;
            teamId = personItem.getId();
            selectedUserId = personItem.getId();
            // 已经加入
            personMenu = new MenuPopup(this, R.layout.layout_team_list_person_menu, this);

        } else if (item instanceof TeamSectionItem) {
            TeamSectionItem sectionItem = (TeamSectionItem) item;
            personMenu = new MenuPopup(this, R.layout.my_team_menu, this);
            teamId = sectionItem.getId();
        } else if (item instanceof TeamPersonItem) {
            // For TeamPersonItem, isJoined tells the two row kinds apart. Joined rows are
            // top-level persons: they set selectedUserId and get the person menu. Unjoined rows
            // are sub-groups: they get the team menu, with teamId set to the sub-group id.
            TeamPersonItem personItem = (TeamPersonItem) item;
            teamId = personItem.getId();
            if (personItem.isJoined()) {
                selectedUserId = personItem.getId();
                personMenu = new MenuPopup(this, R.layout.layout_team_list_person_menu, this);
            } else {
                // 未加入
                personMenu = new MenuPopup(this, R.layout.my_team_menu, this);
            }

        }




        // measure(0, 0) passes UNSPECIFIED (whose value is 0) for both axes. This gives the width
        // for the same offset formula used in showTopMenu.
        personMenu.getContentView().measure(0, 0);
        personMenu.showAsDropDown(view,-(personMenu.getContentView().getMeasuredWidth()-view.getWidth()/2-40) , 0);

        Logger.error(MyTeamListActivity2.class.getSimpleName(), "点击节点 pid = " + teamId + ", uid = " + selectedUserId);
    }

    /**
     * Reload rules: request 110 reloads only for result 8888. Request 10000 reloads for
     * CreateTeamtActivity.resultCode or 0 (RESULT_CANCELED), so a cancelled name change or
     * sub-team creation still reloads. Request 100 (team settings) reloads for any result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == 8888) {
            // 新建团队
            loadTeams();
        }
        if(requestCode == 10000 && resultCode == CreateTeamtActivity.resultCode) {
        	  loadTeams();
        }
        if(requestCode == 10000 && resultCode == 0) {
        	  loadTeams();
        }
        if(requestCode == 100) {
        	  loadTeams();
        }
    }
}
