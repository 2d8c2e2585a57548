/*
 * Shows a group's notice with its text, author avatar, nickname and date. For members with role
 * type 1 or 2 it adds a title-bar action that opens SetGroupNoticeActivity to edit the notice. The
 * notice is first read from the local store by group id and drawn; when a network is available,
 * the presenter also fetches it and reports back through notifyData. Every redraw goes through
 * initView, which recomputes mContent from noticeInfo, so callers update noticeInfo first and then
 * call initView.
 */
package com.evmebex.android.regroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.events.group.EventGroupPublishNotice;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.regroup.contract.GroupNoticeContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.GroupNoticePresenter;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.widget.CircleImageView;

import de.greenrobot.event.Subscribe;

public class GroupNoticeActivity extends BaseMvpActivity<GroupNoticeContract.View, GroupNoticeContract.Presenter>
        implements GroupNoticeContract.View, View.OnClickListener {

    public static final String GROUP_NOTICE_INFO = "group_notice_info";
    private String mGroupId;
    /**
     * Source of every redraw; null means no notice is known, which initView shows as the empty
     * state.
     */
    private DBGroupNoticeBean noticeInfo;
    /**
     * Recomputed from noticeInfo at the start of initView, so a value written elsewhere lasts only
     * until the next redraw.
     */
    private String mContent;
    /**
     * Role from the launching extras, -1 when absent; only 1 and 2 get the edit action and have
     * the permission tip hidden.
     */
    private int mRoleType;
    private static final String TAG = GroupNoticeActivity.class.getSimpleName();
    private int screenHeight;
    private int size220;
    private final int REQUEST_PUBLISH_NOTICE = 1;

    @BindView(R.id.group_notice_TB)
    TitleBar mTitleBar;
    @BindView(R.id.notice_content)
    TextView mNoticeContent;
    @BindView(R.id.author_avatar)
    CircleImageView mAuthorAvatar;
    @BindView(R.id.create_time)
    TextView mCreateTime;
    @BindView(R.id.author_nickname)
    TextView mAuthorNickname;
    @BindView(R.id.notice_author_info)
    RelativeLayout mNoticeAuthorInfo;
    @BindView(R.id.notice_layout)
    LinearLayout mNoticeLayout;
    @BindView(R.id.img_empty)
    ImageView mImgEmpty;
    @BindView(R.id.loading_layout)
    RelativeLayout mLoadingLayout;
    @BindView(R.id.permission_tips)
    TextView mPermissionTips;
    Unbinder unbinder;

    @Override
    public int getResourceId() {
        return R.layout.activity_group_notice;
    }

    @Override
    public void initViews() {

    }

    @Override
    public GroupNoticeContract.Presenter createPresenter() {
        return new GroupNoticePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before setTitleBar and before any early finish(), so the title bar field
        // is set and onDestroy always has an unbinder to release.
        unbinder = ButterKnife.bind(this);
        super.setTitleBar(mTitleBar);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is no group id to load, so the screen closes at once.
        if (null == bundle) {
            finish();
            return;
        }
        mGroupId = bundle.getString("group_id");
        noticeInfo = bundle.getParcelable("group_notice_info");
        mRoleType = bundle.getInt("roletype", -1);
        if (StringUtils.isEmptyOrNull(mGroupId)) {
            finish();
            return;
        }
        screenHeight = SysUtils.getScreen_height();
        size220 = SysUtils.dip2px(this, 220);
        // The locally stored notice for this group replaces whatever was read from the extras, and
        // it is what the first draw shows.
        noticeInfo = GroupUtils.findGroupNotice(mGroupId);
        // When online, the presenter fetches the notice and answers through notifyData. When
        // offline, the empty state is shown, but initView below still reveals the stored notice if
        // it has content.
        if (MyApplication.getInstance().checkNetworkAndToast()) {
            mPresenter.getGroupNotice(mGroupId);
        } else {
            mNoticeLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        initView();
    }


    /**
     * Redraws the whole screen from noticeInfo and mRoleType and can be called repeatedly; the
     * title bar is rebuilt each time, so the edit action follows the current role.
     */
    private void initView() {
        if (null != noticeInfo
                && !StringUtils.isEmptyOrNull(noticeInfo.getContent())) {
            mContent = noticeInfo.getContent();
        } else {
            mContent = "";
        }
        // only role types 1 and 2 may edit the notice
        if (mRoleType == 1
                || mRoleType == 2) {
            // The right button opens the editor with the current text, a hint only when that text
            // is empty, the group id and a max_len of 150. It waits for the result under
            // REQUEST_PUBLISH_NOTICE.
            setTitleBarWithLeftAndRight(getString(R.string.a_0168), getString(R.string.a_0002), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupNoticeActivity.this, SetGroupNoticeActivity.class);
                    intent.putExtra("set_title", getResources().getString(R.string.a_0177));
                    if (!StringUtils.isEmptyOrNull(mContent)) {
                        intent.putExtra("curr_text", mContent);
                    } else {
                        intent.putExtra("curr_text", "");
                        intent.putExtra("curr_hint", getResources().getString(R.string.a_0178));
                    }
                    intent.putExtra("group_id", mGroupId);
                    intent.putExtra("max_len", 150);
                    startActivityForResult(intent, REQUEST_PUBLISH_NOTICE);
                }
            });
        } else {
            setTitleBarWithLeftAndRight(getString(R.string.a_0168), null, null, null);
        }
        if (null != mPermissionTips) {
            if(mRoleType == 1
                    || mRoleType == 2) {
                mPermissionTips.setVisibility(View.GONE);
            }
            else {
                mPermissionTips.setVisibility(View.VISIBLE);
            }
        }
        // The bound views are null after unbind() in onDestroy, so late callbacks such as
        // notifyData or onEvent stop here instead of crashing.
        if(null == mLoadingLayout || null == mNoticeLayout) {
            return;
        }
        // loading_layout serves as the empty state: with no text it is shown and the notice is
        // hidden. Non-empty mContent can only come from noticeInfo, so noticeInfo is non-null in
        // the else branch.
        if (StringUtils.isEmptyOrNull(mContent)) {
            mNoticeLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNoticeContent.setText(mContent);
            mNoticeContent.scrollTo(0, mNoticeContent.getTop());
            if (!StringUtils.isEmptyOrNull(noticeInfo.getUser_id())) {
                ImageLoaderUtils.getInstance().loadUHeadT(mAuthorAvatar, noticeInfo.getUser_id(), "",
                        R.drawable.img_default_avatar, R.drawable.img_default_avatar);
            } else {
                mAuthorAvatar.setImageDrawable(ResUtil.getDrawable(R.drawable.img_default_avatar));
            }
            mAuthorNickname.setText(noticeInfo.getUsername());
            mCreateTime.setText(noticeInfo.getDate());
        }
    }

    private void initHandler() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views; the null checks in initView and notifyData rely on this.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data from the edit screen counts; a cancel leaves the
        // screen as it was.
        if (requestCode == REQUEST_PUBLISH_NOTICE && resultCode == RESULT_OK && null != data) {
            // The group id is replaced by the one the editor returns. For example, returned text
            // "" leads to a fresh local lookup and a redraw. Returned text "hi" with id "g1" goes
            // through notifyPublishSuc, which re-reads g1 from the store. If the id extra is
            // missing, mGroupId becomes null and notifyPublishSuc is skipped.
            mGroupId = data.getStringExtra("return_group_id");
            mContent = data.getStringExtra("curr_text");
            if (StringUtils.isEmptyOrNull(mContent)) {
                noticeInfo = GroupUtils.findGroupNotice(mGroupId);
                initView();
            } else {
                if (!StringUtils.isEmptyOrNull(mGroupId)) {
                    notifyPublishSuc();
                }
            }
        }
    }

    @Override
    public void notifyData(DBGroupNoticeBean noticeInfo) {
        // A null result shows the empty state and leaves the held noticeInfo unchanged.
        if (null != noticeInfo) {
            this.noticeInfo = noticeInfo;
            initView();
        } else {
            if (null != mNoticeLayout) {
                mNoticeLayout.setVisibility(View.GONE);
            }
            if (null != mLoadingLayout) {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void notifyPublishSuc() {
        // Re-reads the local notice and asks the presenter only when it is still missing or empty
        // and the network is up; that answer arrives later in notifyData. initView runs either
        // way, so the local state, possibly empty, is shown until then.
        if(!StringUtils.isEmptyOrNull(mGroupId)) {
            noticeInfo = GroupUtils.findGroupNotice(mGroupId);
                if((null == noticeInfo || StringUtils.isEmptyOrNull(noticeInfo.getContent()))
                        && MyApplication.getInstance().checkNetworkAndToast()) {
                    mPresenter.getGroupNotice(mGroupId);
                }
        }
        initView();
    }

    @Override
    public void notifyFailed(String errorMsg) {

    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(EventGroupPublishNotice event) {
        // Events for another group, or with either id empty, are ignored. The redraw uses the
        // noticeInfo already held without reading the store again.
        if(null == event
                || StringUtils.isEmptyOrNull(event.getGroupId())
                || StringUtils.isEmptyOrNull(mGroupId)
                || !mGroupId.equals(event.getGroupId())) {
            return;
        }
        initView();
    }
}
