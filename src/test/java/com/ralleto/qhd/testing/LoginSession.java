/*
 * Drives the app's real login flow under Robolectric against a StubServer on the default port.
 * startServer keeps the one running server in a static field that other test classes read, so it
 * must run before login or any access to server, and stopServer afterwards. login fills the login
 * screen, taps the button and waits until that screen finishes. It then builds the
 * DataDownloadActivity from the intent the login queued and waits for that to finish as well.
 * await is the polling loop behind both waits.
 */
package com.ralleto.qhd.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.ralleto.qhd.R;
import com.ralleto.qhd.biz.BizCommon;
import com.ralleto.qhd.stubserver.StubServer;
import com.ralleto.qhd.ui.account.DataDownloadActivity;
import com.ralleto.qhd.ui.account.LoginHistoryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * For Robolectric tests against the stand-in server: {@link #startServer()} in {@code @BeforeClass},
 * {@link #stopServer()} in {@code @AfterClass}, and {@link #login} in a test (the app's state is fresh
 * in each test).
 */
public final class LoginSession {

    /** A staff account of stubs/server/staff-accounts.csv (role "3"). */
    public static final String STAFF = "13000000000";
    public static final String PASSWORD = "123456";
    /** A reply of 200 that is not JSON: the stand-in server's avatar picture. */
    public static final String NOT_JSON_PAGE = "http://127.0.0.1:8092/avatar/t/1.jpg";

    /**
     * Null until startServer runs. stopServer dereferences it, so calling stopServer first throws
     * NullPointerException.
     */
    public static StubServer server;

    public static StubServer startServer() throws IOException {
        server = StubServer.create(StubServer.DEFAULT_PORT).start();
        return server;
    }

    public static void stopServer() {
        server.stop();
    }

    /**
     * Logs in through the login screen, then runs the data download screen it opens until that has
     * filled the friend list and opened the main screen.
     */
    public static LoginHistoryActivity login(String account, String password, String userType) {
        // Glide keeps its engine across tests, with any load a finished test left waiting: start it afresh.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        // setup() takes the screen through create, start and resume, so its views exist before
        // they are filled. Any userType other than USER_TYPE_NH checks the staff radio button.
        LoginHistoryActivity activity = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((RadioButton) activity.findViewById(BizCommon.USER_TYPE_NH.equals(userType)
                ? R.id.rb_user_type_nh : R.id.rb_user_type_staff)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks that the reply was handled and the next screen was
        // started. The application shadow then hands back that queued intent.
        await(activity::isFinishing);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DataDownloadActivity.class.getName(), download.getComponent().getClassName());
        // Built from the queued intent so its extras reach the download screen. When it finishes,
        // the intent it started for the main screen stays queued for the caller to read.
        Activity downloading = Robolectric.buildActivity(DataDownloadActivity.class, download).setup().get();
        await(downloading::isFinishing);
        // Returns the login screen, which is already finishing, not the download or main screen.
        return activity;
    }

    public static LoginHistoryActivity loginStaff() {
        return login(STAFF, PASSWORD, BizCommon.USER_TYPE_NON_NH);
    }

    /** Runs the main looper (where replies arrive) until {@code done}, for up to 20 s. */
    public static void await(BooleanSupplier done) {
        // Each round checks done, drains the main looper, then sleeps 20 ms. That is at most 1000
        // × 20 ms ≈ 20 s before giving up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than ending the wait early as if
                // done.
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop, so a condition met during the last round still passes.
        // Otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
