/*
 * Gives Robolectric tests a simulated device position and a fixed reverse-geocoding answer. fix
 * grants fine-location permission, turns the GPS provider on in the shadowed LocationManager and
 * pushes one Location stamped from a shared static clock. The nested Geocoder shadow is used only
 * when a test lists it in its config, and from then on every lookup returns one address line.
 */
package com.ralleto.qhd.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's location for Robolectric tests: {@link #fix} hands a GPS fix to Android's
 * LocationManager; with {@code @Config(shadows = DeviceLocation.Geocoder.class)} every place's
 * address is {@link #ADDRESS}.
 */
public final class DeviceLocation {

    public static final String ADDRESS = "河北省秦皇岛市青龙县青龙镇";

    /**
     * Shared by every fix call in the JVM and starting at class load. Each call adds 60 000 ms
     * before using it, so two calls are stamped load+60 s and then load+120 s, and fixes never
     * share a time.
     */
    private static long time = System.currentTimeMillis();

    /** Grants the location permission and hands on a GPS fix at the given place, a minute after the last. */
    public static void fix(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time += 60_000);
        // Derived from the same millisecond value × 1 000 000, so the elapsed-realtime stamp rises
        // in step with the wall-clock stamp on every fix.
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        shadowOf(manager).simulateLocation(location);
    }

    @Implements(android.location.Geocoder.class)
    public static class Geocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, ADDRESS);
            return Collections.singletonList(address);
        }
    }
}
