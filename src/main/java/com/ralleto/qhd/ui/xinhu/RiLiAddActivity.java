/*
 * Shows a new-schedule screen, which RiQiActivity opens from its addList view. onCreate inflates
 * the layout and initTitleBar hides the action bar, sets the title and gives the back icon its own
 * finish listener.
 */
package com.ralleto.qhd.ui.xinhu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;

public class RiLiAddActivity extends BaseActivity implements View.OnClickListener {

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("新建日程");
    }

    /**
     * No view in initTitleBar is given this activity as listener; any call that does arrive shows
     * a toast and nothing more.
     */
    @Override
    public void onClick(View view) {
        ToastUtil2.showToast(mContext, "开发中");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_rili_add);
        initTitleBar();

    }

}
