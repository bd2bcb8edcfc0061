// Small stand-in for the Baidu geofence SDK (com.baidu.geofence), which no registry serves.
package com.baidu.geofence.model;

/** A fence centre. */
public class DPoint {
    private final double latitude;
    private final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
