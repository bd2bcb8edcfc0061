/*
 * Shows a screen with the action bar hidden and a custom title bar carrying a fixed label, whose
 * left icon closes the screen; onCreate sets the layout before initView looks up those views.
 */
package com.ralleto.qhd.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;

// 我的申请
public class PersonalCenterActivity extends BaseActivity {

	private void initView() {
		getSupportActionBar().hide();

		findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));

		TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("我的申请");
	}

	private void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_center);
		initView();
	}
}
