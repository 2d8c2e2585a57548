package com.evmebex.android.reyard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventAllYardStateRefresh;
import com.evmebex.android.events.yard.EventYardDetailNewFeedBack;
import com.evmebex.android.events.yard.EventYardRecomFront;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.contract.YardDetailContract;
import com.evmebex.android.reyard.db.utils.YardFocusonUtils;
import com.evmebex.android.reyard.fragment.YardDetailItemFragment;
import com.evmebex.android.reyard.presenter.YardDetailPresenter;
import com.evmebex.android.utils.ImageLoaderUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * A yard's page: its header (icon, name, members, description, follow button) and its feed in
 * three tabs (new replies, new posts, hot). Opened with the yard under "YardBean"; from the
 * all-yards page also with the yard's "position" there and "type" true, so that a follow change
 * is reported back to that page.
 */
public class YardDetailActivity extends BaseMvpActivity<YardDetailContract.View, YardDetailContract.Presenter>
        implements YardDetailContract.View, View.OnClickListener {

    private static final int[] TAB_TYPES = {YardDetailItemFragment.TYPE_NEW_REPLY,
            YardDetailItemFragment.TYPE_NEW_PUBLISH, YardDetailItemFragment.TYPE_HOT};
    private static final int[] TAB_TITLES = {R.string.screens_yard_tab_reply,
            R.string.screens_yard_tab_publish, R.string.screens_yard_tab_hot};

    private MyFocusonYardBean mYardBean;
    private String mYardId;
    private int mPosition = -1;
    private boolean mFromAllYards;
    private boolean mIsFollowed;

    private TextView mNameTV;
    private TextView mNumTV;
    private TextView mDescTV;
    private TextView mFollowTV;
    private ImageView mIconIV;
    private ImageView mGoTopIV;
    private ViewPager mViewPager;
    private YardDetailItemFragment[] mFragments = new YardDetailItemFragment[TAB_TYPES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mYardBean = intent.getParcelableExtra("YardBean");
        if (mYardBean == null) {
            mYardBean = new MyFocusonYardBean();
        }
        mYardId = mYardBean.getYard_id();
        mPosition = intent.getIntExtra("position", -1);
        mFromAllYards = intent.getBooleanExtra("type", false);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getResourceId() {
        return R.layout.re_activity_yard_detail;
    }

    @Override
    public YardDetailContract.Presenter createPresenter() {
        return new YardDetailPresenter();
    }

    @Override
    public void initViews() {
        setTitleBar((TitleBar) findViewById(R.id.yard_detail_TB));
        setTitleBarWithLeftImage(mYardBean.getYard_name(), null);
        mIconIV = (ImageView) findViewById(R.id.yard_detail_icon_IV);
        mNameTV = (TextView) findViewById(R.id.yard_detail_name_TV);
        mNumTV = (TextView) findViewById(R.id.yard_detail_num_TV);
        mDescTV = (TextView) findViewById(R.id.yard_detail_desc_TV);
        mFollowTV = (TextView) findViewById(R.id.yard_detail_follow_TV);
        mGoTopIV = (ImageView) findViewById(R.id.yard_detail_go_top_IV);
        mViewPager = (ViewPager) findViewById(R.id.yard_detail_VP);
        mFollowTV.setOnClickListener(this);
        mGoTopIV.setOnClickListener(this);
        findViewById(R.id.yard_detail_publish_TV).setOnClickListener(this);
        showYardInfo(mYardBean);

        for (int i = 0; i < TAB_TYPES.length; i++) {
            mFragments[i] = YardDetailItemFragment.newInstance(mYardId, TAB_TYPES[i]);
        }
        mViewPager.setOffscreenPageLimit(TAB_TYPES.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mFragments[position].initGoToTopBn();
            }
        });
        ((TabLayout) findViewById(R.id.yard_detail_tab_TL)).setupWithViewPager(mViewPager);

        if (!TextUtils.isEmpty(mYardId)) {
            mPresenter.getYardInfo(mYardId);
        }
    }

    private void showYardInfo(MyFocusonYardBean yardBean) {
        mNameTV.setText(yardBean.getYard_name());
        mNumTV.setText(yardBean.getYard_num());
        mDescTV.setText(yardBean.getYard_description());
        if (!TextUtils.isEmpty(yardBean.getYard_icon())) {
            ImageLoaderUtils.getInstance().load(yardBean.getYard_icon(), mIconIV);
        }
        setFollowed(yardBean.getLink_yard_type() == 1);
    }

    private void setFollowed(boolean followed) {
        mIsFollowed = followed;
        mFollowTV.setText(followed ? R.string.screens_yard_followed : R.string.screens_yard_follow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yard_detail_follow_TV:
                if (!TextUtils.isEmpty(mYardId)) {
                    mFollowTV.setEnabled(false);
                    mPresenter.linkYard(mYardId, mIsFollowed ? 0 : 1);
                }
                break;
            case R.id.yard_detail_publish_TV:
                if (!TextUtils.isEmpty(mYardId)) {
                    mPresenter.checkCreateRight(mYardId);
                }
                break;
            case R.id.yard_detail_go_top_IV:
                mFragments[mViewPager.getCurrentItem()].goToTopAndRefresh();
                break;
        }
    }

    public void showGoTopBn() {
        mGoTopIV.setVisibility(View.VISIBLE);
    }

    public void dismissGoTopBn() {
        mGoTopIV.setVisibility(View.GONE);
    }

    public void setDismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void goToNewFeed() {
        Intent intent = new Intent(this, YardNewMomentActivity.class);
        intent.putExtra("MyFocusonYardBean", mYardBean);
        startActivity(intent);
    }

    @Override
    public void getYardInfoSuccess(MyFocusonYardBean resultEntity) {
        if (TextUtils.isEmpty(resultEntity.getYard_id())) {
            resultEntity.setYard_id(mYardId);
        }
        mYardBean = resultEntity;
        setTitleBarWithLeftImage(resultEntity.getYard_name(), null);
        showYardInfo(resultEntity);
    }

    /**
     * Keeps the local list of followed yards in step and tells the all-yards page (type 0
     * followed, 1 unfollowed) when the yard was opened from there.
     */
    @Override
    public void linkYardSuccess() {
        mFollowTV.setEnabled(true);
        boolean followed = !mIsFollowed;
        setFollowed(followed);
        mYardBean.setLink_yard_type(followed ? 1 : 0);
        if (followed) {
            ToastUtil.show(getString(R.string.a_0069));
            if (YardFocusonUtils.insert(mYardBean)) {
                EventBus.getDefault().post(new EventYardRecomFront());
            }
        } else {
            ToastUtil.show(getString(R.string.screens_yard_unfollowed));
            YardFocusonUtils.delectYradId(mYardId);
        }
        if (mFromAllYards) {
            EventBus.getDefault().post(new EventAllYardStateRefresh(followed ? 0 : 1, mPosition));
        }
    }

    @Override
    public void linkYardError() {
        mFollowTV.setEnabled(true);
    }

    @Subscribe
    public void onEvent(EventYardDetailNewFeedBack event) {
        if (event != null && mYardId != null && mYardId.equals(event.getYardId())) {
            for (YardDetailItemFragment fragment : mFragments) {
                fragment.refreshData();
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }
}
