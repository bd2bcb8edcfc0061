/*
 * Shows the check-result layout under a custom title row with fixed title text, where the left
 * icon closes the screen. Nothing else is loaded or wired when the screen is created.
 */
package com.ralleto.qhd.workspace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;

public class CheckResultActivity extends BaseActivity {
    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));

        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("乡镇核查结果");
    }

    private void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        initTitleBar();
    }

    private void reserved() {
    }
}
