/*
 * Shows a date screen. initTitleBar runs after setContentView, hides the action bar, makes the
 * back icon finish the activity and sends clicks on addList to onClick, which opens
 * RiLiAddActivity on top of this screen.
 */
package com.ralleto.qhd.ui.xinhu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;

public class RiQiActivity extends BaseActivity implements View.OnClickListener {
    
    TextView titleView;

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("日期");
        // addList is the only view given this activity as listener, so it is the only shown path
        // into onClick.
        findViewById(R.id.addList).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // addList starts RiLiAddActivity and returns before the toast. Any other id breaks out of
        // the switch and shows the toast instead.
        switch (view.getId()) {
            case R.id.addList:
            	startActivity(new Intent(mContext, RiLiAddActivity.class));
                return;
            default:
                break;
        }
        ToastUtil2.showToast(mContext, "开发中");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_riqi);
        initTitleBar();
    }

}
