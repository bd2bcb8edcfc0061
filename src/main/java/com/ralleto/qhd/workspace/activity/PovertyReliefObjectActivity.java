/*
 * Shows a four-tab screen under a custom title bar whose left icon closes the activity. onCreate
 * inflates the layout and sets up the title bar. It then gives PovertyPagerAdapter to the
 * ViewPager and binds the TabLayout to it, so the tab labels come from the adapter. Each tab holds
 * its own PovertyReliefFragment instance; only the labels differ.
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
import com.ralleto.qhd.workspace.fragment.PovertyReliefFragment;

public class PovertyReliefObjectActivity extends BaseActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout; the system
     * action bar is hidden so the layout's own title views take its place.
     */
    private void initTitleBar(){
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        TextView title=(TextView)findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("扶贫对象");
    }

    private void onBackClick(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poverty_relief);

        initTitleBar();

        tabLayout = (TabLayout)findViewById(R.id.tl_app_tab);
        viewPager = (ViewPager)findViewById(R.id.vp_all_app);

        //为ViewPager绑定适配器
        viewPager.setAdapter(new PovertyPagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of 4 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        // Must follow setAdapter: setupWithViewPager builds one tab per adapter page and labels it
        // with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    static class PovertyPagerAdapter extends FragmentPagerAdapter {

        public PovertyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called only when the FragmentManager holds no fragment for that position yet; every
         * position gets a fresh PovertyReliefFragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return PovertyReliefFragment.newInstance();

                case 1:
                    return PovertyReliefFragment.newInstance();

                case 2:
                    return PovertyReliefFragment.newInstance();

                case 3:
                    return PovertyReliefFragment.newInstance();

                default:
                    return PovertyReliefFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "转交";

                case 1:
                    return "编辑";

                case 2:
                    return "提出";

                case 3:
                    return "添加";
                default:
                    return "";
            }
        }

        /**
         * Must agree with the four labelled cases in getPageTitle.
         */
        @Override
        public int getCount() {
            return 4;
        }
    }



}
