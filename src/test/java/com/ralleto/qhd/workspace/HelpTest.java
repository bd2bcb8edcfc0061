/*
 * Drives the help screens under Robolectric against a stub server that is started once for the
 * whole class. Each test seeds households and journals straight into `server.applications` and
 * `server.help`, builds an activity, works its views, then uses `await` until a list adapter or a
 * server store reaches the expected state. Before every test, `login()` opens the helper session
 * that every activity below relies on. Network failures are produced by pointing a URL field of
 * the activity's `AppConfig`, reached through `config`, at a closed loopback port and then
 * restoring it.
 */
package com.ralleto.qhd.workspace;

import static com.ralleto.qhd.testing.LoginSession.NOT_JSON_PAGE;
import static com.ralleto.qhd.testing.LoginSession.await;
import static com.ralleto.qhd.testing.LoginSession.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleto.qhd.AppConfig;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.stubserver.ApplicationStore;
import com.ralleto.qhd.stubserver.HelpEndpoints;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.ui.tool.SingleImagePreviewActivity;
import com.ralleto.qhd.workspace.activity.HelpHuListActivity;
import com.ralleto.qhd.workspace.activity.HelpJournalDetailActivity;
import com.ralleto.qhd.workspace.activity.HelpJournalEditActivity;
import com.ralleto.qhd.workspace.activity.HelpJournalListActivity;
import com.ralleto.qhd.workspace.activity.SeekHelpActivity;
import com.ralleto.qhd.workspace.bean.HelpJournal;
import com.ralleto.qhd.workspace.bean.PersonInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 开展帮扶, the help journals and 新建求助, as the helper (role 6) uses them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Image bytes that `pngFile` writes to temp files and that the content-provider test registers
     * as a stream, wherever a test needs a picture to pick or upload.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    /**
     * `HELPER` is the account logged in before each test. `HELPER_VILLAGE` is the `village_code` a
     * household needs to appear in that account's list; the first test checks that a household
     * from another village is left out.
     */
    private static final String HELPER = "13100000006";
    private static final String HELPER_VILLAGE = "130321100202";

    /**
     * Runs once per class, not per test, so every test in this class shares one store. Household
     * totals are therefore read back from the store rather than fixed.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /**
     * A fresh login before each test, with the non-farmer user type, so every activity built
     * afterwards finds a session.
     */
    @Before
    public void login() {
        LoginSession.login(HELPER, LoginSession.PASSWORD, BizCommon.USER_TYPE_NON_NH);
    }

    /**
     * Adds an application holding only a village, a head-of-household name, a fixed id-card number
     * and a family type. The returned application's `id` is what `journal` and the `PersonInfo`
     * `record_id` key on.
     */
    private static ApplicationStore.Application household(String village, String name) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("village_code", village);
        fields.put("huzhu_name", name);
        fields.put("huzhu_id_card", "130321198001011232");
        fields.put("family_type", "1");
        return server.applications.add(null, fields, List.of());
    }

    /**
     * Appends a journal to the household with that id, using `content` for both the help time and
     * the text. Each extra argument becomes an accessory URL. Insertion order matters: the list
     * test expects the last one added to come first.
     */
    private static void journal(ApplicationStore.Application hu, String content, String... urls) {
        HelpEndpoints.Journal j = new HelpEndpoints.Journal();
        j.recordId = hu.id;
        j.helpTime = content;
        j.content = content;
        j.urls.addAll(List.of(urls));
        server.help.journals.add(j);
    }

    /**
     * Writes `PNG` into a fresh temp file so repeated picks never share a path. The suffix sets
     * the extension: `.png` for photos, `.txt` for the non-image attachment in the help-request
     * test.
     */
    private static File pngFile(String suffix) throws Exception {
        File file = File.createTempFile("pick", suffix);
        Files.write(file.toPath(), PNG);
        return file;
    }

    /** Lets the refresh layout's delayed finishing run. */
    private static void settle() {
        // Tests call this before each `autoLoadMore` or `autoRefresh`, and assert that
        // `autoRefresh` returns true after it. Without it, a new pull can arrive while the
        // previous finish is still pending on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseRecyclerAdapter<T, ?> adapter(Activity a, int id) {
        return (BaseRecyclerAdapter<T, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    private static View row(Activity a, int id, int position) {
        RecyclerView list = a.findViewById(id);
        // Robolectric does not lay views out, so the list is measured and given a 1000×3000 frame
        // by hand. Without this, no view holders are bound and `findViewHolderForAdapterPosition`
        // would have nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Starts the journal list exactly as the household list does: a `PersonInfo` that carries only
     * `record_id`, under the `data` extra.
     */
    private static HelpJournalListActivity openJournals(ApplicationStore.Application hu) {
        PersonInfo person = new PersonInfo();
        person.setRecord_id(hu.id);
        return Robolectric.buildActivity(HelpJournalListActivity.class, new Intent().putExtra("data", person)).setup().get();
    }

    /**
     * One household in another village and 11 in `HELPER_VILLAGE`. The first page holds 10, and
     * one load-more must bring the rest, with none from the other village. Tapping row 1 must
     * start the journal list for a result, carrying that row's record id.
     */
    @Test
    public void householdsArePagedAndATapOpensTheirJournals() {
        household("130321100201", "别村户");
        for (int i = 0; i < 11; i++) {
            household(HELPER_VILLAGE, "帮扶户" + i);
        }
        long total = server.applications.all().stream().filter(a -> HELPER_VILLAGE.equals(a.fields.get("village_code"))).count();
        HelpHuListActivity a = Robolectric.buildActivity(HelpHuListActivity.class).setup().get();
        BaseRecyclerAdapter<PersonInfo, ?> list = adapter(a, R.id.recyclerView);
        // The first page is 10 rows; a load-more before `settle()` could be refused.
        await(() -> list.getItemCount() == 10);
        settle();
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> list.getItemCount() == total);
        assertFalse(list.getData().stream().anyMatch(p -> p.getName().equals("别村户")));

        row(a, R.id.recyclerView, 1).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(HelpJournalListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(list.getItem(1).getRecord_id(), ((PersonInfo) started.getSerializableExtra("data")).getRecord_id());
    }

    /**
     * After a load-more fails, the next one must request page 2 again. With 10 rows shown, the
     * count must reach min(total, 20): one more page of at most 10.
     */
    @Test
    public void aFailedLoadMoreOfHouseholdsIsAskedForAgain() {
        for (int i = 0; i < 12; i++) {
            household(HELPER_VILLAGE, "帮扶户" + i);
        }
        // Counted from the store because the shared class-wide store can already hold more
        // households from this village.
        long total = server.applications.all().stream().filter(a -> HELPER_VILLAGE.equals(a.fields.get("village_code"))).count();
        HelpHuListActivity a = Robolectric.buildActivity(HelpHuListActivity.class).setup().get();
        BaseRecyclerAdapter<PersonInfo, ?> list = adapter(a, R.id.recyclerView);
        await(() -> list.getItemCount() == 10);
        loadMoreAfterANetworkFailure(a, "helpHuListUrl");
        await(() -> list.getItemCount() == Math.min(total, 20));
    }

    /**
     * With 12 journals, the first page is the newest 10 (`第12次` at the top). A load-more adds the
     * other 2, and the set of 12 distinct texts proves no row came twice. A refresh then drops
     * back to one page of 10 instead of appending. A household with no journals shows `tvNone` and
     * hides the refresh layout.
     */
    @Test
    public void journalsComeNewestFirstPagedAndRefreshed() {
        ApplicationStore.Application hu = household(HELPER_VILLAGE, "日志户");
        for (int i = 1; i <= 12; i++) {
            journal(hu, "第" + i + "次");
        }
        HelpJournalListActivity a = openJournals(hu);
        BaseRecyclerAdapter<HelpJournal, ?> list = adapter(a, R.id.recyclerView);
        await(() -> list.getItemCount() == 10);
        assertEquals("第12次", list.getItem(0).getHelp_content());
        settle();
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        await(() -> list.getItemCount() == 12);
        Set<String> seen = new HashSet<>();
        list.getData().forEach(j -> seen.add(j.getHelp_content()));
        assertEquals(12, seen.size());
        settle();
        assertTrue(refresh.autoRefresh());
        await(() -> list.getItemCount() == 10);

        HelpJournalListActivity empty = openJournals(household(HELPER_VILLAGE, "无日志户"));
        await(() -> empty.findViewById(R.id.tvNone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.refreshLayout).getVisibility());
    }

    /**
     * Reads the activity's private `coreManager` by reflection. The tests overwrite URL fields on
     * the returned `AppConfig` to cause failures.
     */
    private static AppConfig config(Activity a) {
        return ((CoreManager) ReflectionHelpers.getField(a, "coreManager")).getConfig();
    }

    /** A load-more that fails on the network (the list's url at a closed port), then one more with the url back. */
    private static void loadMoreAfterANetworkFailure(Activity a, String urlField) {
        settle();
        String url = ReflectionHelpers.getField(config(a), urlField);
        ReflectionHelpers.setField(config(a), urlField, "http://127.0.0.1:1/");
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        await(() -> a.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
        settle();
        ReflectionHelpers.setField(config(a), urlField, url);
        refresh.autoLoadMore();
    }

    /**
     * After a failed and retried page, all 12 rows are present. Then a journal with empty content
     * is added and the list refreshed. It comes first, and its row must show `""`, not the `第12次`
     * text that position was bound with before.
     */
    @Test
    public void aFailedPageIsAskedForAgainAndEmptyFieldsShowEmpty() {
        ApplicationStore.Application hu = household(HELPER_VILLAGE, "断网户");
        for (int i = 1; i <= 12; i++) {
            journal(hu, "第" + i + "次");
        }
        HelpJournalListActivity a = openJournals(hu);
        BaseRecyclerAdapter<HelpJournal, ?> list = adapter(a, R.id.recyclerView);
        await(() -> list.getItemCount() == 10);
        loadMoreAfterANetworkFailure(a, "helpJournalListUrl");
        await(() -> list.getItemCount() == 12);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);

        assertEquals("第12次", ((TextView) row(a, R.id.recyclerView, 0).findViewById(R.id.tvHelpContent)).getText().toString());
        journal(hu, "");
        settle();
        assertTrue(refresh.autoRefresh());
        await(() -> list.getItemCount() == 10);
        assertEquals("", ((TextView) row(a, R.id.recyclerView, 0).findViewById(R.id.tvHelpContent)).getText().toString());
    }

    /**
     * Runs the same flow twice with a fresh household each time: once with the upload URL at a
     * closed port, once with `NOT_JSON_PAGE`. Each run picks an album photo, confirms the save and
     * waits for the editor to finish. The journal text must still reach the server, even though
     * the photo upload got no usable reply.
     */
    @Test
    public void anEntryIsAddedWhenItsPhotoUploadGetsNoReplyOrAPageThatIsNotJson() throws Exception {
        for (String upload : new String[]{"http://127.0.0.1:1/", NOT_JSON_PAGE}) {
            ApplicationStore.Application hu = household(HELPER_VILLAGE, "无回复户");
            PersonInfo person = new PersonInfo();
            person.setRecord_id(hu.id);
            HelpJournalEditActivity edit = Robolectric.buildActivity(HelpJournalEditActivity.class, new Intent().putExtra("data", person)).setup().get();
            config(edit).uploadImageUrl = upload;
            ((EditText) edit.findViewById(R.id.etHelpContent)).setText("送去棉被");
            edit.findViewById(R.id.llSelectFile).performClick();
            // Item 1 of the picker dialog opens the album; item 0 opens the camera, as the later
            // test asserts.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
            shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pngFile(".png"))));
            await(() -> ((RecyclerView) edit.findViewById(R.id.rvEvidence)).getAdapter().getItemCount() == 1);
            edit.findViewById(R.id.tvAddLog).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            await(edit::isFinishing);
            assertTrue(server.help.journals.stream().anyMatch(j -> hu.id.equals(j.recordId) && "送去棉被".equals(j.content)));
        }
    }

    @Test
    public void aFileFromAContentProviderIsUploaded() {
        SeekHelpActivity a = Robolectric.buildActivity(SeekHelpActivity.class).setup().get();
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PNG));
        a.findViewById(R.id.tv_add_audio).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Baseline taken after picking and before submitting, because the class shares one store.
        int images = countImages();
        a.findViewById(R.id.btn_submit).performClick();
        await(() -> countImages() == images + 1);

        // An upload answered with a page that is not JSON ends as a rejected one.
        config(a).uploadImageUrl = NOT_JSON_PAGE;
        a.findViewById(R.id.btn_submit).performClick();
        await(() -> !ReflectionHelpers.<Dialog>getField(a, "loadingDialog").isShowing());
        assertEquals(images + 1, countImages());
    }

    /**
     * Starts from the list's title button. An empty text must give a toast and no confirm dialog.
     * One album photo and one camera photo are added. The first save is sent to a dead URL, and
     * the second, with the URL restored, succeeds. After `RESULT_OK` is handed back, the list
     * reloads one journal whose two accessory URLs each name a stored image.
     */
    @Test
    public void anEntryWithAnAlbumAndACameraPhotoIsAdded() throws Exception {
        ApplicationStore.Application hu = household(HELPER_VILLAGE, "新增户");
        HelpJournalListActivity list = openJournals(hu);
        list.findViewById(R.id.iv_title_right).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        HelpJournalEditActivity edit = Robolectric.buildActivity(HelpJournalEditActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.tvAddLog).performClick();
        assertEquals("请输入帮扶内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);

        ((EditText) edit.findViewById(R.id.etHelpContent)).setText("送去米面油");
        edit.findViewById(R.id.llSelectFile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pngFile(".png"))));
        edit.findViewById(R.id.llSelectFile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // There is no camera, so the test writes the photo into the `EXTRA_OUTPUT` URI itself and
        // returns a null data intent, as a camera app does when it was given an output.
        try (OutputStream out = edit.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(PNG);
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        RecyclerView evidence = edit.findViewById(R.id.rvEvidence);
        await(() -> evidence.getAdapter().getItemCount() == 2);

        String url = config(edit).helpJournalAddUrl;
        config(edit).helpJournalAddUrl = "http://127.0.0.1:1/";
        // First pass: the dead URL makes the save fail with `net_exception` (or finish). The URL
        // is restored after the wait so the second pass can succeed. `isFinishing` is included so
        // the wait cannot hang if a pass succeeds early.
        for (int i = 0; i < 2; i++) {
            edit.findViewById(R.id.tvAddLog).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> edit.isFinishing() || edit.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
            config(edit).helpJournalAddUrl = url;
        }
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not deliver results itself; the editor's intent is handed back so the
        // list reloads.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        BaseRecyclerAdapter<HelpJournal, ?> journals = adapter(list, R.id.recyclerView);
        await(() -> journals.getItemCount() == 1);
        HelpJournal added = journals.getItem(0);
        assertEquals("送去米面油", added.getHelp_content());
        assertEquals("张帮扶", added.getName());
        assertEquals(2, added.getAccessory_url_list().size());
        for (HelpJournal.Accessory photo : added.getAccessory_url_list()) {
            // The URL's last path segment is the image id the store keys on; for example,
            // `.../biz/image/3` gives `3`.
            assertNotNull(server.applications.image(photo.getUrl().substring(photo.getUrl().lastIndexOf('/') + 1)));
        }
    }

    /**
     * A journal with two stored image URLs. Tapping its row starts the detail screen with a plain
     * `startActivity`. Tapping photo 1 there must open the preview with `url2` as `image_uri`.
     * Finally, the preview is built to check that it starts from that intent.
     */
    @Test
    public void detailShowsTheTextAndPhotosAndAPhotoOpensThePreview() {
        ApplicationStore.Application hu = household(HELPER_VILLAGE, "详情户");
        String url1 = server.applications.addImage("images", "image/png", PNG, "http://127.0.0.1:8092/biz/image/").url;
        String url2 = server.applications.addImage("images", "image/png", PNG, "http://127.0.0.1:8092/biz/image/").url;
        journal(hu, "修缮房屋", url1, url2);
        HelpJournalListActivity list = openJournals(hu);
        await(() -> adapter(list, R.id.recyclerView).getItemCount() == 1);
        row(list, R.id.recyclerView, 0).performClick();
        HelpJournalDetailActivity detail = Robolectric.buildActivity(HelpJournalDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("修缮房屋", ((TextView) detail.findViewById(R.id.tvHelpContent)).getText().toString());
        assertEquals(2, adapter(detail, R.id.rvEvidence).getItemCount());

        row(detail, R.id.rvEvidence, 1).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(SingleImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(url2, preview.getStringExtra("image_uri"));
        Robolectric.buildActivity(SingleImagePreviewActivity.class, preview).setup();
    }

    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @Test
    public void helpRequestIsSavedAndSubmittedWithItsFiles() throws Exception {
        int requests = server.help.seekRequests.size();
        SeekHelpActivity a = Robolectric.buildActivity(SeekHelpActivity.class).setup().get();
        EditText reason = a.findViewById(R.id.et_text);
        // A submit with no reason; it must send nothing, since the final wait expects exactly one
        // new request.
        a.findViewById(R.id.btn_submit).performClick();

        reason.setText("家中困难");
        // Each quick-reason button appends its phrase to the text. "家中困难" plus the loan and school
        // phrases gives "家中困难贷款上学".
        a.findViewById(R.id.tv_loan).performClick();
        a.findViewById(R.id.tv_school).performClick();
        assertEquals("家中困难贷款上学", reason.getText().toString());
        a.findViewById(R.id.tv_add_pic).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pngFile(".png"))));
        a.findViewById(R.id.tv_add_audio).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pngFile(".txt"))));
        Uri contact = Uri.parse("content://com.android.contacts/data/phones/1");
        // A one-row fake cursor. `getColumnIndex` maps the phone-number column to 1 and any other
        // column, such as the name, to 0, so the screen reads `row[0]` as the name and `row[1]` as
        // the number. `close` does nothing, so the screen may close it.
        shadowOf(a.getContentResolver()).setCursor(contact, new BaseCursor() {
            final String[] row = {"李四", "13800000000"};

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return ContactsContract.CommonDataKinds.Phone.NUMBER.equals(column) ? 1 : 0;
            }

            @Override
            public String getString(int column) {
                return row[column];
            }

            @Override
            public void close() {
            }
        });
        a.findViewById(R.id.tv_contract_select).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(contact));
        // Shown as name, a full-width colon, then number.
        assertEquals("李四：13800000000", ((TextView) a.findViewById(R.id.tv_contract_select)).getText().toString());
        RecyclerView files = a.findViewById(R.id.recyclerView);
        // Both the picture and the `.txt` file must be in the adapter and laid out as children.
        await(() -> files.getAdapter().getItemCount() == 2 && files.getChildCount() == 2);

        a.findViewById(R.id.btn_save).performClick();
        // A second screen built after `btn_save` must show the saved reason, so the draft outlives
        // the first activity.
        SeekHelpActivity again = Robolectric.buildActivity(SeekHelpActivity.class).setup().get();
        assertEquals("家中困难贷款上学", ((EditText) again.findViewById(R.id.et_text)).getText().toString());

        int images = countImages();
        // Submits from the first activity; it must send the reason and upload both files, giving
        // one request and two new images.
        a.findViewById(R.id.btn_submit).performClick();
        await(() -> server.help.seekRequests.size() == requests + 1
                && countImages() == images + 2 && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("家中困难贷款上学", server.help.seekRequests.get(requests).get("reason"));
    }

    /**
     * Probes image ids `"1"`, `"2"`, … until the store returns null, so the result is the count of
     * stored images as long as ids run consecutively from 1. For example, with images 1 and 2
     * stored, probing `"3"` returns null and gives 2.
     */
    private static int countImages() {
        int n = 0;
        while (server.applications.image(String.valueOf(n + 1)) != null) {
            n++;
        }
        return n;
    }
}
