/*
 * Collects identifiers and hardware and OS facts for the current device, and turns them into a
 * hashed device ID and a JSON device report. getDeviceId gathers IMEI, Android ID, serial, a UUID
 * derived from Build fields and a Wi-Fi MAC, joins the non-empty ones and hashes them with SHA-1.
 * getDeviceInfo puts that ID beside brand, model, ABI, SDK level and clock readings in a
 * DeviceRequest. Permission checks and the Application context come from the JfSdkCore singleton,
 * which must be ready before those methods run, and every lookup is logged through Logger.
 */
package com.caldelin.jfsdk.core.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.model.DeviceRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {

    private static final String TAG = "device_info";

    /**
     * Masking with 0xFF keeps negative bytes positive, and single digits get a leading zero, so
     * {0x0A, 0xFF} gives "0AFF" and an empty array gives "".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sbDes = new StringBuilder();
        String tmp;
        for (int i = 0; i < bytes.length; i++) {
            tmp = (Integer.toHexString(bytes[i] & 0xFF));
            if (tmp.length() == 1) {
                sbDes.append("0");
            }
            sbDes.append(tmp);
        }
        return sbDes.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * A failed settings lookup returns "" instead of throwing, so getDeviceId treats the value as
     * absent.
     */
    private static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        Logger.error(TAG, "品牌：" + brand);
        return brand;
    }

    public static String getCpuAbi() {
        String cpuABI = Build.CPU_ABI;
        Logger.error(TAG, "CPU架构：" + cpuABI);
        return cpuABI;
    }

    /**
     * Puts "|" after IMEI, Android ID and serial but nothing between UUID and MAC, and skips null
     * or empty sources. getImei and getSerial return "unknown" without permission, and that text
     * still enters the hash: IMEI "unknown", Android ID "abc", serial "unknown", UUID "u1" and MAC
     * "M" hash the string "unknown|abc|unknown|u1M" to 40 hex characters.
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceIdBuilder = new StringBuilder();
        String imei = getImei(context);
        String androidId = getAndroidId(context);
        String serial = getSerial(context);
        // buildUuid gives "" on failure, which the length check below skips; stripping hyphens
        // leaves 32 hex digits.
        String uuid = buildUuid(context).replace("-", "");
        String mac = getMacAddress(context);
        Logger.error("new deviceId", "imei=" + imei + ", androidid= " + androidId + ", serial=" + serial + ", uuid=" + uuid + ", macAddress= " + mac);
        if (imei != null && imei.length() > 0) {
            deviceIdBuilder.append(imei);
            deviceIdBuilder.append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            deviceIdBuilder.append(androidId);
            deviceIdBuilder.append("|");
        }
        if (serial != null && serial.length() > 0) {
            deviceIdBuilder.append(serial);
            deviceIdBuilder.append("|");
        }
        if (uuid.length() > 0) {
            deviceIdBuilder.append(uuid);
        }
        if (mac != null && mac.length() > 0) {
            deviceIdBuilder.append(mac);
        }
        // sha1 returns an empty array when hashing fails, toHex turns that into "", and the call
        // falls through to a random ID.
        if (deviceIdBuilder.length() > 0) {
            try {
                String sha1Hex = DeviceInfo.toHex(sha1(deviceIdBuilder.toString()));
                if (sha1Hex.length() > 0) {
                    return sha1Hex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 随机生成
        String randomId = UUID.randomUUID().toString().replace("-", "");
        Logger.error(TAG, "获取device id失败，生成随机：" + randomId);
        return randomId;
    }

    public static String getDeviceInfo() {
        // Device type is fixed at 2; uptime since boot and wall-clock time are sent as millisecond
        // strings, and the device ID is recomputed on every call.
        DeviceRequest device = new DeviceRequest();
        device.setDeviceType(2);
        device.setDeviceId(DeviceInfo.getDeviceId(JfSdkCore.getInstance().getApplication()));
        device.setUptime("" + SystemClock.uptimeMillis());
        device.setTimestamp("" + System.currentTimeMillis());
        device.setBrand(getBrand());
        device.setModel(getModel());
        device.setCpuAbi(getCpuAbi());
        device.setSdkVersion(getSdkVersion() + "");
        String deviceJson = JsonUtils.toJson(device);
        Logger.error(TAG, "获取设备信息： " + deviceJson);
        return deviceJson;
    }

    /**
     * The seed string is a fixed seven-character prefix plus one digit per source, each a length
     * mod 10, so a BOARD of length 12 adds "2". Its hashCode fills the high half of the UUID and
     * the serial's hashCode the low half, each sign-extended from int. Without the permission, or
     * on API 26 and above, the serial is "unknown", so its digit and the low half are identical
     * across such devices. Any exception gives "".
     */
    private static String buildUuid(Context context) {

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("3883756");
            sb.append(Build.BOARD.length() % 10);
            sb.append(Build.BRAND.length() % 10);
            sb.append(Build.DEVICE.length() % 10);
            sb.append(Build.HARDWARE.length() % 10);
            sb.append(Build.ID.length() % 10);
            sb.append(Build.MODEL.length() % 10);
            sb.append(Build.PRODUCT.length() % 10);
            sb.append(getSerial(context).length() % 10);
            UUID deviceUuid = new UUID(sb.toString().hashCode(), getSerial(context).hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any failure, such as the algorithm being unavailable, returns an empty array rather than
     * throwing.
     */
    private static byte[] sha1(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();
            md.update(text.getBytes("UTF-8"));
            return md.digest();
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    /**
     * Returns "unknown" without READ_PHONE_STATE or when the lookup throws. Below API 26
     * getDeviceId is used, from 26 getImei, and a null from TelephonyManager is passed through.
     */
    private static String getImei(Context context) {
        try {
            JfSdkCore sdkCore = JfSdkCore.getInstance();
            if (!sdkCore.checkPermission(Manifest.permission.READ_PHONE_STATE).isGranted()) {
                return "unknown";
            }
            final TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return tm.getDeviceId();
            } else {
                return tm.getImei();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Returns the first line of the sysfs file; the fixed fallback string is returned when the
     * file can't be read, and null when the file is empty.
     */
    private static String readWlan0Address() {
        String mac = "02:00:00:00:00:00";
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            mac = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Chooses the source by API level: WifiManager below 23, the sysfs file on 23, the interface
     * list from 24. The result may be null, "", the fallback string or an address, and getDeviceId
     * drops only null and "".
     */
    public static String getMacAddress(Context context) {
        String mac = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = readWlan0Address();
        } else {
            mac = getMacFromInterfaces();
        }
        return mac;
    }

    private static String getWifiMacAddress(Context ctx) {
        // A null context or a missing Wi-Fi service gives the fallback string, but missing
        // connection info gives null.
        if (ctx == null) return "02:00:00:00:00:00";

        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "02:00:00:00:00:00";
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception exp) {

        }

        if (wifiInfo == null) return null;

        String mac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Uses only the first interface named wlan0, in any letter case. Each byte becomes two
     * uppercase hex digits and a colon, and the trailing colon is removed, so {0x0A, 0x1B} gives
     * "0A:1B". A null hardware address gives ""; no wlan0 or an exception gives the fallback
     * string.
     */
    private static String getMacFromInterfaces() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:", b));
                }

                // The check keeps a zero-length address from failing in deleteCharAt.
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static String getModel() {
        String model = Build.MODEL;
        Logger.error(TAG, "型号：" + model);
        return model;
    }

    //获取android版本
    public static int getSdkVersion() {
        int sdk = Build.VERSION.SDK_INT;
        Logger.error(TAG, "android版本：" + sdk);
        return sdk;
    }

    /**
     * Only below API 26 with READ_PHONE_STATE granted does this return a real value, Build.SERIAL;
     * every other path, including an exception, ends at "unknown".
     */
    public static String getSerial(Context context) {
        try {
            JfSdkCore sdkCore = JfSdkCore.getInstance();
            if (!sdkCore.checkPermission(Manifest.permission.READ_PHONE_STATE).isGranted()) {
                return "unknown";
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return Build.SERIAL;
            } else {
                // the serial is read but not returned; "unknown" is returned below
                Build.getSerial();
            }
        } catch (Exception serialEx) {
            serialEx.printStackTrace();
        }
        return "unknown";
    }

    /**
     * The app's versionCode, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Whether this app's process is the one the user sees (then a screen opened by another app moves
     * its task back to return there).
     */
    public static boolean isAppInForeground() {
        // Finds this process by pid and counts only IMPORTANCE_FOREGROUND; a null list or no
        // matching entry gives false.
        Context appContext = JfSdkCore.getInstance().getApplication();
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    //获取android系统版本号，如"9"
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 振动
     */
    public static void vibrate(long milliseconds) {
        // Does nothing without VIBRATE. From API 26 it uses a one-shot effect at default
        // amplitude, below that the older duration call; any exception, including a missing
        // vibrator service, is printed and ignored.
        try {
            JfSdkCore sdkCore = JfSdkCore.getInstance();
            if (!sdkCore.checkPermission(Manifest.permission.VIBRATE).isGranted()) {
                return;
            }
            Context appContext = JfSdkCore.getInstance().getApplication();
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(effect);
            } else {
                vibrator.vibrate(milliseconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
