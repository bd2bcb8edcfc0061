/*
 * Clocks in and out on the clock-on screen with the device location fixed through DeviceLocation.
 * The screen first shows the geocoded address, then decides whether the fix lies inside its fence;
 * the test reads the private inFence flag by reflection. Each tap on the clock button copies the
 * shown time into the clock-in or clock-out value, flips the button label and vibrates the device
 * briefly.
 */
package com.ralleto.qhd.workspace;

import static com.ralleto.qhd.testing.LoginSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.testing.DeviceLocation;
import com.ralleto.qhd.testing.LoginSession;
import com.ralleto.qhd.workspace.activity.ClockOnActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.Geocoder.class)
public class ClockOnActivityTest {

    @BeforeClass
    public static void startServer() throws IOException {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    private static String text(ClockOnActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void locateFenceClockInAndOut() {
        LoginSession.loginStaff();
        // The fix is set once before the screen is created and once after setup; the wait below
        // then expects the geocoded address.
        DeviceLocation.fix(40.50, 118.95);
        ClockOnActivity a = Robolectric.buildActivity(ClockOnActivity.class).setup().get();
        DeviceLocation.fix(40.50, 118.95);
        await(() -> DeviceLocation.ADDRESS.equals(text(a, R.id.tv_curr_location_value)));
        assertEquals(a.getString(R.string.clock_in), text(a, R.id.tv_daka));

        // The first point lies outside the fence; moving the fix to the second point turns inFence
        // true once the screen sees it.
        assertFalse(ReflectionHelpers.<Boolean>getField(a, "inFence"));
        DeviceLocation.fix(40.4063, 118.9497);
        await(() -> ReflectionHelpers.<Boolean>getField(a, "inFence"));

        ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
        a.findViewById(R.id.rl_daka).performClick();
        // Clocking in copies the shown time into the clock-in value and turns the button into
        // clock out.
        assertEquals(text(a, R.id.tv_time), text(a, R.id.tv_clock_in_value));
        assertEquals(a.getString(R.string.clock_out), text(a, R.id.tv_daka));
        assertTrue(vibrator.isVibrating());
        // One second of looper time later the vibration has stopped, so it lasts no longer than
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(vibrator.isVibrating());

        // The second tap clocks out and turns the button back into clock in.
        a.findViewById(R.id.rl_daka).performClick();
        assertEquals(text(a, R.id.tv_time), text(a, R.id.tv_clock_out_value));
        assertEquals(a.getString(R.string.clock_in), text(a, R.id.tv_daka));
        assertTrue(vibrator.isVibrating());
    }
}
