/*
 * Tests the team screens from end to end under Robolectric: listing and filtering, joining,
 * creating with area picks, renaming, notices, QR codes, kicking out, leaving and dissolving. The
 * static helpers here are also used by TeamTransferTest. node writes a team tree straight into the
 * server's nodes map. start builds an activity and records its controller in screens. next follows
 * the intent the last click started. returnTo destroys a finished screen and passes its result
 * back. A screen must be opened through start or next, or returnTo cannot find its controller. The
 * server runs for the whole class; before each test the app restarts and all nodes are cleared,
 * and each test logs in for itself.
 */
package com.ralleto.qhd.team;

import static com.ralleto.qhd.testing.LoginSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelin.jfsdk.SdkTestSupport;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.qrcode.utils.QrCodeUtils;
import com.ralleto.qhd.R;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.stubserver.TeamEndpoints;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.view.ConfirmDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.stream.Collectors;

/** The team jobs against the stand-in server: the staff account and a second member (王乡镇). */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    /**
     * Telephone of the second server account. Helpers turn it into a userId through the server's
     * accounts.
     */
    static final String MEMBER = "13100000003";

    @BeforeClass
    public static void start() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stop() {
        LoginSession.stopServer();
    }

    /**
     * No login here, so each test picks its account. kickOutLeaveAndDissolve opens its first list
     * before any login.
     */
    @Before
    public void clearTeams() {
        SdkTestSupport.restartApp();
        LoginSession.server.teams.nodes.clear();
    }

    /**
     * Node members and creators are stored as userIds, so tests convert telephones through the
     * server's account list.
     */
    static String userId(String telephone) {
        return LoginSession.server.accounts.find(telephone).userId;
    }

    /** A team (pid "0") or a node under pid, straight into the server's state. */
    static TeamEndpoints.Node node(String id, String name, String pid, String creator, String... members) {
        // A null creator stays null, which is used for sub-departments, and each member telephone
        // becomes a userId. put replaces any node with the same id. The node is returned so tests
        // can later read the fields the server changes.
        TeamEndpoints.Node n = new TeamEndpoints.Node();
        n.id = id;
        n.name = name;
        n.pid = pid;
        n.creator = creator == null ? null : userId(creator);
        for (String m : members) {
            n.members.add(userId(m));
        }
        LoginSession.server.teams.nodes.put(id, n);
        return n;
    }

    /**
     * Maps each activity opened by start to its controller so returnTo can drive its lifecycle.
     * Only returnTo removes entries, and the static map lasts across tests.
     */
    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. A null intent is passed on
        // to buildActivity unchanged.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Starts the screen the last click started (or its result screen), as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Prefers, and consumes, an activity started for result, otherwise the next plain start.
        // If nothing was started the intent is null and the assertion throws. Checking the class
        // first makes a wrong navigation fail clearly.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult() != null
                ? shadowOf(from).getNextStartedActivityForResult().intent : shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Hands a finished screen's result back to the one that started it. */
    static void returnTo(Activity caller, Activity finished, Intent startedWith) {
        // The finished screen goes through pause, stop and destroy before the caller gets the
        // result. remove returns null for a screen not opened through start, and this line then
        // throws.
        assertTrue(finished.isFinishing());
        screens.remove(finished).pause().stop().destroy();
        shadowOf(caller).receiveResult(startedWith, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Forces a 480 by 2000 px layout so rows are bound before the lookup. A position that does not
     * fit in 2000 px still has no holder.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Picks each entry's name by its concrete type. Anything neither TeamSectionItem nor
     * TeamPersonItem is cast to PersonItem, so any other type throws ClassCastException.
     */
    static List<String> names(List<MultiItemEntity> items) {
        return items.stream().map(i -> i instanceof TeamSectionItem ? ((TeamSectionItem) i).getName()
                : i instanceof TeamPersonItem ? ((TeamPersonItem) i).getName() : ((PersonItem) i).getName()).collect(Collectors.toList());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void myTeamsShowTeamsAndPeopleFilterByNameAndRefresh() {
        // The team holds staff and the member, and its sub-department holds the member again.
        node("t1", "一队", "0", LoginSession.STAFF, LoginSession.STAFF, MEMBER);
        node("t1a", "甲部", "t1", null, MEMBER);
        LoginSession.loginStaff();
        MyTeamListActivity list = start(MyTeamListActivity.class, null);
        await(() -> list.teamAdapter.getData().size() > 0);
        // Four rows: the team, its two direct members and the collapsed sub-department, whose own
        // member is not listed.
        assertEquals(List.of("一队", "调试账号", "王乡镇", "甲部"), names(list.teamAdapter.getData()));

        // The search runs on the loaded data without a wait. It keeps the team and sub-department
        // rows and, of the people, only the one whose name matches.
        type(list, R.id.edt_keyword, "王");
        click(list.getWindow().getDecorView(), R.id.tv_search);
        assertEquals(List.of("一队", "王乡镇", "甲部"), names(list.teamAdapter.getData()));

        // A node added on the server after loading appears only after the keyword is cleared and a
        // refresh reloads from the server.
        node("t1b", "乙部", "t1", null);
        type(list, R.id.edt_keyword, "");
        list.refreshLayout.autoRefresh();
        await(() -> names(list.teamAdapter.getData()).contains("乙部"));
    }

    @Test
    public void withTwoTeamsSettingsAndTheRowMenuActOnTheirOwnTeam() {
        // Two top-level teams: staff created the first, and the member created the second with
        // staff as an ordinary member.
        TeamEndpoints.Node first = node("t8", "八队", "0", LoginSession.STAFF, LoginSession.STAFF);
        TeamEndpoints.Node second = node("t9", "九队", "0", MEMBER, MEMBER, LoginSession.STAFF);
        LoginSession.loginStaff();
        MyTeamListActivity list = start(MyTeamListActivity.class, null);
        await(() -> names(list.teamAdapter.getData()).contains("九队"));
        // The settings icon opens management for the first team, as the teamName and tId extras
        // show.
        click(list.getWindow().getDecorView(), R.id.iv_title_right);
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("八队", settings.getCharSequenceExtra("teamName").toString());
        assertEquals(first.id, settings.getStringExtra("tId"));

        // Leaving through the second team's row menu must remove staff from that team only; staff
        // stays in the first.
        click(row(list.teamRecyclerView, names(list.teamAdapter.getData()).indexOf("九队")), R.id.tv_team_menu);
        click(list.teamMenuPopup.getContentView(), R.id.tv_exit_team);
        await(list::isFinishing);
        assertFalse(second.members.contains(userId(LoginSession.STAFF)));
        assertTrue(first.members.contains(userId(LoginSession.STAFF)));
    }

    @Test
    public void joinATeamFoundByName() {
        // Created by the member, so staff is not in it before joining.
        node("t2", "秦皇岛帮扶队", "0", MEMBER, MEMBER);
        LoginSession.loginStaff();
        MyTeamListActivity list = start(MyTeamListActivity.class, null);
        click(list.getWindow().getDecorView(), R.id.iv_title_right_right);
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        NewTeamActivity join = next(list, NewTeamActivity.class);

        // A keyword that matches nothing shows the empty layout with the keyword quoted in its
        // message.
        type(join, R.id.edt_keyword, "没有这个队");
        click(join.getWindow().getDecorView(), R.id.tv_search);
        await(() -> join.findViewById(R.id.layout_search_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂未搜多到 \"没有这个队\" 相关团队", ((TextView) join.findViewById(R.id.tv_search_empty)).getText().toString());

        type(join, R.id.edt_keyword, "帮扶");
        click(join.getWindow().getDecorView(), R.id.tv_search);
        await(() -> join.teamAdapter.getItemCount() == 1);
        click(row(join.teamList, 0), R.id.iv_join_team);
        await(join::isFinishing);
        // Joining finishes with result code 8888. returnTo hands it to the list, which then
        // reloads and shows the joined team.
        assertEquals(8888, shadowOf(join).getResultCode());
        returnTo(list, join, started);
        await(() -> names(list.teamAdapter.getData()).contains("秦皇岛帮扶队"));
    }

    /** Picks the first area offered at the dialog row rowId; returns its name. */
    static String pickArea(NewTeamActivity screen, AlertDialog dialog, int rowId) {
        // Each dialog row opens AreaPickActivity for result. The helper needs the server to offer
        // at least one area at that level, and it reads the name before the click finishes the
        // picker.
        click(dialog.getWindow().getDecorView(), rowId);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        AreaPickActivity pick = start(AreaPickActivity.class, started);
        await(() -> pick.adapter.getItemCount() > 0);
        String name = pick.adapter.getItem(0).getName();
        row(pick.recyclerView, 0).performClick();
        returnTo(screen, pick, started);
        return name;
    }

    @Test
    public void createATeamWithFiveAreaLevelsAndASubDepartment() {
        LoginSession.loginStaff();
        MyTeamListActivity list = start(MyTeamListActivity.class, null);
        click(list.getWindow().getDecorView(), R.id.iv_title_right_right);
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        NewTeamActivity create = next(list, NewTeamActivity.class);
        click(create.getWindow().getDecorView(), R.id.tv_create_team);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Java evaluates the + operands from left to right, so the five levels are picked from
        // province down. Their names joined together form the full area path.
        String picked = pickArea(create, dialog, R.id.layout_province) + pickArea(create, dialog, R.id.layout_city)
                + pickArea(create, dialog, R.id.layout_county) + pickArea(create, dialog, R.id.layout_village)
                + pickArea(create, dialog, R.id.layout_last);
        assertEquals("河北省秦皇岛市青龙县青龙镇东街村", picked);
        ((EditText) dialog.findViewById(R.id.edt_keyword)).setText("东街村工作队");
        click(dialog.getWindow().getDecorView(), R.id.tv_commit_check);
        await(create::isFinishing);
        returnTo(list, create, started);
        await(() -> names(list.teamAdapter.getData()).contains("东街村工作队"));
        TeamEndpoints.Node team = LoginSession.server.teams.nodes.values().stream()
                .filter(n -> n.name.equals("东街村工作队")).findFirst().get();
        // The created team stores the area code the dialog sends for the finest level picked.
        assertEquals("130321100201", team.code);

        // a sub-department from the team row's menu
        click(row(list.teamRecyclerView, 0), R.id.tv_team_menu);
        click(list.teamMenuPopup.getContentView(), R.id.tv_add_sub_team);
        // Peeked before next consumes it, so returnTo can route the sub-screen's result back to
        // the list.
        Intent subStarted = shadowOf(list).peekNextStartedActivityForResult().intent;
        CreateTeamtActivity sub = next(list, CreateTeamtActivity.class);
        assertEquals("创建子部门", ((TextView) sub.findViewById(R.id.tv_title_center)).getText().toString());
        type(sub, R.id.edt_team_name, "东街村一组");
        click(sub.getWindow().getDecorView(), R.id.tv_create_team);
        await(sub::isFinishing);
        returnTo(list, sub, subStarted);
        await(() -> names(list.teamAdapter.getData()).contains("东街村一组"));
        // The new node must have the created team as its parent.
        assertTrue(LoginSession.server.teams.nodes.values().stream().anyMatch(n -> n.name.equals("东街村一组") && n.pid.equals(team.id)));
    }

    @Test
    public void renameFromTheListAndFromManagementAndWriteTheNotice() {
        TeamEndpoints.Node team = node("t4", "旧名", "0", LoginSession.STAFF, LoginSession.STAFF);
        LoginSession.loginStaff();
        MyTeamListActivity list = start(MyTeamListActivity.class, null);
        await(() -> list.teamAdapter.getData().size() > 0);
        click(row(list.teamRecyclerView, 0), R.id.tv_team_menu);
        click(list.teamMenuPopup.getContentView(), R.id.tv_change_name);
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        ChangeTeamNameActivity rename = next(list, ChangeTeamNameActivity.class);
        // An empty name raises the warning toast and leaves the screen open; only a non-empty name
        // finishes it.
        click(rename.getWindow().getDecorView(), R.id.tv_title_right);
        await(() -> "团队名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rename.isFinishing());
        type(rename, R.id.edt_team_name, "新名");
        click(rename.getWindow().getDecorView(), R.id.tv_title_right);
        await(rename::isFinishing);
        returnTo(list, rename, started);
        await(() -> names(list.teamAdapter.getData()).contains("新名"));

        // The settings icon now opens management showing the new name. A rename made there updates
        // the server node directly.
        click(list.getWindow().getDecorView(), R.id.iv_title_right);
        TeamManageActivity manage = next(list, TeamManageActivity.class);
        assertEquals("新名", ((TextView) manage.findViewById(R.id.tv_team_desc)).getText().toString());
        click(manage.getWindow().getDecorView(), R.id.rl_team_name);
        ChangeTeamNameActivity rename2 = next(manage, ChangeTeamNameActivity.class);
        type(rename2, R.id.edt_team_name, "再改名");
        click(rename2.getWindow().getDecorView(), R.id.tv_title_right);
        await(() -> team.name.equals("再改名") && rename2.isFinishing());

        click(manage.getWindow().getDecorView(), R.id.rl_team_notice);
        TeamNoticeActivity notice = next(manage, TeamNoticeActivity.class);
        // The empty-notice toast is checked without await, so it appears before any request. The
        // saved text is stored in the node's remark.
        click(notice.getWindow().getDecorView(), R.id.tv_title_right);
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
        assertFalse(notice.isFinishing());
        type(notice, R.id.content, "周五上午入户走访");
        click(notice.getWindow().getDecorView(), R.id.tv_title_right);
        await(notice::isFinishing);
        assertEquals("周五上午入户走访", team.remark);
    }

    @Test
    public void teamQrCodeHoldsTheLinkSavesAndAScannedTeamIsJoined() {
        TeamEndpoints.Node team = node("t5", "二维码队", "0", LoginSession.STAFF, LoginSession.STAFF);
        TeamEndpoints.Node other = node("t5b", "别的队", "0", MEMBER, MEMBER);
        LoginSession.loginStaff();
        // Opens management directly with the teamName and tId extras the list would pass.
        Intent open = new Intent().putExtra("teamName", team.name).putExtra("tId", team.id);
        TeamManageActivity manage = start(TeamManageActivity.class, open);
        click(manage.getWindow().getDecorView(), R.id.rl_qr_code);
        TeamQRCodeActivity qr = next(manage, TeamQRCodeActivity.class);
        // Base link shared by the decoded code and the scan result built below.
        String link = qr.getString(R.string.api_base_url) + "xinhu/team/qrcode?teamId=";
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        assertEquals(link + team.id, QrCodeUtils.decodeQrCode(code));

        click(qr.getWindow().getDecorView(), R.id.iv_title_right);
        click(qr.menuPopup.getContentView(), R.id.tv_save_qr_code);
        // Saving must write exactly one non-empty image into the app's external pictures
        // directory.
        File[] saved = qr.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        click(qr.getWindow().getDecorView(), R.id.iv_title_right);
        click(qr.menuPopup.getContentView(), R.id.tv_scan_qr_code);
        Intent scan = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertTrue(scan.getBooleanExtra("is_enable_scan_from_pic", false));
        // Simulates the scanner replying RESULT_OK with the other team's link under scan_result;
        // the screen then joins that team.
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", link + other.id));
        await(() -> other.members.contains(userId(LoginSession.STAFF)));
    }

    @Test
    public void kickOutLeaveAndDissolve() {
        // Opened before any login. Editing the keyword while no teams are loaded must not throw.
        MyTeamListActivity2 signedOut = start(MyTeamListActivity2.class, null);
        type(signedOut, R.id.edt_keyword, "王"); // cleared with no teams loaded
        type(signedOut, R.id.edt_keyword, "");
        TeamEndpoints.Node team = node("t6", "六队", "0", LoginSession.STAFF, LoginSession.STAFF, MEMBER);
        LoginSession.loginStaff();
        MyTeamListActivity2 list = start(MyTeamListActivity2.class, null);
        await(() -> names(list.adapter.getData()).contains("王乡镇"));
        // Kicking the member out through the person menu removes both the row and the userId on
        // the node.
        int member = names(list.adapter.getData()).indexOf("王乡镇");
        click(row(list.recyclerView, member), R.id.tv_team_menu);
        click(list.personMenu.getContentView(), R.id.tv_kick_out);
        await(() -> !names(list.adapter.getData()).contains("王乡镇"));
        assertFalse(team.members.contains(userId(MEMBER)));

        // the member leaves from the top menu
        team.members.add(userId(MEMBER));
        // The member is put back directly on the server and logs in with the shared password as a
        // non-household user.
        LoginSession.login(MEMBER, LoginSession.PASSWORD, BizCommon.USER_TYPE_NON_NH);
        MyTeamListActivity mine = start(MyTeamListActivity.class, null);
        await(() -> mine.teams.size() > 0);
        // The top menu acts on the loaded team, which is why the test first waits for mine.teams.
        click(mine.getWindow().getDecorView(), R.id.tv_team_menu);
        click(mine.topMenuPopup.getContentView(), R.id.tv_exit_team);
        await(mine::isFinishing);
        assertFalse(team.members.contains(userId(MEMBER)));

        // its creator dissolves it after the confirm
        LoginSession.loginStaff();
        TeamManageActivity manage = start(TeamManageActivity.class, new Intent().putExtra("teamName", team.name).putExtra("tId", team.id));
        // For the creator, the exit row asks for confirmation with the team name in the message.
        // Only the positive button sends the dissolve, and the node is then gone.
        click(manage.getWindow().getDecorView(), R.id.rl_exit_team);
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认解散团队「六队」", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(manage::isFinishing);
        assertFalse(LoginSession.server.teams.nodes.containsKey(team.id));
    }

    @Test
    public void inviteConfirmOpensAndCloses() {
        LoginSession.loginStaff();
        // No node has id t7. Opening the invite screen and closing it needs no server data.
        TeamManageActivity manage = start(TeamManageActivity.class, new Intent().putExtra("tId", "t7"));
        click(manage.getWindow().getDecorView(), R.id.rl_invite_confirm);
        InviteConfirmActivity invite = next(manage, InviteConfirmActivity.class);
        assertEquals("公告", ((TextView) invite.findViewById(R.id.tv_title_center)).getText().toString());
        click(invite.getWindow().getDecorView(), R.id.iv_title_left);
        assertTrue(invite.isFinishing());
    }
}
