/*
 * Shows a notice screen with three tab rows, each pairing a label with an underline view.
 * initViews runs once from onCreate after setContentView. It gives the back icon its own finish
 * listener and routes all three rows to this activity's onClick. There, the daichuli and wofaqi
 * rows restyle the tabs through selectTab, while the wocanyu row opens AddMessageActivity on top
 * of this screen instead of switching tabs.
 */
package com.ralleto.qhd.ui.xinhu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;

public class TonggaoActivity extends BaseActivity implements View.OnClickListener {
    TextView titleView;
    
    /**
     * Makes one tab active by coloring its label black and showing its underline. The other two
     * labels go gray and their underlines become GONE, so they take no layout space. Index 1 is
     * daichuli, 2 is wofaqi and 3 is wocanyu; any value outside 1 to 3 changes nothing.
     */
    private void selectTab(int index) {
    	// Views are looked up again on each call, so all six ids must be in
    	// activity_xinhu_tonggao, or a null view makes the setters throw.
    	TextView daichuliTextView = (TextView) findViewById(R.id.daichuli_text);
    	TextView wocanyuTextView = (TextView) findViewById(R.id.wocanyu_text);
    	TextView wofaqiTextView = (TextView) findViewById(R.id.wofaqi_text);
    	View daichuliLineView = findViewById(R.id.daichuli_text_line);
    	View wocanyuLineView = findViewById(R.id.wocanyu_text_line);
    	View wofaqiLineView = findViewById(R.id.wofaqi_text_line);
    	
    	switch (index) {
		case 1:
			daichuliTextView.setTextColor(getResources().getColor(R.color.black));
			daichuliLineView.setVisibility(View.VISIBLE);
			wocanyuTextView.setTextColor(getResources().getColor(R.color.gray));
			wofaqiTextView.setTextColor(getResources().getColor(R.color.gray));
			wocanyuLineView.setVisibility(View.GONE);
			wofaqiLineView.setVisibility(View.GONE);
			break;

		case 2:
			// Example: selectTab(2) leaves wofaqi black and underlined, and daichuli and wocanyu
			// gray with their underlines hidden.
			wofaqiTextView.setTextColor(getResources().getColor(R.color.black));
			wofaqiLineView.setVisibility(View.VISIBLE);
			daichuliTextView.setTextColor(getResources().getColor(R.color.gray));
			wocanyuTextView.setTextColor(getResources().getColor(R.color.gray));
			daichuliLineView.setVisibility(View.GONE);
			wocanyuLineView.setVisibility(View.GONE);
			break;
		case 3:
			wocanyuTextView.setTextColor(getResources().getColor(R.color.black));
			wocanyuLineView.setVisibility(View.VISIBLE);
			daichuliTextView.setTextColor(getResources().getColor(R.color.gray));
			wofaqiTextView.setTextColor(getResources().getColor(R.color.gray));
			daichuliLineView.setVisibility(View.GONE);
			wofaqiLineView.setVisibility(View.GONE);
			break;
		}
		
	}

	/**
	 * Depends on setContentView having run already. The LinearLayout casts require those ids to be
	 * LinearLayouts in the layout; otherwise a ClassCastException ends startup.
	 */
	private void initViews() {
        getSupportActionBar().hide();
        // The back icon gets its own anonymous listener, so its clicks finish the activity without
        // passing through onClick.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("通知公告");
        
        LinearLayout daichuliButton = (LinearLayout) findViewById(R.id.daichuli);
        daichuliButton.setOnClickListener(this);
        LinearLayout wofaqiButton = (LinearLayout) findViewById(R.id.wofaqi);
        wofaqiButton.setOnClickListener(this);
        LinearLayout wocanyuButton = (LinearLayout) findViewById(R.id.wocanyu);
        wocanyuButton.setOnClickListener(this);
        
    }

    /**
     * Dispatches by view id and returns from every case; any id not listed falls to default and
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                return;
            case R.id.daichuli:
            	selectTab(1);
                return;
            case R.id.wofaqi:
            	selectTab(2);
                return;
            case R.id.wocanyu:
            	// This row opens the message editor instead of calling selectTab, so the tab
            	// styling stays as it was and this screen remains on the back stack.
            	startActivity(new Intent(mContext, AddMessageActivity.class));
                return;
            case R.id.iv_title_right:
                ToastUtil2.showToast(this, "开发中");
                return;
            default:
                return;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_tonggao);
        initViews();
    }
}
