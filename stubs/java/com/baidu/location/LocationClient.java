// Small stand-in for the Baidu location SDK (com.baidu.location), which no registry serves.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates through Android's LocationManager: GPS when the option opens it (always in Device_Sensors
 * mode), the network provider except in Device_Sensors mode. With a scan span under 1000 ms, start()
 * and each requestLocation() give one fix: the freshest last known one, else the next update.
 * Otherwise fixes come every scan span until stop(). Fixes reach the listeners on the main thread.
 * Without the location permission or any enabled provider, they get a TypeCriteriaException result.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::onLocation;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        if (option.scanSpan >= 1000) {
            requestUpdates(option.scanSpan);
        } else {
            requestLocation();
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    /** Returns 0 when a fix was asked for, 1 when the client is not started. */
    public int requestLocation() {
        // Only 0 and 1 come back here; the Baidu SDK also returns 2 when no listener is registered
        // and 6 when requests come too close together.
        if (!started) {
            return 1;
        }
        Location last = null;
        try {
            for (String provider : providers()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            fail();
            return 0;
        }
        if (last != null) {
            Location fix = last;
            handler.post(() -> onLocation(fix));
        } else {
            requestUpdates(0);
        }
        return 0;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.openGps || option.mode == LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        providers.retainAll(manager.getProviders(true));
        return providers;
    }

    private void requestUpdates(long interval) {
        List<String> providers = providers();
        if (providers.isEmpty()) {
            fail();
            return;
        }
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail();
        }
    }

    private void fail() {
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeCriteriaException;
        handler.post(() -> {
            if (started) {
                deliver(location);
            }
        });
    }

    private void onLocation(Location fix) {
        if (!started) {
            return;
        }
        if (option.scanSpan < 1000) {
            manager.removeUpdates(updates);
        }
        BDLocation location = new BDLocation();
        location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // These are the provider's WGS84 coordinates, whatever coordinate type the option names;
        // the Baidu SDK converts them to that type (GCJ-02 or BD-09), so the same place can land
        // at a different point here.
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        if (option.needAddress) {
            lookUpAddress(location);
        }
        deliver(location);
    }

    private void lookUpAddress(BDLocation location) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.latitude, location.longitude, 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address address = found.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            location.addrStr = text.toString();
            location.buildingName = address.getPremises();
        } catch (Exception e) {
            // No geocoder answer: the address stays empty.
        }
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
