/*
 * Shows a new-message screen whose title row replaces the hidden action bar. onCreate must set the
 * layout before initTitleBar, because every view lookup there searches that layout. The left icon
 * closes the screen, and the right-hand text is made visible and routed to onClick, which only
 * shows a fixed toast.
 */
package com.ralleto.qhd.ui.xinhu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;

public class AddMessageActivity extends BaseActivity implements View.OnClickListener {
    
    TextView titleView;

    /**
     * Hides the action bar so the layout's own title row is the only header. It then wires three
     * parts: the left icon finishes, the center text gets the title, and the right text becomes a
     * visible action handled by this activity.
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
        title.setText("新建消息");
        TextView accountInfo = (TextView) findViewById(R.id.tv_title_right);
        accountInfo.setText("发送");
        accountInfo.setVisibility(View.VISIBLE);
        accountInfo.setOnClickListener(this);
    }

    /**
     * Only the right title text reaches this listener, since it is the one view registered with
     * the activity; the click sends nothing and shows a toast through ToastUtil2.
     */
    @Override
    public void onClick(View view) {
        ToastUtil2.showToast(mContext, "开发中");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_message_add);
        initTitleBar();
    }

}
