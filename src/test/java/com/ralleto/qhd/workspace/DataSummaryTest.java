/*
 * Drives the data summary screens, including query, filter, year and area pickers, compare,
 * details, hand-over and check result, against applications held by the server LoginSession
 * starts. Before each test the app restarts, the server's application store is emptied and a staff
 * login runs; apply() then seeds applications straight into the store. Screens opened through
 * start or next keep their ActivityController in screens. returnTo uses it to destroy a finished
 * screen and deliver that screen's result to its caller, the way Android would. row() lays lists
 * out 20000 px tall, so every row used has a bound holder.
 */
package com.ralleto.qhd.workspace;

import static com.ralleto.qhd.testing.LoginSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldelin.jfsdk.SdkTestSupport;
import com.ralleto.qhd.R;
import com.ralleto.qhd.stubserver.ApplicationStore;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.workspace.activity.DataSummaryActivity;
import com.ralleto.qhd.workspace.activity.QueryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The data summary (数据汇总) jobs against the stand-in server's applications. */
@RunWith(RobolectricTestRunner.class)
public class DataSummaryTest {

    /**
     * Two town codes under county 130321; the screens show TOWN's rows under 青龙镇 and OTHER_TOWN's
     * under 祖山镇.
     */
    static final String TOWN = "130321100", OTHER_TOWN = "130321101";

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    @Before
    public void freshApplications() {
        SdkTestSupport.restartApp();
        for (ApplicationStore.Application a : LoginSession.server.applications.all()) {
            LoginSession.server.applications.remove(a.id);
        }
        LoginSession.loginStaff();
    }

    static ApplicationStore.Application apply(String name, String year, String town, String village, String source) {
        // Map.of accepts at most ten pairs, and exactly ten are given here. The copy into a
        // HashMap keeps fields mutable, so a test can add more, as detailsShowTheRowsFields does.
        // The ID card suffix is 1000 plus the current store size: the first application gets 1000
        // and the second 1001, so the cards stay distinct.
        Map<String, String> f = new HashMap<>(Map.of("district_code", "130321", "town_code", town, "village_code", village,
                "huzhu_name", name, "huzhu_id_card", "13032119800101" + (1000 + LoginSession.server.applications.all().size()),
                "year", year, "source", source, "apply_reason[0]", "10", "family_member_num", "3"));
        return LoginSession.server.applications.add(null, f, List.of());
    }

    /**
     * Maps each running screen to its controller, so a finished screen can be moved through pause,
     * stop and destroy; entries stay until removed.
     */
    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Starts the screen the last click started, as Android would; returns it with the intent in started[0]. */
    static <T extends Activity> T next(Activity from, Class<T> type, Intent... started) {
        // The for-result queue is checked first; a screen started that way needs its exact intent
        // later, when returnTo matches the result to the request.
        boolean forResult = shadowOf(from).peekNextStartedActivityForResult() != null;
        Intent intent = forResult ? shadowOf(from).getNextStartedActivityForResult().intent : shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The varargs array acts as an optional out-parameter for that intent.
        if (started.length > 0) {
            started[0] = intent;
        }
        return start(type, intent);
    }

