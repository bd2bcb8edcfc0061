/*
 * Routes startActivityForResult and requestPermissions through one headless Fragment per Activity,
 * found by TAG or added on first use. Each call files its callback in that Fragment under the
 * request code, and the Fragment's result hooks take it out and call it once. ActivityRouterImpl
 * and PermissionManagerImpl build a new AvoidOnResult per call, which reuses the Fragment already
 * attached.
 */
package com.caldelin.jfsdk.core.module.avoidonresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts Activities for a result, and asks for permissions, from an Activity that need not
 * forward its own onActivityResult: a retained headless Fragment added to the Activity makes the
 * call and hands the answer to the callback stored under its request code.
 */
public class AvoidOnResult {

    private static final String TAG = "AvoidOnResult";
    private final ResultFragment fragment;

    public AvoidOnResult(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // Lookup by the fixed tag means every AvoidOnResult on the same Activity shares one
        // Fragment and its callback maps.
        ResultFragment found = (ResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            // Runs the add at once, so the Fragment is attached before startForResult or
            // requestPermissions use it; an unattached Fragment cannot start an Activity.
            // commitAllowingStateLoss lets the add go through even after the Activity saved its
            // state.
            manager.executePendingTransactions();
        }
        this.fragment = found;
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        // A second call with a request code still pending replaces the earlier callback, which
        // then never fires.
        fragment.resultCallbacks.put(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionsCallback callback) {
        fragment.permissionCallbacks.put(requestCode, callback);
        fragment.requestPermissions(permissions, requestCode);
    }

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionsCallback {
        void onPermissionsResult(String[] permissions, int[] grantResults);
    }

    public static class ResultFragment extends Fragment {

        private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();
        private final SparseArray<PermissionsCallback> permissionCallbacks = new SparseArray<>();

        public ResultFragment() {
            // Retaining the instance keeps the callback maps across a configuration change, so an
            // answer arriving after a rotation still finds its callback.
            setRetainInstance(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ActivityResultCallback callback = resultCallbacks.get(requestCode);
            // Removed before the call, so each callback fires at most once; an answer with an
            // unknown code is ignored.
            resultCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionsCallback callback = permissionCallbacks.get(requestCode);
            permissionCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onPermissionsResult(permissions, grantResults);
            }
        }
    }
}
