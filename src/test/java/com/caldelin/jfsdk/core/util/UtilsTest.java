/*
 * Exercises the SDK's device, location, network, URL and phone helpers against Robolectric's
 * shadow system services, each test starting from an application restarted by SdkTestSupport.
 * Helpers gated by a permission are checked twice. First the permission is absent, and they must
 * do nothing or return null. Then it is granted through the application shadow and they must act.
 * Shadow state such as grants, last-known fixes and registered networks is always set before the
 * helper call it is meant to affect.
 */
package com.caldelin.jfsdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;

import com.caldelin.jfsdk.SdkTestSupport;
import com.google.gson.JsonObject;
import com.ralleto.qhd.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Set before every test by startApp; helpers that take a Context are passed this instance.
     */
    private MyApplication app;

    @Before
    public void startApp() {
        app = SdkTestSupport.restartApp();
    }

    @Test
    public void deviceFactsAndVibration() {
        // Logging must be switched off before getDeviceId runs, because the next assertion checks
        // that no log written during the call mentions the identifier key.
        Logger.setEnabled(false);
        String id = DeviceInfo.getDeviceId(app);
        // With logging off, the hardware identifiers reach no log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("androidid")));
        // The id is exactly 40 uppercase hex digits (160 bits), and a second call must return the
        // same value, so it is stable rather than regenerated.
        assertTrue(id.matches("[0-9A-F]{40}"));
        assertEquals(id, DeviceInfo.getDeviceId(app));
        // getDeviceInfo returns JSON text; parsing it back checks that deviceType is 2 and that
        // the id, brand and model fields match the individual getters.
        JsonObject info = JsonUtils.fromJson(DeviceInfo.getDeviceInfo(), JsonObject.class);
        assertEquals(2, info.get("deviceType").getAsInt());
        assertEquals(id, info.get("deviceId").getAsString());
        assertEquals(DeviceInfo.getBrand(), info.get("brand").getAsString());
        assertEquals(DeviceInfo.getModel(), info.get("model").getAsString());

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Without VIBRATE granted the call leaves the vibrator idle; after the grant the same call
        // reaches it with the full 300 ms.
        DeviceInfo.vibrate(300);
        assertFalse(shadowOf(vibrator).isVibrating());
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        DeviceInfo.vibrate(300);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void locationNeedsBothPermissions() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(36.6);
        location.setLongitude(101.8);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // With only fine location granted, getLastLocation still returns null even though a GPS
        // fix is set, so it needs coarse location as well.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(LocationUtils.getLastLocation());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Compared with zero tolerance because the latitude set on the shadow fix must come back
        // unchanged.
        assertEquals(36.6, LocationUtils.getLastLocation().getLatitude(), 0);
        // The host's geocoder knows no addresses.
        assertNull(LocationUtils.getAddress(location));
    }

    @Test
    public void networkUrlsAndDialing() {
        // Holds without setup because Robolectric's connectivity shadow starts with an active
        // network.
        assertTrue(NetworkUtils.isNetworkConnected(app));
        assertEquals(".example.com", UrlUtils.getDomain("http://api.example.com/a"));
        assertTrue(UrlUtils.isSameDomain("https://www.example.com", ".example.com"));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Denied when asked: no call is started.
        PhoneUtils.dialPhone(activity, "10086");
        // The permission request made on behalf of dialPhone is recorded as a started-for-result
        // activity, from which its request code is taken.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Cleared so the later null check sees only what starts after the denial.
        shadowOf(activity).clearNextStartedActivities();
        // Delivers a denial straight to the fragment tagged "AvoidOnResult" with the recorded
        // request code; dialPhone's callback must then start nothing.
        activity.getFragmentManager().findFragmentByTag("AvoidOnResult").onRequestPermissionsResult(asked.requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once CALL_PHONE is granted, dialPhone starts ACTION_CALL at once with a tel: URI built
        // from the number.
        PhoneUtils.dialPhone(activity, "10086");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // A network gone between listing the networks and reading its info counts as none.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network 5 is added with null info, so isNetworkConnected finds a network but no info for
        // it and returns false.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(5), null);
        assertFalse(NetworkUtils.isNetworkConnected(app));
    }
}