    /** Hands a finished screen's result back to its caller. */
    static void returnTo(Activity caller, Activity finished, Intent startedWith) {
        assertTrue(finished.isFinishing());
        // remove returns the controller that drives the finished screen through its remaining
        // lifecycle; a screen not opened through start would make this throw.
        screens.remove(finished).pause().stop().destroy();
        // The finished screen's result code and data are delivered to the caller under the request
        // that startedWith belongs to.
        shadowOf(caller).receiveResult(startedWith, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static View row(RecyclerView list, int position) {
        // A 480x20000 px layout gives every row these tests use a bound holder; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Opens the picker the row starts (year or area) and picks its item at position. */
    static String pick(Activity screen, int rowId, Class<? extends Activity> picker, int position) {
        click(screen, rowId);
        Intent[] started = new Intent[1];
        Activity p = next(screen, picker, started);
        RecyclerView list = p.findViewById(R.id.rv_area_list);
        // Picker items load asynchronously, so the wait lasts until the requested position exists.
        await(() -> list.getAdapter().getItemCount() > position);
        String name = text(row(list, position), R.id.tv_name);
        // Tapping the row picks it and finishes the picker; returnTo then hands the pick to the
        // screen.
        row(list, position).performClick();
        returnTo(screen, p, started[0]);
        return name;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The summary of applications of year 2020 in 青龙县 (as QueryActivity sends it). */
    static DataSummaryActivity summary(int rows) {
        // Empty strings leave the other criteria open, so the summary lists every 2020 application
        // in county 130321.
        HashMap<String, Object> query = new HashMap<>(Map.of("year", "2020", "area_code3", "130321", "area_code4", "", "area_code5", "",
                "name", "", "idcard", "", "status", "", "result", ""));
        DataSummaryActivity s = start(DataSummaryActivity.class, new Intent().putExtra("queryMap", query));
        await(() -> list(s).getAdapter().getItemCount() == rows);
        return s;
    }

    @Test
    public void queryListsTheMatchingApplicationsPageByPage() {
        // Twelve applications match the query. The other year, source 2 and the different name are
        // the three that must stay out.
        for (int i = 0; i < 12; i++) {
            apply("张三" + i, "2020", TOWN, TOWN + "201", "1");
        }
        apply("张三其他年", "2019", TOWN, TOWN + "201", "1");
        apply("张三代申请", "2020", TOWN, TOWN + "201", "2");
        apply("李四", "2020", TOWN, TOWN + "201", "1");

        QueryActivity q = start(QueryActivity.class, new Intent().putExtra("TitleName", "数据汇总"));
        click(q, R.id.llYear);
        // Picks the item at index current year minus 2020, which must be 2020 for the seeded rows
        // to match.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Calendar.getInstance().get(Calendar.YEAR) - 2020);
        click(q, R.id.llArea);
        // Confirms the area dialog with its preset selection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) q.findViewById(R.id.etHzName)).setText("张三");
        click(q, R.id.rbDataSummaryStatusNh);
        click(q, R.id.tvQuery);
        DataSummaryActivity s = next(q, DataSummaryActivity.class);
        RecyclerView rows = list(s);
        // The first page holds 10 rows; loading more adds the remaining 2.
        await(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("青龙镇 东街村", text(row(rows, 0), R.id.tv_location));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) s.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> rows.getAdapter().getItemCount() == 12);
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            names.add(text(row(rows, i), R.id.tv_name));
        }
        // Twelve distinct names mean no row repeated across pages, and the pattern shows that none
        // of the three non-matching applications appeared.
        assertEquals(12, names.size());
        assertTrue(names.stream().allMatch(n -> n.matches("张三\\d+")));
    }

    @Test
    public void tickedRowsAreDeletedComparedAndTheFilterReloadsTheList() {
        ApplicationStore.Application first = apply("张三", "2020", TOWN, TOWN + "201", "1");
        ApplicationStore.Application second = apply("李四", "2020", TOWN, TOWN + "202", "1");
        apply("王五", "2020", OTHER_TOWN, OTHER_TOWN + "201", "1");
        apply("赵六", "2020", TOWN, TOWN + "201", "1");
        // All four seeded applications are from 2020 in the county, so all four are listed.
        DataSummaryActivity s = summary(4);
        RecyclerView rows = list(s);

        // Tapping a row ticks it; delete removes the ticked row both from the list and from the
        // server's store.
        row(rows, 3).performClick();
        click(s, R.id.layout_delete);
        await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, LoginSession.server.applications.all().size());

        row(rows, 0).performClick();
        row(rows, 1).performClick();
        click(s, R.id.layout_duibi);
        Activity compare = next(s, com.ralleto.qhd.workspace.activity.DataSummaryCompareActivity.class);
        await(() -> list(compare).getAdapter().getItemCount() == 3);
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            categories.add(text(row(list(compare), i), R.id.tv_name) + text(row(list(compare), i), R.id.tv_category));
        }
        // Each compare row joins a name with its category; the row in the other town gets a
        // different category from the two in TOWN.
        assertEquals(List.of(first.fields.get("huzhu_name") + "非高", second.fields.get("huzhu_name") + "非高", "王五非贫"), categories);
        assertEquals("祖山镇 祖山村", text(row(list(compare), 2), R.id.tv_location));

        // The compare screen returns nothing, so it is finished and destroyed directly instead of
        // going through returnTo.
        compare.finish();
        screens.remove(compare).pause().stop().destroy();
        click(s, R.id.layout_shaixuan);
        Intent[] started = new Intent[1];
        Activity filter = next(s, com.ralleto.qhd.workspace.activity.DataSummaryFiltrateActivity.class, started);
        // Position 20 of the year picker is 2020, and in a later test position 19 is 2019:
        // position p holds year 2000 + p.
        assertEquals("2020年", pick(filter, R.id.tv_year, com.ralleto.qhd.workspace.activity.DatePickActivity.class, 20));
        // Position 0 at each level goes down through the first province, city and county; position
        // 1 at town level picks OTHER_TOWN's town.
        assertEquals("河北省", pick(filter, R.id.tv_province, com.ralleto.qhd.team.AreaPickActivity.class, 0));
        pick(filter, R.id.tv_city, com.ralleto.qhd.team.AreaPickActivity.class, 0);
        pick(filter, R.id.tv_county, com.ralleto.qhd.team.AreaPickActivity.class, 0);
        assertEquals("祖山镇", pick(filter, R.id.tv_town, com.ralleto.qhd.team.AreaPickActivity.class, 1));
        click(filter, R.id.tv_query);
        // The filter's result reloads the summary, leaving only the application in OTHER_TOWN.
        returnTo(s, filter, started[0]);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("王五", text(row(rows, 0), R.id.tv_name));
    }

