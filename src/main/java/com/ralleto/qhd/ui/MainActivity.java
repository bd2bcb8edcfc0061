package com.ralleto.qhd.ui;

import android.os.Bundle;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;

/**
 * The launcher: hosts the tabs of the app.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
