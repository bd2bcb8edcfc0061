/*
 * Shows a daily-report screen. onCreate inflates the layout, then initTitleBar hides the action
 * bar, sets the title and routes the back icon to this activity's onClick.
 */
package com.ralleto.qhd.ui.xinhu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;

public class DailyReportActiovity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the back icon is given this activity as listener, so it is the one view here that
     * reaches onClick.
     */
    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("我的日报");
    }

    /**
     * The back icon id finishes the activity. Any other id falls to default and shows a toast
     * instead of being ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            default:
            	ToastUtil2.showToast(mContext, "开发中");
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_daily_report);
        initTitleBar();

    }

}
