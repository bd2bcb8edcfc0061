/*
 * Shows a to-do screen with three tabs, each a row in the layout that pairs a label with an
 * underline view. initViews runs once from onCreate after setContentView and points the back icon,
 * the search icon and all three tab rows at this activity's onClick, which maps each view id to an
 * action. Tab clicks call selectTab with a fixed index. No code selects a tab before the first
 * click, so the starting look comes from the layout alone.
 */
package com.ralleto.qhd.ui.xinhu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;

public class DaibanActivity extends BaseActivity implements View.OnClickListener {
    
    TextView titleView;
    
    /**
     * Restyles the tabs so one is active. The chosen label turns black and its underline becomes
     * visible, while the other two labels go gray and their underlines become GONE so they take no
     * space. Index 1 is daichuli, 2 is wofaqi and 3 is wocanyu; any value outside 1 to 3 matches
     * no case and leaves every view unchanged.
     */
    private void selectTab(int index) {
    	// Views are looked up again on each call rather than cached, so all six ids must exist in
    	// activity_xinhu_daiban, or a null view makes the setters below throw.
    	TextView daichuliTextView = (TextView) findViewById(R.id.daichuli_text);
    	TextView wocanyuTextView = (TextView) findViewById(R.id.wocanyu_text);
    	TextView wofaqiTextView = (TextView) findViewById(R.id.wofaqi_text);
    	View daichuliLineView = findViewById(R.id.daichuli_text_line);
    	View wocanyuLineView = findViewById(R.id.wocanyu_text_line);
    	View wofaqiLineView = findViewById(R.id.wofaqi_text_line);
    	
    	switch (index) {
		case 1:
			// Example: selectTab(1) leaves daichuli black and underlined, and wocanyu and wofaqi
			// gray with their underlines gone.
			daichuliTextView.setTextColor(getResources().getColor(R.color.black));
			daichuliLineView.setVisibility(View.VISIBLE);
			wocanyuTextView.setTextColor(getResources().getColor(R.color.gray));
			wofaqiTextView.setTextColor(getResources().getColor(R.color.gray));
			wocanyuLineView.setVisibility(View.GONE);
			wofaqiLineView.setVisibility(View.GONE);
			break;

		case 2:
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
	 * Must run after setContentView, since each findViewById here searches that layout. The
	 * ImageView and LinearLayout casts rely on the layout declaring those view types; otherwise a
	 * ClassCastException ends startup.
	 */
	private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("待办事项");
        // The right title slot gets a search icon and the shared listener, so its clicks are told
        // apart by id in onClick.
        ImageView searchButton = (ImageView) findViewById(R.id.iv_title_right);
        searchButton.setImageResource(R.drawable.im_xinhu_search);
        searchButton.setOnClickListener(this);
        
        LinearLayout daichuliButton = (LinearLayout) findViewById(R.id.daichuli);
        daichuliButton.setOnClickListener(this);
        LinearLayout wofaqiButton = (LinearLayout) findViewById(R.id.wofaqi);
        wofaqiButton.setOnClickListener(this);
        LinearLayout wocanyuButton = (LinearLayout) findViewById(R.id.wocanyu);
        wocanyuButton.setOnClickListener(this);
        
    }

    /**
     * A single listener serves all five registered views and dispatches by id. Every case returns
     * at once, and ids not listed fall to default and do nothing. The wofaqi row passes 2 and the
     * wocanyu row passes 3, which matches the case order in selectTab.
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
            	selectTab(3);
                return;
            // The search icon does not search; it only shows a toast, using the activity itself as
            // context.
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
        setContentView(R.layout.activity_xinhu_daiban);
        initViews();
    }
}
