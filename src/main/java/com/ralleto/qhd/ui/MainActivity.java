/*
 * Builds five tabs, each with a fragment in one container, and shows one at a time by hiding the
 * others. An UpdateUnReadReceiver registered here calls back into the update and reset methods,
 * which keep three counters and redraw the two badges after each change. A BizMsgTimer starts with
 * the screen and is stopped in onDestroy.
 */
package com.ralleto.qhd.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.biz.BizMsgTimer;
import com.ralleto.qhd.broadcast.NotifyBroadcaster;
import com.ralleto.qhd.broadcast.UpdateUnReadReceiver;
import com.ralleto.qhd.fragment.NoteFragment;
import com.ralleto.qhd.fragment.RingFragment;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.BadgeUtil;
import com.ralleto.qhd.workspace.fragment.CommonAppListFragment;
import com.ralleto.qhd.workspace.fragment.RalleToListFragment;
import com.ralleto.qhd.workspace.fragment.WorkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: hosts the tabs of the app, and keeps the unread counts that UpdateUnReadReceiver
 * hands it, shown as badges on the tab bar (the pending work on the work tab, the messages and new
 * friends on the apps tab).
 */
public class MainActivity extends BaseActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    private TextView workBadge;
    private TextView msgBadge;
    private UpdateUnReadReceiver unReadReceiver;
    private BizMsgTimer bizMsgTimer;
    private int msgUnReadNum;
    private int newFriendMsgNum;
    private int workUnReadNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When super.onCreate has already finished the activity, nothing is set up, and
        // onDestroy's null check skips the cleanup.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.main_tabs);
        // The order of these calls sets each fragment's tag, "tab0" to "tab4", so reordering them
        // changes which restored fragment a tab gets.
        workBadge = addTab(R.string.tab_work, WorkFragment.newInstance());
        addTab(R.string.tab_ralleto, RalleToListFragment.newInstance(null));
        msgBadge = addTab(R.string.tab_apps, CommonAppListFragment.newInstance(null));
        addTab(R.string.tab_note, new NoteFragment());
        addTab(R.string.tab_ring, new RingFragment());
        // Added after the tabs, so the automatic selection of the first tab doesn't trigger it;
        // the explicit showTab below covers that case.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(tabLayout.getSelectedTabPosition());

        unReadReceiver = new UpdateUnReadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotifyBroadcaster.ACTION_MSG_NUM_UPDATE);
        filter.addAction(NotifyBroadcaster.ACTION_MSG_NUM_UPDATE_NEW_FRIEND);
        filter.addAction(NotifyBroadcaster.ACTION_MSG_NUM_RESET);
        filter.addAction(NotifyBroadcaster.ACTION_MSG_NUM_UPDATE_NEW_WORK);
        // Takes the four count actions, which reach the update methods through
        // UpdateUnReadReceiver.
        registerReceiver(unReadReceiver, filter);
        bizMsgTimer = new BizMsgTimer(getApplicationContext());
        bizMsgTimer.startTimers();
    }

    /** Adds the fragment (or the one restored under its tag) and its tab; returns the tab's badge. */
    private TextView addTab(int titleId, Fragment fragment) {
        // The tag is the tab's index, so it is the same on every creation.
        String tag = "tab" + fragments.size();
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        if (restored == null) {
            // After a restore, the fragment manager already holds the old fragment under this tag,
            // so the new one is discarded rather than added a second time.
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment, tag).commit();
        }
        fragments.add(restored != null ? restored : fragment);
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_main_tab, tabLayout, false);
        ((TextView) tabView.findViewById(R.id.tv_tab_title)).setText(titleId);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        return tabView.findViewById(R.id.tv_tab_badge);
    }

    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                // Hiding rather than removing keeps every tab's fragment and its state alive.
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    private int apply(int operation, int current, int count) {
        // OPERATION_SET replaces the count and any other operation adds to it; the result is
        // clamped at 0, so 3 plus -5 becomes 0.
        int result = operation == NotifyBroadcaster.OPERATION_SET ? count : current + count;
        return Math.max(result, 0);
    }

    private void updateNumData() {
        BadgeUtil.setCount(workBadge, workUnReadNum);
        // The apps tab badge shows messages plus new friends, so 4 messages and 1 friend show 5.
        BadgeUtil.setCount(msgBadge, msgUnReadNum + newFriendMsgNum);
    }

    public void updateMsgUnReadNum(int operation, int count) {
        msgUnReadNum = apply(operation, msgUnReadNum, count);
        updateNumData();
    }

    public void updateNewFriendMsgNum(int unReadNum) {
        // Set as given, without the clamp that apply uses.
        newFriendMsgNum = unReadNum;
        updateNumData();
    }

    public void resetMsgNum() {
        // The work count is left unchanged.
        msgUnReadNum = 0;
        newFriendMsgNum = 0;
        updateNumData();
    }

    public void updateWorkUnReadNum(int operation, int count) {
        workUnReadNum = apply(operation, workUnReadNum, count);
        updateNumData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unReadReceiver != null) {
            unregisterReceiver(unReadReceiver);
            // Stopped inside the same check because both objects are created together after the
            // early return in onCreate.
            bizMsgTimer.stopTimers();
        }
    }
}
