/*
 * Screen for backing up chat history, with a custom title bar holding a back button and a title,
 * and one button that opens SelectChatActivity. It registers with the event bus in onCreate. When
 * an EventSentChatHistory event is posted, it closes itself on the main thread.
 */
package com.ralleto.qhd.ui.backup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.EventSentChatHistory;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.EventBusHelper;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BackupHistoryActivity extends BaseActivity {

    /**
     * Starts with a plain intent; the screen needs no extras.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, BackupHistoryActivity.class));
    }

    private void initActionBar() {
            // The system action bar is hidden because the layout supplies its own title bar
            // through iv_title_left and tv_title_center.
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);

            TextView tvTitle = findViewById(R.id.tv_title_center);
            tvTitle.setText(getString(R.string.backup_chat_history));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSelectChatClick(View v) {
        SelectChatActivity.start(this);
    }

    /**
     * Delivered on the main thread, so finish() runs where UI work is allowed; events arrive only
     * after the registration in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSentChatHistory(EventSentChatHistory backupEvent) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_history);
        initActionBar();

        findViewById(R.id.btnSelectChat).setOnClickListener(this::onSelectChatClick);
        // Without this registration onSentChatHistory would never receive events.
        EventBusHelper.register(this);
    }
}
