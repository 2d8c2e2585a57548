/*
 * Shows one feed post (a "moment") with its header, a hot-comment section, a paged comment list
 * and a bottom bar for writing comments and liking the post. onCreate reads the intent, builds the
 * views, draws the bean passed in the intent, and then asks the presenter for a fresh copy of the
 * post and the first comment page. The presenter answers through the contract's View callbacks: a
 * *Suc method carries data and a *Complete method ends the loading state. Shared fields carry
 * state between these steps: the post bean, the like flag, the next comment page, the pending
 * image path, the comment draft and two busy flags. Sending a comment that has an image runs
 * compress, then upload, then a JSON array of returned URLs, then the presenter call.
 */
package com.evmebex.android.reyard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.evmebex.android.R;
import com.evmebex.android.chat.adapter.ExpressionPagerAdapter;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.chat.widget.PasteEditText;
import com.evmebex.android.clickaction.selfaction.YardSelfAction;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedHotCommentEntity;
import com.evmebex.android.core.utils.FileType;
import com.evmebex.android.core.utils.FileUtils;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventRefreshComment;
import com.evmebex.android.events.yard.EventYardDetailNewFeedBack;
import com.evmebex.android.events.yard.EventYardlistRefresh;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.reyard.adapter.CommentListAdapter;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.MomentRightBean;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.contract.YardMomentDetailContract;
import com.evmebex.android.reyard.presenter.YardMomentDetailPresenter;
import com.evmebex.android.reyard.view.CommentPicPopup;
import com.evmebex.android.reyard.view.FeedDetailManageDialog;
import com.evmebex.android.reyard.view.HotCommentHeaderView;
import com.evmebex.android.reyard.view.MomentDetailHeadView;
import com.evmebex.android.reyard.view.MomentDetailHotCommentView;
import com.evmebex.android.reyard.view.PageSelectDialog;
import com.evmebex.android.reyard.view.YardMomentCommonView;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CommonListDialog;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;
import com.evmebex.android.widget.RoundAngleImageView;
import com.zxy.tiny.callback.FileCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情页
 */
