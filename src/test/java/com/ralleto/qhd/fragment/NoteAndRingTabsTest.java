/*
 * Drives the notes tab (position 3) and the ring tab (position 4) of MainActivity after logging in
 * through LoginSession against a StubServer started once for the class. Notes are files under the
 * app's files/note directory. Lists are compared as sorted titles against the three seeded titles
 * plus any the test wrote or created. Rows are found by forcing the RecyclerView through measure
 * and layout. Edits go through a real NoteEditActivity whose result is handed back to the host.
 * The main looper is idled after each action, so posted work lands before assertions.
 */
package com.ralleto.qhd.fragment;

import static com.ralleto.qhd.testing.LoginSession.PASSWORD;
import static com.ralleto.qhd.testing.LoginSession.STAFF;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.User;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.helper.ImageLoader;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.ui.MainActivity;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.ui.note.NoteEditActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteAndRingTabsTest {

    /**
     * Titles listed when no user notes exist; adding one note leaves four files in the note
     * directory, so these three are stored there too.
     */
    private static final List<String> SEEDED = Arrays.asList("例子", "欢迎来到云笔记", "用户隐私声明");

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    /** Logs in (once per test) and opens the main screen on the given tab. */
    private static View openTab(int position) {
        // Logs in only when CoreManager has no self user; later calls within the same test reuse
        // that session.
        if (CoreManager.getSelf(RuntimeEnvironment.getApplication()) == null) {
            LoginSession.login(STAFF, PASSWORD, BizCommon.USER_TYPE_NON_NH);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(position).select();
        // Idling lets the tab's fragment be attached; it is then found by the tag "tab" plus its
        // position.
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + position).getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File noteDir() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "note");
    }

    private static RecyclerView list(View notes) {
        RecyclerView list = notes.findViewById(R.id.rvNoteList);
        // Measured and laid out at an exact 1080x1920 before every read, so the adapter's rows are
        // bound as child views; only rows that fit in that area are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row showing {@code text} in {@code textId}, or null. */
    private static View row(View notes, int textId, String text) {
        RecyclerView list = list(notes);
        // Matches the full text of textId in each attached child; rows outside the laid-out area
        // are not searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> titles(View notes) {
        RecyclerView list = list(notes);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        // Sorted so comparisons ignore the order the grid or list layout manager produces.
        Collections.sort(titles);
        return titles;
    }

    private static List<String> sorted(String... more) {
        // Expected sorted titles: SEEDED plus the given ones, so sorted() with no arguments is
        // just the three seeded titles.
        List<String> titles = new ArrayList<>(SEEDED);
        titles.addAll(Arrays.asList(more));
        Collections.sort(titles);
        return titles;
    }

    /** Fills in the editor the notes tab just started, saves, and hands its result back. */
    private static void edit(View notes, String title, String content) {
        // The editor must already have been started for result by the preceding tap or menu
        // action; edit has to follow that action.
        ShadowActivity host = shadowOf((Activity) notes.getContext());
        ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
        NoteEditActivity editor = Robolectric.buildActivity(NoteEditActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_note_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_note_content)).setText(content);
        editor.findViewById(R.id.btn_note_save).performClick();
        // Saving must set RESULT_OK; the same result is then delivered to the host with the
        // original intent, after which the host's list shows the change.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        host.receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
    }

    private static void writeNote(String name, String title) throws IOException {
        // mkdirs comes first so the file can be written even if the directory does not exist yet;
        // the note is a title line and a content line separated by CRLF.
        noteDir().mkdirs();
        try (FileWriter fw = new FileWriter(new File(noteDir(), name))) {
            fw.write("title=" + title + "\r\ncontent=买菜\r\n");
        }
    }

    @Test
    public void notesTabListsSeededAndOwnNotesAsAGridThatTogglesToAList() throws IOException {
        // Written before the tab opens, so it is read on the first load.
        writeNote("mine.txt", "周报");
        View notes = openTab(3);
        RecyclerView list = notes.findViewById(R.id.rvNoteList);
        // The grid starts with 2 spans; iv_title_right2 switches to a linear list and back without
        // changing the titles.
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(sorted("周报"), titles(notes));
        assertEquals("买菜", ((TextView) row(notes, R.id.tvTitle, "周报").findViewById(R.id.tvContent)).getText().toString());
        notes.findViewById(R.id.iv_title_right2).performClick();
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(sorted("周报"), titles(notes));
        notes.findViewById(R.id.iv_title_right2).performClick();
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
    }

    @Test
    public void newNoteFromThePlusMenuIsListedAndStoredInItsFile() {
        View notes = openTab(3);
        // The plus icon opens a popup window whose new-note item starts the editor for result.
        notes.findViewById(R.id.iv_title_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvNotePopNewSticky).performClick();
        edit(notes, "会议", "周三下午开会");
        assertEquals(sorted("会议"), titles(notes));
        // Three seeded files plus the new one.
        assertEquals(4, noteDir().listFiles().length);
    }

    @Test
    public void tappingANoteEditsIt() {
        View notes = openTab(3);
        row(notes, R.id.tvTitle, "例子").performClick();
        // Editing a seeded note replaces it: title and content change, and the count stays at
        // three.
        edit(notes, "例子二", "改过的内容");
        View edited = row(notes, R.id.tvTitle, "例子二");
        assertEquals("改过的内容", ((TextView) edited.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(3, titles(notes).size());
    }

    @Test
    public void deletedNoteStaysGoneAfterAReload() throws IOException {
        writeNote("mine.txt", "周报");
        writeNote("todo.txt", "待办");
        View notes = openTab(3);
        // A long click opens a dialog whose item at index 1 deletes the note; the row disappears
        // once the looper is idled.
        row(notes, R.id.tvTitle, "周报").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(sorted("待办"), titles(notes));
        notes.findViewById(R.id.iv_title_right2).performClick(); // the list deletes the same way
        row(notes, R.id.tvTitle, "待办").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(sorted(), titles(notes));
        // Switching back to the grid rebuilds from the same data. The files are gone from disk, so
        // a freshly opened tab also lists only the seeded notes.
        notes.findViewById(R.id.iv_title_right2).performClick();
        assertEquals(sorted(), titles(notes));
        assertFalse(new File(noteDir(), "mine.txt").exists());
        assertFalse(new File(noteDir(), "todo.txt").exists());
        assertEquals(sorted(), titles(openTab(3)));
    }

    @Test
    public void ringTabShowsItsTitleTheUsersAvatarAndTheBell() {
        // The ring tab must show its title, the self user's avatar URL stored by ImageLoader as
        // the image_loader_url tag with a drawable already set, and a visible bell icon with a
        // drawable.
        View ring = openTab(4);
        User self = CoreManager.getSelf(RuntimeEnvironment.getApplication());
        assertEquals("圈子", ((TextView) ring.findViewById(R.id.tv_title_center)).getText().toString());
        ImageView avatar = ring.findViewById(R.id.iv_title_right);
        assertEquals(ImageLoader.getAvatarUrl(self.getUserId(), true), avatar.getTag(R.id.image_loader_url));
        assertNotNull(avatar.getDrawable());
        ImageView bell = ring.findViewById(R.id.iv_title_right_right);
        assertEquals(View.VISIBLE, bell.getVisibility());
        assertNotNull(bell.getDrawable());
    }
}
