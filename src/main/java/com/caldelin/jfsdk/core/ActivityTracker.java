/*
 * Keeps an ordered list of live Activities whose last element is the current one. Created and
 * resumed events move an Activity to the end, and destroyed events drop it. JfSdkCore's lifecycle
 * event fires only when the last element changes. Started, paused, stopped and save-state events
 * leave the list alone, so a paused Activity stays current until another resumes or it is
 * destroyed.
 */
package com.caldelin.jfsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live Activities, the most recently created or resumed last, so the SDK can start
 * Activities without a Context from the caller. Each change of the current Activity is passed to
 * JfSdkCore.onLifecycleEvent.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds each Activity at most once, because moveToTop removes before it adds.
     */
    private final List<Activity> activities = new ArrayList<>();

    public Activity getCurrentActivity() {
        // Null before any Activity is created and after the last one is destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private void moveToTop(Activity activity) {
        // A resume of the Activity already on top, the usual case right after its own create,
        // changes nothing and sends no event.
        if (getCurrentActivity() != activity) {
            activities.remove(activity);
            activities.add(activity);
            JfSdkCore.getInstance().onLifecycleEvent();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Read before removal: destroying an Activity below the top leaves the current one as it
        // was, so no event is sent.
        boolean wasCurrent = getCurrentActivity() == activity;
        activities.remove(activity);
        if (wasCurrent) {
            JfSdkCore.getInstance().onLifecycleEvent();
        }
    }
}
