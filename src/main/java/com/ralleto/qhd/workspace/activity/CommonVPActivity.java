/*
 * Hosts a two-tab pager for one of three work lists, chosen by the TitleName extra, where each tab
 * shows a CommonVPFragment for one processing state. The right title button opens FilterActivity
 * with the query map of the tab in view. The result replaces that tab's map, and both maps are
 * then pushed to the fragments through the adapter. currentPage, kept by the page listener, links
 * these steps, so a returned map belongs to whichever tab is selected when the result arrives.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.workspace.fragment.CommonVPFragment;

import java.util.HashMap;

public class CommonVPActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for FilterActivity; only this one is handled in onActivityResult.
     */
    private static final int REQUEST_FILTER = 1;
    private static final int REQUEST_CODE_B = 2;
    private static final int REQUEST_CODE_C = 3;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CommonPagerAdapter pagerAdapter;
    private String titleName;
    /**
     * Filter maps for tab 0 and tab 1; each stays null until a filter result arrives for its tab.
     */
    private HashMap<String, Object> firstQueryMap, secondQueryMap;
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_vp);
        initViews();
    }

    private void initViews() {
        getSupportActionBar().hide();
        // The adapter calls equals on titleName in getItem, getCount and getPageTitle, so callers
        // must pass a TitleName extra.
        titleName = getIntent().getStringExtra("TitleName");
        findViewById(R.id.iv_title_left).setOnClickListener(v->onBackClick(v));
        TextView title = (TextView)findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText(titleName);
        TextView menuRight = (TextView) findViewById(R.id.tv_title_right);
        menuRight.setText("筛选");
        menuRight.setVisibility(View.VISIBLE);
        menuRight.setTextColor(Color.parseColor("#0089FF"));
        menuRight.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tl_commonvp_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_commonvp_content);
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With two pages and a limit of 1, both fragments are created. applyQueries casts both
        // references, so it depends on both having been instantiated.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, "onPageSelected i:" + position);
                // Starts at 0, which matches the pager's initial page without needing a callback.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    class CommonPagerAdapter extends FragmentPagerAdapter {

        /**
         * Set both by getItem and by instantiateItem, so they also point at fragments restored
         * from saved state.
         */
        private Fragment firstFragment;
        private Fragment secondFragment;

        public CommonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void applyQueries(HashMap<String, Object> firstQuery, HashMap<String, Object> secondQuery) {
            // A screen recreated under the filter screen gets its result before the pager lays
            // out, so its restored fragments are taken here.
            if (firstFragment == null || secondFragment == null) {
                // finishUpdate commits the fragment transaction opened by the instantiate calls,
                // so the fragments are attached before their filters are set.
                startUpdate(viewPager);
                instantiateItem(viewPager, 0);
                instantiateItem(viewPager, 1);
                finishUpdate(viewPager);
            }
            ((CommonVPFragment) firstFragment).setFilters(firstQuery);
            ((CommonVPFragment) secondFragment).setFilters(secondQuery);
        }

        /**
         * Keeps both references also for the fragments a recreated screen gets back from the
         * fragment manager, which never pass through getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the fragment manager already holds under this
            // position's tag, or calls getItem for a new one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Any position other than 0 goes to secondFragment, which fits the fixed count of two.
            if (position == 0) {
                firstFragment = fragment;
            } else {
                secondFragment = fragment;
            }
            return fragment;
        }

        /**
         * Only the three listed titles produce a fragment; any other title returns null. Position
         * 0 gets a dai_chu_li fragment and any other position a yi_chu_li one.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment curr = null;
            // The three known titles build the same pair of fragments, differing only in the title
            // passed to newInstance.
            if (titleName.equals(getString(R.string.ru_hu_kan_cha))) {
                if (position == 0) {
                    firstFragment = CommonVPFragment.newInstance(titleName, getString(R.string.dai_chu_li));
                    curr = firstFragment;
                } else {
                    secondFragment = CommonVPFragment.newInstance(titleName, getString(R.string.yi_chu_li));
                    curr = secondFragment;
                }
            } else if (titleName.equals(getString(R.string.nong_hu_chu_he))) {
                if (position == 0) {
                    firstFragment = CommonVPFragment.newInstance(titleName, getString(R.string.dai_chu_li));
                    curr = firstFragment;
                } else {
                    secondFragment = CommonVPFragment.newInstance(titleName, getString(R.string.yi_chu_li));
                    curr = secondFragment;
                }
            } else if (titleName.equals(getString(R.string.cun_ji_ping_yi))) {
                if (position == 0) {
                    firstFragment = CommonVPFragment.newInstance(titleName, getString(R.string.dai_chu_li));
                    curr = firstFragment;
                } else {
                    secondFragment = CommonVPFragment.newInstance(titleName, getString(R.string.yi_chu_li));
                    curr = secondFragment;
                }
            }
            return curr;
        }

        @Override
        public int getCount() {
            // Every title gives two pages, whether it is one of the known titles or not.
            int count = 2;
            if (titleName.equals(getString(R.string.ru_hu_kan_cha))) {
                count = 2;
            } else if (titleName.equals(getString(R.string.nong_hu_chu_he))) {
                count = 2;
            } else if (titleName.equals(getString(R.string.cun_ji_ping_yi))) {
                count = 2;
            }
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond 1, or an unknown title, get an empty tab title.
            String title = "";
            if (titleName.equals(getString(R.string.ru_hu_kan_cha))) {
                if (position == 0) {
                    title = getString(R.string.dai_chu_li);
                } else if (position == 1) {
                    title = getString(R.string.yi_chu_li);
                }
            } else if (titleName.equals(getString(R.string.nong_hu_chu_he))) {
                if (position == 0) {
                    title = getString(R.string.dai_chu_li);
                } else if (position == 1) {
                    title = getString(R.string.yi_chu_li);
                }
            } else if (titleName.equals(getString(R.string.cun_ji_ping_yi))) {
                if (position == 0) {
                    title = getString(R.string.dai_chu_li);
                } else if (position == 1) {
                    title = getString(R.string.yi_chu_li);
                }
            }
            return title;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed filter screens leave both maps and both fragments unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_FILTER:
                if (data == null) {
                    return;
                } else {
                    // The returned map goes to the selected tab. For example, filtering on tab 1
                    // replaces secondQueryMap, while firstQueryMap is resent as it was, possibly
                    // still null.
                    if (currentPage == 0) {
                        firstQueryMap = (HashMap<String, Object>) data.getSerializableExtra("queryMap");
                    } else {
                        secondQueryMap = (HashMap<String, Object>) data.getSerializableExtra("queryMap");
                    }
                    pagerAdapter.applyQueries(firstQueryMap, secondQueryMap);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // FilterActivity gets the title as "from" and the selected tab's current map, so it
            // can start from the filters already applied.
            Intent toFilter = new Intent(this, FilterActivity.class);
            toFilter.putExtra("from", titleName);
            if (currentPage == 0) {
                toFilter.putExtra("queryMap", firstQueryMap);
            } else {
                toFilter.putExtra("queryMap", secondQueryMap);
            }
            startActivityForResult(toFilter, REQUEST_FILTER);
        }
    }
}
