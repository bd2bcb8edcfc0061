/*
 * Shows only a titled screen for a third-party home survey. onCreate sets the layout, and
 * initTitleBar hides the action bar, sets the header text and makes the left icon close the
 * screen. initData and the ItemCallback method onJump have empty bodies.
 */
package com.ralleto.qhd.workspace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.ui.base.BaseActivity;

public class ThirdPartyProspectActivity extends BaseActivity implements ItemCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_prospect);
        initTitleBar();
    }

    private void initData() {
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView textView = (TextView)findViewById(R.id.tv_title_center);
        textView.setVisibility(View.VISIBLE);
        textView.setText("第三方入户勘察");
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onJump(boolean isSuccess, String extra, String type, String employeeId) {

    }
}
