/*
 * Shows a recipient-analysis screen with no actions of its own. onCreate inflates the layout and
 * initTitleBar hides the action bar, sets the title and makes the back icon finish the activity.
 */
package com.ralleto.qhd.ui.xinhu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;

public class FuPinObjectAnsyActivity extends BaseActivity {
    
    TextView titleView;

    /**
     * Must follow setContentView, because both lookups search the inflated layout, and a missing
     * id would make these calls throw.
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
        title.setText("对象分析");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_fupin_object_ansy);
        initTitleBar();
    }

}
