/*
 * Shows the 返回数据 screen: a custom title bar and four tabs over a ViewPager. onCreate inflates
 * activity_new_1 and sets up the title bar. It then gives ReturnDataPagerAdapter to the pager and
 * binds the TabLayout to it. Each tab holds its own NewListFragment1 instance; only the labels
 * differ.
 */
package com.ralleto.qhd.workspace.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.fragment.NewListFragment1;

public class ReturnDataActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout.
     */
    private void initTitleBar(){
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        ImageView imageView = (ImageView)findViewById(R.id.iv_title_right);
        imageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_team_search));
        // The right-hand search icon only shows a fixed toast message; it opens nothing.
        imageView.setOnClickListener(v -> ToastUtil2.showToast(v.getContext(), "开发中...."));
        TextView title=(TextView)findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("返回数据");
    }

    private void onBackClick(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_1);

        initTitleBar();

        tabLayout = (TabLayout)findViewById(R.id.tl_app_tab);
        viewPager = (ViewPager)findViewById(R.id.vp_all_app);

        //为ViewPager绑定适配器
        viewPager.setAdapter(new ReturnDataPagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of 4 keeps every created fragment attached, so tab switches do
        // not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        // Must follow setAdapter, since tabs are built from the adapter's pages and labelled with
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    static class ReturnDataPagerAdapter extends FragmentPagerAdapter {

        public ReturnDataPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called only when the FragmentManager has no fragment for the position yet; every
         * position gets a new NewListFragment1.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return NewListFragment1.newInstance();

                case 1:

                    return NewListFragment1.newInstance();

                case 2:

                    return NewListFragment1.newInstance();

                case 3:

                    return NewListFragment1.newInstance();

                default:
                    return NewListFragment1.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "乡镇";

                case 1:
                    return "第三方";

                case 2:
                    return "部门";

                case 3:
                    return "公示评议";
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
