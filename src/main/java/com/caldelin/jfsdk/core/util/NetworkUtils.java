/*
 * Reports connectivity as a two-element String array and derives boolean checks from it.
 * getNetworkTypeInfo reads the Wi-Fi and mobile NetworkInfo and returns a code and label, while
 * getConnectedNetworkInfo, from API 23, returns the type and subtype names of the first connected
 * network. Both start with "Unknown" in each slot and return it unchanged when the app lacks
 * ACCESS_NETWORK_STATE or no connectivity service exists.
 */
package com.caldelin.jfsdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

    public final static String TYPE_WIFI = "WIFI";
    public final static String TYPE_4G = "4G";

    public static String[] getNetworkTypeInfo(Context context) {

        String[] networkInfo = new String[2];

        networkInfo[0] = "Unknown";
        networkInfo[1] = "Unknown";

        int result = context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
        if (result != PackageManager.PERMISSION_GRANTED) {
            return networkInfo;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return networkInfo;
        }

        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so with both Wi-Fi and mobile connected the result is {"2",
        // "WIFI"}.
        if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED){

            networkInfo[0] = "2";
            networkInfo[1] = TYPE_WIFI;
            return networkInfo;
        }

        // Any connected mobile network is labelled TYPE_4G, whatever its actual generation.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED){

            networkInfo[0] = "1";
            networkInfo[1] = TYPE_4G;
            return networkInfo;
        }

        return networkInfo;
    }

    public static String[] getConnectedNetworkInfo(Context context) {

        String[] networkInfo = new String[2];

        networkInfo[0] = "Unknown";
        networkInfo[1] = "Unknown";
        //Android 6.0 is 23
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            return networkInfo;
        }
        int result = context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
        if (result != PackageManager.PERMISSION_GRANTED) {
            return networkInfo;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return networkInfo;
        }
        Network[] nets = cm.getAllNetworks();
        // The first connected network in getAllNetworks order wins; later ones are not examined.
        for (int i = 0; i < nets.length; i ++) {
            Network network = nets[i];
            NetworkInfo ni = cm.getNetworkInfo(network);
            if (ni != null && ni.isConnected()) {
                networkInfo[0] = ni.getTypeName();
                networkInfo[1] = ni.getSubtypeName();
                return networkInfo;
            }
        }
        return networkInfo;
    }

    public static boolean isMobileConnected(Context context) {
        String[] networkInfo = getNetworkTypeInfo(context);
        // True only for code "1", so a device on both Wi-Fi and mobile reports false because Wi-Fi
        // takes precedence.
        return "1".equals(networkInfo[0]);
    }

    public static boolean isNetworkConnected(Context context) {
        // Below API 23 either code "1" or "2" counts, with getNetworkTypeInfo called up to twice;
        // from 23 any connected network whose type name isn't "Unknown" counts.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            return "1".equals(getNetworkTypeInfo(context)[0]) || "2".equals(getNetworkTypeInfo(context)[0]);
        } else {
            final String[] connectedNetworkInfo = getConnectedNetworkInfo(context);
            return !"Unknown".equals(connectedNetworkInfo[0]);
        }
    }

    public static boolean isWifiConnected(Context context) {
        String[] networkInfo = getNetworkTypeInfo(context);
        return "2".equals(networkInfo[0]);
    }
}
