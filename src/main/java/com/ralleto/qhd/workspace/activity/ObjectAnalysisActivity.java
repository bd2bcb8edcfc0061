/*
 * Shows a web-based analysis page built on JFWebActivity, using its own layout with a title bar.
 * The action bar is hidden, the title is set, and the back button finishes the screen.
 */
package com.ralleto.qhd.workspace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.caldelin.jfsdk.web.JFWebActivity;

public class ObjectAnalysisActivity extends JFWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("对象分析");
    }
    private void onBackClick(View v){
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_object_analysis;
    }
}
