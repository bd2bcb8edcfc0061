/*
 * Fills in the application form, saves it as a draft, reopens it and submits it to the server
 * LoginSession starts. Location comes from the DeviceLocation geocoder shadow once a fix is set.
 * Submitted forms are appended to the server's messages.electronicApplications, so the test notes
 * the list size before submitting and reads the entry at that index. The form also writes an
 * exam.txt file into the app's files directory, which is checked last.
 */
package com.ralleto.qhd.workspace;

import static com.ralleto.qhd.testing.LoginSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.R;
import com.ralleto.qhd.stubserver.MessageEndpoints;
import com.ralleto.qhd.testing.DeviceLocation;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.workspace.activity.ApplicationFormActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.Geocoder.class)
public class ApplicationFormActivityTest {

    @BeforeClass
    public static void startServer() throws IOException {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EditText memberField(RecyclerView rv, int row, int id) {
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static ApplicationFormActivity open() {
        ApplicationFormActivity a = Robolectric.buildActivity(ApplicationFormActivity.class).setup().get();
        // Runs work the screen posted during creation, such as the draft restore, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void fillSaveDraftSubmit() throws IOException {
        LoginSession.loginStaff();
        ApplicationFormActivity untouched = open();
        // Saving a form nobody touched still finishes the screen.
        untouched.findViewById(R.id.tv_save).performClick();
        assertTrue(untouched.isFinishing());
        // The fix is set before the second screen opens, so its location field fills with the
        // geocoded address.
        DeviceLocation.fix(40.41, 118.95);
        ApplicationFormActivity a = open();
        await(() -> DeviceLocation.ADDRESS.equals(text(a, R.id.et_location)));

        ((EditText) a.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) a.findViewById(R.id.edt_id_card)).setText("130321199001011234");
        ((EditText) a.findViewById(R.id.edt_fixed_point_hospital)).setText("青龙县医院");
        ((EditText) a.findViewById(R.id.et_location_pick)).setText("青龙镇东街村");
        ((EditText) a.findViewById(R.id.et_total_cost)).setText("12000");
        RadioGroup reason = a.findViewById(R.id.radio_group1);
        // The second reason button is submitted as apply_reason "2" and the first status button as
        // jtzfjg "1"; the submitted value is the button's position plus one.
        reason.check(reason.getChildAt(1).getId());
        RadioGroup status = a.findViewById(R.id.radio_group2);
        status.check(status.getChildAt(0).getId());
        // The form starts with one member row, and this click adds a second; idling lets the list
        // lay out the new row before the loop fills rows 0 and 1.
        a.findViewById(R.id.iv_add_familymember).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rv_familymember);
        String[][] members = {{"张三", "34", "户主"}, {"李四", "8", "子女"}};
        for (int i = 0; i < 2; i++) {
            memberField(rv, i, R.id.edt_name).setText(members[i][0]);
            memberField(rv, i, R.id.edt_age).setText(members[i][1]);
            memberField(rv, i, R.id.edt_hzgx).setText(members[i][2]);
        }
        a.findViewById(R.id.tv_save).performClick();
        assertTrue(a.isFinishing());

        // Reopening restores the saved draft, including both member rows.
        ApplicationFormActivity again = open();
        RecyclerView rv2 = again.findViewById(R.id.rv_familymember);
        assertEquals("张三", text(again, R.id.edt_name));
        assertEquals("12000", text(again, R.id.et_total_cost));
        assertEquals(2, rv2.getAdapter().getItemCount());
        assertEquals("李四", memberField(rv2, 1, R.id.edt_name).getText().toString());
        // New submissions are appended, so the size before submitting is the index of this one.
        int before = LoginSession.server.messages.electronicApplications.size();
        again.findViewById(R.id.tv_confirm_deliver_to).performClick();
        await(again::isFinishing);

        MessageEndpoints.ElectronicApplication held = LoginSession.server.messages.electronicApplications.get(before);
        assertEquals("张三", held.fields.get("name"));
        assertEquals("2", held.fields.get("apply_reason"));
        assertEquals("1", held.fields.get("jtzfjg"));
        assertEquals(2, held.familySituation.size());
        JSONObject second = held.familySituation.getJSONObject(1);
        assertEquals("李四", second.getString("name"));
        // The age typed as text is sent as the number 8.
        assertEquals(8, second.getIntValue("age"));
        assertEquals("子女", second.getString("hzgx"));
        // The file is read as UTF-8 and must contain the name followed by a CRLF line ending.
        String exam = new String(Files.readAllBytes(again.getFilesDir().toPath().resolve("exam.txt")), StandardCharsets.UTF_8);
        assertTrue(exam.contains("张三\r\n"));
    }
}
