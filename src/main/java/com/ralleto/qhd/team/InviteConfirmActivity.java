/*
 * Shows a static screen from the activity_invite_confirm layout under the title 公告, hiding the
 * support action bar in favour of the layout's own title bar, whose left icon closes the screen.
 */
package com.ralleto.qhd.team;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;

public class InviteConfirmActivity extends BaseActivity {
    private void initTitleBar() {
        // 返回按钮
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        // title
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("公告");
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_confirm);
        // initTitleBar must run after setContentView, since it looks up views in that layout.
        initTitleBar();
    }
}
