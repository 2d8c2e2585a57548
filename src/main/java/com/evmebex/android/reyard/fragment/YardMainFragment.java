/*
 * Hosts the yard's main screen, with a title bar whose right icon opens YardNewMomentActivity and
 * four custom tabs kept in step with a paged child-fragment view. Tab selection moves the pager,
 * and pager swipes move the tab selection. The selected tab's title is drawn at size 14 and the
 * others at size 12. Red dots on the third and fourth tabs come from the stored "yardNearnum" and
 * "yardFriendnum" values. They are read when the tabs are built and again whenever an
 * EventYardRedNum arrives. Tab spacing is set by reaching into the TabLayout's private tab strip
 * with reflection.
 */
package com.evmebex.android.reyard.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.events.EventYardRedNum;
import com.evmebex.android.main.fragment.BaseMainFragment;
import com.evmebex.android.reyard.activity.YardNewMomentActivity;
import com.evmebex.android.reyard.adapter.MyYardPagerAdapter;
import com.evmebex.android.reyard.view.TabItemView;
import com.evmebex.android.widget.viewpages.SuperViewPager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.Subscribe;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

/**
 * describe :逛一逛主tab
 */
public class YardMainFragment extends BaseMainFragment {
    private MyYardPagerAdapter mAdapter = null;
    public static final String TAG = YardMainFragment.class.getSimpleName();


    private TabLayout yardMainTabLayout;
    private SuperViewPager yardMainViewPager;

    /**
     * Custom views for tab positions 0 to 3, kept so titles, text size and red dots can be changed
     * later.
     */
    private TabItemView mTabItemView0;
    private TabItemView mTabItemView1;
    private TabItemView mTabItemView2;
    private TabItemView mTabItemView3;


    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public static YardMainFragment newInstance() {
        YardMainFragment yardMainFragment = new YardMainFragment();
        Bundle argument = new Bundle();
        // Stores "main_find" under "name" in the arguments, for code that reads this fragment's
        // arguments.
        argument.putString("name", "main_find");
        yardMainFragment.setArguments(argument);
        return yardMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getFragmentResourceId() {
        return R.layout.fragment_yard_main;
    }

    @Override
    protected void initHeader(View rootView) {
        TextView txtTitle = rootView.findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.a_0670));
        ImageView rightIV = rootView.findViewById(R.id.iv_title_right);
        rightIV.setVisibility(View.VISIBLE);
        rightIV.setImageResource(R.drawable.icon_yard_sendmonment);
        rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), YardNewMomentActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void initViews(View rootView) {
        yardMainTabLayout = rootView.findViewById(R.id.yard_main_tab_layout);
        yardMainViewPager = rootView.findViewById(R.id.yard_main_view_pager);
        // The tabs must exist before the pager listener below, because that listener drives tab
        // selection.
        initTab();
        mAdapter = new MyYardPagerAdapter(getChildFragmentManager());
        yardMainViewPager.setAdapter(mAdapter);
        yardMainViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(yardMainTabLayout));
        // Opens on the page at index 1. initTab already draws tab 1's title at the selected size
        // 14 to match.
        yardMainViewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {

    }


    @Subscribe
    public void onEvent(EventYardRedNum event) {
        showTabItemRed();
    }

    /**
     * Reads both flags and shows or hides the tab dots. A value of 1, also the default for a
     * missing key, means no dot.
     */
    private void showTabItemRed() {
        int nearnum = SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(), "yardNearnum", 1);
        int friendnum = SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(), "yardFriendnum", 1);

        if (nearnum == 1) {
            mTabItemView2.setRedDotVisibility(View.GONE);
        } else {
            // The near tab's dot appears only after location permission is granted. requestEach
            // emits one result per permission. The extra-commands result is ignored, so a grant of
            // either fine or coarse location is enough to show it.
            RxPermissions rxPermissions=new RxPermissions(getActivity());
            rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted
                                    && !Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS.equals(permission.name)){
                                mTabItemView2.setRedDotVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
        if (friendnum == 1) {
            // The friends tab's dot is shown or hidden directly from the flag that
            // YardFriendFragment resets in clearRedDot.
            mTabItemView3.setRedDotVisibility(View.GONE);
        } else {
            mTabItemView3.setRedDotVisibility(View.VISIBLE);
        }
    }

    private void initTab() {
        mTabItemView0 = new TabItemView(getContext());
        mTabItemView1 = new TabItemView(getContext());
        mTabItemView2 = new TabItemView(getContext());
        mTabItemView3 = new TabItemView(getContext());

        mTabItemView0.setTitle(getString(R.string.a_0670));
        mTabItemView1.setTitle(getString(R.string.a_0759));
        mTabItemView2.setTitle(getString(R.string.a_0283));
        mTabItemView3.setTitle(getString(R.string.a_1357));
        // The order of these calls sets tab positions 0 to 3, which onTabSelected passes to the
        // pager as page indexes.
        yardMainTabLayout.addTab(yardMainTabLayout.newTab().setCustomView(mTabItemView0));
        yardMainTabLayout.addTab(yardMainTabLayout.newTab().setCustomView(mTabItemView1));
        yardMainTabLayout.addTab(yardMainTabLayout.newTab().setCustomView(mTabItemView2));
        yardMainTabLayout.addTab(yardMainTabLayout.newTab().setCustomView(mTabItemView3));
        mTabItemView1.setTextSize(14);
        yardMainTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                yardMainViewPager.setCurrentItem(tab.getPosition());
                ((TabItemView) tab.getCustomView()).setTextSize(14);
                ((TabItemView) tab.getCustomView()).setRedDotVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TabItemView) tab.getCustomView()).setTextSize(12);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        showTabItemRed();
        // Runs after all four tabs are added, so the reflected tab strip already holds their
        // views.
        setIndicator(15, 15);
    }


    /**
     * Gives each tab view zero width and weight 1, so the tabs split the strip evenly. Each also
     * gets the given dp margins on both sides and has its padding removed.
     */
    private void setIndicator(int marginLeft, int marginRight) {
        // Reads TabLayout's private tab strip field by reflection (named slidingTabIndicator in
        // design 28.0.0, the version this build uses).
        Class<?> tabLayout = yardMainTabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(yardMainTabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = SysUtils.dip2px(getContext(), marginLeft);
        int right = SysUtils.dip2px(getContext(), marginRight);

        // Each child of the strip is one tab view, in the order the tabs were added.
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            params.leftMargin = left;
            params.rightMargin = right;

            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
