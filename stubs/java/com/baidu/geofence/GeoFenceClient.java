// Small stand-in for the Baidu geofence SDK (com.baidu.geofence), which no registry serves.
package com.baidu.geofence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import com.baidu.geofence.model.DPoint;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Round fences watched with a {@link LocationClient} (a fix every 5 s while a fence is set). Each
 * change of a fence's status is broadcast, inside this app, with the action given to
 * {@link #createPendingIntent}: first the initial status (in or out), then entering, leaving and
 * staying 10 minutes as far as {@link #setActivateAction} asks, and a failed fix. The extras are
 * the custom id, fence id, status code and the fence under GeoFence's BUNDLE_KEY_* keys.
 */
public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;
    public static final int GEOFENCE_IN_OUT = 3;
    public static final int GEOFENCE_IN_OUT_STAYED = 7;
    private static final long STAY_MILLIS = 10 * 60 * 1000;

    private final Context context;
    private final LocationClient locationClient;
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN_OUT_STAYED;
    private String action;
    private int lastFenceId;

    public GeoFenceClient(Context context) {
        this.context = context;
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this::onLocation);
    }

    public void setActivateAction(int activateAction) {
        this.activateAction = activateAction;
    }

    public void createPendingIntent(String action) {
        this.action = action;
    }

    /** The coordinate type is not converted: the centre is taken as the fixes' own coordinates. */
    public void addGeoFence(DPoint center, String coordType, float radius, String customId) {
        fences.add(new GeoFence(String.valueOf(++lastFenceId), customId, center.getLatitude(), center.getLongitude(), radius));
        locationClient.start();
        locationClient.requestLocation();
    }

    public void removeGeoFence() {
        fences.clear();
        locationClient.stop();
    }

    private static boolean isInside(int status) {
        return status == GeoFence.STATUS_IN || status == GeoFence.STATUS_STAYED || status == GeoFence.INIT_STATUS_IN;
    }

    private void onLocation(BDLocation location) {
        long now = SystemClock.elapsedRealtime();
        boolean failed = location.getLocType() == BDLocation.TypeCriteriaException;
        for (GeoFence fence : fences) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), fence.latitude, fence.longitude, distance);
            boolean inside = !failed && distance[0] <= fence.radius;
            int old = fence.status;
            int status;
            if (failed) {
                status = GeoFence.STATUS_LOCFAIL;
            } else if (old == 0 || old == GeoFence.STATUS_LOCFAIL) {
                status = inside ? GeoFence.INIT_STATUS_IN : GeoFence.INIT_STATUS_OUT;
            } else if (inside != isInside(old)) {
                status = inside ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
            } else if (inside && old != GeoFence.STATUS_STAYED && now - fence.enteredAt >= STAY_MILLIS) {
                status = GeoFence.STATUS_STAYED;
            } else {
                continue;
            }
            if (status == old) {
                continue;
            }
            if (inside && !isInside(old)) {
                fence.enteredAt = now;
            }
            fence.status = status;
            int bit = status == GeoFence.STATUS_IN ? GEOFENCE_IN : status == GeoFence.STATUS_OUT ? GEOFENCE_OUT
                    : status == GeoFence.STATUS_STAYED ? GEOFENCE_STAYED : 0;
            if (bit == 0 || (activateAction & bit) != 0) {
                send(fence);
            }
        }
    }

    private void send(GeoFence fence) {
        if (action == null) {
            return;
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, fence.customId);
        intent.putExtra(GeoFence.BUNDLE_KEY_FENCEID, fence.fenceId);
        intent.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, fence.status);
        intent.putExtra(GeoFence.BUNDLE_KEY_FENCE, fence);
        context.sendBroadcast(intent);
    }
}
