/*
 * Replaces the action bar with the layout's own title row, whose left icon closes the screen. It
 * then creates a LocationHelper with a listener that rewrites the text view on every location fix,
 * and starts locating. onDestroy stops locating, pairing the start in onCreate.
 */
package com.ralleto.qhd.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.ralleto.qhd.R;
import com.ralleto.qhd.device.LocationHelper;
import com.ralleto.qhd.ui.base.BaseActivity;

/**
 * The location screen opened from the forms' location rows: it shows the device's current place
 * (address and coordinates) as the location service reports it. The map itself is not drawn.
 */
public class BaiduMapActivityNew extends BaseActivity {

    private LocationHelper locationHelper;
    private TextView locationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("当前位置");
        locationText = findViewById(R.id.tv_location);

        locationHelper = new LocationHelper(this);
        locationHelper.setupLocationClient(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Each fix replaces the previous text: the address on the first line, then
                // "latitude, longitude" on the second.
                locationText.setText(location.getAddrStr() + "\n" + location.getLatitude() + ", " + location.getLongitude());
            }
        });
        locationHelper.startLocating();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, so updates end while the screen is still intact.
        locationHelper.stopLocating();
        super.onDestroy();
    }
}
