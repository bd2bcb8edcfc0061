/*
 * Runs an attendance clock screen. On creation it starts a geofence and a location request through
 * LocationHelper and shows the first non-empty address it gets. After that, each tap on the round
 * button records the TextClock's current text as the clock-in or clock-out time. The location
 * listener and the geofence receiver both write fields of this activity: the first fills the
 * address and the label, the second sets the inFence flag. The status label doubles as state,
 * since its text decides what the next tap records.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.baidu.geofence.GeoFence;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.ralleto.qhd.R;
import com.ralleto.qhd.device.LocationHelper;
import com.ralleto.qhd.device.VibratorHelper;
import com.ralleto.qhd.ui.base.BaseActivity;

public class ClockOnActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Inner, non-static listener, so each fix can write the enclosing activity's coordinate and
     * address fields and call updateAddress; it is created in initListeners.
     */
    public class BdLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddrStr();
            updateAddress();
        }
    }

    TextClock timeClock;
    RelativeLayout clockButton;
    TextView clockStatusText;
    TextView currLocationText;
    TextView clockInText;
    TextView clockOutText;
    LocationHelper locationHelper;
    private String pendingText = "";
    private String pendingLabel = "";
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Set from geofence broadcasts: true on entering, false on leaving or on a location failure.
     * It is also set true on every tap of the clock button.
     */
    private boolean inFence;
    BdLocationListener locationListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_on);
        initTitleBar();
        initViews();
        initListeners();
        // Must stay last: startLocating uses locationHelper from initViews and locationListener
        // from initListeners, and it hands the listener over before locating starts.
        startLocating();
    }

    private void startLocating() {
        currLocationText.setText("正在定位中...");
        clockStatusText.setText("定位中");
        // The clock stays hidden until updateAddress gets a non-empty address.
        timeClock.setVisibility(View.GONE);

        locationHelper.startGeoFence();
        // geofenceReceiver is a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        locationHelper.registerReceiver(geofenceReceiver);

        locationHelper.setupLocationClient(locationListener);
        locationHelper.startLocating();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down both the fence and the location client that startLocating set up.
        locationHelper.removeGeoFence();
        locationHelper.stopLocating();
    }

    private void initListeners() {
        clockButton.setOnClickListener(this);
        locationListener = new BdLocationListener();
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v-> onBackClick(v));
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("考勤打卡");
    }

    private void initViews() {
        timeClock = (TextClock) findViewById(R.id.tv_time);
        clockButton = (RelativeLayout)findViewById(R.id.rl_daka);
        clockStatusText = (TextView)findViewById(R.id.tv_daka);
        currLocationText = (TextView)findViewById(R.id.tv_curr_location_value);
        clockInText = (TextView)findViewById(R.id.tv_clock_in_value);
        clockOutText = (TextView)findViewById(R.id.tv_clock_out_value);
        locationHelper = new LocationHelper(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void updateAddress(){
        if(!TextUtils.isEmpty(address)) {
            currLocationText.setText(address);
            // Locating stops on the first fix with a non-empty address, so the shown address is
            // not refreshed afterwards. Fixes with an empty address leave the screen on its
            // locating text.
            locationHelper.stopLocating();
            // Picks the next action from the recorded times. No clock-in yet, with or without a
            // clock-out, gives clock_in; a clock-in without a clock-out gives clock_out; with both
            // filled the label is left unchanged.
            if(TextUtils.isEmpty(clockInText.getText()) && TextUtils.isEmpty(clockOutText.getText())) {
                clockStatusText.setText(getString(R.string.clock_in));
            }else if(TextUtils.isEmpty(clockInText.getText())) {
                clockStatusText.setText(getString(R.string.clock_in));
            }else if(TextUtils.isEmpty(clockOutText.getText())) {
                clockStatusText.setText(getString(R.string.clock_out));
            }
            timeClock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        /**
         * 返回当前系统的版本号
         */
        int systemVersion = Build.VERSION.SDK_INT;
        if (v.getId() == R.id.rl_daka) {
            VibratorHelper.getInstance().vibrate();
            inFence = true;

                // The label text is the state. With clock_in showing at, say, 09:00, a tap writes
                // 09:00 into clockInText and flips the label to clock_out; a second tap fills
                // clockOutText and flips it back. Any other label, such as the locating text,
                // makes the tap do nothing beyond the vibration.
                if (getString(R.string.clock_in).equals(clockStatusText.getText())) {
                    clockStatusText.setText(getString(R.string.clock_out));
                    clockInText.setText(timeClock.getText());
                    clockButton.setBackgroundResource(R.drawable.shape_clock_out_bg);
                    // setOutlineSpotShadowColor exists only from API 28, so older devices get the
                    // background change but not the shadow color.
                    if (systemVersion >= Build.VERSION_CODES.P) {
                        clockButton.setOutlineSpotShadowColor(ContextCompat.getColor(this, R.color.color_9BBAFF));
                    }
                } else if (getString(R.string.clock_out).equals(clockStatusText.getText())) {
                    clockStatusText.setText(getString(R.string.clock_in));
                    clockOutText.setText(timeClock.getText());
                    clockButton.setBackgroundResource(R.drawable.shape_clock_in_bg);
                    if (systemVersion >= Build.VERSION_CODES.P) {
                        clockButton.setOutlineSpotShadowColor(ContextCompat.getColor(this, R.color.color_4B5EA7));
                    }
                }

        }
    }

    private BroadcastReceiver geofenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying LocationHelper's geofence action are handled, and within
            // them only the fence status extra changes inFence.
            if(intent.getAction().equals(LocationHelper.GEOFENCE_BROADCAST_ACTION)){
                // Geofence result code and fence details from the broadcast extras
                Bundle bundle = intent.getExtras();
                int rtCode = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);
                String fenceId = bundle.getString(GeoFence.BUNDLE_KEY_FENCEID);
                String customId = bundle.getString(GeoFence.BUNDLE_KEY_CUSTOMID);
                GeoFence fence = bundle.getParcelable(GeoFence.BUNDLE_KEY_FENCE);
                switch (rtCode) {
                    case GeoFence.STATUS_IN:
                        Log.e("BdClockOnLocation", "进入围栏");
                        inFence = true;
                        break;
                    case GeoFence.STATUS_OUT:
                        Log.e("BdClockOnLocation", "离开围栏");
                        inFence = false;
                        break;
                    // Staying and initial-state codes are only logged and leave inFence as it was.
                    case GeoFence.STATUS_STAYED:
                        Log.e("BdClockOnLocation", "在围栏内停留超过10分钟");
                        break;
                    case GeoFence.INIT_STATUS_IN:
                        Log.e("BdClockOnLocation", "围栏初始状态:在围栏内");
                        break;
                    case GeoFence.INIT_STATUS_OUT:
                        Log.e("BdClockOnLocation", "围栏初始状态:在围栏外");
                        break;
                    case GeoFence.STATUS_LOCFAIL:
                        Log.e("BdClockOnLocation", "定位失败,无法判定目标当前位置和围栏之间的状态");
                        inFence = false;
                        break;
                }

            }
        }
    };

}
