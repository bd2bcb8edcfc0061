/*
 * Wraps a Baidu LocationClient and GeoFenceClient. The constructor's listener keeps the last GPS
 * or network location in fields that the getters read. setupLocationClient swaps in a periodic
 * high-accuracy option and adds a second listener, and startLocating and stopLocating drive both
 * listeners. The fence side is separate: startGeoFence creates the fence and its broadcast,
 * registerReceiver listens for that broadcast, and removeGeoFence undoes both.
 */
package com.ralleto.qhd.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.baidu.geofence.GeoFenceClient;
import com.baidu.geofence.model.DPoint;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The device's location through the Baidu location client: the latest fix and its address, 0 and
 * empty before the first fix; and the attendance geofence, a round fence around the county office
 * whose changes come as broadcasts with {@link #GEOFENCE_BROADCAST_ACTION}.
 */
public class LocationHelper {

    /**
     * The receiver only hears the fence because the pending intent and the IntentFilter both use
     * this one action.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    /** The attendance fence: the county office of 青龙县, 1 km round. */
    private static final double FENCE_LATITUDE = 40.4063;
    private static final double FENCE_LONGITUDE = 118.9497;
    private static final float FENCE_RADIUS = 1000;
    private static final String FENCE_CUSTOM_ID = "clock_on";

    /**
     * Used to register and unregister the fence receiver; the location and fence clients get its
     * application context instead.
     */
    private final Context context;
    private final LocationClient locationClient;
    private GeoFenceClient geoFenceClient;
    private BroadcastReceiver geoFenceReceiver;
    private double latitude;
    private double longitude;
    private String address = "";

    public LocationHelper(Context context) {
        this.context = context;
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Other location types leave the previous position and address in place, so the
                // getters keep returning the last good result.
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    address = location.getAddrStr();
                }
            }
        });
    }

    /** From the next start, a fix every 3 s until stopped, each also handed to {@code listener}. */
    public void setupLocationClient(BDAbstractLocationListener listener) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // Replaces the option set in the constructor.
        locationClient.setLocOption(option);
        // Added beside the constructor's listener, so both receive each location and the getters
        // stay current.
        locationClient.registerLocationListener(listener);
    }

    /** Asks for a fix. */
    public void startLocating() {
        locationClient.start();
    }

    public void stopLocating() {
        locationClient.stop();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    /** Watches the attendance fence: entering, leaving and staying are broadcast. */
    public void startGeoFence() {
        geoFenceClient = new GeoFenceClient(context.getApplicationContext());
        geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN_OUT_STAYED);
        geoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        // Uses the same bd09ll coordinate type as the location option, so the fence and the
        // locations share one system.
        geoFenceClient.addGeoFence(new DPoint(FENCE_LATITUDE, FENCE_LONGITUDE), "bd09ll", FENCE_RADIUS, FENCE_CUSTOM_ID);
    }

    /** {@code receiver} gets the fence's broadcasts until {@link #removeGeoFence()}. */
    public void registerReceiver(BroadcastReceiver receiver) {
        // Kept so removeGeoFence can unregister it.
        geoFenceReceiver = receiver;
        context.registerReceiver(receiver, new IntentFilter(GEOFENCE_BROADCAST_ACTION));
    }

    public void removeGeoFence() {
        // The null checks let this run before startGeoFence or registerReceiver.
        if (geoFenceClient != null) {
            geoFenceClient.removeGeoFence();
        }
        if (geoFenceReceiver != null) {
            context.unregisterReceiver(geoFenceReceiver);
            // Cleared so a second call doesn't unregister the receiver again, which the platform
            // rejects with an exception.
            geoFenceReceiver = null;
        }
    }
}
