/*
 * Shows the paged comment list for one news item and a composer for posting text and image
 * comments. onCreate binds views, reads the item id, count and tag from the launching intent,
 * wires the list and input widgets, then asks the presenter for page 1. The presenter answers
 * through commentListSuc, commentListFail, commentSuc and commentComplete. The loader, the scroll
 * page indicator and the page dialog all share the paging fields pageNum, totalPage, onePageNum
 * and isMoreData. A picked or captured image is resized off the main thread, previewed in a popup,
 * then compressed and uploaded before the comment is sent. On exit the updated comment count is
 * handed back to the caller.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.reyard.adapter.CommentListAdapter;
import com.evmebex.android.reyard.contract.NewsCommentContract;
import com.evmebex.android.reyard.presenter.NewsCommentPresenter;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for NewsCommentPresenter. It also watches root layout changes to tell when
 * the soft keyboard opens or closes, because no direct keyboard callback is used.
 */
public class NewsCommentActivity extends BaseMvpActivity<NewsCommentContract.View, NewsCommentContract.Presenter> implements NewsCommentContract.View , View.OnLayoutChangeListener {
    @BindView(R.id.news_comment_TB)
    TitleBar commentTB;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.pageNumLayout)
    FrameLayout pageNumLayout;
    @BindView(R.id.pageNumText)
    TextView pageNumText;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout refreshContent;
    @BindView(R.id.comment_right_layout)
    FrameLayout rightLayout;
    @BindView(R.id.add_comment_layout)
    LinearLayout addCommentLayout;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.comment_epc_layout)
    RelativeLayout commentEpcLayout;
    @BindView(R.id.expression_layout)
    LinearLayout expressionLayout;
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    @BindView(R.id.empty_text)
    TextView emptyText;

    @BindView(R.id.comment_listview)
    PullableListView commentListview;
    @BindView(R.id.keyboard_image)
    ImageView keyboardImage;
    @BindView(R.id.expression_image)
    ImageView expressionImage;
    @BindView(R.id.send_comment_btn)
    Button sendCommentBtn;
    @BindView(R.id.camera_image)
    ImageView cameraImage;
    @BindView(R.id.photo_image)
    ImageView photoImage;
    @BindView(R.id.emoji_classic_btn)
    Button emojiBtn;
    @BindView(R.id.emoji_evmebex_btn)
    Button evmebexBtn;
    @BindView(R.id.emoji_finish_btn)
    Button emojiFinishBtn;
    @BindView(R.id.add_comment_edit)
    PasteEditText addCommentEdit;
    @BindView(R.id.expression_vpager)
    ViewPager expressionVpager;
    @BindView(R.id.expression_points_layout)
    LinearLayout ePointsLayout;
    private Unbinder unbinder;
    /**
     * Cached drawable instances. The expression button decides its state by comparing its current
     * drawable against these two objects by identity, so they must be loaded once and reused, not
     * fetched again.
     */
    private Drawable exDrawableS, exDrawableK;// 表情/键盘小图片

    private CommentListAdapter commentAdapter;
    private HotCommentHeaderView hotCommentHeadView;

    private String newId;
    private String tagId;
    /**
     * Permission value from the first page response, passed to both list adapters and to the
     * paging screen.
     */
    private String mUserRight;
    /**
     * Total comment count kept as a string. It starts from the launching intent, is replaced by
     * the server value after a post, is adjusted by refresh events, and is returned to the caller
     * on exit. It may be null if the extra is absent.
     */
    private String commentNum = "";
    /**
     * Minimum change in root layout height, one third of the screen, that counts as the keyboard
     * opening or closing.
     */
    private int keyHeight = 0;
    /**
     * Next page to request, not the last page loaded. It is reset to 1 on init or refresh, and
     * after a non-empty response it becomes the server's page plus one.
     */
    private int pageNum = 1;
    /**
     * Page total reported by the server. It defaults to 1, which keeps the floating page indicator
     * hidden until real data arrives.
     */
    private int totalPage = 1;
    /**
     * Guards against overlapping list requests. It is set just before a presenter call and cleared
     * only in refreshFinish.
     */
    private boolean isLoading = false;
    private boolean isMoreData = true;
    /**
     * Text saved when the keyboard hides, so the input can be emptied to show a hint and then
     * refilled when the keyboard shows again.
     */
    private String commentDraft;
    /**
     * Page shown in the floating indicator. It is derived from the last visible row and is the
     * page preselected in the page dialog.
     */
    private int currentPage = 1;
    /**
     * Local path of the image attached to the pending comment. An empty value means a text-only
     * comment, and it drives both send-button visibility and the preview popup.
     */
    private String commentImagePath;
    private CommentPicPopup picPopup;

    /**
     * Rows per page, measured as the adapter count right after page 1 loads. While it is 0 the
     * page indicator stays hidden and no division by it takes place.
     */
    private int onePageNum; // 一页多少条数据
    /**
     * Indicator dots for the expression pager, rebuilt on each call to swiftEmojiContent.
     */
    private ArrayList<ImageView> lstPointOfViewPager;

    private YardMomentCommonView commonView;
    /**
     * Expression resource lists, loaded lazily and kept so the pager can be rebuilt without
     * loading them again.
     */
    private List<String> reslistClassic, reslistEvmebex;

    @Override
    public int getResourceId() {
        return R.layout.activity_news_comment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public NewsCommentContract.Presenter createPresenter() {
        return new NewsCommentPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound right after super.onCreate, so every later setup step can use the
        // @BindView fields. The first request runs only after the list and adapter exist, because
        // its callbacks write into them.
        super.onCreate(savedInstanceState);

        unbinder = ButterKnife.bind(this);
        super.setTitleBar(commentTB);
        initData();
        initView();
        initListView();
        reqNewsCommentList(true, false);
    }

    @Override
    protected void onDestroy() {
        // Unbinding releases the view references. Any running image upload is then cancelled, so
        // its callback cannot post a comment after the screen is gone.
        isScreenDestroyed = true;
        if (picDisposable != null && !picDisposable.isDisposed()) {
            picDisposable.dispose();
        }
        unbinder.unbind();
        commonView = null;
        if (null != picPopup && picPopup.isShowing()) {
            picPopup.dismiss();
        }
        picPopup = null;
        if (cloudUploadPhotoService != null) {
            cloudUploadPhotoService.cancel();
            cloudUploadPhotoService = null;
        }
        super.onDestroy();
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public boolean isAlived() {
        // Lets the presenter skip view callbacks once the activity is finishing.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Reads the launch extras. Without a news id no list or comment request can be made, so the
     * activity finishes.
     */
    private void initData() {
        Intent intent = getIntent();
        newId = intent.getStringExtra("new_id");
        tagId = intent.getStringExtra("tag_id");
        commentNum = intent.getStringExtra("comments_total");
        
        if (StringUtils.isEmptyOrNull(newId)) {
            finish();
        }
    }

    private void initView() {
        // For example, a 1920-pixel-high screen gives a threshold of 640, so only a height change
        // larger than 640 px is treated as the keyboard.
        keyHeight = SysUtils.getScreen_height() / 3;
        exDrawableS = getResources().getDrawable(R.drawable.image_feed_expression);
        exDrawableK = getResources().getDrawable(R.drawable.image_posted_keyboard);

        setTitleBarWithLeftImage(getString(R.string.a_0208), new BaseActivity.OnLeftClick() {
            @Override
            public boolean onLeftClick() {
                backLast(false);
                return true;
            }
        });
        // Layout changes of the root view are the only signal this screen uses for keyboard show
        // and hide; see onLayoutChange.
        rootLayout.addOnLayoutChangeListener(this);

        addCommentLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.GONE);
        addCommentEdit.setFocusable(true);
        addCommentEdit.setFocusableInTouchMode(true);
        addCommentEdit.setClickable(true);
        commentEpcLayout.setVisibility(View.GONE);
        expressionLayout.setVisibility(View.GONE);
        expressionImage.setImageDrawable(exDrawableS);
        // The send button stays hidden until there is text or an attached image; the text watcher
        // and the image callbacks toggle it.
        sendCommentBtn.setVisibility(View.GONE);


        // The keyboard's action key is labelled and wired as Send. The editor action listener
        // below turns it into a post.
        addCommentEdit.setImeActionLabel(getString(R.string.a_0158), EditorInfo.IME_ACTION_SEND);
        addCommentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        addCommentEdit.requestFocus();
        addCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the extra input row, the one holding camera and photo
                // buttons, the expression toggle and send.
                if (!hasFocus) {
                    commentEpcLayout.setVisibility(View.GONE);
                }
            }
        });

        addCommentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Newlines are not allowed in a comment: any newline is turned into a space and
                // the text is reset through SmileUtils so emoticons still render. The second pass
                // of this watcher finds no newline, so it stops there.
                if (str.indexOf("\n") != -1) {
                    addCommentEdit.setText(SmileUtils.getSmiledText(NewsCommentActivity.this, str.replace("\n", " ")));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible whenever there is text or an attached image. The same
                // rule is repeated after image insertion and image removal.
                if (TextUtils.isEmpty(s) && StringUtils.isEmpty(commentImagePath)) {
                    sendCommentBtn.setVisibility(View.GONE);
                } else {
                    sendCommentBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        addCommentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Send action posts the comment. A plain Enter arriving as IME_NULL is
                // consumed without posting, so it neither inserts a line nor triggers other
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    uploadCommentPic();
                    handled = true;
                } else if (actionId == EditorInfo.IME_NULL) {
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initListView() {
        refreshContent.setPullText(getString(R.string.a_0348));
        refreshContent.setReleaseText(getString(R.string.a_0349));
        refreshContent.setRefreshingText(getString(R.string.a_0350));
        commentListview.requestFocus();

        refreshContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads from page 1, while load-more asks for the next stored page.
                // When isMoreData is false, load-more only ends the spinner.
                reqNewsCommentList(false, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (!isMoreData) {
                    refreshFinish();
                } else {
                    reqNewsCommentList(false, false);
                }
            }
        });

        // The hot-comment header is added before setAdapter, and the header count is subtracted
        // later when turning scroll position into a page number.
        hotCommentHeadView = new HotCommentHeaderView(this, 3, newId);
        commentListview.addHeaderView(hotCommentHeadView);
        commentAdapter = new CommentListAdapter(this, 3, newId, "");
        commentListview.setAdapter(commentAdapter);
        commentListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The indicator is hidden while there is no data, only one page, or no page size
                // yet, which also avoids a zero division in setCurrentPage.
                if (commentAdapter.getCount() <= 0 || totalPage <= 1 || onePageNum <= 0) {
                    pageNumLayout.setVisibility(View.GONE);
                } else {
                    if (visibleItemCount < 1 && firstVisibleItem < 1) {
                        pageNumLayout.setVisibility(View.GONE);
                    } else {
                        // Passes the 1-based position of the last visible data row. For example,
                        // first visible 10, 8 visible and 1 header gives row 17.
                        setCurrentPage(firstVisibleItem + visibleItemCount - commentListview.getHeaderViewsCount());
                    }
                }
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A drop in root bottom larger than keyHeight means the keyboard opened, and a rise larger
        // than keyHeight means it closed. With a threshold of 640, a bottom going from 1800 to
        // 1000 (a drop of 800) calls keyboardShow. Zero values from the first layout pass are
        // ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            keyboardShow();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            keyboardHiden();
        }
    }

    @OnClick({R.id.keyboard_image, R.id.expression_image, R.id.send_comment_btn, R.id.emoji_evmebex_btn, R.id.photo_image,
            R.id.emoji_classic_btn, R.id.emoji_finish_btn, R.id.empty_layout, R.id.pageNumLayout, R.id.camera_image, R.id.add_comment_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_comment_edit://点击输入框
                expressionLayout.setVisibility(View.GONE);
                expressionImage.setImageDrawable(exDrawableS);
                break;
            case R.id.send_comment_btn:// 发表评论
                uploadCommentPic();
                break;
            case R.id.emoji_evmebex_btn://点击老约狗表情
                swiftEmojiContent(1);
                break;
            case R.id.emoji_classic_btn://点击默认表情
                swiftEmojiContent(0);
                break;
            case R.id.emoji_finish_btn: // 点击隐藏表情
                expressionLayout.setVisibility(View.GONE);
                expressionImage.setImageDrawable(exDrawableS);
                hideKeybroad();
                break;
            case R.id.empty_layout://没有数据点击刷新
                reqNewsCommentList(true, false);
                break;
            case R.id.pageNumLayout://选择页码对话框
                // The dialog lets the user pick a page. The choice opens CommentPagingActivity
                // with request code 4097, and onActivityResult handles its OK result.
                if (totalPage >= 1) {
                    PageSelectDialog selectDialog = new PageSelectDialog(this, currentPage, totalPage);
                    selectDialog.setPageSelectListener(new PageSelectDialog.PageSelectListener() {
                        @Override
                        public void onSelectPage(int oldPage, int newPage, int totalPage) {
                            Intent pageIntent = new Intent();
                            pageIntent.putExtra("type", CommentPagingActivity.PAGE_TYPE_NEWS);
                            pageIntent.putExtra("yardId", tagId);
                            pageIntent.putExtra("feedId", newId);
                            pageIntent.putExtra("pageNum", newPage);
                            pageIntent.putExtra("userRight", mUserRight);
                            pageIntent.putExtra("commentCount", commentNum);
                            pageIntent.setClass(NewsCommentActivity.this, CommentPagingActivity.class);
                            startActivityForResult(pageIntent, 4097);
                        }
                    });
                    selectDialog.show();
                }
                break;
            case R.id.expression_image:
                Drawable currentDrawable = expressionImage.getDrawable();
                // Identity check against the cached drawables. The smiley image means the panel is
                // closed, so this opens the panel and hides the keyboard; the keyboard image means
                // the panel is open, so this reverses it. The button image always shows the action
                // that the next tap will perform.
                if (currentDrawable == exDrawableS) {
                    swiftEmojiContent(1);
                    expressionLayout.setVisibility(View.VISIBLE);
                    expressionImage.setImageDrawable(exDrawableK);
                    hideKeybroad();
                } else if (currentDrawable == exDrawableK) {
                    showKeybroad(addCommentEdit);
                    expressionLayout.setVisibility(View.GONE);
                    expressionImage.setImageDrawable(exDrawableS);
                }
                // The keyboard or panel change can move the input bar, so the image preview popup
                // is repositioned or dropped.
                updateCommentPic();
                break;
            case R.id.camera_image:
                if (commonView == null) {
                    commonView = new YardMomentCommonView(this);
                }
                // The photo result returns through onActivityResult with request code 17. The
                // local album picker returns with code 18.
                commonView.checkAndTakePhoto(rxPermissions, this);
                break;
            case R.id.photo_image: //选择图片
                if (commonView == null) {
                    commonView = new YardMomentCommonView(this);
                }
                commonView.selectPicFromLocal();
                break;
            case R.id.keyboard_image:
                // Toggles the keyboard. Opening it also closes the expression panel and resets the
                // toggle image to the smiley.
                if (isShowKeybroad(addCommentEdit)) {
                    hideKeybroad();
                } else {
                    showKeybroad(addCommentEdit);
                    expressionLayout.setVisibility(View.GONE);
                    expressionImage.setImageDrawable(exDrawableS);
                }
                break;
        }
    }

    /**
     * @Description 设置第几页和总页数
     */
    private void setCurrentPage(int curVisibleLastItem) {

        // Clamps to the loaded row count, then applies ceiling division. With onePageNum 20, row
        // 45 gives 45/20 = 2, remainder 5, so page 3; row 40 gives exactly page 2. The result is
        // floored at 1.
        if (curVisibleLastItem > commentAdapter.getCount()) {
            curVisibleLastItem = commentAdapter.getCount();
        }

        currentPage = curVisibleLastItem % onePageNum == 0 ? curVisibleLastItem / onePageNum : (curVisibleLastItem / onePageNum + 1);
        if (currentPage < 1) {
            currentPage = 1;
        }

        pageNumLayout.setVisibility(View.VISIBLE);
        pageNumText.setText(getString(R.string.a_1493, currentPage, totalPage));
    }


    /**
     * @Description 键盘显示
     */
    private void keyboardShow() {
        // Shows the preview popup again if an image is still attached but the popup was dismissed
        // when the keyboard hid.
        if (picPopup != null && !picPopup.isShowing() && !StringUtils.isEmpty(commentImagePath)) {
            picPopup.showAgainPic();
        }
        updateCommentPic();
        commentEpcLayout.setVisibility(View.VISIBLE);

        // Text typed now wins over the stored draft. The draft, if any, is then put back into the
        // field with emoticons rendered and the cursor at its end.
        if (!StringUtils.isEmptyOrNull(addCommentEdit.getText().toString())) {
            commentDraft = addCommentEdit.getText().toString();
        }
        if (!StringUtils.isEmptyOrNull(commentDraft)) {
            addCommentEdit.setText(SmileUtils.getSmiledText(this, commentDraft));
            addCommentEdit.setSelection(commentDraft.length());
        } else {
            addCommentEdit.setText("");
        }
    }

    /**
     * @Description 键盘隐藏
     */
    private void keyboardHiden() {
        // When the keyboard closes because the expression panel opened, the input stays as it is
        // and only the popup is adjusted.
        if (expressionLayout.getVisibility() == View.VISIBLE) {
            updateCommentPic();
        } else {
            // Runs after 100 ms. It moves the typed text into commentDraft, empties the field, and
            // picks the hint by whether a draft was kept. It then collapses the input row, the
            // panel and the image popup.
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
                        addCommentEdit.setHint(getString(R.string.a_1226));
                    } else {
                        commentDraft = "";
                        addCommentEdit.setText("");
                        addCommentEdit.setHint(getString(R.string.a_1227));
                    }
                    sendCommentBtn.setVisibility(View.GONE);
                    commentEpcLayout.setVisibility(View.GONE);
                    expressionLayout.setVisibility(View.GONE);
                    if (null != picPopup && picPopup.isShowing()) {
                        picPopup.dismiss();
                    }
                }
            }, 100);
        }
    }


    /**
     * @Description 切换表情内容
     */
    private void swiftEmojiContent(int emojiType) {
        // The argument is always replaced with 0, so only the classic set is built and shown.
        emojiType = 0; // 只提供默认表情
        evmebexBtn.setVisibility(View.GONE);
        if (emojiType == 0) {
            emojiBtn.setSelected(true);
            evmebexBtn.setSelected(false);
        } else if (emojiType == 1) {
            evmebexBtn.setSelected(true);
            emojiBtn.setSelected(false);
        }
        if (commonView == null) {
            commonView = new YardMomentCommonView(this);
        }

        List<View> views = new ArrayList<>();//view数组
        expressionVpager.setAdapter(null);
        // Clears the old pages and dots before building new ones, so repeated calls do not stack
        // views.
        ePointsLayout.removeAllViews();
        int pageNum = 0;
        if (emojiType == 0) {
            if (reslistClassic == null || reslistClassic.size() == 0) {
                reslistClassic = commonView.getExpressionRes(59);
            }
            // Ceiling division of 59 resources into pages of 20: 59/20 = 2 with remainder 19, so 3
            // pages. One dot is built for each page.
            int lastCount = 59 % 20;
            pageNum = 59 / 20 + (lastCount == 0 ? 0 : 1);//总页数

            for (int i = 0; i < pageNum; i++) {
                View view = commonView.getGridChildView(addCommentEdit, reslistClassic, i, YardMomentCommonView.MAX_EMJ_ONE_PAGE_SIZE);//获取展示的view
                views.add(view);
            }

            expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
        } else if (emojiType == 1) {
            if (reslistEvmebex == null || reslistEvmebex.size() == 0) {
                reslistEvmebex = commonView.getEvmeBexExpressionRes(16);
            }
            int lastCount = 16 % 20;
            pageNum = 16 / 20 + (lastCount == 0 ? 0 : 1);//总页数
            for (int i = 0; i < pageNum; i++) {
                View view = commonView.getEvmeBexGridChildView(addCommentEdit, reslistEvmebex, i, 20);//获取展示的view
                views.add(view);
            }

            expressionVpager.setAdapter(new ExpressionPagerAdapter(views));

        }
        lstPointOfViewPager = new ArrayList<>();
        for (int i = 0; i < pageNum; i++) {
            ImageView v = new ImageView(this);
            int size = SysUtils.dip2px(this, 9);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size, 0, 0, 0);
            v.setLayoutParams(params);
            // The first dot starts dark to match page 0. The page listener then darkens whichever
            // dot matches the current position.
            if (i == 0) {
                v.setImageResource(R.drawable.dark_gray_point_bg);
            } else {
                v.setImageResource(R.drawable.gray_point_bg);
            }
            lstPointOfViewPager.add(v);
            ePointsLayout.addView(v);
        }


        expressionVpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int size = lstPointOfViewPager.size();
                for (int i = 0; i < size; i++) {
                    ImageView v = lstPointOfViewPager.get(i);
                    if (i == position)
                        v.setImageResource(R.drawable.dark_gray_point_bg);
                    else
                        v.setImageResource(R.drawable.gray_point_bg);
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
     * @Description 请求评论列表
     */
    private void reqNewsCommentList(boolean isInit, boolean isRefresh) {
        // When offline, a toast is shown, the empty view appears on the initial load, and any pull
        // spinner is stopped. Otherwise a request is sent only if none is already running.
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(this, getString(R.string.a_0210));
            if (isInit) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            refreshFinish();
        } else if (!isLoading) {
            if (isInit) {
                showLoadingDialog();
            }
            // Init and refresh restart paging at page 1 and allow more data again. A load-more
            // keeps the stored next page.
            if (isInit || isRefresh) {
                pageNum = 1;
                isMoreData = true;
            }
            isLoading = true;
            mPresenter.reqNewsCommentList(newId, pageNum);
        }
    }

    @Override
    public void commentListSuc(FeedComment commentEntity) {
        // A null response is handled exactly like a failure.
        if (null == commentEntity) {
            commentListFail();
        } else {
            // Page 1 replaces everything: it stores the permission, refills the header and list,
            // measures onePageNum from the row count, and updates the header's comment count.
            // Later pages are only appended.
            if (pageNum == 1) {
                commentAdapter.clearAllData();
                mUserRight = commentEntity.getIs_right();
                commentAdapter.setRightAndYardId(tagId, mUserRight);
                hotCommentHeadView.setRightAndYardId(tagId, mUserRight);
                hotCommentHeadView.setHotCommentList(commentEntity.getHot_list());
                commentAdapter.setCommentList(commentEntity.getComment_list());
                onePageNum = commentAdapter.getCount();
                changeCommentNum();
            } else {
                commentAdapter.addCommentList(commentEntity.getComment_list());
            }
            // The server's count is the page total and its page is the page just loaded. For
            // example, count 5 and page 5 turn isMoreData off, so further load-more does nothing.
            totalPage = commentEntity.getCount();
            pageNum = commentEntity.getPage();
            if (pageNum == totalPage) {
                isMoreData = false;
            }
            if (commentAdapter.getCount() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                // Moves to the next page to request only when rows exist. An empty result keeps
                // the same page for a retry through the empty view.
                pageNum++;
            }
            refreshFinish();
        }
    }

    @Override
    public void commentListFail() {
        // On failure the empty view is shown only when nothing is loaded yet, so rows already
        // shown stay visible.
        if (commentAdapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        refreshFinish();
    }

    /**
     * Ends both pull spinners, clears the request guard and closes the loading dialog. Every
     * request path must reach this, or later requests are blocked.
     */
    private void refreshFinish() {
        if (null != refreshContent) {
            refreshContent.refreshFinishSuccess();
            refreshContent.loadmoreFinishSuccess();
        }
        isLoading = false;
        dismissLoadingDialog();
    }

    private UploadPhotoAlbumService cloudUploadPhotoService;
    private Disposable picDisposable;
    private boolean isScreenDestroyed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String selectedImage;
        if (requestCode == YardMomentCommonView.REQUEST_LOCAL_PICTURE) {//相册
            // The album result carries the chosen path in RETURN_URL. The camera result instead
            // reads the file held by commonView, so the same YardMomentCommonView instance that
            // took the photo must still be kept here.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            selectedImage = data.getStringExtra("RETURN_URL");
            if (!StringUtils.isEmpty(selectedImage)) {
                insertImagesSyncSys(photoImage, selectedImage);
            }
        } else if (requestCode == YardMomentCommonView.REQUEST_CAMERA_PICTURE) {//拍照
            if (resultCode != RESULT_OK) {
                return;
            }
            if (commonView == null) {
                commonView = new YardMomentCommonView(this);
            }
            File cameraFile = commonView.getCameraFile();
            if (cameraFile == null) {
                return;
            }
            selectedImage = cameraFile.getAbsolutePath();
            if (!StringUtils.isEmpty(selectedImage)) {
                insertImagesSyncSys(cameraImage, selectedImage);
            }
        } else if (requestCode == 4097 && resultCode == RESULT_OK) {
            backLast(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Description 插入图片
     */
    private void insertImagesSyncSys(final View view, final String selectedImage) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Runs on an io thread. It decodes the image scaled to the screen size and saves
                // it again for non-GIF types, so a GIF keeps its original path. An unknown type is
                // treated as jpeg, and any exception reaches onError.
                try {
                    int width = SysUtils.getScreen_width();
                    int height = SysUtils.getScreen_height();
                    String imagePath = selectedImage;
                    String imageType = FileType.getFileType(imagePath);
                    if (StringUtils.isEmptyOrNull(imageType)) {
                        imageType = "jpeg";
                    }

                    Bitmap bitmap = ImageUtil.getSmallBitmap(imagePath, width, height);
                    if (!imageType.equals("gif")) {
                        imagePath = FileUtils.saveToSdCard(bitmap, imagePath, imageType);
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    emitter.onNext(imagePath);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscribe. Both onComplete and onError close it.
                picDisposable = d;
                showLoadingDialog();
            }

            @Override
            public void onComplete() {
                if (TextUtils.isEmpty(addCommentEdit.getText()) && StringUtils.isEmpty(commentImagePath)) {
                    sendCommentBtn.setVisibility(View.GONE);
                } else {
                    sendCommentBtn.setVisibility(View.VISIBLE);
                }
                dismissLoadingDialog();
                // After an image is attached, the keyboard is reopened 200 ms later, unless the
                // expression panel is open.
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

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onNext(String imagePath) {
                // Stores the processed path and anchors the preview popup at the button that
                // started the pick.
                commentImagePath = imagePath;
                showCommentPic(view);
            }
        });
    }


    private void showCommentPic(View view) {
        // Only one preview popup exists at a time, so a showing one is dismissed before the new
        // one is built.
        if (null != picPopup && picPopup.isShowing()) {
            picPopup.dismiss();
            picPopup = null;
        }
        picPopup = new CommentPicPopup(this);
        picPopup.setOnClickAndDisListener(new CommentPicPopup.ClickAndDisListener() {
            @Override
            public void onDismissClick() {
                // Removing the image from the popup clears the attachment and re-applies the
                // send-button rule.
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
     * @Description 更新图片显示
     */
    private void updateCommentPic() {
        // Keeps the popup in step with the attachment. With no image the popup is dropped; with an
        // image and a showing popup, its position is updated.
        if (null != picPopup) {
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
     * @Description 上传图片/发表评论
     */
    private void uploadCommentPic() {
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(this, getString(R.string.a_0210));
        } else {
            final String commentStr = addCommentEdit.getText().toString().trim();
            // Empty text with no image only shows a toast. Text alone is sent at once, while an
            // image is compressed and uploaded first.
            if (StringUtils.isEmpty(commentStr) && StringUtils.isEmpty(commentImagePath)) {
                ToastUtil.show(this, getString(R.string.a_0960));
                return;
            }
            if (StringUtils.isEmpty(commentImagePath)) {
                reqSendComment(commentStr, "");
            } else {
                final ArrayList<String> list = new ArrayList<>();
                list.add(commentImagePath);
                // Any earlier upload is cancelled so that only one upload can finish and post.
                if (cloudUploadPhotoService != null) {
                    cloudUploadPhotoService.cancel();
                    cloudUploadPhotoService = null;
                }
                showLoadingDialog();
                ImageCompressUtils.compress(list, new ImageCompressUtils.ICompressCallback() {

                    @Override
                    public void onCompressed(ArrayList<String> outfiles) {
                        if (isScreenDestroyed) {
                            return;
                        }
                        cloudUploadPhotoService = new UploadPhotoAlbumService(NewsCommentActivity.this);
                        // Falls back to the uncompressed path when compression returns null or a
                        // different number of files.
                        cloudUploadPhotoService.setFileParams(outfiles == null || list.size() != outfiles.size() ? list : outfiles);
                        cloudUploadPhotoService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.MOMENT);
                        cloudUploadPhotoService.setCallback(new IVolleyRequestResult() {
                            @Override
                            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                                cloudUploadPhotoService = null;
                                if (isSucc) {
                                    // On success each item in the returned list is copied into a
                                    // JSON array, and its string form is sent as the image field
                                    // of the comment. A result that is not an ArrayList sends
                                    // nothing and leaves the loading dialog open.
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
                                        reqSendComment(commentStr, array.toJSONString());
                                        if (cloudUploadPhotoService != null) {
                                            cloudUploadPhotoService.cancel();
                                            cloudUploadPhotoService = null;
                                        }
                                    }
                                } else {
                                    ToastUtil.show(NewsCommentActivity.this, getString(R.string.a_0068));
                                    dismissLoadingDialog();
                                    if (cloudUploadPhotoService != null) {
                                        cloudUploadPhotoService.cancel();
                                        cloudUploadPhotoService = null;
                                    }
                                }
                            }
                        });
                        ServiceManager.getInstance().addRequest(cloudUploadPhotoService);
                    }
                });
            }
        }

    }

    /**
     * @Description 发表评论
     */
    private void reqSendComment(String commentStr, String imgetUrl) {
        // Nothing is sent without a news id. The presenter reports back through commentSuc and
        // commentComplete.
        if (!StringUtils.isEmpty(newId)) {
            showLoadingDialog();
            mPresenter.reqSendComment(newId, tagId, commentStr, imgetUrl);
        }
    }

    @Override
    public void commentSuc(FeedCommentEntity commentEntity) {
        // After a post the composer is reset: field, hint, attachment, draft, panels, send button,
        // focus and preview popup. The keyboard is then hidden after 100 ms.
        addCommentEdit.setText("");
        addCommentEdit.setHint(getString(R.string.a_1227));
        commentImagePath = "";
        commentDraft = "";
        commentEpcLayout.setVisibility(View.GONE);
        expressionLayout.setVisibility(View.GONE);
        sendCommentBtn.setVisibility(View.GONE);

        addCommentEdit.clearFocus();
        if (null != picPopup) {
            picPopup.dismiss();
            picPopup = null;
        }

        // The new comment is appended to the list with its first image switched to its full-size
        // URL, and the count is taken from the server's total.
        if (null != commentEntity) {
            setAddCommentPicUrl(commentEntity);
            commentNum = commentEntity.getComments_total();
            commentAdapter.addComment(commentEntity);
            emptyLayout.setVisibility(View.GONE);
        }
        changeCommentNum();
        ToastUtil.show(getString(R.string.a_0721));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeybroad();
            }
        }, 100);
    }

    @Override
    public void commentComplete() {
        dismissLoadingDialog();
    }

    /**
     * @Description 获取高清图片
     */
    private void setAddCommentPicUrl(FeedCommentEntity commentEntity) {
        // Only the first image URL is changed, in place in the entity's own list, before the
        // adapter receives it.
        if (commentEntity != null) {
            if (commentEntity.getCommentinfo() != null) {
                ArrayList<String> images = commentEntity.getCommentinfo().getImages();
                if (null != images && !images.isEmpty()) {
                    String imageUrl = images.get(0);
                    images.set(0, ImageLoaderUtils.getOriginalImageUrl(imageUrl));
                }
            }
        }
    }

    /**
     * @Description 刷新评论
     */
    @Subscribe
    public void onEventMainThread(EventRefreshComment event) {
        if (event == null) {
            return;
        }
        // Applies only to events with type 3 for this same item id. It updates the matching row in
        // both the list and the header; commentChange 1 adds one to the count and 2 removes one.
        if (event.getType() == 3 && newId.equals(event.getFeedId())) {
            commentAdapter.refreshCommentItem(event.getCommentEntity(), event.getPosition());
            if (hotCommentHeadView != null) {
                hotCommentHeadView.refreshCommentItem(event.getCommentEntity(), event.getPosition());
            }
            int commentChange = event.getCommentChange();
            if (commentChange == 1) {
                changeCommentNum(true);
            } else if (commentChange == 2) {
                changeCommentNum(false);
            }
        }
    }


    /**
     * @Description 改变评论数量
     */
    @Override
    public void changeCommentNum(boolean isAdd) {
        try {
            // Adds or removes one and floors the result at 0, so 0 minus one stays 0. A count that
            // is not numeric, or is null, throws NumberFormatException and leaves both the count
            // and the header unchanged.
            int commentNums = Integer.parseInt(commentNum);
            if (isAdd) {
                commentNums++;
            } else {
                commentNums--;
            }
            if (commentNums < 1) {
                commentNums = 0;
            }
            commentNum = String.valueOf(commentNums);
            changeCommentNum();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void changeCommentNum() {
        hotCommentHeadView.changeCommentNum(commentNum);
    }

    @Override
    public void onBackPressed() {
        backLast(false);
    }

    /**
     * @Description 返回
     */
    private void backLast(boolean isBasicFlow) {
        // A result is set only when a count is known. The caller gets the count and whether the
        // exit came from the paging screen's OK result.
        if (!StringUtils.isEmptyOrNull(commentNum)) {
            Intent intent = new Intent();
            intent.putExtra("comment_total_result", commentNum);
            intent.putExtra("basic_flow", isBasicFlow);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
