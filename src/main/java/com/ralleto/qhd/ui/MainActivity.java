package com.ralleto.qhd.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralleto.qhd.R;

/**
 * The launcher: hosts the tabs of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
