/*
 * Shows the department cross-check screen that ThirdCheckActivity opens. onCreate inflates the
 * layout and initTitleBar hides the action bar, sets the title and makes the back icon finish the
 * activity.
 */
package com.ralleto.qhd.ui.xinhu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;

public class ThirdCheckNextActivity extends BaseActivity {
    
    TextView titleView;

    /**
     * Finishing here pops back to ThirdCheckActivity, which stays on the stack because it is not
     * finished when it launches this screen.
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
        title.setText("部门联查");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_third_check_next);
        initTitleBar();
    }

}
