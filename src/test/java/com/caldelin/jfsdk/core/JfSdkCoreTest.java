/*
 * Robolectric tests of the JfSdkCore singleton as the app sets it up: init, starting activities,
 * passing results to callbacks, runtime and special permissions, key-value storage, module
 * swapping, activity tracking, broadcasts and toasts. Each test begins with
 * SdkTestSupport.restartApp, so MyApplication has initialized the SDK with debug off. The tests
 * expect the SDK to treat the most recently created activity as current. That is why current()
 * runs before any call that starts activities or asks for permissions: those calls act through the
 * current activity.
 */
package com.caldelin.jfsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.caldelin.jfsdk.SdkTestSupport;
import com.caldelin.jfsdk.core.config.SdkConfig;
import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionRequest;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionResult;
import com.caldelin.jfsdk.core.module.permission.bean.Special;
import com.caldelin.jfsdk.core.service.ActivityRouter;
import com.caldelin.jfsdk.core.service.LifecycleHandler;
import com.caldelin.jfsdk.core.service.impl.StorageManagerImpl;
import com.caldelin.jfsdk.core.util.ToastUtils;
import com.ralleto.qhd.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JfSdkCoreTest {

    /**
     * The application that restartApp initialized the SDK with.
     */
    private MyApplication app;
    private JfSdkCore sdk;

    @Before
    public void startApp() {
        app = SdkTestSupport.restartApp();
        // Fetched after the restart, because resetSdk has cleared the previous instance.
        sdk = JfSdkCore.getInstance();
    }

    private Activity current() {
        // Creates, starts and resumes a new activity. The SDK's lifecycle tracking then makes it
        // the current one.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void initRunsOnceAndRefusesNullConfig() {
        assertSame(app, sdk.getApplication());
        // A second init with another application and a debug config is ignored: the application
        // and the debug flag stay as the first init set them.
        sdk.init(new MyApplication(), new SdkConfig(true));
        assertSame(app, sdk.getApplication());
        assertFalse(sdk.isDebugEnabled());

        SdkTestSupport.resetSdk();
        JfSdkCore fresh = JfSdkCore.getInstance();
        // A null config leaves the SDK without an application, so a later valid init still works
        // and sets debug on.
        fresh.init(app, null);
        assertNull(fresh.getApplication());
        fresh.init(app, new SdkConfig(true));
        assertSame(app, fresh.getApplication());
        assertTrue(fresh.isDebugEnabled());
    }

    @Test
    public void startsActivitiesFromTheCurrentActivity() {
        Activity activity = current();
        assertSame(activity, sdk.getCurrentActivity());
        ShadowActivity shadow = shadowOf(activity);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");

        // Every start goes through the current activity, so its shadow records the intents in call
        // order and getNextStartedActivity takes them one at a time.
        sdk.startActivityClass(MyActivity.class);
        assertEquals(MyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // An action string gives an implicit intent with no component.
        sdk.startActivity("com.ralleto.qhd.SOME_ACTION");
        assertEquals("com.ralleto.qhd.SOME_ACTION", shadow.getNextStartedActivity().getAction());
        // By class name plus a bundle: the extra k=v must arrive on the started intent.
        sdk.startActivityNamed(MyActivity.class.getName(), bundle);
        Intent named = shadow.getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), named.getComponent().getClassName());
        assertEquals("v", named.getStringExtra("k"));
        sdk.startActivityWithBundle(MyActivity.class, bundle);
        assertEquals("v", shadow.getNextStartedActivity().getStringExtra("k"));
    }

    @Test
    public void resultGoesToTheCallbackOfItsRequest() {
        Activity activity = current();
        List<String> heard = new ArrayList<>();
        // Two requests are pending at once, and each must reach only its own callback.
        sdk.startActivityForResultClass(101, MyActivity.class, (code, result, data) -> heard.add("a" + code));
        ShadowActivity.IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
        sdk.startActivityForResult(102, new Intent(activity, Activity.class),
                (code, result, data) -> heard.add("b" + code + "," + result + "," + data.getStringExtra("x")));
        ShadowActivity.IntentForResult second = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyActivity.class.getName(), first.intent.getComponent().getClassName());

        // The second request is answered first, so callbacks must be matched to their requests,
        // not called in order. Here -1 is RESULT_OK and the extra x is y.
        shadowOf(activity).receiveResult(second.intent, Activity.RESULT_OK, new Intent().putExtra("x", "y"));
        assertEquals(Arrays.asList("b102,-1,y"), heard);
        // Result code 7 with null data still reaches the first callback, which reads only the
        // request code.
        shadowOf(activity).receiveResult(first.intent, 7, null);
        assertEquals(Arrays.asList("b102,-1,y", "a101"), heard);
    }

    @Test
    public void requestsRuntimePermissions() {
        Activity activity = current();
        List<Boolean> states = new ArrayList<>();
        List<String> heard = new ArrayList<>();
        // states records each change in requesting state: true when a request starts, false when
        // it ends.
        sdk.setPermissionStateListener(states::add);
        // Under Robolectric a permission is denied until the test grants it to the app.
        assertFalse(sdk.checkPermission(Manifest.permission.CALL_PHONE).isGranted());

        sdk.requestPermission(Manifest.permission.CALL_PHONE, r -> heard.add(r.getPermissionName() + r.isGranted()));
        assertTrue(sdk.isRequesting());
        // The permission is granted on the app before the reply is replayed, so both the app state
        // and the reply say granted.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(activity, Manifest.permission.CALL_PHONE);
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE + true), heard);
        // Exactly one start and one end of requesting, and nothing is left pending.
        assertEquals(Arrays.asList(true, false), states);
        assertFalse(sdk.isRequesting());

        // One granted, one asked for: the listener hears both, in order.
        sdk.requestPermissionWithResult(new PermissionRequest(Manifest.permission.CALL_PHONE, Manifest.permission.VIBRATE),
                results -> heard.add(results[0].isGranted() + "," + results[1].isGranted()));
        // Only VIBRATE reaches the system request, because CALL_PHONE is already granted; answer
        // asserts this.
        answer(activity, Manifest.permission.VIBRATE);
        // VIBRATE reads false even though the replayed answer says granted. The test expects the
        // SDK to recheck the app's real permission state, and the app still lacks VIBRATE.
        assertEquals("true,false", heard.get(1));

        // requestPermissions returns current results at once instead of through a callback.
        PermissionResult[] now = sdk.requestPermissions(Manifest.permission.VIBRATE);
        assertFalse(now[0].isGranted());
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        // handlePermissionResults rechecks the given results and now finds VIBRATE granted.
        assertTrue(sdk.handlePermissionResults(now)[0].isGranted());

        // Cleared requests are never answered.
        sdk.requestPermission(Manifest.permission.READ_PHONE_STATE, r -> heard.add("cleared"));
        // clearPermissions drops the pending request and ends the requesting state.
        sdk.clearPermissions();
        assertFalse(sdk.isRequesting());
        answer(activity, Manifest.permission.READ_PHONE_STATE);
        // The system request had already been sent, since answer finds it, but its reply reaches
        // no callback: heard still holds only the two earlier entries.
        assertEquals(2, heard.size());
    }

    /** The system's answer to the last permission request, delivered to the SDK's Fragment. */
    private static void answer(Activity activity, String permission) {
        // The SDK's fragment is found by the tag AvoidOnResult; answer feeds the reply to it.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("AvoidOnResult");
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records a permission request as an activity started for result, carrying the
        // requested names as an extra.
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{permission}, names);
        // Replays the system's reply to the fragment with the same request code; 0 is
        // PackageManager.PERMISSION_GRANTED.
        fragment.onRequestPermissionsResult(asked.requestCode, names, new int[]{0});
    }

    @Test
    public void requestsSpecialPermissionOnItsSettingsScreen() {
        Activity activity = current();
        List<Boolean> heard = new ArrayList<>();
        // Robolectric starts with overlay drawing turned off.
        assertFalse(sdk.isSpecialPermissionGranted(Special.SYSTEM_ALERT));
        sdk.requestSpecialPermission(Special.SYSTEM_ALERT, (special, granted) -> heard.add(granted));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // For SYSTEM_ALERT the SDK opens the overlay settings screen for a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED, yet the callback hears true, because it reports the
        // overlay setting as it now stands, not the result code.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(true), heard);
    }

    @Test
    public void storesValuesAndSwapsModules() {
        // put returns true, and values of any type share one store; get gives them back typed, an
        // Integer here.
        assertTrue(sdk.put("n", 3));
        sdk.put("s", "text");
        assertEquals(Integer.valueOf(3), sdk.get("n"));
        assertTrue(sdk.contains("s"));
        assertEquals(2, sdk.size());
        assertTrue(sdk.remove("s"));
        // remove is true only when the key was present, so the second remove is false.
        assertFalse(sdk.remove("s"));
        assertTrue(sdk.clear());
        assertEquals(0, sdk.size());

        // Each module replaces the first service it matches; a later one of the same type wins.
        StorageManagerImpl first = new StorageManagerImpl();
        StorageManagerImpl second = new StorageManagerImpl();
        RouterAndStorage both = new RouterAndStorage();
        // Entries that are not modules, like the string, are skipped. first and second both match
        // the storage service and the later one wins. both is a storage too, but it matches the
        // router first, so it replaces only the router.
        sdk.registerModules(Arrays.asList(first, "ignored", second, both));
        sdk.put("k", 1);
        assertTrue(second.contains("k"));
        // Storage went to second alone: first was replaced and both took the router slot.
        assertFalse(first.contains("k") || both.contains("k"));
        // After setStorageManager(first), the chained put lands in first.
        sdk.setStorageManager(first).put("k", 2);
        assertEquals(Integer.valueOf(2), first.get("k"));
    }

    @Test
    public void tracksActivitiesNotifiesAndToasts() {
        List<Activity> events = new ArrayList<>();
        // A LifecycleHandler registered as a module is called when an activity becomes current.
        // The lambda records which activity the SDK then reports.
        sdk.registerModules(Arrays.asList((LifecycleHandler) () -> events.add(sdk.getCurrentActivity())));
        Activity activity = current();
        assertEquals(Arrays.asList(activity), events);
        // An activity created and then destroyed does not stay current; the SDK falls back to the
        // earlier activity.
        Robolectric.buildActivity(AppCompatActivity.class).setup().destroy();
        assertSame(activity, sdk.getCurrentActivity());

        List<String> routed = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                routed.add(intent.getAction());
            }
        }, new IntentFilter("team_changed"));
        // notifyRouter sends a broadcast with the given action, and running the main looper
        // delivers it.
        sdk.notifyRouter("team_changed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("team_changed"), routed);

        // showDebug shows nothing while debug is off.
        ToastUtils.showDebug("hidden while debug is off");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showError("error");
        sdk.setDebugEnabled(true);
        ToastUtils.showDebug("debug");
        shadowOf(Looper.getMainLooper()).idle();
        // Two toasts: the error one and the debug one shown after debug was turned on.
        assertEquals(2, ShadowToast.shownToastCount());
        // Shown from a worker thread; the toast appears once the main looper runs.
        Thread worker = new Thread(() -> ToastUtils.show("from a worker"));
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("from a worker"));
    }

    /**
     * A concrete target for the start tests; only its class name is checked.
     */
    public static class MyActivity extends Activity {
    }

    /** A module that is both an ActivityRouter and a StorageManager: it replaces only the router. */
    private static class RouterAndStorage extends StorageManagerImpl implements ActivityRouter {
        /**
         * The router methods are empty: only the module's types matter to registerModules.
         */
        public void startActivityForResult(int r, Intent i, AvoidOnResult.ActivityResultCallback c) { }
        public void startActivity(String a) { }
        public void startActivityWithBundle(Class<?> a, Bundle b) { }
        public void startActivityForResultClass(int r, Class<?> a, AvoidOnResult.ActivityResultCallback c) { }
        public void startActivityClass(Class<?> a) { }
        public void startActivityNamed(String a, Bundle b) { }
    }
}