    @Test
    public void detailsShowTheRowsFields() {
        // The store keeps the fields map it was given, so a field added after creation still
        // reaches the details screen.
        apply("张三", "2020", TOWN, TOWN + "201", "1").fields.put("education_school_name", "青龙一中");
        DataSummaryActivity s = summary(1);
        row(list(s), 0).findViewById(R.id.tv_show_details).performClick();
        Activity details = next(s, com.ralleto.qhd.workspace.activity.DataDetailsActivity.class);
        assertEquals("青龙县青龙镇东街村张三青龙一中", text(details, R.id.tvCounty) + text(details, R.id.tvTown) + text(details, R.id.tvVillage)
                + text(details, R.id.tvHzName) + text(details, R.id.tvEduSchool));
        assertEquals("3", com.ralleto.qhd.prefs.LoginUserPrefs.getInstance(details).getBizRoleId(""));
    }

    /**
     * Looks the view up through the decor view, so it finds views anywhere in the screen's window.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Waits for exactly rows items before reading, so a short or overlong list fails by timeout
     * instead of by index.
     */
    static List<String> names(Activity results, int rows) {
        await(() -> list(results).getAdapter().getItemCount() == rows);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            names.add(text(row(list(results), i), R.id.tv_name));
        }
        return names;
    }

    @Test
    public void archiveAndPovertyObjectQueriesListTheMatchingRows() {
        apply("张三", "2020", TOWN, TOWN + "201", "1");
        apply("李四", "2020", OTHER_TOWN, OTHER_TOWN + "201", "1");
        apply("王五", "2019", TOWN, TOWN + "202", "1");
        Class<com.ralleto.qhd.team.AreaPickActivity> area = com.ralleto.qhd.team.AreaPickActivity.class;
        Class<com.ralleto.qhd.workspace.activity.DatePickActivity> year = com.ralleto.qhd.workspace.activity.DatePickActivity.class;
        Class<com.ralleto.qhd.workspace.activity.RalleToArchiveResultActivity> results = com.ralleto.qhd.workspace.activity.RalleToArchiveResultActivity.class;

        // With a null intent, Robolectric supplies a default one.
        Activity archive = start(com.ralleto.qhd.workspace.activity.RalleToArchiveActivity.class, null);
        pick(archive, R.id.tv_nd_year, year, 20);
        // The first item at every level ends at TOWN, so only the 2020 application there matches.
        for (int level : new int[]{R.id.tv_qy_province, R.id.tv_qy_city, R.id.tv_qy_county, R.id.tv_qy_town}) {
            pick(archive, level, area, 0);
        }
        click(archive, R.id.tv_query);
        assertEquals(List.of("张三"), names(next(archive, results), 1));

        Activity objects = start(com.ralleto.qhd.workspace.activity.FuPinObjectActivity.class, null);
        // Only the county and town are picked here; town position 1 selects OTHER_TOWN.
        pick(objects, R.id.tv_nd_year, year, 20);
        assertEquals("青龙县", pick(objects, R.id.tv_qy_county, area, 0));
        pick(objects, R.id.tv_qy_town, area, 1);
        click(objects, R.id.tv_query);
        assertEquals(List.of("李四"), names(next(objects, results), 1));

        // A query with no criteria lists all three applications, across both years.
        QueryActivity q = start(QueryActivity.class, new Intent().putExtra("TitleName", "防贫档案"));
        click(q, R.id.tvQuery);
        assertEquals(List.of("张三", "李四", "王五"), names(next(q, results), 3));
    }

    /** Loads more while the server has forgotten the account's token (that request fails), then again with a new token. */
    private static void loadMoreAfterAFailedOne(Activity screen, String account, boolean xinhu) {
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = screen.findViewById(R.id.refreshLayout);
        com.ralleto.qhd.stubserver.Accounts.Account me = LoginSession.server.accounts.find(account);
        boolean[] asked = {false};
        // Each poll moves the clock on 50 ms and calls autoLoadMore until it returns true once.
        // asked then keeps the supplier returning true, so every await triggers exactly one load
        // more.
        java.util.function.BooleanSupplier loadMore = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return asked[0] || (asked[0] = more.autoLoadMore());
        };
        // Expiring the token the screen sends makes the first load more fail: the access token for
        // the xinhu-backed archive results, the biz token for the summary.
        LoginSession.server.accounts.expire(xinhu ? me.accessToken : me.bizToken);
        await(loadMore);
        asked[0] = false;
        if (xinhu) {
            // A newly issued token is stored where the screen reads it, so the second load more
            // succeeds.
            com.ralleto.qhd.util.PrefUtil.putString(screen, "xinhutoken", LoginSession.server.accounts.issueAccessToken(me));
        } else {
            com.ralleto.qhd.prefs.LoginUserPrefs.getInstance(screen).setBizToken(LoginSession.server.accounts.issueBizToken(me));
        }
        await(loadMore);
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        for (int i = 0; i < 12; i++) {
            apply("张三" + i, "2020", TOWN, TOWN + "201", "1");
        }
        DataSummaryActivity s = summary(10);
        loadMoreAfterAFailedOne(s, LoginSession.STAFF, false);
        // Twelve distinct names after the retry show that the failed page neither lost nor
        // duplicated rows.
        assertEquals(12, new HashSet<>(names(s, 12)).size());

        QueryActivity q = start(QueryActivity.class, new Intent().putExtra("TitleName", "防贫档案"));
        click(q, R.id.tvQuery);
        Activity results = next(q, com.ralleto.qhd.workspace.activity.RalleToArchiveResultActivity.class);
        names(results, 10);
        loadMoreAfterAFailedOne(results, LoginSession.STAFF, true);
        assertEquals(12, new HashSet<>(names(results, 12)).size());
    }

    @Test
    public void aNewProvinceClearsTheAreasPickedBelowIt() {
        apply("张三", "2020", TOWN, TOWN + "201", "1");
        apply("王五", "2020", OTHER_TOWN, OTHER_TOWN + "201", "1");
        apply("李四", "2019", TOWN, TOWN + "202", "1");
        Class<com.ralleto.qhd.team.AreaPickActivity> area = com.ralleto.qhd.team.AreaPickActivity.class;
        Class<com.ralleto.qhd.workspace.activity.DatePickActivity> year = com.ralleto.qhd.workspace.activity.DatePickActivity.class;

        DataSummaryActivity s = summary(2);
        click(s, R.id.layout_shaixuan);
        Intent[] started = new Intent[1];
        Activity filter = next(s, com.ralleto.qhd.workspace.activity.DataSummaryFiltrateActivity.class, started);
        // Position 19 of the year picker is 2019.
        assertEquals("2019年", pick(filter, R.id.tv_year, year, 19));
        for (int level : new int[]{R.id.tv_province, R.id.tv_city, R.id.tv_county}) {
            pick(filter, level, area, 0);
        }
        assertEquals("祖山镇", pick(filter, R.id.tv_town, area, 1));
        // Picking a province again clears the town picked below it, leaving its text empty.
        pick(filter, R.id.tv_province, area, 0);
        assertEquals("", text(filter, R.id.tv_town));
        click(filter, R.id.tv_query);
        returnTo(s, filter, started[0]);
        // With the area levels cleared, the filter is the year and the province, so only the 2019
        // application remains.
        assertEquals(List.of("李四"), names(s, 1));

        Activity archive = start(com.ralleto.qhd.workspace.activity.RalleToArchiveActivity.class, null);
        pick(archive, R.id.tv_nd_year, year, 20);
        // The province is picked again last, which clears the town, so both 2020 applications
        // match.
        for (int level : new int[]{R.id.tv_qy_province, R.id.tv_qy_city, R.id.tv_qy_county, R.id.tv_qy_town, R.id.tv_qy_province}) {
            pick(archive, level, area, 0);
        }
        click(archive, R.id.tv_query);
        assertEquals(List.of("张三", "王五"), names(next(archive, com.ralleto.qhd.workspace.activity.RalleToArchiveResultActivity.class), 2));
    }

    @Test
    public void returnDataShowsFourTabsOfRows() {
        // No applications are seeded; the return data screen loads its rows separately.
        DataSummaryActivity s = summary(0);
        click(s, R.id.layout_return_data);
        android.support.v7.app.AppCompatActivity returned = next(s, com.ralleto.qhd.workspace.activity.ReturnDataActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.design.widget.TabLayout tabs = returned.findViewById(R.id.tl_app_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("乡镇", "第三方", "部门", "公示评议"), titles);
        for (android.support.v4.app.Fragment page : returned.getSupportFragmentManager().getFragments()) {
            // Each of the four tab pages shows 20 rows.
            assertEquals(20, ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
        assertEquals(4, returned.getSupportFragmentManager().getFragments().size());
    }

    /** Hands the ticked rows over through 部门联查情况 to the first department; returns the screen that opens. */
    static <T extends Activity> T handOver(DataSummaryActivity s, Class<T> opens) {
        // Step 1's first item is the joint department check, and step 2's first item is the first
        // department. One ticked person opens that person's form, several open the stamp list.
        click(s, R.id.layout_zhuanjiao);
        Activity step1 = next(s, com.ralleto.qhd.team.DeliverToStep1Activity.class);
        assertEquals("部门联查情况", text(row(step1.findViewById(R.id.rv_area_list), 0), R.id.tv_name));
        row(step1.findViewById(R.id.rv_area_list), 0).performClick();
        Activity step2 = next(step1, com.ralleto.qhd.team.DeliverToStep2Activity.class);
        assertEquals("国土局", text(row(step2.findViewById(R.id.rv_area_list), 0), R.id.tv_name));
        row(step2.findViewById(R.id.rv_area_list), 0).performClick();
        return next(step2, opens);
    }

    static String person(Activity form) {
        return ((com.ralleto.qhd.workspace.bean.PersonBasicInfo) form.getIntent().getParcelableExtra("person")).getName();
    }

    /**
     * A 360x640dp xhdpi screen gives the layout real sizes, so the commit button's position can be
     * checked.
     */
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @Test
    public void handOverOpensTheFormForOnePersonAndTheStampListForSeveral() {
        apply("张三", "2020", TOWN, TOWN + "201", "1");
        apply("李四", "2020", TOWN, TOWN + "202", "1");
        DataSummaryActivity s = summary(2);
        View commit = s.findViewById(R.id.tv_commit_check);
        int[] at = new int[2];
        commit.getLocationInWindow(at);
        assertTrue(list(s).getHeight() > 0 && commit.getHeight() > 0);
        // The bottom edge of the commit button lies within the window, so the list does not push
        // it off screen.
        assertTrue(at[1] + commit.getHeight() <= s.getWindow().getDecorView().getHeight());
        assertEquals("3女", text(row(list(s), 0), R.id.tv_count) + text(row(list(s), 0), R.id.tv_sex));
        row(list(s), 0).performClick();
        Activity form = handOver(s, com.ralleto.qhd.workspace.activity.ZjXieChaDanActivity.class);
        assertEquals("国土局:", text(form, R.id.tv_department));
        assertEquals("张三", person(form));

        // Row 0 stays ticked from the first hand-over, so ticking row 1 hands over two people.
        row(list(s), 1).performClick();
        Activity stamps = handOver(s, com.ralleto.qhd.workspace.activity.ZjXieChaDanListActivity.class);
        RecyclerView people = list(stamps);
        assertEquals("2020因病青龙镇  东街村", text(row(people, 0), R.id.tv_year) + text(row(people, 0), R.id.tv_cause)
                + text(row(people, 0), R.id.tv_location));
        // Stamping marks every row with the check icon, and cancelling hides the icons again.
        click(stamps, R.id.btn_zjxcdlist_gaizhang);
        assertEquals(View.VISIBLE, row(people, 1).findViewById(R.id.iv_check_status).getVisibility());
        click(stamps, R.id.btn_zjxcdlist_cancelgz);
        assertEquals(View.GONE, row(people, 0).findViewById(R.id.iv_check_status).getVisibility());
        // Tapping a person in the stamp list opens that person's form.
        row(people, 1).performClick();
        assertEquals("李四", person(next(stamps, com.ralleto.qhd.workspace.activity.ZjXieChaDanActivity.class)));
    }

    @Test
    public void handOverStepsOpenedWithoutPersonsOpenTheFormOfTheDepartment() {
        // Started with an empty intent that names no person, the steps still open the form for the
        // chosen department.
        Activity step1 = start(com.ralleto.qhd.team.DeliverToStep1Activity.class, new Intent());
        row(step1.findViewById(R.id.rv_area_list), 0).performClick();
        Activity step2 = next(step1, com.ralleto.qhd.team.DeliverToStep2Activity.class);
        row(step2.findViewById(R.id.rv_area_list), 0).performClick();
        assertEquals("国土局:", text(next(step2, com.ralleto.qhd.workspace.activity.ZjXieChaDanActivity.class), R.id.tv_department));
    }

    /** Taps the location row: the map screen shows the device's place. */
    static void showsLocation(Activity screen) {
        click(screen, R.id.layout_location);
        Activity map = next(screen, com.ralleto.qhd.ui.map.BaiduMapActivityNew.class);
        // The fix is set after the map opens; the text must start with the address, a newline and
        // the latitude.
        com.ralleto.qhd.testing.DeviceLocation.fix(40.41, 118.95);
        await(() -> text(map, R.id.tv_location).startsWith(com.ralleto.qhd.testing.DeviceLocation.ADDRESS + "\n40.41"));
        map.finish();
        screens.remove(map).pause().stop().destroy();
    }

    @org.robolectric.annotation.Config(shadows = com.ralleto.qhd.testing.DeviceLocation.Geocoder.class)
    @Test
    public void submitPicksAnAreaAndAPersonThenTheCheckResultScreensWork() {
        // A team node under pid "0" with the staff account as its only member; the person picker
        // then lists two rows, and the second is tapped.
        com.ralleto.qhd.stubserver.TeamEndpoints.Node team = new com.ralleto.qhd.stubserver.TeamEndpoints.Node();
        team.id = "d1";
        team.name = "核查队";
        team.pid = "0";
        team.members.add(LoginSession.server.accounts.find(LoginSession.STAFF).userId);
        LoginSession.server.teams.nodes.put(team.id, team);
        DataSummaryActivity s = summary(0);
        assertEquals("提交县防贫中心", text(s, R.id.tv_commit_check));
        // The commit button first opens an area picker; after that pick returns, the screen starts
        // the person picker.
        assertEquals("河北省", pick(s, R.id.tv_commit_check, com.ralleto.qhd.team.AreaPickActivity.class, 0));
        Intent[] started = new Intent[1];
        Activity picker = next(s, com.ralleto.qhd.team.TeamPersonPickerActivity.class, started);
        RecyclerView people = picker.findViewById(R.id.rv_team_list);
        await(() -> people.getAdapter().getItemCount() == 2);
        row(people, 1).performClick();
        returnTo(s, picker, started[0]);

        // Returning the picked person makes the summary start the check result screen.
        Activity check = next(s, com.ralleto.qhd.workspace.activity.CheckResultActivity.class);
        click(check, R.id.tv_delete_data);
        assertEquals("开发中...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        showsLocation(check);
        click(check, R.id.tv_confirm_deliver_to);
        Activity third = next(check, com.ralleto.qhd.workspace.activity.ThirdPartyProspectActivity.class);
        showsLocation(third);
        click(third, R.id.tv_save);
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(third.isFinishing());
        click(check, R.id.tv_save);
        assertTrue(check.isFinishing());
    }
}
