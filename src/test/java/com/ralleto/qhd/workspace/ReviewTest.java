/*
 * Exercises the review lists that `CommonVPActivity` hosts, where the `TitleName` extra picks the
 * list, each with a pending tab 0 and a done tab 1. The stub server starts and stops around every
 * test, so each test seeds its own applications with `seed`, setting stage and earlier results
 * directly, and logs in through `open`. Helpers find tab fragments by their pager tag, lay rows
 * out by hand, and run `FilterActivity` and detail screens as separate activities. Their results
 * are handed back with `receiveResult`, and assertions check both the lists and the stage, results
 * or reject reason left in the store.
 */
package com.ralleto.qhd.workspace;

import static com.ralleto.qhd.testing.LoginSession.await;
import static com.ralleto.qhd.testing.LoginSession.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.stubserver.Accounts;
import com.ralleto.qhd.stubserver.ApplicationStore;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.util.EncryptUtil;
import com.ralleto.qhd.workspace.activity.CjpyDetailsActivity;
import com.ralleto.qhd.workspace.activity.CommonVPActivity;
import com.ralleto.qhd.workspace.activity.FilterActivity;
import com.ralleto.qhd.workspace.activity.NhCheckDetailsActivity;
import com.ralleto.qhd.workspace.activity.RuhuSurveyFormActivity;
import com.ralleto.qhd.workspace.bean.PersonInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.RequestCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The review lists (入户勘察, 农户初核, 村级评议), their filter, details and submits, for village (4) and township (3) users. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * The two accounts most tests log in as; the class comment gives their roles.
     */
    private static final String VILLAGE = "13100000004", TOWNSHIP = "13100000003";

    /**
     * A fresh server per test, so seeded applications never leak between tests.
     */
    @Before
    public void startServer() throws Exception {
        LoginSession.startServer();
    }

    @After
    public void stopServer() {
        LoginSession.stopServer();
    }

    /** An application from 东街村 waiting at {@code stage}, with the given results before it. */
    private static ApplicationStore.Application seed(String name, String stage, String... results) {
        Map<String, String> fields = new HashMap<>();
        fields.put("district_code", "130321");
        fields.put("town_code", "130321100");
        fields.put("village_code", "130321100201");
        fields.put("huzhu_name", name);
        fields.put("huzhu_id_card", "13032119800101123" + name.length());
        fields.put("source", "2");
        fields.put("car_info[0]", "小汽车");
        fields.put("apply_reason[0]", "10");
        fields.put("apply_name", "李四");
        ApplicationStore.Application a = server.applications.add(null, fields, List.of());
        a.stage = stage;
        for (int i = 0; i < results.length; i += 2) {
            a.results.put(results[i], results[i + 1]);
        }
        return a;
    }

    private static CommonVPActivity open(String account, int title) {
        // Logs in on every call so one test can switch accounts; the title string chooses which
        // review list opens.
        LoginSession.login(account, LoginSession.PASSWORD, BizCommon.USER_TYPE_NON_NH);
        Intent intent = new Intent().putExtra("TitleName", RuntimeEnvironment.getApplication().getString(title));
        return Robolectric.buildActivity(CommonVPActivity.class, intent).setup().get();
    }

    /** The list of tab 0 (待处理) or 1 (已处理). */
    private static RecyclerView list(CommonVPActivity a, int tab) {
        // `android:switcher:<pager id>:<position>` is the tag `FragmentPagerAdapter` gives its
        // pages, so position 0 or 1 finds that tab's fragment.
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_commonvp_content + ":" + tab).getView();
        return page.findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // Idles first so pending adapter updates are applied before the manual layout binds view
        // holders.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the tab's list down to refresh it and waits until it holds {@code count} rows. */
    private static void refresh(CommonVPActivity a, int tab, int count) {
        refreshLayout(a, tab).autoRefresh();
        await(() -> list(a, tab).getAdapter().getItemCount() == count);
    }

    /** The tab's pull-to-refresh view, once its pending refresh and load-more have finished. */
    private static SmartRefreshLayout refreshLayout(CommonVPActivity a, int tab) {
        // Idles 50 ms so a previous refresh or load-more has finished before the caller starts
        // another. The refresh layout is found through the list's grandparent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return (SmartRefreshLayout) ((View) list(a, tab).getParent().getParent()).findViewById(R.id.refreshLayout);
    }

    /**
     * Seeds four applications. 甲 waits at village stage. 乙 is at review with the village check
     * passed and surveyed. 丙 is at township with both passed. 丁 is finished with the village check
     * rejected. Each row of `expected` is {title, pending, done}: for 农户初核, 甲 is pending and the
     * other three done. The pending list is then paged: 12 rows load as 10 + 2. After a refresh, a
     * load-more must reach 13, so paging restarts from page 1.
     */
    @Test
    public void eachListShowsPendingAndDoneAndPagesThrough() {
        seed("甲", ApplicationStore.STAGE_CUN);
        seed("乙", ApplicationStore.STAGE_PINGYI, "cun", "1").state = ApplicationStore.STATE_SURVEYED;
        seed("丙", ApplicationStore.STAGE_ZHEN, "cun", "1", "pingyi", "1");
        seed("丁", null, "cun", "2");
        int[][] expected = {{R.string.nong_hu_chu_he, 1, 3}, {R.string.cun_ji_ping_yi, 1, 1}, {R.string.ru_hu_kan_cha, 2, 1}};
        for (int[] e : expected) {
            CommonVPActivity a = open(VILLAGE, e[0]);
            await(() -> list(a, 0).getAdapter().getItemCount() == e[1] && list(a, 1).getAdapter().getItemCount() == e[2]);
        }
        CommonVPActivity a = open(VILLAGE, R.string.nong_hu_chu_he);
        await(() -> list(a, 1).getAdapter().getItemCount() == 3);
        assertEquals("已通过", text(row(list(a, 1), 0), R.id.tv_status));
        // Row 2 of the done tab is the rejected one, with `"cun"` set to `"2"`.
        assertEquals("已驳回", text(row(list(a, 1), 2), R.id.tv_status));
        assertEquals("青龙县 青龙镇 东街村", text(row(list(a, 1), 0), R.id.tv_location));

        for (int i = 0; i < 11; i++) {
            seed("户" + i, ApplicationStore.STAGE_CUN);
        }
        refresh(a, 0, 10);
        refreshLayout(a, 0).autoLoadMore();
        await(() -> list(a, 0).getAdapter().getItemCount() == 12);
        seed("新户", ApplicationStore.STAGE_CUN);
        refresh(a, 0, 10);
        refreshLayout(a, 0).autoLoadMore();
        await(() -> list(a, 0).getAdapter().getItemCount() == 13);
    }

    @Test
    public void aRowRefreshedWithNewValuesShowsThemNotTheOldRowsFields() {
        ApplicationStore.Application app = seed("甲", null, ApplicationStore.STAGE_PINGYI, "1");
        app.fields.remove("apply_reason[0]");
        app.fields.put("village_code", "130321100299");
        CommonVPActivity a = open("13100000012", R.string.cun_ji_ping_yi); // no area limit
        await(() -> list(a, 1).getAdapter().getItemCount() == 1);
        View row = row(list(a, 1), 0);
        assertEquals("已通过", text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.tv_cause).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_location).getVisibility());

        app.fields.put("apply_reason[0]", "10");
        app.fields.put("village_code", "130321100201");
        app.results.put(ApplicationStore.STAGE_PINGYI, "0");
        refreshLayout(a, 1).autoRefresh();
        await(() -> "10".equals(text(row(list(a, 1), 0), R.id.tv_cause)));
        row = row(list(a, 1), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_cause).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_location).getVisibility());
        assertEquals("青龙县 青龙镇 东街村", text(row, R.id.tv_location));
        assertEquals(View.GONE, row.findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void filterAreaStartsAtTheUsersOwnVillage() {
        // An officer in another town and village, so the default area can be told apart from the
        // seeded one.
        Accounts.Account officer = new Accounts.Account();
        officer.telephone = "13100000014";
        // Stored as `EncryptUtil.encrypt` of the plain `PASSWORD` that `open` logs in with.
        officer.password = EncryptUtil.encrypt(LoginSession.PASSWORD);
        officer.userType = BizCommon.USER_TYPE_NON_NH;
        officer.roleId = "4";
        officer.trueName = "孙村官";
        officer.districtCode = "130321";
        officer.townCode = "130321101";
        officer.villageCode = "130321101202";
        officer.teamTid = "2";
        server.accounts.add(officer);
        CommonVPActivity a = open(officer.telephone, R.string.nong_hu_chu_he);
        FilterActivity filter = filter(a);
        filter.findViewById(R.id.llArea).performClick();
        // Confirming the area dialog without changing anything must fill `tvArea` with the
        // officer's own district, town and village names.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("青龙县 祖山镇 花场峪村", ((TextView) filter.findViewById(R.id.tvArea)).getText().toString());
    }

    @Test
    public void filterNarrowsTheListAndResetClearsIt() {
        seed("张三", ApplicationStore.STAGE_CUN).fields.put("source", "1");
        seed("张三", ApplicationStore.STAGE_CUN);
        seed("李四", ApplicationStore.STAGE_CUN).fields.put("source", "1");
        seed("张三", ApplicationStore.STAGE_CUN).applyTime = "2015-03-01 08:00:00";
        ApplicationStore.Application west = seed("张三", ApplicationStore.STAGE_CUN);
        west.fields.put("source", "1");
        west.fields.put("village_code", "130321100202");
        CommonVPActivity a = open(VILLAGE, R.string.nong_hu_chu_he);
        await(() -> list(a, 0).getAdapter().getItemCount() == 4); // the user's own village

        FilterActivity filter = filter(a);
        filter.findViewById(R.id.llYear).performClick();
        // Item 0 of the year dialog is the current year, as the next line asserts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), ((TextView) filter.findViewById(R.id.tvYear)).getText().toString());
        filter.findViewById(R.id.llArea).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) filter.findViewById(R.id.cetHzName)).setText("张");
        filter.findViewById(R.id.rbApplyStatusNh).performClick();
        apply(a, filter);
        await(() -> list(a, 0).getAdapter().getItemCount() == 1);
        assertEquals("张三", text(row(list(a, 0), 0), R.id.tv_name));

        filter = filter(a);
        assertEquals("张", ((TextView) filter.findViewById(R.id.cetHzName)).getText().toString());
        ((EditText) filter.findViewById(R.id.cetHzIdcard)).setText("130321198001011239");
        apply(a, filter);
        await(() -> list(a, 0).getAdapter().getItemCount() == 0);

        filter = filter(a);
        filter.findViewById(R.id.btnCancel).performClick();
        assertEquals("", ((TextView) filter.findViewById(R.id.tvArea)).getText().toString());
        apply(a, filter);
        await(() -> list(a, 0).getAdapter().getItemCount() == 5);
    }

    @Test
    public void filterAppliesToAScreenRecreatedUnderTheFilterScreen() throws Exception {
        seed("张三", ApplicationStore.STAGE_CUN);
        seed("李四", ApplicationStore.STAGE_CUN);
        LoginSession.login(VILLAGE, LoginSession.PASSWORD, BizCommon.USER_TYPE_NON_NH);
        Intent intent = new Intent().putExtra("TitleName", RuntimeEnvironment.getApplication().getString(R.string.nong_hu_chu_he));
        ActivityController<CommonVPActivity> before = Robolectric.buildActivity(CommonVPActivity.class, intent).setup();
        await(() -> list(before.get(), 0).getAdapter().getItemCount() == 2);
        FilterActivity filter = filter(before.get());
        ((EditText) filter.findViewById(R.id.cetHzName)).setText("张");
        filter.findViewById(R.id.btnSubmit).performClick();
        // Kept so the recreated instance can get the result under the same request code.
        int request = shadowOf(before.get()).getNextStartedActivityForResult().requestCode;
        // The screen is recreated (turned) while the filter screen is on top: the result comes before it resumes.
        Bundle state = new Bundle();
        // Pause, stop, save, destroy, then create, start, restore and post-create with the same
        // bundle: the lifecycle order of a rotation.
        before.pause().stop().saveInstanceState(state).destroy();
        ActivityController<CommonVPActivity> after = Robolectric.buildActivity(CommonVPActivity.class, intent)
                .create(state).start().restoreInstanceState(state).postCreate(state);
        after.get().onActivityResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        CommonVPActivity a = after.resume().visible().get();
        await(() -> list(a, 0).getAdapter().getItemCount() == 1);
        assertEquals("张三", text(row(list(a, 0), 0), R.id.tv_name));

        // A list load that fails after the screen is closed shows nothing.
        Dispatcher http = ReflectionHelpers.<OkHttpClient>getStaticField(RequestCall.class, "CLIENT").dispatcher();
        // Backlog 1 on loopback: the socket accepts the connection but never answers, so the
        // refresh stays in flight.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CoreManager tabCore = ReflectionHelpers.getField(a.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_commonvp_content + ":0"), "coreManager");
            tabCore.getConfig().nonghuCheckListUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // `accept` gives up after 20 s instead of hanging the test if no request arrives.
            silent.setSoTimeout(20000);
            refreshLayout(a, 0).autoRefresh();
            shadowOf(Looper.getMainLooper()).idle();
            // The connection is accepted and held while the activity is destroyed. Closing it
            // afterwards makes the call fail only once the screen is gone.
            try (Socket held = silent.accept()) {
                after.pause().stop().destroy();
            }
        }
        await(() -> http.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Peeks instead of taking the started intent, so `apply`, or the recreation test, can still
     * take it and route the result back.
     */
    private static FilterActivity filter(CommonVPActivity a) {
        a.findViewById(R.id.tv_title_right).performClick();
        Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FilterActivity.class, started).setup().get();
    }

    /**
     * `btnSubmit` finishes the filter with its result, which is handed back to the list activity
     * under the intent it was started with.
     */
    private static void apply(CommonVPActivity a, FilterActivity filter) {
        filter.findViewById(R.id.btnSubmit).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /** Opens the details that {@code opener} starts, rejects (with a reason) or submits there, and hands back its result. */
    private static Activity decide(CommonVPActivity a, View opener, Class<? extends Activity> screen, boolean reject) {
        opener.performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(screen, started).setup().get();
        await(() -> "李四".equals(((TextView) details.findViewById(R.id.tvApplicantName)).getText().toString()));
        assertTrue(((CheckBox) details.findViewById(R.id.cbVehicleCar)).isChecked());
        assertTrue(((CheckBox) details.findViewById(R.id.cbApplyReasonBin)).isChecked());
        if (reject) {
            details.findViewById(R.id.tvDelete).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("材料不全");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            details.findViewById(R.id.tvSubmit).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        await(details::isFinishing);
        shadowOf(a).receiveResult(started, shadowOf(details).getResultCode(), null);
        return details;
    }

    /**
     * The first application has a stored id-card photo and one evidence photo; the second has
     * neither. Rejecting the first shows one evidence item, and its id-card picture opens the
     * preview with the photo's URL. Submitting the second moves it to the review stage. The store
     * then holds the reason on the first.
     */
    @Test
    public void villageCheckDetailsShowPhotosThenRejectOrSubmit() throws Exception {
        ApplicationStore.Application first = seed("甲", ApplicationStore.STAGE_CUN);
        // Only the returned `id` and `url` are used, so the image bytes are a single byte.
        ApplicationStore.Image photo = server.applications.addImage("id_card", "image/png", new byte[]{1}, "http://127.0.0.1:8092/biz/image/");
        first.fields.put("apply_id_card_front", photo.id);
        first.fields.put("argument_datum[0]", photo.id);
        ApplicationStore.Application second = seed("乙", ApplicationStore.STAGE_CUN);
        CommonVPActivity a = open(VILLAGE, R.string.nong_hu_chu_he);
        await(() -> list(a, 0).getAdapter().getItemCount() == 2);

        Activity details = decide(a, row(list(a, 0), 0).findViewById(R.id.tv_show_details), NhCheckDetailsActivity.class, true);
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rvEvidence)).getAdapter().getItemCount());
        details.findViewById(R.id.ivApplicantIdcardPic1).performClick();
        assertEquals(photo.url, shadowOf(details).getNextStartedActivity().getStringExtra("image_uri"));
        await(() -> list(a, 0).getAdapter().getItemCount() == 1);
        decide(a, row(list(a, 0), 0).findViewById(R.id.tv_show_details), NhCheckDetailsActivity.class, false);
        await(() -> list(a, 0).getAdapter().getItemCount() == 0);

        refresh(a, 1, 2);
        assertEquals("已驳回", text(row(list(a, 1), 0), R.id.tv_status));
        assertEquals("已通过", text(row(list(a, 1), 1), R.id.tv_status));
        assertEquals("材料不全", first.rejectReason);
        assertEquals(ApplicationStore.STAGE_PINGYI, second.stage);
    }

    @Test
    public void villageReviewDetailsRejectOrSubmit() {
        ApplicationStore.Application first = seed("甲", ApplicationStore.STAGE_PINGYI, "cun", "1");
        ApplicationStore.Application second = seed("乙", ApplicationStore.STAGE_PINGYI, "cun", "1");
        CommonVPActivity a = open(VILLAGE, R.string.cun_ji_ping_yi);
        await(() -> list(a, 0).getAdapter().getItemCount() == 2);

        decide(a, row(list(a, 0), 0), CjpyDetailsActivity.class, true);
        await(() -> list(a, 0).getAdapter().getItemCount() == 1);
        decide(a, row(list(a, 0), 0), CjpyDetailsActivity.class, false);
        await(() -> list(a, 0).getAdapter().getItemCount() == 0);

        refresh(a, 1, 2);
        assertEquals("已驳回", text(row(list(a, 1), 0), R.id.tv_status));
        assertEquals("已通过", text(row(list(a, 1), 1), R.id.tv_status));
        assertEquals(null, first.stage);
        assertEquals(ApplicationStore.STAGE_ZHEN, second.stage);
    }

    @Test
    public void townshipBatchSubmitsTheCheckedApplications() {
        ApplicationStore.Application first = seed("甲", ApplicationStore.STAGE_ZHEN);
        seed("乙", ApplicationStore.STAGE_ZHEN);
        ApplicationStore.Application third = seed("丙", ApplicationStore.STAGE_ZHEN);
        CommonVPActivity a = open(TOWNSHIP, R.string.nong_hu_chu_he);
        await(() -> list(a, 0).getAdapter().getItemCount() == 3);
        assertEquals("(可批量)提交县防贫中心", ((TextView) a.findViewById(R.id.btnSubmit)).getText().toString());

        row(list(a, 0), 0).performClick();
        row(list(a, 0), 2).performClick();
        a.findViewById(R.id.btnSubmit).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list(a, 0).getAdapter().getItemCount() == 1);
        assertEquals("乙", text(row(list(a, 0), 0), R.id.tv_name));
        assertEquals(ApplicationStore.STAGE_XIAN, first.stage);
        assertEquals(ApplicationStore.STAGE_XIAN, third.stage);
        refresh(a, 1, 2);
    }

    @Test
    public void surveyFromThePendingListMovesItToDone() {
        ApplicationStore.Application app = seed("甲", ApplicationStore.STAGE_CUN);
        CommonVPActivity a = open(VILLAGE, R.string.ru_hu_kan_cha);
        await(() -> list(a, 0).getAdapter().getItemCount() == 1 && list(a, 1).getAdapter().getItemCount() == 0);

        row(list(a, 0), 0).findViewById(R.id.tv_show_details).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RuhuSurveyFormActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Integer.parseInt(app.id), ((PersonInfo) started.getSerializableExtra("data")).getId());
        // the survey form's submit, as it sends it
        String token = LoginUserPrefs.getInstance(a).getBizToken("");
        Map<String, String> survey = new HashMap<>();
        survey.put("token", token);
        survey.put("apply_id", app.id);
        // `executeSync` finishes the post before the result is handed back, so the reload sees the
        // surveyed state.
        HttpUtils.post().url(a.getString(R.string.api_base_url) + "biz/apply/ruhu_survey").params(survey).build().executeSync();
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
        await(() -> list(a, 0).getAdapter().getItemCount() == 0);
        refresh(a, 1, 1);
        assertTrue(text(row(list(a, 1), 0), R.id.tv_year).startsWith("" + Calendar.getInstance().get(Calendar.YEAR)));
    }
}
