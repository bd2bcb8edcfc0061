/*
 * Runs a 100 ms vibration through the system vibrator service, from a lazily made singleton that
 * holds no state.
 */
package com.ralleto.qhd.device;

import android.content.Context;
import android.os.Vibrator;

import com.ralleto.qhd.MyApplication;

/**
 * A short vibration, as feedback to a tap.
 */
public class VibratorHelper {

    private static final long DURATION_MS = 100;
    private static VibratorHelper instance;

    public static synchronized VibratorHelper getInstance() {
        if (instance == null) {
            instance = new VibratorHelper();
        }
        return instance;
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // The service lookup can return null, and hasVibrator is false on devices without the
        // hardware; in either case nothing happens.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(DURATION_MS);
        }
    }
}