public class YardMomentDetailActivity extends BaseMvpActivity<YardMomentDetailContract.View, YardMomentDetailContract.Presenter>
        implements YardMomentDetailContract.View {

    /**
     * Status views inside the pull-to-refresh layout, bound by ButterKnife when onCreate calls
     * ButterKnife.bind.
     */
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.loading_icon)
    ProgressBar loadingIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.loadmore_view)
    LinearLayout loadmoreView;

    /**
     * Both are found in initView. The first icon becomes report, more or admin in
     * refreshMomentData, and titleBarListener uses the same test to pick the matching menu. The
     * second icon is share.
     */
    private ImageView mTitleRight1IV, mTitleRight2IV;

    /**
     * Request code used when the admin "move" action opens YardAllActivity. onActivityResult reads
     * the chosen yard and moves the post to it.
     */
    private final int REQUEST_SELECT_YARD = 3;

    /**
     * 动态id
     **/
    private String feedId;

    /**
     * Header views added to the comment list in initListView. onDestroy sets them to null, so late
     * callbacks that check for null, such as changeLikeList, do nothing after destruction.
     */
    private MomentDetailHeadView detailHeadView;
    private MomentDetailHotCommentView hotCommentView;

    /**
     * Holds the normal comment pages. Page 1 replaces its contents and later pages are appended.
     * Its count after page 1 also sets onePageNum.
     */
    private CommentListAdapter mCommentAdapter;
    /**
     * Helper for camera, gallery, expression grids and the praise animation. Several paths create
     * it on first use, so any of them may run first.
     */
    private YardMomentCommonView commonView;
    /**
     * Popup that previews the image attached to the pending comment. showCommentPic replaces it
     * each time an image is picked, and it is set to null once no image remains.
     */
    private CommentPicPopup picPopup;
    /**
     * Starts as the intent extra and is replaced on every momentDatailSuc. It can be null until
     * the first load succeeds, which is why most users of it check for null first.
     */
    private YardItemBean yardItemBean;
    /**
     * "1" means the current user has liked the post. It is loaded from the feed info and flipped
     * locally in praiseSuc.
     */
    private String is_like = "0";
    /**
     * Local file path of the image waiting to be sent with the next comment. An empty value means
     * no image. Together with the edit text, it decides whether the send button or the praise
     * button is shown.
     */
    private String commentImagePath;
    private Unbinder unbinder;
    /**
     * List position from the intent. It is passed back unchanged in EventYardlistRefresh when the
     * post is deleted.
     */
    private int position;
    /** 是否展示话题信息 **/
    private boolean isShowSupernatant;

    /**
     * Kept as fields because the expression button's current drawable is compared by identity
     * against exDrawableS and exDrawableK to tell emoji mode from keyboard mode.
     */
    private Drawable exDrawableS, exDrawableK;
    private Drawable drawablePraise, drawableUnPraise;
    private Drawable drawableReport, drawableMore, drawableAdmin;
    private Drawable drawablePraiseB, drawableUnPraiseB;

    /**
     * The image upload in progress, if any. It is cancelled before a new upload starts and in
     * onDestroy.
     */
    private UploadPhotoAlbumService mUploadService;
    private Disposable mCompressDisposable;

    /**
     * Set to one third of the screen height in initView. For example, a 1920 px screen gives 640,
     * so only a layout change larger than 640 px counts as the keyboard opening or closing.
     */
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    private String commentDraft;//评论草稿箱

    /**
     * isRefreshing ignores repeated pull-to-refresh gestures until refreshFinish. isReqLoading
     * lets only one comment-page request run at a time and is cleared in commentListComplete.
     */
    private boolean isRefreshing = false;
    private boolean isReqLoading = false;

    /**
     * The next comment page to request. After each success it is set to the returned page plus
     * one. A refresh, a sort change or a retry sets it back to 1.
     */
    private int commentPageNum = 1;
    /**
     * Dialogs kept so onDestroy can dismiss any that are still showing.
     */
    private CommonListDialog mDeleteListDialog;
    private CommonDialog mDeleteCommonDilaog;
    private CommonDialog mReportDialog;
    private FeedDetailManageDialog mFeedDetailManageDialog;

    @BindView(R.id.feed_comment_listview)
    protected PullableListView feedCommentListview;
    @BindView(R.id.empty_layout)
    protected FrameLayout emptyLayout;
    @BindView(R.id.add_comment_layout)
    protected LinearLayout addCommentLayout;
    @BindView(R.id.send_comment_btn)
    protected Button sendCommentBtn;
    @BindView(R.id.add_comment_edit)
    protected PasteEditText addCommentEdit;
    @BindView(R.id.yard_praise_btn)
    protected ImageView yardPraiseBtn;
    @BindView(R.id.comment_epc_layout)
    protected RelativeLayout commentEpcLayout;
    @BindView(R.id.feed_expression_image)
    protected ImageView expressionImage;
    @BindView(R.id.feed_camera_image)
    protected ImageView cameraImage;
    @BindView(R.id.feed_photo_image)
    protected ImageView photoImage;
    @BindView(R.id.feed_keyboard_image)
    protected ImageView keyboardImage;
    @BindView(R.id.expression_layout)
    protected LinearLayout expressionLayout;
    @BindView(R.id.expression_points_layout)
    protected LinearLayout ePointsLayout;
    @BindView(R.id.expression_vpager)
    protected ViewPager expressionVpager;
    @BindView(R.id.emoji_evmebex_btn)
    protected Button evmebexBtn;
    @BindView(R.id.emoji_classic_btn)
    protected Button emojiBtn;
    @BindView(R.id.emoji_finish_btn)
    protected Button emojiFinishBtn;
    /**
     * Loading indicator inside the list footer. reqCommentLoadView shows it and refreshFinish
     * hides it.
     */
    private View commentLoadingView;
    @BindView(R.id.pageNumLayout)
    protected FrameLayout pageNumLayout;
    @BindView(R.id.pageNumText)
    protected TextView pageNumText;
    /**
     * Used by the floating page indicator. totalPage comes from the server's count. onePageNum is
     * the number of items on page 1, and setCurrentPage divides by it.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private int onePageNum;
    @BindView(R.id.root_layout)
    protected RelativeLayout rootLayout;
    /**
     * Page dots under the expression pager, plus expression resource lists cached after the first
     * load.
     */
    private ArrayList<ImageView> lstPointOfViewPager;
    private List<String> reslistClassic;
    private List<String> reslistEvmebex;

    @BindView(R.id.yard_image)
    protected RoundAngleImageView yardImage;
    @BindView(R.id.yard_name_text)
    protected TextView yardNameText;
    @BindView(R.id.yard_detail_join_layout)
    protected LinearLayout yardDetailLayout;
    @BindView(R.id.comment_right_layout)
    protected FrameLayout commentRight;

    @BindView(R.id.refresh_content)
    protected PullToRefreshLayout refreshContent;

    @BindView(R.id.yard_moment_detail_TB)
    protected TitleBar mTitleBar;
    @BindView(R.id.head_view)
    protected RelativeLayout headView;

    /**
     * Layout inflated by the base activity.
     */
    @Override
    public int getResourceId() {
        return R.layout.re_activity_yard_moment_detail;
    }

    /**
     * Views are set up in onCreate after binding, through initView and initListView.
     */
    @Override
    public void initViews() {

    }

    @Override
    public YardMomentDetailContract.Presenter createPresenter() {
        return new YardMomentDetailPresenter();
    }

    /**
     * The order matters here. Binding must come before the title bar is set. initData supplies
     * feedId, which the header views and adapter take in initListView. Those views must exist
     * before refreshMomentData writes to them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        super.setTitleBar(mTitleBar);
        initData();
        initView();
        initListView();
        // Draws the bean from the intent at once. reqMomentData(true) then fetches a fresh copy
        // behind a loading dialog.
        refreshMomentData();
        reqMomentData(true);
        // Page 1 with the footer spinner visible, sorted by the hot-comment header's current sort.
        commentPageNum = 1;
        reqCommentLoadView();
        reqCommentPraiseList(hotCommentView.getCommentSort());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * Stays true until finish() has been called on this activity.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases everything that could outlive the window: the refresh layout, bound views, any
     * running upload, the image popup, the helper view and any open dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(refreshContent != null){
            refreshContent.destroy();
        }
        // ButterKnife clears the bound view fields here, so bound views must not be used after
        // this point.
        unbinder.unbind();
        if (mUploadService != null) {
            mUploadService.cancel();
            mUploadService = null;
        }
        if (mCompressDisposable != null) {
            mCompressDisposable.dispose();
            mCompressDisposable = null;
        }
        if (picPopup != null && picPopup.isShowing()) {
            picPopup.dismiss();
        }
        picPopup = null;
        if(commonView != null){
            commonView.onDestroy();
        }
        commonView = null;

        if(mFeedDetailManageDialog != null && mFeedDetailManageDialog.isShowing()){
            mFeedDetailManageDialog.dismiss();
        }
        mFeedDetailManageDialog = null;
        if(mDeleteListDialog != null && mDeleteListDialog.isShowing()){
            mDeleteListDialog.dismiss();
        }
        mDeleteListDialog = null;
        if(mDeleteCommonDilaog != null && mDeleteCommonDilaog.isShowing()){
            mDeleteCommonDilaog.dismiss();
        }
        mDeleteCommonDilaog = null;
        if(mReportDialog != null && mReportDialog.isShowing()){
            mReportDialog.dismiss();
        }
        mReportDialog = null;
        detailHeadView = null;
        hotCommentView = null;
    }

    private void initView() {
        // Threshold for the keyboard detection in the root layout listener below.
        keyHeight = SysUtils.getScreen_height() / 3;
        exDrawableS = getResources().getDrawable(R.drawable.image_feed_expression);
        exDrawableK = getResources().getDrawable(R.drawable.image_posted_keyboard);
        drawableReport = getResources().getDrawable(R.drawable.image_title_report);
        drawableMore = getResources().getDrawable(R.drawable.image_title_more);
        drawableAdmin = getResources().getDrawable(R.drawable.image_title_admin);
        drawablePraise = getResources().getDrawable(R.drawable.image_title_praise);
        drawableUnPraise = getResources().getDrawable(R.drawable.image_title_unpraise);
        drawablePraiseB = getResources().getDrawable(R.drawable.icon_agreewith_normal);
        drawableUnPraiseB = getResources().getDrawable(R.drawable.icon_agreewith_pross);
        // Sets up an empty title bar with both right slots. The two right image views are then
        // looked up directly so their icons and clicks can be controlled from this class.
        this.setTitleBarWithLeftAndRight("", "", null, null);
        mTitleRight1IV = (ImageView) mTitleBar.findViewById(R.id.title_bar_title_right_IV);
        mTitleRight2IV = (ImageView) mTitleBar.findViewById(R.id.title_bar_title_right2_IV);
        this.setUpMainTitle(getString(R.string.a_0679));
        mTitleRight1IV.setVisibility(View.VISIBLE);
        mTitleRight2IV.setVisibility(View.VISIBLE);
        // The report icon is the default. refreshMomentData swaps it once the user's rights and
        // the post's author are known.
        mTitleRight1IV.setImageDrawable(drawableReport);
        mTitleRight2IV.setImageResource(R.drawable.image_title_share);
        yardPraiseBtn.setImageDrawable(drawableUnPraiseB);
        mTitleRight1IV.setOnClickListener(titleBarListener);
        mTitleRight2IV.setOnClickListener(titleBarListener);
        commentEpcLayout.setVisibility(View.GONE);
        expressionLayout.setVisibility(View.GONE);
        expressionImage.setImageDrawable(exDrawableS);
        // The keyboard's action key becomes a send key, which onEditorAction handles below.
        addCommentEdit.setImeActionLabel(getString(R.string.a_0158), EditorInfo.IME_ACTION_SEND);
        addCommentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        addCommentEdit.clearFocus();
        // When the edit field loses focus, the bar with emoji, camera and photo buttons is hidden.
        addCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    commentEpcLayout.setVisibility(View.GONE);
            }
        });
        addCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Newlines are not allowed. For example, typing "a\nb" resets the text to "a b" with
            // smileys rendered. setText triggers this watcher again, but the second pass finds no
            // newline and stops there.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (str.indexOf("\n") != -1) {
                    addCommentEdit.setText(SmileUtils.getSmiledText(YardMomentDetailActivity.this, str.replace("\n", " ")));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button replaces the praise button whenever there is text or a pending
                // image. The same test appears in insertImagesSyncSys and in the popup's dismiss
                // handler.
                if (TextUtils.isEmpty(s) && StringUtils.isEmpty(commentImagePath)) {
                    sendCommentBtn.setVisibility(View.GONE);
                    yardPraiseBtn.setVisibility(View.VISIBLE);
                } else {
                    sendCommentBtn.setVisibility(View.VISIBLE);
                    yardPraiseBtn.setVisibility(View.GONE);
                }
            }
        });
        addCommentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends only after the post's feed info has loaded. The action is consumed either
                // way, and the Enter key (IME_NULL) is consumed too, so the editor does nothing
                // else with it.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (yardItemBean != null && yardItemBean.getFeedinfo() != null) {
                        yardSendComment();
                    }
                    return true;
                } else if (actionId == EditorInfo.IME_NULL) {
                    return true;
                }
                return false;
            }
        });
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Detects the keyboard from changes in the root layout's bottom edge. A first
                // layout with a zero bottom is ignored. For example, with keyHeight 640, a bottom
                // that goes from 1800 to 1000 (800 px less) means the keyboard opened, and the
                // reverse means it closed.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    keyboardShow();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    keyboardHiden();
                }
            }
        });
    }

    private void initListView() {
        // Prompt texts the pull-to-refresh header shows while pulling, after release and while
        // refreshing.
        refreshContent.setPullText(getString(R.string.a_0718));
        refreshContent.setReleaseText(getString(R.string.a_0719));
        refreshContent.setRefreshingText(getString(R.string.a_0720));
        this.feedCommentListview.requestFocus();
        refreshContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull reloads both the first comment page and the post. false skips the loading
                // dialog because the pull indicator already shows progress.
                if (!isRefreshing) {
                    commentPageNum = 1;
                    isRefreshing = true;
                    reqCommentPraiseList(hotCommentView.getCommentSort());
                    reqMomentData(false);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Logs the page being loaded. commentListSuc has already moved commentPageNum to
                // the next page, so the request below fetches the following page.
                new YardSelfAction(getContext()).yardPage("comment" + feedId, "" + commentPageNum);
                reqCommentPraiseList(hotCommentView.getCommentSort());
            }
        });

        // Both headers and the footer are added before setAdapter. Later code subtracts
        // getHeaderViewsCount, which is 2, when mapping scroll positions to comments.
        detailHeadView = new MomentDetailHeadView(this, feedId, "");
        feedCommentListview.addHeaderView(detailHeadView);

        hotCommentView = new MomentDetailHotCommentView(this, feedId, "");
        // A new sort empties the list, shows the footer spinner and reloads from page 1 in that
        // sort.
        hotCommentView.setCommentSortListener(new HotCommentHeaderView.OnCommentSortListener() {
            @Override
            public void onSortClick(int sort) {
                commentPageNum = 1;
                mCommentAdapter.clearAllData();
                mCommentAdapter.notifyDataSetChanged();
                reqCommentLoadView();
                reqCommentPraiseList(hotCommentView.getCommentSort());
            }
        });
        feedCommentListview.addHeaderView(hotCommentView);

        View footerView = LayoutInflater.from(this).inflate(R.layout.view_moment_comment_loading, null);
        feedCommentListview.addFooterView(footerView);

        commentLoadingView = footerView.findViewById(R.id.empty_loading);

        // The adapter receives the feed id now. Yard id and user rights come later through
        // setRightAndYardId in refreshMomentData.
        mCommentAdapter = new CommentListAdapter(this, 1, feedId, "");
        feedCommentListview.setAdapter(mCommentAdapter);

        feedCommentListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging the list, an open keyboard is hidden. If the
                // keyboard is not open but the emoji panel is, the panel is closed and the input
                // bar is reset through keyboardHiden.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    if (isShowKeybroad(addCommentEdit)) {
                        hideKeybroad();
                    } else if (expressionLayout.getVisibility() == View.VISIBLE) {
                        expressionLayout.setVisibility(View.GONE);
                        expressionImage.setImageDrawable(exDrawableS);
                        keyboardHiden();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The page indicator appears only when comments exist, there is more than one page
                // and the page size is known. The onePageNum > 0 test also keeps setCurrentPage
                // from dividing by zero.
                if (mCommentAdapter.getCount() > 0 && totalPage > 1 && onePageNum > 0) {
                    // Near the top of the list the indicator is hidden. Otherwise the index of the
                    // last visible comment (first visible + visible count − 2 headers) picks the
                    // page.
                    if (visibleItemCount < 2 && firstVisibleItem < 1)
                        pageNumLayout.setVisibility(View.GONE);
                    else
                        setCurrentPage(firstVisibleItem + visibleItemCount - feedCommentListview.getHeaderViewsCount());
                } else {
                    pageNumLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Converts a 1-based index of the last visible item into a page number by rounding the
     * division up. The index is first capped at the adapter count, because the footer can be
     * counted.
     */
    private void setCurrentPage(int curVisibleLastItem) {
        if (curVisibleLastItem > mCommentAdapter.getCount())
            curVisibleLastItem = mCommentAdapter.getCount();
        // For example, with onePageNum 20, index 41 gives 41 / 20 = 2 with a remainder, so page 3.
        // Index 40 divides evenly, so page 2.
        currentPage = curVisibleLastItem % onePageNum == 0 ? curVisibleLastItem / onePageNum : (curVisibleLastItem / onePageNum + 1);
        if (currentPage < 1)
            currentPage = 1;
        pageNumLayout.setVisibility(View.VISIBLE);
        pageNumText.setText(getString(R.string.a_1493, currentPage, totalPage));
    }

    /** 请求评论加载层 **/
    private void reqCommentLoadView() {
        // Shows the footer spinner. refreshFinish hides it again once the comment request ends or
        // is refused.
        commentLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the feed id, the optional post bean, whether to show the yard strip (default true) and
     * the list position.
     */
    private void initData() {
        Intent intent = getIntent();
        feedId = intent.getStringExtra("yard_moment_id");
        yardItemBean = intent.getParcelableExtra("yardItemBean");
        isShowSupernatant = intent.getBooleanExtra("yard_moment_from", true);
        // finish() does not stop onCreate, so the rest of the setup still runs. The request
        // methods each return early when feedId is empty.
        if (StringUtils.isEmpty(feedId))
            finish();

        position = getIntent().getIntExtra("position", 0);
    }

    /**
     * Applies the current bean to the whole screen. It passes rights and yard id to the adapter
     * and the hot view, and it sets the praise icon, the input bar, the title icon, the yard strip
     * and the input hint. It does nothing until a bean exists.
     */
    private void refreshMomentData() {
        if (yardItemBean == null) return;
        String yardId = "";
        String isRight = "0";
        FeedInfoBean mFeedInfoBean = yardItemBean.getFeedinfo();
        if (mFeedInfoBean != null) {
            is_like = mFeedInfoBean.getIs_like();
            isRight = mFeedInfoBean.getIs_right();
            yardId = mFeedInfoBean.getYard_id();
        }
        mCommentAdapter.setRightAndYardId(yardId, isRight);
        hotCommentView.setRightAndYardId(yardId, isRight);
        detailHeadView.setYardItemBean(yardItemBean);
        hotCommentView.setYardItemBean(yardItemBean);

        if (!StringUtils.isEmpty(is_like) && is_like.equals("1")) {
            yardPraiseBtn.setImageDrawable(drawablePraiseB);
        } else {
            yardPraiseBtn.setImageDrawable(drawableUnPraiseB);
        }

        MomentRightBean yard_right = yardItemBean.getYard_right();
        // With no yard rights the input bar is hidden. A comment_right of 1 enables input. Any
        // other value shows the commentRight overlay and makes the edit field and the praise
        // button unclickable.
        if (yard_right == null) {
            addCommentLayout.setVisibility(View.GONE);
        } else {
            addCommentLayout.setVisibility(View.VISIBLE);
            if (yard_right.getComment_right() == 1) {
                commentRight.setVisibility(View.GONE);
                yardPraiseBtn.setClickable(true);
                addCommentEdit.setFocusable(true);
                addCommentEdit.setFocusableInTouchMode(true);
                addCommentEdit.setClickable(true);
            } else {
                commentRight.setVisibility(View.VISIBLE);
                yardPraiseBtn.setClickable(false);
                addCommentEdit.setFocusable(false);
                addCommentEdit.setFocusableInTouchMode(false);
                addCommentEdit.setClickable(false);
            }
        }

        // isRight "1" or "2" shows the admin icon. Otherwise the post author gets the "more" icon
        // and everyone else gets report. titleBarListener repeats this three-way test, so the two
        // must stay in step.
        if (!StringUtils.isEmpty(isRight) && (isRight.equals("1") || isRight.equals("2")))
            mTitleRight1IV.setImageDrawable(drawableAdmin);
        else {
            V2UserInfoModel  mV2UserInfoModel = yardItemBean.getUserinfo();
            if (mV2UserInfoModel != null && !StringUtils.isEmpty(mV2UserInfoModel.getUser_id())
                    && UserInfoUtils.getUserId().equals(mV2UserInfoModel.getUser_id()))
                mTitleRight1IV.setImageDrawable(drawableMore);
            else
                mTitleRight1IV.setImageDrawable(drawableReport);
        }

        // The yard strip needs both the intent flag and yard info with a non-empty yard id.
        if (isShowSupernatant) {
            MyFocusonYardBean myFocusonYardBean = yardItemBean.getYardinfo();
            if (myFocusonYardBean != null && !StringUtils.isEmpty(myFocusonYardBean.getYard_id())) {
                yardNameText.setText(myFocusonYardBean.getYard_name());
                yardDetailLayout.setVisibility(View.VISIBLE);
                ImageLoaderUtils.getInstance().loadPicture(myFocusonYardBean.getYard_icon(), yardImage, 0, 0, true);
            } else {
                yardDetailLayout.setVisibility(View.GONE);
            }
        } else {
            yardDetailLayout.setVisibility(View.GONE);
        }
        setCommentNumEdit();
    }

    /**
     * One handler for all clickable views in the input bar, the emoji panel, the page indicator,
     * the yard strip and the empty-state layout.
     */
    @OnClick({R.id.add_comment_edit, R.id.send_comment_btn, R.id.feed_expression_image, R.id.feed_camera_image,
            R.id.feed_photo_image, R.id.feed_keyboard_image, R.id.emoji_evmebex_btn, R.id.emoji_classic_btn, R.id.emoji_finish_btn,
            R.id.pageNumLayout, R.id.yard_detail_join_layout, R.id.empty_layout, R.id.yard_praise_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_comment_edit:
                expressionLayout.setVisibility(View.GONE);
                expressionImage.setImageDrawable(exDrawableS);
                break;
            case R.id.send_comment_btn:
                yardSendComment();
                break;
            case R.id.emoji_evmebex_btn:
                swiftEmojiContent(1);
                break;
            case R.id.emoji_classic_btn:
                swiftEmojiContent(0);
                break;
            case R.id.emoji_finish_btn:
                expressionLayout.setVisibility(View.GONE);
                expressionImage.setImageDrawable(exDrawableS);
                hideKeybroad();
                break;
            // Tapping the empty state repeats onCreate's loading sequence: reload the post, then
            // comments from page 1 with the spinner.
            case R.id.empty_layout:
                reqMomentData(true);
                commentPageNum = 1;
                reqCommentLoadView();
                reqCommentPraiseList(hotCommentView.getCommentSort());
                break;
            // The current icon shows which mode is active. The smiley icon opens the emoji panel
            // and hides the keyboard. The keyboard icon does the reverse. After either change the
            // image popup is refreshed or dropped.
            case R.id.feed_expression_image:
                Drawable drawable = expressionImage.getDrawable();
                if (drawable == exDrawableS) {
                    swiftEmojiContent(1);
                    expressionLayout.setVisibility(View.VISIBLE);
                    expressionImage.setImageDrawable(exDrawableK);
                    hideKeybroad();
                } else if (drawable == exDrawableK) {
                    showKeybroad(addCommentEdit);
                    expressionLayout.setVisibility(View.GONE);
                    expressionImage.setImageDrawable(exDrawableS);
                }
                updateCommentPic();
                break;
            case R.id.feed_camera_image:
                if (commonView == null)
                    commonView = new YardMomentCommonView(YardMomentDetailActivity.this);
                // Checks permission through rxPermissions and takes a photo. onActivityResult
                // reads the result for request code 17 from commonView.getCameraFile(), so the
                // same commonView instance must still exist then.
                commonView.checkAndTakePhoto(rxPermissions, YardMomentDetailActivity.this);
                break;
            case R.id.feed_photo_image:
                if (commonView == null)
                    commonView = new YardMomentCommonView(YardMomentDetailActivity.this);
                commonView.selectPicFromLocal();
                break;
            case R.id.feed_keyboard_image:
                if (isShowKeybroad(addCommentEdit)) {
                    hideKeybroad();
                } else {
                    showKeybroad(addCommentEdit);
                    expressionLayout.setVisibility(View.GONE);
                    expressionImage.setImageDrawable(exDrawableS);
                }
                break;
            case R.id.pageNumLayout:
                // Opens a page picker. Choosing a page opens CommentPagingActivity with the
                // comment count, rights, yard and feed ids and the selected page. Nothing opens if
                // the post bean has not loaded.
                if (totalPage >= 1) {
                    PageSelectDialog selectDialog = new PageSelectDialog(this,  currentPage, totalPage);
                    selectDialog.setPageSelectListener(new PageSelectDialog.PageSelectListener() {
                        @Override
                        public void onSelectPage(int oldPage, int newPage, int totalPage) {
                            Intent pageIntent = new Intent();
                            if(yardItemBean != null){
                                String yardId = yardItemBean.getFeedinfo().getYard_id();
                                pageIntent.putExtra("commentCount", yardItemBean.getFeedinfo().getComments_count_view());
                                pageIntent.putExtra("userRight", yardItemBean.getFeedinfo().getIs_right());
                                pageIntent.putExtra("momentRight", yardItemBean.getYard_right());
                                pageIntent.putExtra("yardId", yardId);
                                pageIntent.putExtra("feedId", feedId);
                                pageIntent.putExtra("type", CommentPagingActivity.PAGE_TYPE_MOMENT);
                                pageIntent.putExtra("pageNum", newPage);
                                pageIntent.setClass(YardMomentDetailActivity.this, CommentPagingActivity.class);
                                startActivityForResult(pageIntent, 4097);
                            }
                        }
                    });
                    selectDialog.show();
                }
                break;
            // Opens the yard's detail screen with the post's yard info, or without it when the
            // bean is still null.
            case R.id.yard_detail_join_layout:
                Intent intent = new Intent();
                if(yardItemBean != null){
                    intent.putExtra("YardBean", yardItemBean.getYardinfo());
                }
                intent.setClass(this, YardDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.yard_praise_btn:
                loveYardPraise();
                break;
        }
    }

    /**
     * Runs when the layout listener sees the keyboard open. It brings back an image preview that
     * was hidden, shows the toolbar and restores the draft with smileys and the cursor at the end.
     */
    private void keyboardShow() {
        if (picPopup != null && !picPopup.isShowing() && !StringUtils.isEmpty(commentImagePath)) {
            picPopup.showAgainPic();
        }
        updateCommentPic();
        commentEpcLayout.setVisibility(View.VISIBLE);
        // Text already in the field is saved as the draft first, so it takes precedence over an
        // older draft.
        if (!StringUtils.isEmptyOrNull(addCommentEdit.getText().toString())) {
            commentDraft = addCommentEdit.getText().toString();
        }
        if (!StringUtils.isEmptyOrNull(commentDraft)) {
            addCommentEdit.setText(SmileUtils.getSmiledText(this, commentDraft));
            addCommentEdit.setSelection(commentDraft.length());
        } else {
            addCommentEdit.setText("");
        }
        // When the author's username is known, the hint becomes "@" plus that name.
        if (yardItemBean != null) {
            if (yardItemBean.getUserinfo() != null && !StringUtils.isEmptyOrNull(yardItemBean.getUserinfo().getUsername())) {
                String hint = "@" + yardItemBean.getUserinfo().getUsername();
                addCommentEdit.setHint(hint);
            }
        }
    }

    /**
     * If the emoji panel is showing, the keyboard closed because the panel replaced it, so the
     * input stays as it is. Otherwise, 100 ms later, the text moves into the draft or the draft is
     * cleared, and the bar goes back to its collapsed state.
     */
    private void keyboardHiden() {
        if (expressionLayout.getVisibility() == View.VISIBLE) {
            //显示表情，不改变评论框
            updateCommentPic();
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The screen may have been destroyed during the delay; the views are unbound then.
                    if (addCommentEdit == null) {
                        return;
                    }
                    // A non-empty field becomes the draft, and a hint marks that a draft exists.
                    // An empty field clears the draft and brings back the comment-count hint.
                    if (addCommentEdit != null && !StringUtils.isEmptyOrNull(addCommentEdit.getText().toString())) {
                        commentDraft = addCommentEdit.getText().toString();
                        addCommentEdit.setText("");
                        addCommentEdit.setHint(getString(R.string.a_1226));
                    } else {
                        commentDraft = "";
                        addCommentEdit.setText("");
                        setCommentNumEdit();
                    }
                    sendCommentBtn.setVisibility(View.GONE);
                    yardPraiseBtn.setVisibility(View.VISIBLE);
                    commentEpcLayout.setVisibility(View.GONE);
                    expressionLayout.setVisibility(View.GONE);
                    if (picPopup != null && picPopup.isShowing()) {
                        picPopup.dismiss();
                    }
                }
            }, 100);
        }
    }

    /**
     * Rebuilds the expression pager and its page dots from scratch on every call.
     */
    private void swiftEmojiContent(int index) {//index:0为经典表情，1为爱约够表情
        index = 0;//爱约够表情已隐藏，固定使用经典表情
        evmebexBtn.setVisibility(View.GONE);
        if (index == 0) {
            emojiBtn.setSelected(true);
            evmebexBtn.setSelected(false);
        } else if (index == 1) {
            evmebexBtn.setSelected(true);
            emojiBtn.setSelected(false);
        }
        if(commonView == null)
            commonView = new YardMomentCommonView(this);
        List<View> views = new ArrayList<View>();
        // The old pages and dots are removed first, so repeated calls do not stack views.
        expressionVpager.setAdapter(null);
        ePointsLayout.removeAllViews();
        int pageSize = 0;
        if (index == 0) {
            if (reslistClassic == null || reslistClassic.size() == 0) {
                reslistClassic = commonView.getExpressionRes(59);
            }
            int lastCount = 19;
            // lastCount is the constant 19, so pageSize is always 3. Each page is built by
            // getGridChildView from the cached resources, with its page index and 20 items per
            // page.
            pageSize = (lastCount == 0 ? 0 : 1) + 2;
            View gv;
            for (int i = 0; i < pageSize; i++) {
                gv = commonView.getGridChildView(addCommentEdit, reslistClassic, i, YardMomentCommonView.MAX_EMJ_ONE_PAGE_SIZE);
                views.add(gv);
            }
            expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
        } else if (index == 1) {
            if (reslistEvmebex == null || reslistEvmebex.size() == 0) {
                reslistEvmebex = commonView.getEvmeBexExpressionRes(16);
            }
            int lastCount = 16;
            pageSize = (lastCount == 0 ? 0 : 1) + 0;
            View gv;
            for (int i = 0; i < pageSize; i++) {
                gv = commonView.getEvmeBexGridChildView(addCommentEdit, reslistEvmebex, i, 20);
                views.add(gv);
            }
            expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
        }
        // One 9 dp dot per page with a left margin of the same size. Only the first dot starts
        // highlighted.
        lstPointOfViewPager = new ArrayList<ImageView>();
        ImageView v;
        for (int i = 0; i < pageSize; i++) {
            v = new ImageView(this);
            int size = SysUtils.dip2px(this, 9);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
            p.setMargins(size, 0, 0, 0);
            v.setLayoutParams(p);
            if (i == 0) {
                v.setImageResource(R.drawable.dark_gray_point_bg);
            } else {
                v.setImageResource(R.drawable.gray_point_bg);
            }
            lstPointOfViewPager.add(v);
            ePointsLayout.addView(v);
        }
        // While the pager scrolls, the dot whose index matches the current page position is
        // highlighted and the others are reset.
        expressionVpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ImageView v;
                for (int i = 0, size = lstPointOfViewPager.size(); i < size; i++) {
                    v = lstPointOfViewPager.get(i);
                    if (i == position) {
                        v.setImageResource(R.drawable.dark_gray_point_bg);
                    } else {
                        v.setImageResource(R.drawable.gray_point_bg);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Request 18 reads a path from the RETURN_URL extra. Request 17 reads the file the camera
     * wrote through commonView. REQUEST_SELECT_YARD moves the post to the chosen yard. All three
     * return early on a cancelled result, and any other code only reaches super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == YardMomentCommonView.REQUEST_LOCAL_PICTURE) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            String selectedImage = data.getStringExtra("RETURN_URL");
            if (StringUtils.isEmpty(selectedImage)) return;
            insertImagesSyncSys(photoImage, selectedImage);
        } else if (requestCode == YardMomentCommonView.REQUEST_CAMERA_PICTURE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (commonView == null) {
                commonView = new YardMomentCommonView(this);
            }
            File cameraFile = commonView.getCameraFile();
            if (cameraFile == null) return;
            String selectedImage = cameraFile.getAbsolutePath();
            if (StringUtils.isEmpty(selectedImage)) return;
            insertImagesSyncSys(cameraImage, selectedImage);
        } else if (requestCode == REQUEST_SELECT_YARD) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            MyFocusonYardBean myFocusonYardBean = data.getParcelableExtra("MyFocusonYardBean");
            moveYardMomentDetail(myFocusonYardBean.getYard_id());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prepares a picked image off the main thread and then attaches it to the comment. The loading
     * dialog opens on subscribe and closes on either completion or error. On error the pending
     * image path is not changed.
     */
    private void insertImagesSyncSys(final View view, final String selectedImage) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observable) {
                try {
                    int width = SysUtils.getScreen_width();
                    int height = SysUtils.getScreen_height();
                    String imagePath = selectedImage;
                    // An unknown type is treated as jpeg.
                    String imageType = FileType.getFileType(imagePath);
                    if (StringUtils.isEmptyOrNull(imageType)) {
                        imageType = "jpeg";
                    }
                    // Decodes a copy scaled to fit the screen size. GIF files keep their original
                    // path, and only other types are saved again from the scaled bitmap. The
                    // bitmap is then recycled before the path is sent on.
                    Bitmap bitmap = ImageUtil.getSmallBitmap(imagePath, width, height);
                    if (!imageType.equals("gif"))
                        imagePath = FileUtils.saveToSdCard(bitmap, imagePath, imageType);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    observable.onNext(imagePath);
                    observable.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    observable.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompressDisposable = d;
                showLoadingDialog();
            }

            @Override
            public void onNext(String imagePath) {
                // The popup is anchored to the button that started the pick, either the camera or
                // the photo button.
                commentImagePath = imagePath;
                showCommentPic(view);
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                // Updates the send and praise buttons now that an image may be attached.
                if (TextUtils.isEmpty(addCommentEdit.getText()) && StringUtils.isEmpty(commentImagePath)) {
                    sendCommentBtn.setVisibility(View.GONE);
                    yardPraiseBtn.setVisibility(View.VISIBLE);
                } else {
                    sendCommentBtn.setVisibility(View.VISIBLE);
                    yardPraiseBtn.setVisibility(View.GONE);
                }
                dismissLoadingDialog();
                // Unless the emoji panel is open, the edit field gets focus and the keyboard opens
                // 200 ms later, so the user can type a caption.
                if (expressionLayout.getVisibility() != View.VISIBLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addCommentEdit.requestFocus();
                            showKeybroad(addCommentEdit);
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * Only one preview exists at a time. Any popup that is showing is dismissed before a new one
     * is built for the current commentImagePath.
     */
    private void showCommentPic(View view) {
        if (picPopup != null && picPopup.isShowing()) {
            picPopup.dismiss();
            picPopup = null;
        }
        picPopup = new CommentPicPopup(this);
        picPopup.setOnClickAndDisListener(new CommentPicPopup.ClickAndDisListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onDismissClick() {
                // The popup's remove action drops the image. The buttons then fall back to praise
                // unless there is text.
                commentImagePath = "";
                if (TextUtils.isEmpty(addCommentEdit.getText()) && StringUtils.isEmpty(commentImagePath)) {
                    sendCommentBtn.setVisibility(View.GONE);
                    yardPraiseBtn.setVisibility(View.VISIBLE);
                } else {
                    sendCommentBtn.setVisibility(View.VISIBLE);
                    yardPraiseBtn.setVisibility(View.GONE);
                }
            }
        });
        picPopup.setPicPath(commentImagePath);
        picPopup.showPopupWindow(view);
    }

    /**
     * Keeps the preview in step with the input bar. It is dismissed when the image is gone, and
     * its position is refreshed while it is showing.
     */
    private void updateCommentPic() {
        if (picPopup != null) {
            if (StringUtils.isEmpty(commentImagePath)) {
                picPopup.dismiss();
                picPopup = null;
            } else {
                if (picPopup.isShowing()) {
                    picPopup.updatePopupWindow();
                }
            }
        }
    }


    /**
     * Handles the two title-bar icons. The first opens the admin, own-post or report flow, and the
     * second shares the post.
     */
    private View.OnClickListener titleBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mTitleRight1IV) {
                if (yardItemBean == null) return;
                V2UserInfoModel v2UserInfoModel = yardItemBean.getUserinfo();
                FeedInfoBean feedInfoBean = yardItemBean.getFeedinfo();
                String isRight = "0";
                // Rights are read only when feed info is present. Otherwise they stay "0".
                if (feedInfoBean != null) {
                    isRight = feedInfoBean.getIs_right();
                }
                if (!StringUtils.isEmpty(isRight) && (isRight.equals("1") || isRight.equals("2"))) {
                    //管理员
                    momentDatailAdmin(isRight);
                } else if (v2UserInfoModel != null && !StringUtils.isEmpty(v2UserInfoModel.getUser_id()) && UserInfoUtils.getUserId().equals(v2UserInfoModel.getUser_id())) {
                    //自己的动态
                    momentDatailSelf();
                } else {
                    //别人的动态
                    momentDatailOthers();
                }
            } else if (v == mTitleRight2IV) {
                // The keyboard is closed before the share UI opens.
                hideKeybroad();
                ShareUtil.yardMomentShare(YardMomentDetailActivity.this, feedId, yardItemBean);
            }
        }
    };

    /**
     * Admin actions: recommend, delete with a message, move to another yard, or delete as author.
     * Each callback clears the dialog field before acting.
     */
    private void momentDatailAdmin(String isRight) {
        mFeedDetailManageDialog = new FeedDetailManageDialog(this, yardItemBean, isRight, new FeedDetailManageDialog.IManagerClickCb() {
            @Override
            public void onRec() {
                mFeedDetailManageDialog = null;
                recYardMomentDetail();
            }

            @Override
            public void onDelete(String delMsg) {
                mFeedDetailManageDialog = null;
                deleteYardMomentDetail(delMsg);
            }

            @Override
            public void onMove() {
                // Yard selection returns through onActivityResult with REQUEST_SELECT_YARD.
                mFeedDetailManageDialog = null;
                Intent intent = new Intent();
                intent.setClass(YardMomentDetailActivity.this, YardAllActivity.class);
                intent.putExtra("yard_isFrom", 1);
                startActivityForResult(intent, REQUEST_SELECT_YARD);
            }

            @Override
            public void onDeleteSelf() {
                mFeedDetailManageDialog = null;
                deleteSelfMoment();
            }
        });
    }

    /**
     * For the author: a one-item list whose entry leads to the delete confirmation.
     */
    private void momentDatailSelf() {
        mDeleteListDialog = new CommonListDialog.Builder(this)
                .addMenuItem(new CommonListDialog.CommonListMenuItem(
                        getString(R.string.a_0728), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeleteListDialog != null)
                            mDeleteListDialog.dismiss();
                        deleteSelfMoment();
                    }
                }, getResources().getColor(R.color.lyg_font_color_7))).show();
    }

    /**
     * A confirmation step. Only the right button calls deleteMyYardMoment.
     */
    private void deleteSelfMoment(){
        mDeleteCommonDilaog = new CommonDialog.Builder(this).setTitle(getString(R.string.a_0112)).setContent(getString(R.string.a_0727))
                .setRightButtonInterface(getString(R.string.a_0173), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//删除
                        if (mDeleteCommonDilaog != null)
                            mDeleteCommonDilaog.dismiss();
                        deleteMyYardMoment();
                    }
                }).setLeftButtonInterface(getString(R.string.a_0160), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//取消
                        if (mDeleteCommonDilaog != null)
                            mDeleteCommonDilaog.dismiss();
                    }
                }).show();
    }

    /**
     * Asks for confirmation before sending a report for someone else's post.
     */
    private void momentDatailOthers() {
        mReportDialog = new CommonDialog.Builder(this).setTitle(getString(R.string.a_0112)).setContent(getString(R.string.a_0730))
                .setRightButtonInterface(getString(R.string.a_0173), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//举报
                        if (mReportDialog != null)
                            mReportDialog.dismiss();
                        reportYardMomentDetail();
                    }
                }).setLeftButtonInterface(getString(R.string.a_0160), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//取消
                        if (mReportDialog != null)
                            mReportDialog.dismiss();
                    }
                }).show();
    }


    /**
     * Loads the post through the presenter. When offline it shows a toast and reveals the empty
     * layout, which can be tapped to retry. isShow controls only the loading dialog.
     */
    private void reqMomentData(boolean isShow) {
        if (StringUtils.isEmpty(feedId))
            return;
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(this, this.getString(R.string.a_0210));
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (isShow)
                showLoadingDialog();
            mPresenter.getYardMomentDatail(feedId);
        }
    }

    /**
     * Stores the new bean and redraws every part that depends on it.
     */
    @Override
    public void momentDatailSuc(YardItemBean yardItemBean) {
        this.yardItemBean = yardItemBean;
        refreshMomentData();
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void momentDatailComplete() {
        dismissLoading();
    }

    /**
     * Requests commentPageNum in the given sort. A missing feed id or no network ends the pull and
     * load-more indicators at once. A call made while a request is running is dropped, and the
     * running request finishes the indicators later.
     */
    private void reqCommentPraiseList(int sort){
        if (StringUtils.isEmpty(feedId)) {
            refreshFinish();
        } else if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(this, this.getString(R.string.a_0210));
            refreshFinish();
        } else if (!isReqLoading) {
            isReqLoading = true;
            mPresenter.reqCommentPraiseList(feedId, sort, commentPageNum);
        }
    }

    /**
     * Page 1 fills the hot-comment header (likes, hot comments, linked feeds), replaces the list
     * and records the page size. Later pages only append. The returned page number sets the next
     * page, so if the server reports page 2, the next load-more asks for page 3.
     */
    @Override
    public void commentListSuc(FeedComment feedComment) {
        if(feedComment != null){
            if(commentPageNum == 1){
                List<V2UserInfoModel> like_list = feedComment.getLike_list();
                hotCommentView.setLikeList(like_list);

                FeedHotCommentEntity hot_list = feedComment.getHot_list();
                hotCommentView.setHotCommentList(hot_list);

                List<FeedInfoBean> link_feed = feedComment.getLink_feed();
                hotCommentView.setLinkFeed(link_feed);
            }
            List<FeedCommentEntity> comment_list = feedComment.getComment_list();
            if(commentPageNum == 1){
                mCommentAdapter.clearAllData();
                mCommentAdapter.setCommentList(comment_list);
                onePageNum = mCommentAdapter.getCount();
                emptyLayout.setVisibility(View.GONE);
            }else {
                mCommentAdapter.addCommentList(comment_list);
            }

            // The server's count is used as the number of pages in the page indicator and picker.
            totalPage = feedComment.getCount();
            commentPageNum = feedComment.getPage();
            commentPageNum ++;
        }
    }

    /**
     * Clears the busy flag, so another load-more or refresh can be sent.
     */
    @Override
    public void commentListComplete() {
        isReqLoading = false;
        refreshFinish();
    }


    /**
     * Ends both the pull and load-more animations and hides the footer spinner, whichever of them
     * started the request.
     */
    private void refreshFinish() {
        isRefreshing = false;
        if(refreshContent != null) {
            refreshContent.refreshFinishSuccess();
            refreshContent.loadmoreFinishSuccess();
        }
        commentLoadingView.setVisibility(View.GONE);
    }

    /**
     * Comment text is trimmed, and a comment needs text or an image. Text alone goes straight to
     * the presenter. With an image, any earlier upload is cancelled and the image is compressed
     * and uploaded first.
     */
    private void yardSendComment() {
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(this, this.getString(R.string.a_0210));
        } else {
            final String commentStr = addCommentEdit.getText().toString().trim();
            if (StringUtils.isEmpty(commentStr) && StringUtils.isEmpty(commentImagePath))
                ToastUtil.show(this, this.getString(R.string.a_0960));
            else {
                if(StringUtils.isEmpty(commentImagePath)){
                    reqYardSendComment(commentStr, "");
                }else {
                    if (mUploadService != null) {
                        mUploadService.cancel();
                        mUploadService = null;
                    }
                    showLoadingDialog();
                    ImageCompressUtils.compress(commentImagePath, new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile) {
                            // The screen was left while compressing; nothing is uploaded or posted.
                            if (isFinishing()) {
                                return;
                            }
                            mUploadService = new UploadPhotoAlbumService(YardMomentDetailActivity.this);
                            // If compression fails, the original file is uploaded instead.
                            mUploadService.setFileParams( !isSuccess ?  commentImagePath: outfile);
                            mUploadService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.MOMENT);
                            mUploadService.setCallback(new IVolleyRequestResult() {
                                @Override
                                public void onRequestSuccess(boolean isSucc, Object content, IVolleyRequestResult.ErrorMessage errMsg) {
                                    // Cleared at once, so the cancel checks below find nothing to
                                    // cancel on this path.
                                    mUploadService = null;
                                    if (isSucc) {
                                        // The returned items are copied into a JSON array, and its
                                        // string form is sent as the comment's image parameter.
                                        if (content != null && content instanceof ArrayList<?>) {
                                            JSONArray array = new JSONArray();
                                            ArrayList<?> list = (ArrayList<?>) content;
                                            if (list != null && list.size() > 0) {
                                                int size = list.size();
                                                for (int i = 0; i < size; i++) {
                                                    array.add(list.get(i));
                                                }
                                            }
                                            dismissLoadingDialog();
                                            reqYardSendComment(commentStr, array.toJSONString());
                                            if (mUploadService != null) {
                                                mUploadService.cancel();
                                                mUploadService = null;
                                            }
                                        }
                                    } else {
                                        ToastUtil.show(YardMomentDetailActivity.this, getString(R.string.a_0068));
                                        dismissLoadingDialog();
                                        if (mUploadService != null) {
                                            mUploadService.cancel();
                                            mUploadService = null;
                                        }
                                    }
                                }
                            });
                            ServiceManager.getInstance().addRequest(mUploadService);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the comment with an empty third argument. The loading dialog stays until
     * commentComplete.
     */
    private void reqYardSendComment(final String commentStr, final String imgetUrl){
        if (!StringUtils.isEmpty(feedId)) {
            showLoadingDialog();
            mPresenter.reqYardComment(feedId, commentStr, "", imgetUrl);
        }
    }

    /**
     * Resets the composer completely: text, image, draft, panels, buttons, focus and preview. It
     * then inserts the new comment, raises the count, updates the hint and hides the keyboard 100
     * ms later.
     */
    @Override
    public void commentSuc(FeedCommentEntity commentEntity) {
        addCommentEdit.setText("");
        commentImagePath = "";
        commentDraft = "";
        commentEpcLayout.setVisibility(View.GONE);
        expressionLayout.setVisibility(View.GONE);
        sendCommentBtn.setVisibility(View.GONE);
        yardPraiseBtn.setVisibility(View.VISIBLE);
        addCommentEdit.clearFocus();
        if (picPopup != null) {
            picPopup.dismiss();
            picPopup = null;
        }
        // Must run before setAddCommentEntity, because it rewrites the entity's image list in
        // place.
        setAddCommentPicUrl(commentEntity);
        if (hotCommentView != null) {
            mCommentAdapter.setAddCommentEntity(commentEntity, hotCommentView.getCommentSort());
        }
        changeCommentNum(true);
        setCommentNumEdit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeybroad();
            }
        }, 100);
    }

    /**
     * The hint shows the total comment count from the hot view. A missing count or "0" gets the
     * plain prompt instead.
     */
    private void setCommentNumEdit() {
        String commentNum = "";
        if (hotCommentView != null) {
            commentNum = hotCommentView.getCommentAllNum();
        }
        if (!StringUtils.isEmpty(commentNum) && !commentNum.equals("0")) {
            addCommentEdit.setHint(getString(R.string.a_2028, commentNum));
        } else {
            addCommentEdit.setHint(getString(R.string.a_2027));
        }
    }

    /**
     * Replaces the first image URL in the new comment's own list with ImageLoaderUtils'
     * original-image URL. The list is changed in place, so the adapter receives the rewritten URL.
     */
    private void setAddCommentPicUrl(FeedCommentEntity feedCommentEntity){
        if(feedCommentEntity != null && feedCommentEntity.getCommentinfo() != null){
            ArrayList<String> commentPics = feedCommentEntity.getCommentinfo().getImages();
            if(commentPics != null && !commentPics.isEmpty()){
                String smallCommentPic = commentPics.get(0);
                String bigCommentPic = ImageLoaderUtils.getOriginalImageUrl(smallCommentPic);
                commentPics.set(0, bigCommentPic);
            }
        }
    }

    @Override
    public void commentComplete() {
        dismissLoading();
    }

    /**
     * The liked state picks the request. "1" sends an unlike, and anything else sends a like.
     */
    private void loveYardPraise() {
        if (!StringUtils.isEmpty(is_like) && is_like.equals("1"))
            reqYardUnPraise();
        else
            reqYardPraise();
    }

    private void reqYardPraise() {
        if (!StringUtils.isEmpty(feedId)) {
            if (!SysUtils.isNetWorkConnected())
                ToastUtil.show(this, this.getString(R.string.a_0210));
            else {
                showLoadingDialog();
                mPresenter.reqYardPraise(feedId);
            }
        }
    }

    private void reqYardUnPraise() {
        if (!StringUtils.isEmpty(feedId)) {
            if (!SysUtils.isNetWorkConnected())
                ToastUtil.show(this, this.getString(R.string.a_0210));
            else {
                showLoadingDialog();
                mPresenter.reqYardUnPraise(feedId);
            }
        }
    }

    /**
     * The same callback serves both like and unlike, so it flips is_like rather than setting it.
     * It then animates the button and updates the like list and count to match.
     */
    @Override
    public void praiseSuc() {
        if (!StringUtils.isEmpty(is_like) && is_like.equals("1")) {
            is_like = "0";
        } else {
            is_like = "1";
        }
        if(commonView == null)
            commonView = new YardMomentCommonView(this);
        commonView.showScaleAnimation(yardPraiseBtn);
        if (!StringUtils.isEmpty(is_like) && is_like.equals("1")) {
            yardPraiseBtn.setImageDrawable(drawablePraiseB);
            changeLikeList(true);
        } else {
            yardPraiseBtn.setImageDrawable(drawableUnPraiseB);
            changeLikeList(false);
        }
    }

    @Override
    public void praiseComplete() {
        dismissLoading();
    }

    private void recYardMomentDetail() {
        if (!StringUtils.isEmpty(feedId)) {
            if (!SysUtils.isNetWorkConnected())
                ToastUtil.show(this, this.getString(R.string.a_0210));
            else {
                showLoadingDialog();
                mPresenter.recYardMomentDetail(feedId);
            }
        }
    }

    /**
     * Reloads the post and announces it with the yard id read from the bean before the reload
     * returns.
     */
    @Override
    public void recYardMomentDetailSuc() {
        dismissLoading();
        reqMomentData(true);
        String yardId = "";
        if (yardItemBean != null && yardItemBean.getFeedinfo() != null) {
            yardId = yardItemBean.getFeedinfo().getYard_id();
        }
        EventBus.getDefault().post(new EventYardDetailNewFeedBack(yardId));
    }

    @Override
    public void recYardMomentDetailComplete() {
        dismissLoading();
    }

    private void moveYardMomentDetail(String yardId) {
        if (!StringUtils.isEmpty(feedId)) {
            if (!SysUtils.isNetWorkConnected())
                ToastUtil.show(this, this.getString(R.string.a_0210));
            else {
                showLoadingDialog();
                mPresenter.moveYardMomentDetail(feedId, yardId);
            }
        }
    }

    /**
     * The yard id is read from the current bean, which reqMomentData replaces only when
     * momentDatailSuc arrives.
     */
    @Override
    public void moveYardMomentDetailSuc() {
        reqMomentData(true);
        String yardId = "";
        if (yardItemBean != null && yardItemBean.getFeedinfo() != null) {
            yardId = yardItemBean.getFeedinfo().getYard_id();
        }
        EventBus.getDefault().post(new EventYardDetailNewFeedBack(yardId));
    }

    @Override
    public void moveYardMomentDetailComplete() {
        dismissLoading();
    }

    private void deleteYardMomentDetail(String delMsg) {
        if (!StringUtils.isEmpty(feedId)) {
            if (!SysUtils.isNetWorkConnected())
                ToastUtil.show(this, this.getString(R.string.a_0210));
            else {
                showLoadingDialog();
                mPresenter.deleteYardMomentDetail(feedId, delMsg);
            }
        }
    }

    /**
     * Sends a bare FeedInfoBean holding only the id, plus the list position, so listeners can
     * remove the post. The screen then closes.
     */
    @Override
    public void deleteYardMomentDetailSuc() {
        FeedInfoBean feedInfoBean = new FeedInfoBean();
        feedInfoBean.setFeed_id(feedId);
        EventBus.getDefault().post(new EventYardlistRefresh(feedInfoBean, position));
        this.finish();
    }

    @Override
    public void deleteYardMomentDetailComplete() {
        dismissLoading();
    }

    public void deleteMyYardMoment() {//删除自己的动态
        if (!StringUtils.isEmpty(feedId)) {
            if (!SysUtils.isNetWorkConnected())
                ToastUtil.show(this, this.getString(R.string.a_0210));
            else {
                showLoadingDialog();
                mPresenter.deleteMyYardMomentDetail(feedId);
            }
        }
    }

    /**
     * Same result as the admin delete: notify with the id and position, then close.
     */
    @Override
    public void deleteMyYardMomentSuc() {
        FeedInfoBean feedInfoBean = new FeedInfoBean();
        feedInfoBean.setFeed_id(feedId);
        EventBus.getDefault().post(new EventYardlistRefresh(feedInfoBean, position));
        this.finish();
    }

    @Override
    public void deleteMyYardMomentComplete() {
        dismissLoading();
    }

    public void reportYardMomentDetail() {
        if (!StringUtils.isEmpty(feedId)) {
            if (!SysUtils.isNetWorkConnected())
                ToastUtil.show(this, this.getString(R.string.a_0210));
            else {
                showLoadingDialog();
                mPresenter.reportYardMomentDetail(feedId);
            }
        }
    }

    @Override
    public void reportYardMomentDetailSuc() {

    }

    @Override
    public void reportYardMomentDetailComplete() {
        dismissLoading();
    }

    /**
     * Changes the like avatars and then the like count, both only while the hot view exists.
     */
    public void changeLikeList(boolean isAdd) {
        if(hotCommentView != null){
            hotCommentView.changeLikeList(isAdd);
            changeLikeNum(isAdd);
        }
    }

    @Override
    public void changeLikeNum(boolean isAdd) {
        if(hotCommentView != null){
            hotCommentView.changeLikeNum(isAdd);
        }
    }

    /**
     * Applies comment edits reported from other screens. Only type 1 events for this feed are
     * used. commentChange 1 adds one comment, 2 removes one, and any other value leaves the count
     * unchanged.
     */
    @Subscribe
    public void onEventMainThread(EventRefreshComment event) {
        if (event == null || event.getType() != 1 || !feedId.equals(event.getFeedId()))
            return;
        mCommentAdapter.refreshCommentItem(event.getCommentEntity(), event.getPosition());
        if (hotCommentView != null)
            hotCommentView.refreshCommentItem(event.getCommentEntity(), event.getPosition());
        int commentChange = event.getCommentChange();
        if (commentChange == 1)
            changeCommentNum(true);
        else if (commentChange == 2)
            changeCommentNum(false);
    }

    /**
     * The hint is refreshed only when there is no draft, so a draft hint set in keyboardHiden is
     * not overwritten.
     */
    @Override
    public void changeCommentNum(boolean isAdd) {
        if(hotCommentView != null){
            hotCommentView.changeCommentNum(isAdd);
        }
        if(StringUtils.isEmpty(commentDraft))
            setCommentNumEdit();
    }
}
