/*
 * Robolectric tests of the circle publish screen. Attachments are picked by answering the screen's
 * for-result picker launch with a content URI whose bytes are registered on the shadow content
 * resolver. The title-bar button then uploads the attachments to the server that LoginSession
 * starts once per class. Each test begins with a restarted app and a staff login. nextFileId
 * probes the server's image store beforehand, so uploads can be looked up by the ids they will
 * get.
 */
package com.ralleto.qhd.ui.circle;

import static com.ralleto.qhd.testing.LoginSession.await;
import static com.ralleto.qhd.testing.LoginSession.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.caldelin.jfsdk.SdkTestSupport;
import com.ralleto.qhd.R;
import com.ralleto.qhd.stubserver.ApplicationStore;
import com.ralleto.qhd.testing.LoginSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class CirclePublishTest {

    /**
     * Bytes decoded from a base64 constant (flag 0 is Base64.DEFAULT) serve as the picked photo's
     * content; the server later records their mime type as image/png.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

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
        SdkTestSupport.restartApp();
        LoginSession.loginStaff();
    }

    /** Taps the button, then returns a content URI of these bytes from the picker. */
    private static void pick(Activity a, int id, String uri, byte[] bytes) {
        // The click must come first because it launches the picker that
        // getNextStartedActivityForResult pops. The stream is registered before the result is
        // delivered, so the screen can open the URI while handling it.
        a.findViewById(id).performClick();
        shadowOf(a.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(uri)));
    }

    /** The id the server gives the next stored file. */
    private static int nextFileId() {
        // Ids are probed upward from 1 until the store has no image under that id. With images 1
        // and 2 stored this returns 3. The publish test then expects the two uploads under that id
        // and the next one.
        int id = 1;
        while (server.applications.image(String.valueOf(id)) != null) {
            id++;
        }
        return id;
    }

    @Test
    public void publishUploadsTheRemainingAttachments() {
        CirclePublishMessageActivity a = Robolectric.buildActivity(CirclePublishMessageActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        pick(a, R.id.tv_add_pic, "content://media/external/images/media/photo.png", PNG);
        // The photo row appears asynchronously, so the test waits for it before picking more; the
        // later picks are asserted by count only.
        await(() -> list.getAdapter().getItemCount() == 1);
        pick(a, R.id.tv_add_video, "content://media/external/video/media/clip.mp4", "mp4".getBytes());
        pick(a, R.id.tv_add_audio, "content://com.android.providers.downloads.documents/document/notes.txt", "notes".getBytes());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        // Robolectric lays nothing out on its own, so the list is scrolled, measured at 480x200
        // and laid out; this binds a holder for position 1, and findViewHolderForAdapterPosition
        // would otherwise return null.
        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        // Removes the video at position 1, leaving the photo and the notes, which become the two
        // files uploaded below.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // Read before publishing, so the photo is expected at this id and the notes at the next.
        int first = nextFileId();
        a.findViewById(R.id.tv_title_right).performClick();
        // While uploading, the progress dialog keeps its back-to-app button hidden.
        assertEquals(View.GONE, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_back_app).getVisibility());
        await(() -> "文件上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ApplicationStore.Image photo = server.applications.image(String.valueOf(first));
        ApplicationStore.Image notes = server.applications.image(String.valueOf(first + 1));
        assertTrue(photo.type.endsWith("photo.png"));
        assertEquals("image/png", photo.mime);
        assertEquals("notes", new String(notes.bytes));
        // No third file exists, so the deleted video was never sent.
        assertNull(server.applications.image(String.valueOf(first + 2)));
    }

    @Test
    public void withoutANetworkNothingIsSent() {
        CirclePublishMessageActivity a = Robolectric.buildActivity(CirclePublishMessageActivity.class).setup().get();
        pick(a, R.id.tv_add_audio, "content://com.android.providers.downloads.documents/document/notes.txt", "notes".getBytes());
        // Networks are cleared only after the pick, so only the publish step sees the device
        // offline.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        int next = nextFileId();
        a.findViewById(R.id.tv_title_right).performClick();
        await(() -> a.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
        // The id probed before the tap is still free, so no upload reached the server.
        assertNull(server.applications.image(String.valueOf(next)));
    }
}
