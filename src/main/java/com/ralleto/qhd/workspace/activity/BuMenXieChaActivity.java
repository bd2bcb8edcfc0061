/*
 * Shows a screen titled from the launching intent's "TitleName" extra, with a tab strip over a
 * four-page ViewPager. Every page is a new NoticeListFragment built without arguments, so the
 * pages differ only in their tab labels.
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
import com.ralleto.qhd.workspace.fragment.NoticeListFragment;

public class BuMenXieChaActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pageAdapter;
    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));

        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText(getIntent().getStringExtra("TitleName"));
        tabLayout = (TabLayout) findViewById(R.id.tl_bmxc_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_bmxc_content);
        pageAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // With four pages, a limit of 4 keeps every page loaded once it has been created, so
        // switching tabs does not rebuild a page.
        viewPager.setOffscreenPageLimit(4);
        // Once setupWithViewPager links the two, the tab labels come from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bumen_xiecha);
        initViews();
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position whose fragment it has not
            // created yet, and the position is not passed on to the fragment.
            return NoticeListFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "最新";
                case 1:
                    return "正在核查";
                case 2:
                    return "已通过检查";
                case 3:
                    return "未通过检查";
            }
            // Any position outside 0 to 3 gets an empty title.
            return "";
        }
    }
}
