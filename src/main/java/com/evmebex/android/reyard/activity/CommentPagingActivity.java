/*
 * Shows the comments of one feed item one page at a time and lets the user post a new comment with
 * text, emoji and at most one image. onCreate reads the intent extras and asks the presenter for
 * the starting page. The presenter answers through reqCommentListSuccess or reqCommentListError,
 * and initList then sets up the header, the pull directions and the page labels for the page that
 * arrived. Pulling down, pulling up or using the page picker requests another page. Sending goes
 * from yardSendComment through image compression and upload to reqYardSendComment, and the
 * presenter reports back in commentSuc. Layout-height changes stand in for keyboard show and hide
 * events, which save and restore a text draft.
 */
package com.evmebex.android.reyard.activity;

import android.app.Activity;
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.utils.FileType;
import com.evmebex.android.core.utils.FileUtils;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventRefreshComment;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.reyard.adapter.CommentListAdapter;
import com.evmebex.android.reyard.bean.MomentRightBean;
import com.evmebex.android.reyard.contract.CommentPagingContract;
import com.evmebex.android.reyard.presenter.CommentPagingNewsPresenter;
import com.evmebex.android.reyard.presenter.CommentPagingPresenter;
import com.evmebex.android.reyard.view.CommentPicPopup;
import com.evmebex.android.reyard.view.HotCommentHeaderView;
import com.evmebex.android.reyard.view.PageSelectDialog;
import com.evmebex.android.reyard.view.YardMomentCommonView;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;

