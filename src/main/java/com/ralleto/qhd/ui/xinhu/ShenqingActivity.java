/*
 * Shows a form screen with no click handling beyond the back icon. onCreate inflates the layout,
 * then initTitleBar hides the action bar and sets a fixed title naming the form.
 */
package com.ralleto.qhd.ui.xinhu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;

public class ShenqingActivity extends BaseActivity {
    
    TextView titleView;

    /**
     * The back icon gets an anonymous listener that finishes the activity; both lookups rely on
     * ids present in activity_xinhu_shenqing.
     */
    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("魏县精准防贫救助金申请表");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_shenqing);
        initTitleBar();
    }

}
