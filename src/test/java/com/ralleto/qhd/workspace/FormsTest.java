/*
 * Drives the application form and the household survey under Robolectric as a user would, then
 * checks what the shared test server recorded in its ApplicationStore. The server starts once for
 * the class and a staff login runs before every test. The helpers type into fields, pick items in
 * row dialogs and feed a picture file back through the album picker. Tests wait for photos to
 * appear before submitting. Network failures are forced by rewriting URL fields of the activity's
 * AppConfig and then setting them back. Drafts are checked by saving, finishing and building a
 * fresh activity that must show the saved values.
 */
package com.ralleto.qhd.workspace;

import static com.ralleto.qhd.testing.LoginSession.NOT_JSON_PAGE;
import static com.ralleto.qhd.testing.LoginSession.await;
import static com.ralleto.qhd.testing.LoginSession.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.AppConfig;
import com.ralleto.qhd.R;
import com.ralleto.qhd.stubserver.ApplicationStore;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.workspace.activity.ApplyFormActivity;
import com.ralleto.qhd.workspace.activity.FamilyMemberEditActivity;
import com.ralleto.qhd.workspace.activity.RuhuSurveyFormActivity;
import com.ralleto.qhd.workspace.bean.PersonInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/** The application (防贫申请) and the household survey (入户调查表), driven as a user does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * Decoded once with flag 0, the default Base64 mode. pickPhoto writes these bytes to a new
     * temporary file on every call, so each pick hands the screen its own file.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    /**
     * HEAD_ID is the householder's number in both forms. The validation test changes only its
     * final character and expects the householder ID to be rejected.
     */
    private static final String HEAD_ID = "130321198001011232";
    /**
     * Used for the applicant and for the first member added to a survey.
     */
    private static final String OTHER_ID = "130321198502022343";

    /**
     * The server lives for the whole class, so its store keeps records from earlier tests. Tests
     * read the last stored entry or compare against a count taken at their start.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    @Before
    public void login() {
        LoginSession.loginStaff();
    }

    /**
     * Sets the text directly instead of sending key events. The view must be an EditText or the
     * cast throws.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Any TextView works here, including an EditText, so read-only labels and input fields are
        // read the same way.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row, then picks these items of its dialog (several for a multi-choice one, then OK). */
    private static void choose(Activity a, int id, int... items) {
        // The click must open an AlertDialog. getLatestAlertDialog then returns that newest
        // dialog.
        a.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no items given, nothing is clicked. OK then accepts whatever the dialog already
        // holds, which is how the area row is filled.
        for (int item : items) {
            shadowOf(dialog).clickOnItem(item);
        }
        // A dialog that closed on the item click is left alone. One still open, such as a
        // multi-choice list, is confirmed with OK.
        if (dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the work that the clicks posted to the main thread, so the row shows its new value
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a photo field, chooses the album and returns a picture from it. */
    private static void pickPhoto(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picture = File.createTempFile("pick", ".png");
        Files.write(picture.toPath(), PNG);
        // Taking the next started activity consumes it, so each pick must match exactly one picker
        // launch. The album option must send ACTION_PICK, and the result carries a file Uri as a
        // gallery would.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, started.getAction());
        // The picture then loads asynchronously, which is why tests await the ImageView drawable
        // before they submit.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Presses OK on the confirmation that submit shows. It must be the support-library
     * AlertDialog, or the cast fails.
     */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static AppConfig config(Activity a) {
        // Reaches the private coreManager field by reflection. Tests then overwrite URL fields on
        // the returned config to redirect requests.
        return ((CoreManager) ReflectionHelpers.getField(a, "coreManager")).getConfig();
    }

    /** Submits once while the network fails (the form stays open), then submits again. */
    private static void submitAfterAFailure(Activity a, int submit, Runnable cutOff, Runnable restore) {
        // Nothing answers at the loopback address used as the cut-off, so the first submit must
        // end in the net_exception toast.
        cutOff.run();
        a.findViewById(submit).performClick();
        confirm();
        // The URL is restored only after the toast, so the first attempt has surely failed and the
        // form is still open for the second.
        await(() -> a.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
        restore.run();
        a.findViewById(submit).performClick();
        confirm();
    }

    private static ApplyFormActivity filledApplication() throws Exception {
        // Builds a new activity on every call. The values pass validation, so the validation test
        // can break exactly one field per case.
        ApplyFormActivity a = Robolectric.buildActivity(ApplyFormActivity.class).setup().get();
        choose(a, R.id.llArea);
        type(a, R.id.cetHzName, "张三");
        type(a, R.id.cetHzIdcard, HEAD_ID);
        choose(a, R.id.llNation, 0);
        type(a, R.id.cetFamilyMemberCount, "4");
        type(a, R.id.cetLabourMemberCount, "2");
        type(a, R.id.cetWorkedMemberCount, "1");
        type(a, R.id.cetFamilyIevenue, "12000");
        type(a, R.id.cetFamilySelfPay, "3000");
        // performClick toggles each checkbox from unchecked to checked. The draft test confirms
        // cbApplyReasonBin stays checked.
        a.findViewById(R.id.cbVehicleCar).performClick();
        a.findViewById(R.id.cbApplyReasonBin).performClick();
        type(a, R.id.cetApplySeason, "因病致贫");
        type(a, R.id.cetApplicantName, "李四");
        type(a, R.id.cetApplicantIdcard, OTHER_ID);
        type(a, R.id.cetApplicantMobileNumber, "13812345678");
        return a;
    }

    @Test
    public void applicationUploadsItsImagesAndIsStored() throws Exception {
        ApplyFormActivity a = filledApplication();
        pickPhoto(a, R.id.llSelectFile);
        pickPhoto(a, R.id.ivApplicantIdcardPic1);
        pickPhoto(a, R.id.ivApplicantIdcardPic2);
        pickPhoto(a, R.id.ivApplicantIdcardPic3);
        RecyclerView evidence = a.findViewById(R.id.rvEvidence);
        // Waits until the evidence list holds the one file and the last ID photo is shown, so
        // every pick is handled before submit.
        await(() -> evidence.getAdapter().getItemCount() == 1
                && ((ImageView) a.findViewById(R.id.ivApplicantIdcardPic3)).getDrawable() != null);
        String url = config(a).BIZ_SERVER_APPLY_DEFAULT;
        // The address swap affects only the application submit URL; photo uploads still reach the
        // server.
        submitAfterAFailure(a, R.id.btnSubmit, () -> config(a).BIZ_SERVER_APPLY_DEFAULT = "http://127.0.0.1:1/",
                () -> config(a).BIZ_SERVER_APPLY_DEFAULT = url);
        // The activity finishes only after the second, successful submit.
        await(a::isFinishing);

        List<ApplicationStore.Application> all = server.applications.all();
        // The newest entry is taken because earlier tests may have stored applications too.
        ApplicationStore.Application stored = all.get(all.size() - 1);
        assertEquals("张三", stored.fields.get("huzhu_name"));
        assertEquals("130321100201", stored.fields.get("village_code"));
        assertEquals("汉族", stored.fields.get("nation"));
        assertEquals("小汽车", stored.fields.get("car_info[0]"));
        assertEquals("10", stored.fields.get("apply_reason[0]"));
        assertEquals("2", stored.fields.get("source"));
        // Four images were uploaded. The fourth id is the evidence file, which is the one
        // referenced as argument_datum[0].
        assertEquals(4, stored.imageIds.size());
        assertEquals(stored.imageIds.get(3), stored.fields.get("argument_datum[0]"));
        // The ID-card photo is stored with type id_card, while the evidence image has type images.
        assertEquals("id_card", server.applications.image(stored.fields.get("apply_id_card_hold")).type);
        ApplicationStore.Image image = server.applications.image(stored.imageIds.get(3));
        assertEquals("images", image.type);
        // Downloads the stored image's URL and compares its length with the uploaded bytes,
        // proving the server serves the file back.
        try (InputStream in = new URL(image.url).openStream()) {
            assertEquals(image.bytes.length, in.readAllBytes().length);
        }
    }

    @Test
    public void applicationDraftComesBack() throws Exception {
        ApplyFormActivity a = filledApplication();
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Finishing after the save toast means the fresh activity below can fill itself only from
        // the saved draft.
        a.finish();

        ApplyFormActivity again = Robolectric.buildActivity(ApplyFormActivity.class).setup().get();
        assertEquals("青龙县 青龙镇 东街村", text(again, R.id.tvArea));
        assertEquals("张三", text(again, R.id.cetHzName));
        assertEquals("汉族", text(again, R.id.tvNation));
        // The income typed as 12000 comes back formatted as 12000.0.
        assertEquals("12000.0", text(again, R.id.cetFamilyIevenue));
        assertEquals("13812345678", text(again, R.id.cetApplicantMobileNumber));
        assertTrue(((CheckBox) again.findViewById(R.id.cbApplyReasonBin)).isChecked());
        // Only the reason that was ticked comes back checked; cbApplyReasonNone stays off.
        assertFalse(((CheckBox) again.findViewById(R.id.cbApplyReasonNone)).isChecked());
    }

    @Test
    public void applicationValidationStopsBeforeSending() throws Exception {
        // Taken first because the shared store already holds records from other tests.
        int before = server.applications.all().size();
        // Each row holds a field id as text, the bad value and the toast expected for it.
        String[][] cases = {
                {"" + R.id.cetApplySeason, "", "请输入申请理由"},
                {"" + R.id.cetApplicantName, "", "请输入申请人姓名"},
                {"" + R.id.cetHzIdcard, "130321198001011233", "户主身份证格式不正确"},
                {"" + R.id.cetFamilyIevenue, "1.2万", "家庭收入格式不正确"},
                {"" + R.id.cetApplicantMobileNumber, "138123", "申请人电话格式不正确"}};
        for (String[] c : cases) {
            ApplyFormActivity a = filledApplication();
            type(a, Integer.parseInt(c[0]), c[1]);
            a.findViewById(R.id.btnSubmit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No confirmation dialog appears, so validation stops the form before the confirm
            // step.
            assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        }
        // An unchanged count shows that none of the five attempts reached the server.
        assertEquals(before, server.applications.all().size());
    }

    private static ApplicationStore.Application newApplication() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("huzhu_name", "张三");
        // Creates a bare record holding only the householder name and no images. Its id links the
        // survey to it.
        return server.applications.add(null, fields, List.of());
    }

    private static RuhuSurveyFormActivity openSurvey(ApplicationStore.Application app) {
        PersonInfo person = new PersonInfo();
        // app.id must be a numeric string, or parseInt throws.
        person.setId(Integer.parseInt(app.id));
        person.setHuzhu_name("张三");
        person.setHuzhu_id_card(HEAD_ID);
        Intent intent = new Intent().putExtra("data", person);
        return Robolectric.buildActivity(RuhuSurveyFormActivity.class, intent).setup().get();
    }

    /** Runs the member screen that the survey started, typing a name and an ID number when given. */
    private static void editMember(RuhuSurveyFormActivity survey, String name, String idcard, int ship) {
        // Takes the member screen launched by the last add or row tap. Each call therefore needs
        // exactly one pending launch.
        Intent started = shadowOf(survey).getNextStartedActivityForResult().intent;
        FamilyMemberEditActivity edit = Robolectric.buildActivity(FamilyMemberEditActivity.class, started).setup().get();
        // A null name means an existing member is being edited, and only the ID number is changed.
        if (name != null) {
            type(edit, R.id.cetMemberName, name);
            type(edit, R.id.cetMemberIdcard, idcard);
            choose(edit, R.id.llMemberShip, ship);
            choose(edit, R.id.llMemberHealth, 0);
            choose(edit, R.id.llMemberLabour, 0);
        } else {
            type(edit, R.id.cetMemberIdcard, idcard);
        }
        edit.findViewById(R.id.tvConfirm).performClick();
        // Hands the member screen's result code and intent back to the survey, as Android would on
        // return.
        shadowOf(survey).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static RecyclerView members(RuhuSurveyFormActivity a) {
        RecyclerView list = a.findViewById(R.id.rvMember);
        // Measuring and laying out binds the rows. Without this, findViewHolderForAdapterPosition
        // returns null in the test.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static void fillSurvey(RuhuSurveyFormActivity a) {
        choose(a, R.id.llArea);
        choose(a, R.id.llNhAttr, 0);
        type(a, R.id.cetTelephone, "13812345678");
        a.findViewById(R.id.llAddMember).performClick();
        // The survey always starts with this one member, using relationship item 1.
        editMember(a, "张三", OTHER_ID, 1);
        choose(a, R.id.llHouseStct, 1);
        choose(a, R.id.llIsHouseSafe, 0);
        // Multi-choice rows take several items before OK. The draft test reads items 0 and 1 back
        // as one comma-joined label.
        choose(a, R.id.llLifeCond, 0, 1);
        choose(a, R.id.llLifeStatus, 1);
        choose(a, R.id.llPoorRisk, 0, 2);
        type(a, R.id.etResult, "情况属实");
    }

    @Test
    public void surveyWithMembersIsStoredForItsApplication() throws Exception {
        ApplicationStore.Application app = newApplication();
        RuhuSurveyFormActivity a = openSurvey(app);
        fillSurvey(a);
        a.findViewById(R.id.llAddMember).performClick();
        editMember(a, "李梅", OTHER_ID, 2);
        assertEquals(2, members(a).getAdapter().getItemCount());
        // Tapping the first row reopens it, and the edit changes its ID number to HEAD_ID.
        members(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        editMember(a, null, HEAD_ID, 0);
        // The close icon on the second row removes that member, so only one entry is sent.
        members(a).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivClose).performClick();
        assertEquals(1, members(a).getAdapter().getItemCount());
        pickPhoto(a, R.id.ivApplicantIdcardPic1);
        pickPhoto(a, R.id.ivApplicantIdcardPic2);
        pickPhoto(a, R.id.ivGroupPhoto);
        pickPhoto(a, R.id.ivGrantPaper);
        pickPhoto(a, R.id.llSelectFile);
        RecyclerView evidence = a.findViewById(R.id.rvEvidence);
        await(() -> ((ImageView) a.findViewById(R.id.ivGrantPaper)).getDrawable() != null && evidence.getAdapter().getItemCount() == 1);
        String url = config(a).submitRuhuSurveyUrl;
        submitAfterAFailure(a, R.id.btnSubmit, () -> config(a).submitRuhuSurveyUrl = "http://127.0.0.1:1/",
                () -> config(a).submitRuhuSurveyUrl = url);
        await(a::isFinishing);

        // The survey reports RESULT_OK to whoever started it and moves the application to the
        // surveyed state.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(ApplicationStore.STATE_SURVEYED, app.state);
        assertEquals(app.id, app.survey.get("apply_id"));
        // The town code is the leading part of the village code that the application test stores
        // for the same area choice.
        assertEquals("130321100", app.survey.get("town_code"));
        assertEquals("张三", app.survey.get("family_list[0][name]"));
        assertEquals(HEAD_ID, app.survey.get("family_list[0][id_card]"));
        assertEquals("户主", app.survey.get("family_list[0][family_ties]"));
        assertNull(app.survey.get("family_list[1][name]"));
        assertEquals("空调", app.survey.get("living_conditions[0]"));
        assertEquals("冰箱", app.survey.get("living_conditions[1]"));
        assertEquals("30", app.survey.get("poverty_reason[1]"));
        assertNotNull(server.applications.image(app.survey.get("check_file_1")));
        assertEquals("id_card", server.applications.image(app.survey.get("check_id_card_back")).type);
        assertNotNull(server.applications.image(app.survey.get("check_file_ids[0]")));
        // Only one evidence file was picked, so no second id is sent.
        assertNull(app.survey.get("check_file_ids[1]"));
    }

    @Test
    public void surveyIsStoredWhenItsPhotoUploadsGetNoReplyOrAPageThatIsNotJson() throws Exception {
        // The two failure modes are an upload address where nothing answers and an upload that
        // returns a page that is not JSON.
        for (String upload : new String[]{"http://127.0.0.1:1/", NOT_JSON_PAGE}) {
            ApplicationStore.Application app = newApplication();
            RuhuSurveyFormActivity a = openSurvey(app);
            fillSurvey(a);
            pickPhoto(a, R.id.ivApplicantIdcardPic1);
            pickPhoto(a, R.id.ivApplicantIdcardPic2);
            pickPhoto(a, R.id.ivGroupPhoto);
            pickPhoto(a, R.id.ivGrantPaper);
            await(() -> ((ImageView) a.findViewById(R.id.ivGrantPaper)).getDrawable() != null);
            // Only the photo upload URL is broken; the survey submit URL stays intact.
            config(a).uploadImageUrl = upload;
            a.findViewById(R.id.btnSubmit).performClick();
            confirm();
            await(a::isFinishing);
            assertEquals("情况属实", app.survey.get("check_result"));
            // The survey is still stored, but check_file_1 names no stored image because its
            // upload failed.
            assertNull(server.applications.image(app.survey.get("check_file_1")));
        }
    }

    @Test
    public void applicationIsSentWhenItsPhotoUploadsGetAPageThatIsNotJson() throws Exception {
        ApplyFormActivity a = filledApplication();
        pickPhoto(a, R.id.ivApplicantIdcardPic1);
        pickPhoto(a, R.id.ivApplicantIdcardPic2);
        pickPhoto(a, R.id.ivApplicantIdcardPic3);
        await(() -> ((ImageView) a.findViewById(R.id.ivApplicantIdcardPic3)).getDrawable() != null);
        // The same non-JSON upload failure, this time on the application form.
        config(a).uploadImageUrl = NOT_JSON_PAGE;
        a.findViewById(R.id.btnSubmit).performClick();
        confirm();
        // The form goes without the photos' ids, and the stand-in server answers that they are missing.
        await(() -> "图片不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the survey, the application stays open after the server rejects it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void surveyDraftComesBackAndAPhotoIsRequired() {
        ApplicationStore.Application app = newApplication();
        RuhuSurveyFormActivity a = openSurvey(app);
        fillSurvey(a);
        // No photos are picked before saving, so the reopened survey has none.
        a.findViewById(R.id.btnSave).performClick();
        a.finish();

        // Opening the survey again for the same application brings back the saved draft, including
        // its one member.
        RuhuSurveyFormActivity again = openSurvey(app);
        assertEquals("青龙县 青龙镇 东街村", text(again, R.id.tvArea));
        assertEquals("13812345678", text(again, R.id.cetTelephone));
        assertEquals("空调,冰箱", text(again, R.id.tvLifeCond));
        assertEquals("情况属实", text(again, R.id.etResult));
        assertEquals(1, members(again).getAdapter().getItemCount());
        again.findViewById(R.id.btnSubmit).performClick();
        // The front ID photo is checked before anything is sent. A null survey on the record
        // proves nothing reached the server.
        assertEquals("请选择身份证正面照", ShadowToast.getTextOfLatestToast());
        assertNull(app.survey);
    }
}
