package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;

/**
 * 新版本第一次启动时的引导页：左右滑动浏览几页介绍，最后一页点"开始"回到启动页继续正常流程
 */
public class GuideActivity extends BaseActivity {

    private static final int[] PAGE_TEXTS = {R.string.start_guide_page1, R.string.start_guide_page2,
            R.string.start_guide_page3};

    private ViewPager mViewPager;
    private TextView mStartButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initHeader() {
    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.guide_pager);
        mStartButton = (TextView) findViewById(R.id.guide_start);
        mStartButton.setOnClickListener(this);
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateStartButton(position);
            }
        });
        updateStartButton(0);
    }

    private void updateStartButton(int position) {
        mStartButton.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_start) {
            startActivity(new Intent(this, ReSplashActivity.class));
            finish();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_guide_page, container, false);
            page.setText(PAGE_TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
