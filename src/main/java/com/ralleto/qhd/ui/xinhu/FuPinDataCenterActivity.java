/*
 * Shows a summary screen whose title row is set up by initTitleBar once setContentView has run.
 * The back icon has its own listener that finishes the activity. All other clicks go through this
 * activity's onClick, which either launches the form or falls through to a toast.
 */
package com.ralleto.qhd.ui.xinhu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.activity.ApplyFormActivity;

/**
 * Data summary screen. The addApply button opens ApplyFormActivity.
 */
public class FuPinDataCenterActivity extends BaseActivity implements View.OnClickListener {

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // addApply must exist in the layout; otherwise findViewById returns null and this call
        // throws.
        findViewById(R.id.addApply).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("数据汇总");
    }

    @Override
    public void onClick(View view) {
        // addApply launches the form and returns early, so the toast below is skipped. Any other
        // id breaks out of the switch and reaches the toast.
        switch (view.getId()) {
            case R.id.addApply:
            	// Starts the form on top of this screen without finishing it, so going back
            	// returns here.
            	startActivity( new Intent(mContext, ApplyFormActivity.class));
                return;
            default:
                break;
        }
        ToastUtil2.showToast(this, "开发中");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_fupin_datacenter);
        initTitleBar();

    }

}
