/*
 * Tests team screens for handing over management, moving a member into a sub-department, and the
 * person picker with its row menu, all against the server that LoginSession runs for the whole
 * class. It reuses the static helpers of TeamsTest: node writes team nodes straight into server
 * state, start and next build activities and follow their started intents, returnTo delivers a
 * finished screen's result, and row lays out a list before fetching a row. Before each test the
 * app restarts, every node is cleared and the staff account logs in, so each test builds its own
 * tree. Assertions read the server's node objects, which the endpoints change in place.
 */
package com.ralleto.qhd.team;

import static com.ralleto.qhd.team.TeamsTest.MEMBER;
import static com.ralleto.qhd.team.TeamsTest.click;
import static com.ralleto.qhd.team.TeamsTest.names;
import static com.ralleto.qhd.team.TeamsTest.next;
import static com.ralleto.qhd.team.TeamsTest.node;
import static com.ralleto.qhd.team.TeamsTest.returnTo;
import static com.ralleto.qhd.team.TeamsTest.row;
import static com.ralleto.qhd.team.TeamsTest.start;
import static com.ralleto.qhd.team.TeamsTest.type;
import static com.ralleto.qhd.team.TeamsTest.userId;
import static com.ralleto.qhd.testing.LoginSession.STAFF;
import static com.ralleto.qhd.testing.LoginSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.caldelin.jfsdk.SdkTestSupport;
import com.example.qrcode.utils.QrCodeUtils;
import com.ralleto.qhd.R;
import com.ralleto.qhd.stubserver.TeamEndpoints;
import com.ralleto.qhd.testing.LoginSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Transfer management, move a member, and the two pickers against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TeamTransferTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /**
     * The server outlives single tests, so its nodes are cleared here. The staff login comes after
     * the app restart and before any test builds its nodes.
     */
    @Before
    public void clearTeams() {
        SdkTestSupport.restartApp();
        LoginSession.server.teams.nodes.clear();
        LoginSession.loginStaff();
    }

    @Test
    public void transferManagementToATappedMember() {
        // Top-level team (pid "0") created by staff and holding staff and the member, so the
        // transfer list has two people with the member at index 1.
        TeamEndpoints.Node team = node("m1", "一队", "0", STAFF, STAFF, MEMBER);
        TeamManageActivity manage = start(TeamManageActivity.class, new Intent().putExtra("teamName", team.name).putExtra("tId", team.id));
        click(manage.getWindow().getDecorView(), R.id.rl_manage_transfer);
        ManageTransferActivity transfer = next(manage, ManageTransferActivity.class);
        await(() -> transfer.adapter.getItemCount() == 2);
        assertEquals("王乡镇", transfer.adapter.getItem(1).getName());
        // Tapping the member finishes the screen once the server replies. The node's creator then
        // holds the member's userId, so management transfer rewrites the creator field.
        row(transfer.memberList, 1).performClick();
        await(transfer::isFinishing);
        assertEquals(userId(MEMBER), team.creator);
    }

    @Test
    public void moveAMemberIntoASubDepartment() {
        node("m2", "二队", "0", STAFF, STAFF, MEMBER);
        // A child of m2 with no creator and no members. It is the only target the section picker
        // offers.
        TeamEndpoints.Node dept = node("m2a", "甲部", "m2", null);
        MyTeamListActivity2 list = start(MyTeamListActivity2.class, null);
        await(() -> names(list.adapter.getData()).contains("王乡镇"));
        click(row(list.recyclerView, names(list.adapter.getData()).indexOf("王乡镇")), R.id.tv_team_menu);
        click(list.personMenu.getContentView(), R.id.tv_transfer);
        // Peeked rather than consumed, because next consumes it and returnTo later needs the same
        // intent to route the picker's result back to the list.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        TeamSectionPickerActivity picker = next(list, TeamSectionPickerActivity.class);
        await(() -> names(picker.adapter.getData()).equals(List.of("甲部")));
        click(row(picker.recyclerView, 0), R.id.tv_team_menu);
        click(picker.menuPopup.getContentView(), R.id.tv_transfer);
        await(picker::isFinishing);
        assertEquals(TeamSectionPickerActivity.RESULT_CODE_TRANSFERRED, shadowOf(picker).getResultCode());
        returnTo(list, picker, started);
        await(() -> !names(list.adapter.getData()).contains("王乡镇"));
        // After the result arrives the list reloads. The department row is a TeamPersonItem whose
        // first sub-item is now the member, and the server node holds exactly that userId.
        TeamPersonItem moved = (TeamPersonItem) list.adapter.getData().get(names(list.adapter.getData()).indexOf("甲部"));
        assertEquals("王乡镇", moved.getSubItems().get(0).getName());
        assertEquals(List.of(userId(MEMBER)), List.copyOf(dept.members));
    }

    @Test
    public void personPickerExpandsCollapsesAndReturnsAName() {
        node("m3", "三队", "0", STAFF, STAFF);
        node("m3a", "甲部", "m3", null, MEMBER);
        TeamPersonPickerActivity picker = start(TeamPersonPickerActivity.class, null);
        // Three rows: the team, its direct member and the sub-department, whose member is hidden
        // until it is expanded.
        await(() -> picker.adapter.getData().size() == 3);
        assertEquals(List.of("三队", "调试账号", "甲部"), names(picker.adapter.getData()));
        // Tapping row 0 collapses the team to one row. A second tap expands it again, and tapping
        // row 2 then expands the sub-department so its member appears at row 3.
        row(picker.recyclerView, 0).performClick();
        assertEquals(List.of("三队"), names(picker.adapter.getData()));
        row(picker.recyclerView, 0).performClick();
        row(picker.recyclerView, 2).performClick();
        assertEquals(List.of("三队", "调试账号", "甲部", "王乡镇"), names(picker.adapter.getData()));
        // Tapping a person row finishes the picker with RESULT_CODE_PICKED and returns the
        // person's name under EXTRA_SELECTED_PERSON.
        row(picker.recyclerView, 3).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(TeamPersonPickerActivity.RESULT_CODE_PICKED, shadowOf(picker).getResultCode());
        assertEquals("王乡镇", shadowOf(picker).getResultIntent().getStringExtra(TeamPersonPickerActivity.EXTRA_SELECTED_PERSON));
    }

    @Test
    public void pickerMenuRenamesAddsASubTeamShowsTheCodeAndLeaves() {
        TeamEndpoints.Node team = node("m4", "四队", "0", STAFF, STAFF);
        TeamEndpoints.Node dept = node("m4a", "甲部", "m4", null, MEMBER);
        TeamPersonPickerActivity picker = start(TeamPersonPickerActivity.class, null);
        await(() -> picker.adapter.getData().size() == 3);

        // In the three-row starting layout, row 0 is the team and row 2 the sub-department. Each
        // action opens that row's tv_team_menu first.
        click(row(picker.recyclerView, 0), R.id.tv_team_menu);
        click(picker.menuPopup.getContentView(), R.id.tv_change_name);
        ChangeTeamNameActivity rename = next(picker, ChangeTeamNameActivity.class);
        type(rename, R.id.edt_team_name, "新四队");
        click(rename.getWindow().getDecorView(), R.id.tv_title_right);
        // Waits for both the server's node name and the finishing screen, because the rename goes
        // over the network.
        await(() -> team.name.equals("新四队") && rename.isFinishing());

        click(row(picker.recyclerView, 0), R.id.tv_team_menu);
        click(picker.menuPopup.getContentView(), R.id.tv_invite);
        TeamQRCodeActivity qr = next(picker, TeamQRCodeActivity.class);
        ImageView code = qr.findViewById(R.id.qrcode);
        // The code must decode to api_base_url, the team qrcode path, and this team's id.
        assertEquals(qr.getString(R.string.api_base_url) + "xinhu/team/qrcode?teamId=" + team.id,
                QrCodeUtils.decodeQrCode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        click(row(picker.recyclerView, 2), R.id.tv_team_menu);
        click(picker.menuPopup.getContentView(), R.id.tv_add_sub_team);
        CreateTeamtActivity sub = next(picker, CreateTeamtActivity.class);
        type(sub, R.id.edt_team_name, "甲部一组");
        click(sub.getWindow().getDecorView(), R.id.tv_create_team);
        await(sub::isFinishing);
        // The new node is matched by name and parent id, so it must sit under the sub-department,
        // not the top team.
        assertTrue(LoginSession.server.teams.nodes.values().stream().anyMatch(n -> n.name.equals("甲部一组") && n.pid.equals(dept.id)));

        click(row(picker.recyclerView, 0), R.id.tv_team_menu);
        click(picker.menuPopup.getContentView(), R.id.tv_exit_team);
        await(picker::isFinishing);
        // Leaving the team as its creator deletes the whole node from the server.
        assertFalse(LoginSession.server.teams.nodes.containsKey(team.id));
    }
}
