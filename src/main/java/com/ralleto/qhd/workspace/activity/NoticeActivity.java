/*
 * Shows the notices screen as four swipeable tabs: a TabLayout is linked to a ViewPager, and
 * NoticePagerAdapter supplies each page's fragment and tab title. The title bar's back button
 * closes the screen.
 */
package com.ralleto.qhd.workspace.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.workspace.fragment.NoticeAboutMeFragment;
import com.ralleto.qhd.workspace.fragment.NoticeListFragment;

public class NoticeActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_new);
        initViews();
        tabLayout = findViewById(R.id.tl_app_tab);
        viewPager = findViewById(R.id.vp_all_app);
        viewPager.setAdapter(new NoticePagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of 3 keeps every page in memory, whichever tab is selected.
        viewPager.setOffscreenPageLimit(3);
        // Tab labels come from the adapter's getPageTitle once the TabLayout is linked to the
        // pager.
        tabLayout.setupWithViewPager(viewPager);
    }


    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("全部通知");

    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * Positions 0 to 3 must agree across getItem, getCount and getPageTitle. Position 0 is the
     * about-me fragment; positions 1 to 3 each get a new NoticeListFragment instance.
     */
    static class NoticePagerAdapter extends FragmentPagerAdapter {
        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0: return NoticeAboutMeFragment.newInstance();
                case 1: return NoticeListFragment.newInstance();
                case 2: return NoticeListFragment.newInstance();
                case 3: return NoticeListFragment.newInstance();
                default: return null;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0: return "与我有关";
                case 1: return "已读";
                case 2: return "未读";
                case 3: return "新增";
                default: return "";
            }
        }
    }
}
