/*
 * Checks that the manifest's launch intent for the app package resolves to MainActivity. Building
 * MainActivity from that intent must run it under MyApplication: both the static getInstance and
 * getContext must return the very object the activity reports as its application.
 */
package com.ralleto.qhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.ralleto.qhd.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void manifestLauncherStartsWithMyApplication() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralleto.qhd");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertSame(MyApplication.getInstance(), activity.getApplication());
        assertSame(MyApplication.getInstance(), MyApplication.getContext());
    }
}
