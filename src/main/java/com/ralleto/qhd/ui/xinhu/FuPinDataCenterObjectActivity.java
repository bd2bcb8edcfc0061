/*
 * Shows a screen listing aid recipients. initTitleBar runs after setContentView, hides the action
 * bar, makes the back icon finish the activity and sends clicks on the all view to this activity's
 * onClick.
 */
package com.ralleto.qhd.ui.xinhu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;

public class FuPinDataCenterObjectActivity extends BaseActivity implements View.OnClickListener {

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("扶贫对象");
        // The all view shares onClick, which ignores the view id, so every click on it shows the
        // same toast.
        findViewById(R.id.all).setOnClickListener(this);
    }

    /**
     * Does not check the id, so any view later registered with this listener would show the same
     * toast.
     */
    @Override
    public void onClick(View view) {
        ToastUtil2.showToast(this, "开发中");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_fupin_data_object);
        initTitleBar();

    }

}
