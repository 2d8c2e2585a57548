/*
 * Shows the message list of one public sender, the Secretary type, through an MVP presenter, plus
 * three shortcuts for share, feedback and store rating. onCreate binds views, marks the sender's
 * messages read, sets the title and loads the first page. It then deletes the unread record and
 * posts friend-list and unread-count refresh events. Pull-to-refresh asks the presenter for the
 * next page index and appends it through the adapter. Load-more only shows a toast. The share
 * shortcut uses the user stored in the database when it has a share URL. Otherwise it fetches the
 * user and falls back to a share web page.
 */
package com.evmebex.android.news.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.cache.ICacheCallback;
import com.evmebex.android.core.parse.entity.base.PublicMsgEntity;
import com.evmebex.android.core.parse.entity.base.V2TagInfo;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.news.adapter.PublicAdapter;
import com.evmebex.android.news.contract.PublicContract;
import com.evmebex.android.news.presenter.PublicMsgPresent;
import com.evmebex.android.utils.EmptyUtils;
import com.evmebex.android.utils.MarketScoreUtils;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;
import com.evmebex.im.sdk.constant.PublicType;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PublicActivity extends BaseMvpActivity<PublicContract.View, PublicContract.Presenter> implements PublicContract.View {

    /**
     * Page size requested from the presenter on each load.
     */
    private static final int MSG_NUMBERS = 20;
    @BindView(R.id.fragment_container_TB)
    TitleBar mTitleBar;
    @BindView(R.id.list_news)
    PullableListView mPublicMsgList;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout mPtrl;
    private String mSenderId;
    private PublicAdapter mAdapter;
    /**
     * Zero-based page index. It is incremented before every refresh request, even when a request
     * returns nothing.
     */
    private int mCurrentPage = 0;

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public boolean isAlived() {
        // Reports the view as alive until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return PublicActivity.this;
    }

    @Override
    public void notifyData(V2TagInfo v2TagInfo) {

    }

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        setTitleBar(mTitleBar);
        // The sender is fixed to the Secretary type, so marking read and setting the title always
        // happen here.
        mSenderId = String.valueOf(PublicType.Secretary.getValue());
        if (mSenderId.equals(String.valueOf(PublicType.Secretary.getValue()))) {
            mPresenter.setMsgRead(mSenderId);
            setTitleBarWithLeftImage(getContext().getResources().getString(R.string.a_2000));
        }
        initView();

        //删除官方小秘书的未读消息记录
        DaoUtils.getUnreadMsgEntityManagerInstance();
        UnreadMsgEntityManager.deleteByIds("lyg_xiaomishu");
        //刷新首页好友列表
        EventBus.getDefault().post(new EventRefreshFriendList());
        EventBus.getDefault().post(new EventRefreshUnreadCount());

    }

    private void initView() {
        // First page. When it is empty, no adapter or refresh listener is installed.
        List<PublicMsgEntity> list = mPresenter.getPublicMsgEntityList(String.valueOf(mSenderId), mCurrentPage, MSG_NUMBERS);
        if (EmptyUtils.isNotEmpty(list)) {
            mAdapter = new PublicAdapter(this, list);
            mPublicMsgList.setAdapter(mAdapter);
            // Moves the selection to the position equal to the number of loaded items, the end of
            // the first page.
            mPublicMsgList.setSelection(list.size());
            mPtrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                    // The first pull asks for page 1, the next for page 2, and so on.
                    List<PublicMsgEntity> list = mPresenter.getPublicMsgEntityList(String.valueOf(mSenderId), ++mCurrentPage, MSG_NUMBERS);
                    if (EmptyUtils.isNotEmpty(list)) {
                        mAdapter.addData(list);
                        mPtrl.refreshFinishSuccess();
                        mPublicMsgList.setSelection(list.size());
                        // After 100 ms the list scrolls back 200 pixels over 100 ms, so part of
                        // the newly loaded items shows.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPublicMsgList.smoothScrollBy(-200, 100);
                            }
                        }, 100);
                    } else {
                        mPtrl.refreshFinishSuccess();
                    }

                }

                @Override
                public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                    // Loading more is not supported here. It just ends the gesture and shows a
                    // message.
                    mPtrl.loadmoreFinishSuccess();
                    ToastUtil.show(PublicActivity.this.getContext(), PublicActivity.this.getResources().getString(R.string.a_0646));
                }
            });
            mPtrl.setPullText(getResources().getString(R.string.a_0734));
            mPtrl.setReleaseText(getResources().getString(R.string.a_0349));
            mPtrl.setRefreshingText(getResources().getString(R.string.a_0350));
        }
    }


    @Override
    public void initViews() {

    }

    @Override
    public PublicContract.Presenter createPresenter() {
        return new PublicMsgPresent();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_taginfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the user info request that ckToFriend may have started.
        UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick(R.id.publicmsg_friend_layout)
    void ckToFriend() {
        V2UserInfoAndGameInfoListModle mUserInfo = DaoUtils.getUserInfoManagerInstance().getUserFromDB(UserInfoUtils.getUserId());
        if (mUserInfo != null && mUserInfo.getUserinfo() != null && !StringUtils.isEmptyOrNull(mUserInfo.getUserinfo().getShareurl())) {
            // Shares only when the URL's web-view action is SHARE. A stored user with any other
            // action gets no response.
            if (WebViewUtils.getWebViewAction(mUserInfo.getUserinfo().getShareurl()) == AppConstants.WEBVIEW_ACTION.SHARE) {
                ShareEntity entity = WebViewUtils.getShareEntity(mUserInfo.getUserinfo().getShareurl());
                if (entity != null) {
                    // The click type is set before the entity is serialised, so ext holds the JSON
                    // that includes click type 3.
                    entity.setClick_type(3);
                    entity.setExt(JSON.toJSONString(entity));
                    ShareUtil.shareAll(this, entity);
                }
            }
        } else {
            UserInfoAndGameInfoUtils.getInstance().getUserInfoAndrGameInfoList(this, UserInfoUtils.getUserId(), new ICacheCallback() {
                @Override
                public void result(Object data, boolean isNewdataOrValid, IVolleyRequestResult.ErrorMessage msg) {
                    if (data != null) {
                        // The fetched data is parsed again from its string form. Sharing follows
                        // the same SHARE rule as the stored-user path.
                        V2UserInfoAndGameInfoListModle mUserInfo = JSON.parseObject(data.toString(), V2UserInfoAndGameInfoListModle.class);
                        if (mUserInfo != null && mUserInfo.getUserinfo() != null && !StringUtils.isEmptyOrNull(mUserInfo.getUserinfo().getShareurl()) && WebViewUtils.getWebViewAction(mUserInfo.getUserinfo().getShareurl()) == AppConstants.WEBVIEW_ACTION.SHARE) {
                            ShareEntity entity = WebViewUtils.getShareEntity(mUserInfo.getUserinfo().getShareurl());
                            if (entity != null) {
                                entity.setClick_type(3);
                                entity.setExt(JSON.toJSONString(entity));
                                ShareUtil.shareAll(PublicActivity.this, entity);
                            }
                        }
                    } else {
                        // With no user data, a web page with the share title is opened instead.
                        Intent itShare = new Intent(getContext(), BaseGreenWebViewActivity.class);
                        itShare.putExtra("webview_title", getString(R.string.a_0659));
                        itShare.putExtra("webview_url", "/x/app/share.html");
                        PublicActivity.this.startActivity(itShare);
                    }
                }
            });
        }
    }

    @OnClick(R.id.publicmsg_feedback_layout)
    void ckFeedback() {
        Intent feedBack_Intent = new Intent(getContext(), GameFeedBackActivity.class);
        // Tags the feedback screen with source "4".
        feedBack_Intent.putExtra("feed_from", "4");
        startActivity(feedBack_Intent);
    }

    @OnClick(R.id.publicmsg_score_layout)
    void ckScore() {
        // Every branch starts an ACTION_VIEW for the market details page of this package in a new
        // task. A failure, such as no app handling market URIs, ends in a toast.
        try {
            if (Build.VERSION.SDK_INT < 17) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if(MarketScoreUtils.filterInstalledPkgs(this)){
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                Uri uri = Uri.parse("market://details?id="+getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.show(getContext(), getResources().getString(R.string.a_0341));
        }
    }



}
