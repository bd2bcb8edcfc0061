/*
 * Reads the device's last known location from the network or GPS provider and reverse-geocodes a
 * location into JSON strings, using the Application context from JfSdkCore. Both public methods
 * return null, never throw, when a provider, permission or result is missing.
 */
package com.caldelin.jfsdk.core.util;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.caldelin.jfsdk.core.JfSdkCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocationUtils {

    private static final String TAG = "LocationUtils";

    /**
     * 获取最近的位置信息
     */
    public static Location getLastLocation() {
        // The provider is chosen before permissions are checked, and both fine and coarse location
        // must be granted or null is returned; getLastKnownLocation itself returns null when the
        // provider has no cached fix.
        LocationManager locationManager =(LocationManager)JfSdkCore.getInstance().getApplication().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        String provider = getProvider(locationManager);
        if (provider == null) {
            return null;
        }
        JfSdkCore sdkCore = JfSdkCore.getInstance();
        boolean isGranted = sdkCore.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION).isGranted();
        boolean isAllGranted = isGranted && sdkCore.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION).isGranted();
        if (!isGranted || !isAllGranted){
            return null;
        }

        return locationManager.getLastKnownLocation(provider);
    }

    /**
     * Asks the Geocoder for at most one address and serializes each Address with Gson; a null
     * location, a geocoder exception or an empty result all give null, never an empty list.
     */
    public static List<String> getAddress(Location location) {
        List<Address> listAddresses = null;
        try {
            if (location != null) {
                Geocoder geocoder = new Geocoder(JfSdkCore.getInstance()
                        .getApplication(), Locale.getDefault());
                // 返回1个地址
                listAddresses = geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (listAddresses != null && listAddresses.size() != 0){
            List<String> addresses = new ArrayList<>(listAddresses.size());
            for (int i = 0; i < listAddresses.size(); i++) {
                addresses.add(JsonUtils.toJson(listAddresses.get(i)));
            }
            Logger.debug("address", "第一个位置信息：" + addresses.get(0));
            return addresses;
        }
        return null;
    }

    private static String getProvider(LocationManager locationManager) {
        // Only enabled providers are listed, and network is preferred over GPS when both are on.
        List<String> providers = locationManager.getProviders(true);
        String provider;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            Logger.error(TAG, "无法获取定位，GPS或网络没打开");
            return null;
        }
        return provider;
    }
}