import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentPagingActivity extends BaseMvpActivity<CommentPagingContract.View,CommentPagingContract.Presenter> implements CommentPagingContract.View {
    public static final String TAG = CommentPagingActivity.class.getSimpleName();

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and cleared by unbind in
     * onDestroy, so delayed callbacks that may run after destruction must check them for null.
     */
    @BindView(R.id.yard_moment_detail_TB)
    TitleBar yardMomentDetailTB;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadmore_view)
    LinearLayout loadmoreView;
    @BindView(R.id.feed_comment_listview)
    PullableListView feedCommentListview;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout refreshContent;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    @BindView(R.id.loading_icon)
    ProgressBar loadingIcon;
    @BindView(R.id.loading_layout)
    FrameLayout loadingLayout;
    @BindView(R.id.add_comment_edit)
    PasteEditText addCommentEdit;
    @BindView(R.id.feed_camera_image)
    ImageView cameraImage;
    @BindView(R.id.feed_photo_image)
    ImageView photoImage;
    @BindView(R.id.feed_expression_image)
    ImageView expressionImage;
    @BindView(R.id.send_comment_btn)
    Button sendCommentBtn;
    @BindView(R.id.add_comment_layout)
    LinearLayout addCommentLayout;
    @BindView(R.id.expression_points_layout)
    LinearLayout ePointsLayout;
    @BindView(R.id.expression_vpager)
    ViewPager expressionVpager;
    @BindView(R.id.emoji_finish_btn)
    Button emojiFinishBtn;
    @BindView(R.id.emoji_evmebex_btn)
    Button emojiEvmebexBtn;
    @BindView(R.id.emoji_classic_btn)
    Button emojiClassicBtn;
    @BindView(R.id.expression_layout)
    LinearLayout expressionLayout;
    @BindView(R.id.pageNumText)
    TextView pageNumText;
    @BindView(R.id.pageNumLayout)
    FrameLayout pageNumLayout;
    @BindView(R.id.comment_epc_layout)
    RelativeLayout commentEpcLayout;
    @BindView(R.id.feed_keyboard_image)
    ImageView feedKeyboardImage;
    /**
     * Overlay shown when the moment's comment right does not allow commenting; the edit field is
     * made unfocusable at the same time.
     */
    @BindView(R.id.comment_right_layout)
    FrameLayout commentRight;
    
    private Unbinder unbinder;
    /**
     * Holds the subscription of each image-preparation job so that onDestroy can dispose any job
     * still running.
     */
    private final CompositeDisposable imageDisposables = new CompositeDisposable();
    
    private CommentListAdapter mCommentAdapter;
    private String mFeedId;
    /**
     * Extra keys read in onCreate; the comment count travels as a String and the moment right as a
     * Parcelable.
     */
    public static final String KEY_FEED_ID = "feedId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_YARD_ID = "yardId";
    public static final String KEY_PAGE_NUM = "pageNum";
    public static final String KEY_COMMENT_COUNT = "commentCount";
    public static final String KEY_MOMENT_RIGHT = "momentRight";
    public static final String KEY_USER_RIGHT = "userRight";
    /**
     * True while a pull-to-refresh page request is in flight. It blocks a second pull, and it
     * makes the list callbacks end the pull animation instead of switching the full-screen loading
     * and empty layouts.
     */
    private boolean isRefreshing = false;
    private HotCommentHeaderView mHotCommentView;
    /**
     * One-based page index; it starts from the intent extra (0 if absent) and is then replaced by
     * the page the server reports.
     */
    private int mCurrentPage;
    /**
     * Total page count as reported by the server; equal to mCurrentPage on the last page.
     */
    private int mCountPage;
    /**
     * Total comment count kept as text; changeCommentNum parses it, and it feeds the edit hint and
     * the hot-comment header.
     */
    private String mCountComment;
    private int mType;
    private String mYardId;
    private UploadPhotoAlbumService cloudUploadPhotoService;
    /**
     * Height change, in pixels, that counts as a keyboard opening or closing; set in initView to
     * one third of the screen height.
     */
    private int keyHeight = 0;
    private YardMomentCommonView commonView;
    /**
     * Local path of the prepared image to attach; null or empty means the comment carries no
     * image.
     */
    private String commentImagePath;
    /**
     * Text kept while the keyboard is hidden; keyboardShow puts it back into the edit field.
     */
    private String commentDraft;
    /**
     * These two cached instances are compared by identity in selectExpression, so the expression
     * icon must only ever be set to one of them.
     */
    private Drawable exDrawableS;
    private Drawable exDrawableK;
    private List<String> reslistClassic;
    private List<String> reslistEvmebex;
    private ArrayList<ImageView> lstPointOfViewPager;
    private CommentPicPopup picPopup;
    /**
     * Target comment id sent with each new comment; it is reset to empty when the edit field loses
     * focus and after a successful post.
     */
    private String mAtCommentId = "";
    /**
     * Values of mType; PAGE_TYPE_NEWS selects the news presenter and any other value selects the
     * moment presenter.
     */
    public static final int PAGE_TYPE_MOMENT = 1;
    public static final int PAGE_TYPE_NEWS = 3;
    private String mUserRight;
    private MomentRightBean mMomentRight;

    @Override
    public int getResourceId() {
        return R.layout.activity_comment_paging;
    }

    @Override
    public void initViews() {

    }

    @Override
    public CommentPagingContract.Presenter createPresenter() {
        // Depends on mType, so the intent extras must already be read when this runs.
        return mType == PAGE_TYPE_NEWS ? new CommentPagingNewsPresenter() : new CommentPagingPresenter();
    }

    /**
     * Wires the pull listener, the adapter, the composer behaviour and keyboard detection, and
     * applies the comment right; it needs the bound views and the intent fields, so it runs after
     * bind in onCreate.
     */
    private void initView(){
        keyHeight = SysUtils.getScreen_height()/3;
        exDrawableS = getResources().getDrawable(R.drawable.image_feed_expression);
        exDrawableK = getResources().getDrawable(R.drawable.image_posted_keyboard);
        refreshContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pulling down loads the previous page; nothing is requested on page 1 or while
                // another pull request is pending.
                if(!isRefreshing && mCurrentPage-1 >= 1){
                    isRefreshing = true;
                    mPresenter.reqCommentPraiseList(mFeedId,mCurrentPage-1);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pulling up loads the next page, but only while the current page is below the
                // total page count.
                if(!isRefreshing && mCurrentPage+1 <= mCountPage){
                    isRefreshing = true;
                    mPresenter.reqCommentPraiseList(mFeedId,mCurrentPage+1);
                }
            }
        });
        mCommentAdapter = new CommentListAdapter(this,mType,mFeedId,"");
        feedCommentListview.setAdapter(mCommentAdapter);
        commentEpcLayout.setVisibility(View.GONE);
        expressionLayout.setVisibility(View.GONE);
        expressionImage.setImageDrawable(exDrawableS);
        addCommentEdit.setImeActionLabel(getString(R.string.a_0158),EditorInfo.IME_ACTION_SEND);
        addCommentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        addCommentEdit.clearFocus();
        addCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the emoji and camera toolbar and drops any reply target.
                if(!hasFocus){
                    commentEpcLayout.setVisibility(View.GONE);
                    mAtCommentId = "";
                }
            }
        });
        addCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String str = charSequence.toString();
                // A newline is replaced by a space, so "a\nb" becomes "a b". The setText call
                // fires this watcher again, but the new text has no newline, so this branch runs
                // only once.
                if (str.indexOf("\n") != -1) {
                    addCommentEdit.setText(SmileUtils.getSmiledText(CommentPagingActivity.this, str.replace("\n", " ")));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is shown when there is text or an attached image, and hidden
                // only when both are empty.
                if (TextUtils.isEmpty(editable) && TextUtils.isEmpty(commentImagePath)) {
                    sendCommentBtn.setVisibility(View.GONE);
                } else {
                    sendCommentBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        addCommentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Send posts the comment; IME_NULL, which an Enter key produces, is consumed so
                // that it does nothing else.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    yardSendComment();
                    return true;
                } else if (actionId == EditorInfo.IME_NULL) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero bottom on either side (such as the first layout pass) is ignored. With a
                // 1920-pixel screen keyHeight is 640, so a bottom drop from 1800 to 1000 (800 >
                // 640) counts as keyboard shown, and a rise of the same size counts as keyboard
                // hidden.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    keyboardShow();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    keyboardHiden();
                }
            }
        });

        // A missing right object or comment_right == 1 allows commenting; any other value shows
        // the overlay and makes the edit field unreachable by touch.
        if(mMomentRight == null || mMomentRight.getComment_right() == 1){
            commentRight.setVisibility(View.GONE);
            addCommentEdit.setFocusable(true);
            addCommentEdit.setFocusableInTouchMode(true);
            addCommentEdit.setClickable(true);
        }else{
            commentRight.setVisibility(View.VISIBLE);
            addCommentEdit.setFocusable(false);
            addCommentEdit.setFocusableInTouchMode(false);
            addCommentEdit.setClickable(false);
        }
    }

    /**
     * Prepares the list for the page held in mCurrentPage, so mCurrentPage and mCountPage must
     * already hold the server's values.
     */
    private void initList() {
        // Only page 1 carries the hot-comment header and has no page before it; the header view is
        // created once and reused on later returns to page 1.
        if(mCurrentPage == 1){
            feedCommentListview.setCanPullDown(false);
            if(mHotCommentView == null){
                mHotCommentView = new HotCommentHeaderView(this, mType, mFeedId);
            }
            mHotCommentView.setRightAndYardId(mYardId,mUserRight);
            feedCommentListview.addHeaderView(mHotCommentView);
        }else{
            feedCommentListview.setCanPullDown(true);
            // The labels name the target page; on page 3 the pull-down texts name page 2 and the
            // pull-up texts name page 4.
            refreshContent.setPullText(getString(R.string.a_1542, (mCurrentPage - 1)));
            refreshContent.setReleaseText(getString(R.string.a_1542, (mCurrentPage - 1)));
            refreshContent.setRefreshingText(getString(R.string.a_1542,(mCurrentPage - 1)));
            if(mHotCommentView != null){
                feedCommentListview.removeHeaderView(mHotCommentView);
            }
        }
        // Focus moves from the edit field to the list, which also fires the focus listener that
        // collapses the toolbar, and the new page is scrolled to its top.
        addCommentEdit.clearFocus();
        feedCommentListview.requestFocus();
        feedCommentListview.smoothScrollToPosition(0);
        // On the last page, for example page 4 of 4, pulling up is turned off.
        if(mCurrentPage == mCountPage){
            feedCommentListview.setCanPullUp(false);
        }else{
            feedCommentListview.setCanPullUp(true);
            refreshContent.setUpText(getString(R.string.a_1542,(mCurrentPage + 1)));
            refreshContent.setUpReleaseText(getString(R.string.a_1542,(mCurrentPage + 1)));
            refreshContent.setUpRefreshingText(getString(R.string.a_1542,(mCurrentPage + 1)));
        }
        mCommentAdapter.setRightAndYardId(mYardId,mUserRight);
        // Shows the "current of total" indicator; tapping it opens the page picker.
        pageNumText.setText(getString(R.string.a_1493,mCurrentPage,mCountPage));
        pageNumLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extras are read before super.onCreate, so mType is already set if the base class
        // builds the presenter during its own onCreate.
        mType = intent.getIntExtra(KEY_TYPE,0);
        mYardId = intent.getStringExtra(KEY_YARD_ID);
        mFeedId = intent.getStringExtra(KEY_FEED_ID);
        // A missing page extra yields 0, which is sent as the first page number; the server's
        // reply then sets the real page.
        mCurrentPage = intent.getIntExtra(KEY_PAGE_NUM,0);
        mUserRight = intent.getStringExtra(KEY_USER_RIGHT);
        mMomentRight = intent.getParcelableExtra(KEY_MOMENT_RIGHT);
        mCountComment = intent.getStringExtra(KEY_COMMENT_COUNT);
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        initView();
        setTitleBar(yardMomentDetailTB);
        setTitleBarWithLeftImage(getString(R.string.a_1595));
        setCommentNumEdit();
        mPresenter.reqCommentPraiseList(mFeedId,mCurrentPage);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results bring their path in the "RETURN_URL" extra; a cancelled pick or a
        // missing intent changes nothing.
        if (requestCode == YardMomentCommonView.REQUEST_LOCAL_PICTURE) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            String selectedImage = data.getStringExtra("RETURN_URL");
            if (!StringUtils.isEmpty(selectedImage)) {
                insertImagesSyncSys(photoImage,selectedImage);
            }
        }else if (requestCode == YardMomentCommonView.REQUEST_CAMERA_PICTURE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The camera result holds no path; the file comes from YardMomentCommonView, and a
            // null file ends the handling.
            if(commonView == null){
                commonView = new YardMomentCommonView(this);
            }
            File f = commonView.getCameraFile();
            if (f == null) {
                return;
            }
            String selectedImage = f.getAbsolutePath();
            if (!StringUtils.isEmpty(selectedImage)) {
                insertImagesSyncSys(cameraImage,selectedImage);
            }
        }else if(requestCode == 4097){
            if(resultCode == Activity.RESULT_OK){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        // The base class sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops delivery of an image job's result after the screen is gone, unbind
        // clears the view fields, and any pending upload is cancelled.
        imageDisposables.dispose();
        unbinder.unbind();
        if(cloudUploadPhotoService != null){
            cloudUploadPhotoService.cancel();
            cloudUploadPhotoService = null;
        }
    }

    @Override
    public void showError(String errMes) {
        ToastUtil.show(errMes);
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
    public boolean isAlived() {
        // Reports the screen as usable until finish has started.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The page counters are updated even when the page has no comments; in that case the list and
     * header keep what they showed before.
     */
    @Override
    public void reqCommentListSuccess(FeedComment feedComment) {
        if(feedComment != null){
            List<FeedCommentEntity> comment_list = feedComment.getComment_list();
            mCountPage = feedComment.getCount();
            mCurrentPage = feedComment.getPage();
            if(comment_list != null && !comment_list.isEmpty()){
                initList();
                // mHotCommentView is non-null here because initList just created or reused it for
                // page 1.
                if(mCurrentPage == 1){
                    mHotCommentView.setHotCommentList(feedComment.getHot_list());
                    mHotCommentView.changeCommentNum(mCountComment);
                }
                // The adapter's data is cleared before the page is set, so only one page is listed
                // at a time.
                mCommentAdapter.clearAllData();
                mCommentAdapter.setCommentList(comment_list);
                emptyLayout.setVisibility(View.GONE);
            }
            // A pull request only needs its animation ended; a first load or a picker load
            // switches from the loading layout to the content.
            if(isRefreshing){
                refreshFinish();
            }else{
                if(loadingLayout != null){
                    loadingLayout.setVisibility(View.GONE);
                }
                if(emptyLayout != null){
                    emptyLayout.setVisibility(View.GONE);
                }
                if(pageNumLayout != null){
                    pageNumLayout.setVisibility(View.VISIBLE);
                }
                if(addCommentLayout != null){
                    addCommentLayout.setVisibility(View.VISIBLE);
                }
                if(refreshContent != null){
                    refreshContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A failed pull shows the message and leaves the current page in place; any other failure
     * replaces the screen with the empty layout and hides the composer.
     */
    @Override
    public void reqCommentListError(String errorMsg) {
        if(isRefreshing){
            ToastUtil.show(errorMsg);
            refreshFinish();
        }else{
            if(emptyLayout != null){
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if(loadingLayout != null){
                loadingLayout.setVisibility(View.GONE);
            }
            if(pageNumLayout != null){
                pageNumLayout.setVisibility(View.GONE);
            }
            if(addCommentLayout != null){
                addCommentLayout.setVisibility(View.GONE);
            }
            if(refreshContent != null){
                refreshContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the whole composer (text, reply target, image, draft, panels, popup), adds the new
     * comment to the list and raises the count by one. The keyboard is hidden 100 ms later, after
     * the field has been cleared.
     */
    @Override
    public void commentSuc(FeedCommentEntity commentEntity) {
        addCommentEdit.setText("");
        mAtCommentId = "";
        commentImagePath = "";
        commentDraft="";
        commentEpcLayout.setVisibility(View.GONE);
        expressionLayout.setVisibility(View.GONE);
        sendCommentBtn.setVisibility(View.GONE);
        addCommentEdit.clearFocus();
        if(picPopup != null){
            picPopup.dismiss();
            picPopup = null;
        }
        // Runs before addComment so that the listed entity already holds the original-size image
        // URL.
        setAddCommentPicUrl(commentEntity);
        mCommentAdapter.addComment(commentEntity);
        changeCommentNum(true);
        setCommentNumEdit();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideKeybroad();
            }
        }, 100L);
    }

    /**
     * Rewrites the first image URL in place inside the entity's own list; later images are left
     * unchanged.
     */
    private void setAddCommentPicUrl(FeedCommentEntity commentEntity){
        if(commentEntity != null && commentEntity.getCommentinfo() != null){
            ArrayList<String> images = commentEntity.getCommentinfo().getImages();
            if(images != null && !images.isEmpty()){
                String imageUrl = images.get(0);
                images.set(0,ImageLoaderUtils.getOriginalImageUrl(imageUrl));
            }
        }
    }

    /**
     * First loads and picker loads get the full-screen loading layout; during a pull only the page
     * picker is disabled, so a second request cannot start.
     */
    @Override
    public void showLoadingCommentList() {
        if(!isRefreshing){
            if(loadingLayout != null){
                loadingLayout.setVisibility(View.VISIBLE);
            }
            if(emptyLayout != null){
                emptyLayout.setVisibility(View.GONE);
            }
            if(pageNumLayout != null){
                pageNumLayout.setVisibility(View.GONE);
            }
            if(addCommentLayout != null){
                addCommentLayout.setVisibility(View.GONE);
            }
            if(refreshContent != null){
                refreshContent.setVisibility(View.GONE);
            }
        }else{
            pageNumLayout.setClickable(false);
        }
    }

    /**
     * Mirrors showLoadingCommentList: it hides the loading layout, or re-enables the page picker
     * after a pull.
     */
    @Override
    public void dismissLoadingCommentList() {
        if(!isRefreshing){
            if(loadingLayout != null){
                loadingLayout.setVisibility(View.GONE);
            }
        }else{
            pageNumLayout.setClickable(true);
        }
    }

    /**
     * The icon's current drawable serves as state. The smiley icon opens the emoji panel and hides
     * the keyboard, and the keyboard icon does the reverse; any image popup is then updated for
     * the new layout.
     */
    @OnClick(R.id.feed_expression_image)
    public void selectExpression(){
        Drawable currentDrawable = expressionImage.getDrawable();
        if(currentDrawable == exDrawableS){
            swiftEmojiContent(1);
            expressionLayout.setVisibility(View.VISIBLE);
            expressionImage.setImageDrawable(exDrawableK);
            hideKeybroad();
        }else if(currentDrawable == exDrawableK){
            showKeybroad(addCommentEdit);
            expressionLayout.setVisibility(View.GONE);
            expressionImage.setImageDrawable(exDrawableS);
        }
        updateCommentPic();
    }

    @OnClick(R.id.feed_camera_image)
    public void selectCamera(){
        if(commonView == null){
            commonView = new YardMomentCommonView(this);
        }
        commonView.checkAndTakePhoto(rxPermissions,this);
    }

    @OnClick(R.id.feed_photo_image)
    public void selectPhoto(){
        if(commonView == null){
            commonView = new YardMomentCommonView(this);
        }
        commonView.selectPicFromLocal();
    }

    @OnClick(R.id.add_comment_layout)
    public void addCommentClick(){
        expressionLayout.setVisibility(View.GONE);
        expressionImage.setImageDrawable(exDrawableS);
    }

    @OnClick(R.id.emoji_evmebex_btn)
    public void selectEvmebexEmoji(){
        swiftEmojiContent(1);
    }

    @OnClick(R.id.emoji_classic_btn)
    public void selectClassicEmoji(){
        swiftEmojiContent(0);
    }

    @OnClick(R.id.send_comment_btn)
    public void sendComment(){
        yardSendComment();
    }

    @OnClick(R.id.pageNumLayout)
    public void selectCommentPage(){
        PageSelectDialog selectDialog = new PageSelectDialog(this,mCurrentPage,mCountPage);
        selectDialog.setPageSelectListener(new PageSelectDialog.PageSelectListener() {
            @Override
            public void onSelectPage(int oldPage, int newPage, int totalPage) {
                if(oldPage != newPage){
                    mPresenter.reqCommentPraiseList(mFeedId,newPage);
                }
            }
        });
        selectDialog.show();
    }

    /**
     * Both the header and footer animations are ended because either direction may have started
     * the request.
     */
    private void refreshFinish(){
        isRefreshing = false;
        if(refreshContent != null) {
            refreshContent.refreshFinishSuccess();
            refreshContent.loadmoreFinishSuccess();
        }
    }

    /**
     * 键盘显示
     */
    private void keyboardShow(){
        if(picPopup != null && !picPopup.isShowing() && !StringUtils.isEmpty(commentImagePath)){
            picPopup.showAgainPic();
        }
        updateCommentPic();
        commentEpcLayout.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmptyOrNull(addCommentEdit.getText().toString())) {
            commentDraft = addCommentEdit.getText().toString();
        }
        if (!StringUtils.isEmptyOrNull(commentDraft)) {
            addCommentEdit.setText(SmileUtils.getSmiledText(CommentPagingActivity.this,commentDraft));
            addCommentEdit.setSelection(commentDraft.length());
        } else
            addCommentEdit.setText("");
    }

    /**
     * 键盘隐藏
     */
    private void keyboardHiden(){
        if(expressionLayout.getVisibility() == View.VISIBLE){
            updateCommentPic();
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been destroyed during the delay; the views are unbound then.
                    if (addCommentEdit == null) {
                        return;
                    }
                    if (!StringUtils.isEmptyOrNull(addCommentEdit.getText().toString())) {
                        commentDraft = addCommentEdit.getText().toString();
                        addCommentEdit.setText("");
                        // A saved draft is marked by hint a_1226; with no draft the hint goes back
                        // to the one showing the comment count.
                        addCommentEdit.setHint(getString(R.string.a_1226));
                    } else {
                        commentDraft = "";
                        addCommentEdit.setText("");
                        setCommentNumEdit();
                    }
                    sendCommentBtn.setVisibility(View.GONE);

                    commentEpcLayout.setVisibility(View.GONE);
                    expressionLayout.setVisibility(View.GONE);

                    if(picPopup != null && picPopup.isShowing()){
                        picPopup.dismiss();
                    }
                }
            }, 100L);
        }
    }

    /**
     * The header's total is preferred; an empty or "0" value falls back to mCountComment. For
     * example, header "0" with mCountComment "12" gives the a_2028 hint with 12, and an empty
     * result gives the hint without a number.
     */
    private void setCommentNumEdit() {
        String commentNum = "";
        if (mHotCommentView != null) {
            commentNum = mHotCommentView.getCommentAllNum();
        }
        if (StringUtils.isEmpty(commentNum) || commentNum.equals("0")) {
            commentNum = mCountComment;
        }
        if (StringUtils.isEmpty(commentNum)) {
            addCommentEdit.setHint(getString(R.string.a_2027));
        } else {
            addCommentEdit.setHint(getString(R.string.a_2028, commentNum));
        }
    }

    /**
     * A popup with no image path behind it is discarded; a visible one is repositioned for the
     * current layout.
     */
    private void updateCommentPic() {
        if (picPopup != null){
            if (StringUtils.isEmpty(commentImagePath)){
                picPopup.dismiss();
                picPopup = null;
            } else if (picPopup.isShowing()){
                picPopup.updatePopupWindow();
            }
        }
    }

    private void swiftEmojiContent(int selectedTab) {
        // The Evmebex tab is hidden, so the classic set is always shown
        int tab = 0;
        emojiEvmebexBtn.setVisibility(View.GONE);

        // The pager and its dots are rebuilt from scratch on each call, so the adapter is cleared
        // and the old dots are removed first.
        if(tab == 0){
            emojiClassicBtn.setSelected(true);
            emojiEvmebexBtn.setSelected(false);
        }else if(tab == 1){
            emojiEvmebexBtn.setSelected(true);
            emojiClassicBtn.setSelected(false);
        }
        if(commonView == null){
            commonView = new YardMomentCommonView(this);
        }
        List<View> views = new ArrayList<View>();

        expressionVpager.setAdapter(null);
        ePointsLayout.removeAllViews();
        int pageNum = 0;
        if(tab == 0){
            if (reslistClassic == null || reslistClassic.size() == 0) {
                // The classic resource list is loaded once and reused on later calls.
                reslistClassic = commonView.getExpressionRes(59);
            }
            // On this path pageNum works out to 1 + 2 = 3, so three grid pages of
            // MAX_EMJ_ONE_PAGE_SIZE entries are built, each feeding the edit field.
            pageNum = (19 == 0) ? 0 : 1;
            pageNum += 2;
            for (int i = 0; i < pageNum; i++) {
                View gv = commonView.getGridChildView(addCommentEdit, reslistClassic, i, YardMomentCommonView.MAX_EMJ_ONE_PAGE_SIZE);
                views.add(gv);
            }
            expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
        }else if(tab == 1){
            if (reslistEvmebex == null || reslistEvmebex.size() == 0) {
                reslistEvmebex = commonView.getEvmeBexExpressionRes(16);
            }
            pageNum = (16 == 0) ? 0 : 1;
            pageNum += 0;
            for (int i = 0; i < pageNum; i++) {
                View gv = commonView.getEvmeBexGridChildView(addCommentEdit, reslistEvmebex, i, 20);
                views.add(gv);
            }
            expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
        }
        // One dot per page, 9 dp square with a 9 dp left margin; the first dot starts dark to mark
        // page 0.
        lstPointOfViewPager = new ArrayList<ImageView>();
        for (int i = 0; i < pageNum; i++) {
            ImageView v = new ImageView(this);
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

        expressionVpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {

                // During a swipe pageIndex is the page on the left, so the dark dot follows that
                // page until the swipe settles.
                for (int i = 0; i < lstPointOfViewPager.size(); i++) {
                    ImageView v = lstPointOfViewPager.get(i);
                    if (i == pageIndex) {
                        v.setImageResource(R.drawable.dark_gray_point_bg);
                    } else {
                        v.setImageResource(R.drawable.gray_point_bg);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Prepares a picked or captured image off the main thread by decoding it at most screen-sized
     * and re-saving it, then attaches the resulting path on the main thread, updates the send
     * button and reopens the keyboard. `view` is the icon the image popup is anchored to.
     */
    private void insertImagesSyncSys(final View view ,final String selectedImage) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observable) {
                try{
                    int width = SysUtils.getScreen_width();
                    int height = SysUtils.getScreen_height();
                    String imagePath = selectedImage;

                    String imageType = FileType.getFileType(imagePath);
                    // A file type that cannot be found is treated as jpeg.
                    if (StringUtils.isEmptyOrNull(imageType)) {
                        imageType = "jpeg";
                    }
                    Bitmap bitmap = ImageUtil.getSmallBitmap(imagePath, width, height);
                    // A gif keeps its original path, since re-encoding one decoded Bitmap would
                    // keep only a single frame; other types are saved again from the scaled
                    // bitmap.
                    if (!imageType.equals("gif")) {
                        imagePath = FileUtils.saveToSdCard(bitmap, imagePath, imageType);
                    }
                    // The bitmap is released once saved, because only the path is passed on.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    observable.onNext(imagePath);
                    observable.onComplete();
                }catch (Exception e){
                    e.printStackTrace();
                    observable.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy dispose it; the loading
                        // dialog stays up until onError or onComplete.
                        imageDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(String imagePath) {
                        commentImagePath = imagePath;
                        showCommentPic(view);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the dialog closes, and any earlier commentImagePath is
                        // kept.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        if (TextUtils.isEmpty(addCommentEdit.getText()) && StringUtils.isEmpty(commentImagePath)) {
                            sendCommentBtn.setVisibility(View.GONE);
                        } else {
                            sendCommentBtn.setVisibility(View.VISIBLE);
                        }
                        dismissLoadingDialog();
                        // With the emoji panel closed, focus and keyboard return to the edit field
                        // after 200 ms, once the popup and dialog changes have settled.
                        if(expressionLayout.getVisibility() != View.VISIBLE){
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    addCommentEdit.requestFocus();
                                    showKeybroad(addCommentEdit);
                                }
                            }, 200L);
                        }
                    }
                });
    }

    /**
     * Only one image popup exists at a time. Removing the image through the popup clears
     * commentImagePath, and the send button is then hidden if the text is empty as well.
     */
    private void showCommentPic(View view){
        if(picPopup != null && picPopup.isShowing()){
            picPopup.dismiss();
            picPopup = null;
        }
        picPopup = new CommentPicPopup(this);
        picPopup.setOnClickAndDisListener(new CommentPicPopup.ClickAndDisListener() {
            @Override
            public void onDismissClick() {
                commentImagePath = "";
                if (TextUtils.isEmpty(addCommentEdit.getText()) && StringUtils.isEmpty(commentImagePath)) {
                    sendCommentBtn.setVisibility(View.GONE);
                } else {
                    sendCommentBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        picPopup.setPicPath(commentImagePath);
        picPopup.showPopupWindow(view);
    }

    /**
     * With no network only a message is shown. Empty text with no image is rejected; text alone is
     * posted at once. An attached image is first compressed, then uploaded, and the comment is
     * posted with the upload result.
     */
    private void yardSendComment(){
        if(!SysUtils.isNetWorkConnected()){
            ToastUtil.show(this,getString(R.string.a_0210));
        }else{
            final String commentStr = addCommentEdit.getText().toString().trim();
            if (StringUtils.isEmpty(commentStr) && StringUtils.isEmpty(commentImagePath)) {
                ToastUtil.show(this,getString(R.string.a_0960));
            } else if(StringUtils.isEmpty(commentImagePath)){
                reqYardSendComment(commentStr,"");
            } else{
                final ArrayList<String> list = new ArrayList<>();
                list.add(commentImagePath);
                // Any earlier upload is cancelled so that only one runs at a time.
                if(cloudUploadPhotoService != null){
                    cloudUploadPhotoService.cancel();
                    cloudUploadPhotoService = null;
                }
                showLoadingDialog();
                ImageCompressUtils.compress(list, new ImageCompressUtils.ICompressCallback() {
                    @Override
                    public void onCompressed(ArrayList<String> outfiles) {
                        // The screen was left while compressing; nothing is uploaded or posted.
                        if (isFinishing()) {
                            return;
                        }
                        cloudUploadPhotoService = new UploadPhotoAlbumService(CommentPagingActivity.this);
                        cloudUploadPhotoService.setFileParams(outfiles != null && list.size() == outfiles.size() ? outfiles : list);
                        cloudUploadPhotoService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.MOMENT);
                        cloudUploadPhotoService.setCallback(new IVolleyRequestResult() {

                            @Override
                            public void onRequestSuccess(boolean isSucc, Object content, IVolleyRequestResult.ErrorMessage errMsg) {
                                // The field is cleared as soon as the upload reports back, so a
                                // later send starts a fresh service.
                                cloudUploadPhotoService = null;
                                if (isSucc) {
                                    // The upload returns a list of tags that is sent as a JSON
                                    // array string, for example one tag t gives ["t"].
                                    if (content != null && content instanceof ArrayList) {
                                        ArrayList etag = (ArrayList) content;
                                        JSONArray array = new JSONArray();
                                        if (etag != null && etag.size() > 0) {
                                            int size = etag.size();
                                            for (int i = 0; i < size; i++) {
                                                array.add(etag.get(i));
                                            }
                                        }
                                        dismissLoadingDialog();
                                        reqYardSendComment(commentStr,array.toJSONString());
                                        if(cloudUploadPhotoService != null){
                                            cloudUploadPhotoService.cancel();
                                            cloudUploadPhotoService = null;
                                        }
                                    }
                                }else{
                                    ToastUtil.show(CommentPagingActivity.this,getString(R.string.a_0068));
                                    dismissLoadingDialog();
                                    if(cloudUploadPhotoService != null){
                                        cloudUploadPhotoService.cancel();
                                        cloudUploadPhotoService = null;
                                    }
                                }
                            }
                        });
                        // The request only starts once it is added to the shared queue.
                        ServiceManager.getInstance().addRequest(cloudUploadPhotoService);
                    }
                });
            }
        }
    }

    /**
     * 网络发送评论
     */
    private void reqYardSendComment(String commentStr,String imgetUrl){
        if (!StringUtils.isEmpty(mFeedId)){
            mPresenter.reqYardComment(mFeedId,mYardId,commentStr, mAtCommentId,imgetUrl);
        }
    }

    @Subscribe
    public void onEventMainThread(EventRefreshComment event) {
        // Only events for this screen's type and feed id apply; the item at the given position is
        // refreshed in the list and, on page 1, in the hot-comment header.
        if(event != null && event.getType() == mType && mFeedId.equals(event.getFeedId())){
            mCommentAdapter.refreshCommentItem(event.getCommentEntity(), event.getPosition());
            if(mCurrentPage == 1 && mHotCommentView != null){
                mHotCommentView.refreshCommentItem(event.getCommentEntity(), event.getPosition());
            }
            int commentChange = event.getCommentChange();
            // A change value of 1 adds one to the count, 2 subtracts one, and any other value
            // leaves the count unchanged.
            if (commentChange == 1) {//增加
                changeCommentNum(true);
            }else if(commentChange == 2){//减少
                changeCommentNum(false);
            }
        }
    }

    @Override
    public void changeCommentNum(boolean isAdd){
        try {
            int commentCount = Integer.parseInt(mCountComment);
            if (isAdd) commentCount++;
            else commentCount--;
            mCountComment = String.valueOf(commentCount);
            if(mCurrentPage == 1 && mHotCommentView != null){
                mHotCommentView.changeCommentNum(mCountComment);
            }
            if (StringUtils.isEmpty(commentDraft)) setCommentNumEdit();
        } catch (NumberFormatException e) {

        }
    }
}
