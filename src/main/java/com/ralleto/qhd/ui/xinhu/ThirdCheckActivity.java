/*
 * Shows a site-survey screen as the first of two steps. initTitleBar runs after setContentView,
 * hides the action bar, makes the back icon finish the activity and wires the thirdsave view to
 * open ThirdCheckNextActivity.
 */
package com.ralleto.qhd.ui.xinhu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;

public class ThirdCheckActivity extends BaseActivity {

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("第三方入户勘察");
        // Clicking thirdsave starts the next screen without finishing this one, so going back
        // returns here. The click itself stores nothing.
        findViewById(R.id.thirdsave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdCheckActivity.this, ThirdCheckNextActivity.class);
				startActivity(intent);
			}
		});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhu_third_check);
        initTitleBar();

    }

}
