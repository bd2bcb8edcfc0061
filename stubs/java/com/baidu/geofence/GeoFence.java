// Small stand-in for the Baidu geofence SDK (com.baidu.geofence), which no registry serves.
package com.baidu.geofence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A round fence and its last status, as {@link GeoFenceClient} sends it in its broadcast under
 * {@link #BUNDLE_KEY_FENCE}, beside the custom id, the fence id and the status code.
 */
public class GeoFence implements Parcelable {
    public static final String BUNDLE_KEY_CUSTOMID = "1";
    public static final String BUNDLE_KEY_FENCEID = "2";
    public static final String BUNDLE_KEY_FENCESTATUS = "3";
    public static final String BUNDLE_KEY_FENCE = "5";

    public static final int STATUS_IN = 15;
    public static final int STATUS_OUT = 16;
    public static final int STATUS_STAYED = 17;
    public static final int STATUS_LOCFAIL = 18;
    public static final int INIT_STATUS_IN = 24;
    public static final int INIT_STATUS_OUT = 25;

    final String fenceId;
    final String customId;
    final double latitude;
    final double longitude;
    final float radius;
    int status;
    long enteredAt;

    GeoFence(String fenceId, String customId, double latitude, double longitude, float radius) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fenceId);
        out.writeString(customId);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(radius);
        out.writeInt(status);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            GeoFence fence = new GeoFence(in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readFloat());
            fence.status = in.readInt();
            return fence;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
