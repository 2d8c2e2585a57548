/*
 * Runs a screen that shows one comment and its thread of replies, and lets the user reply, like
 * the head comment, or delete an entry. A presenter loads the thread page by page, keyed by
 * feedId, yardId and comment_id from the launching intent, and reports back through
 * dialogueListSuc and dialogueListFail. Reply, like and delete results update the adapter in place
 * and are broadcast on EventBus as an EventRefreshComment, so other screens can refresh the same
 * item. The reply target (currCommentId, name, content, user) is shared state switched by taps,
 * long-press deletes and list loads. Unsent text is kept per target in a draft map.
 */
package com.evmebex.android.reyard.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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

import com.evmebex.android.R;
import com.evmebex.android.chat.adapter.ExpressionPagerAdapter;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.chat.widget.PasteEditText;
import com.evmebex.android.clickaction.flurryaction.DynamicCommentAction;
import com.evmebex.android.clickaction.flurryaction.DynamicLikeAction;
import com.evmebex.android.clickaction.flurryaction.DynamicUnlikeAction;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentInfo;
import com.evmebex.android.core.services.entitys.FeedCommentRelplyList;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventRefreshComment;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.reyard.adapter.CommentDialogueAdapter;
import com.evmebex.android.reyard.bean.MomentRightBean;
import com.evmebex.android.reyard.contract.AgreeOrUnAgreeCallBack;
import com.evmebex.android.reyard.contract.CommentDialogueContract;
import com.evmebex.android.reyard.presenter.CommentDialoguePresenter;
import com.evmebex.android.reyard.view.CommentLongPopup;
import com.evmebex.android.reyard.view.YardMomentCommonView;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter calls back into this view for list, reply and like results. The layout-change
 * listener on the root view is how the keyboard opening and closing is detected.
 */
public class CommentDialogueActivity extends BaseMvpActivity<CommentDialogueContract.View, CommentDialogueContract.Presenter> implements CommentDialogueContract.View, View.OnLayoutChangeListener {

    @BindView(R.id.dialogue_TB)
    TitleBar dialogueTB;
    @BindView(R.id.dialogue_listview)
    PullableListView dialogueListView;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout dialogueLayout;
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    @BindView(R.id.empty_text)
    TextView emptyText;

    @BindView(R.id.dialogue_epc_layout)
    RelativeLayout epcLayout;
    @BindView(R.id.add_comment_edit)
    PasteEditText addCommentEdit;
    @BindView(R.id.dialogue_expression_image)
    ImageView expressionImage;
    @BindView(R.id.dialogue_praise_btn)
    ImageView praiseBtn;
    @BindView(R.id.send_comment_btn)
    Button sendBtn;

    @BindView(R.id.expression_layout)
    LinearLayout expressionLayout;
    @BindView(R.id.expression_vpager)
    ViewPager expressionVpager;
    @BindView(R.id.expression_points_layout)
    LinearLayout pointsLayout;

    @BindView(R.id.emoji_evmebex_btn)
    Button evmebexBtn;
    @BindView(R.id.emoji_classic_btn)
    Button emojiBtn;
    @BindView(R.id.emoji_finish_btn)
    Button emojiFinishBtn;

    @BindView(R.id.reply_content_layout)
    RelativeLayout replyLayout;
    @BindView(R.id.reply_content_text)
    TextView replyText;
    @BindView(R.id.reply_user_avatar)
    CircleImageView replyAvatar;

    @BindView(R.id.add_dialogue_layout)
    LinearLayout addDialogueLayout;

    @BindView(R.id.dialogue_right_layout)
    FrameLayout rightLayout;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.coatings_layout)
    FrameLayout coatingsLayout;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * Created by ButterKnife.bind in onCreate and released in onDestroy, so the bound views are
     * only valid between those two calls.
     */
    private Unbinder unbinder;

    /**
     * Both drawables are loaded once and kept in fields because the emoji toggle decides its state
     * by comparing the ImageView's current drawable to these instances by reference.
     */
    private Drawable exDrawableS;
    private Drawable exDrawableK;

    /**
     * Topic_id is only passed as a parameter to the comment, like and unlike analytics actions.
     */
    private String comment_name = "", Topic_id = "";
    /**
     * The code treats "1" as liked; reqAgreeSuc switches it between "1" and "2". Empty or any
     * other value counts as not liked.
     */
    private String is_agree = "";
    /**
     * A type of 3 sends every list, reply and like request through the news calls of the
     * presenter, and back-navigation opens the news detail screen. Any other value uses the moment
     * calls.
     */
    private int type = 0;
    private boolean isBasicFlow = false;

    /**
     * The comment that a sent reply targets. Starts as the intent's comment when one is given, and
     * is re-pointed by showReplyKeybroad, setReplyEditText and deletions.
     */
    private String currCommentId = "", currCommentName = "", currCommentContent = "";
    private ProgressBar mTitleBarPB;
    private CommentDialogueAdapter dialogueAdapter;
    private String feedId, yardId, comment_id;
    private String isRight;
    private YardMomentCommonView commonView;
    private List<String> reslistClassic, reslistEvmebex;
    private ArrayList<ImageView> lstPointOfViewPager;
    private V2UserInfoModel currUserInfo;
    /**
     * One third of the screen height, set in initView. A root-layout height change larger than
     * this is read as the soft keyboard opening or closing.
     */
    private int keyHeight = 0;

    /**
     * The next page to request, starting at 1. It only increases after a page that returned items.
     */
    private int pageNum = 1;
    /**
     * isLoading blocks overlapping requests until a success or failure callback clears it.
     * isLoadDone stops further load-more requests once an empty later page arrives.
     */
    private boolean isLoading = false, isLoadDone = false;
    /**
     * When true, the first successful load opens the keyboard to reply to the head comment. It is
     * then cleared, so this happens only once.
     */
    private boolean mSoftWareFlag;
    /**
     * The caller's list position from the intent, -1 if absent. It is echoed back in the like
     * callback and in every EventRefreshComment.
     */
    private int position;
    /**
     * Static, so it is shared by all instances. The last listener registered through
     * addAAgreeListener receives the like results of whichever dialogue screen reports next.
     */
    private static AgreeOrUnAgreeCallBack sAgreeCallBack;
    /**
     * Maps a target comment id to the unsent text typed for it, so switching reply targets keeps
     * each draft separately.
     */
    private Map<String, String> commentDraftMap = new HashMap<>();

    @Override
    public int getResourceId() {
        return R.layout.activity_comment_dialogue;
    }

    @Override
    public void initViews() {
    }

    @Override
    public CommentDialogueContract.Presenter createPresenter() {
        return new CommentDialoguePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first: setTitleBar and every init step below use the injected views.
        unbinder = ButterKnife.bind(this);
        super.setTitleBar(dialogueTB);
        initData();
        initView();
        initListView();

        // Starts with input enabled and the rights panel hidden. The real rights arrive with the
        // first page and are applied again in dialogueListSuc.
        sendCommentRight(null);
        // Shows the like state passed in the intent until the first page replaces is_agree with
        // the head comment's value.
        notifyFeedLikeStatus(is_agree);
        // First load: shows the title-bar progress and resets paging to page 1.
        reqReplyCommentList(true, true);
    }

    private void initData() {
        Intent mIntent = getIntent();
        feedId = mIntent.getStringExtra("FeedId");
        yardId = mIntent.getStringExtra("yard_id");
        comment_id = mIntent.getStringExtra("Comment_id");
        comment_name = mIntent.getStringExtra("Comment_name");
        Topic_id = mIntent.getStringExtra("Topic_id");
        is_agree = mIntent.getStringExtra("Is_agree");
        type = mIntent.getIntExtra("type", 0);
        position = mIntent.getIntExtra("position", -1);
        // softMode asks for the keyboard to open on the head comment once the list has loaded.
        mSoftWareFlag = mIntent.getBooleanExtra("softMode", false);

        isBasicFlow = mIntent.getBooleanExtra("basic_flow", false);

        // With a comment id in the intent, that comment becomes the initial reply target. Without
        // one, currCommentId stays empty.
        if (!StringUtils.isEmpty(comment_id)) {
            currCommentId = comment_id;
            currCommentName = comment_name;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound views must not be touched.
        unbinder.unbind();
        if (dialogueAdapter != null) {
            dialogueAdapter.clearTranslate();
        }
        commonView = null;
        commentDraftMap.clear();
        // The map is set to null here, so nothing may use the draft map after destruction.
        commentDraftMap = null;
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
        // Lets the presenter skip callbacks once the activity is finishing.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initView() {
        // Example: on a screen 1920 px tall, keyHeight is 640, so only a change in height of more
        // than 640 px counts as the keyboard moving.
        keyHeight = SysUtils.getScreen_height() / 3;
        exDrawableS = getResources().getDrawable(R.drawable.image_feed_expression);
        exDrawableK = getResources().getDrawable(R.drawable.image_posted_keyboard);
        rootLayout.addOnLayoutChangeListener(this);

        // 设置抬头
        setTitleBarWithLeftImage(this.getString(R.string.a_1229));
        mTitleBarPB = (ProgressBar) dialogueTB.findViewById(R.id.title_bar_PB);

        // The input bar, emoji panel and reply preview start hidden. showReplyKeybroad reveals
        // them when the keyboard opens.
        epcLayout.setVisibility(View.GONE);
        expressionLayout.setVisibility(View.GONE);
        replyLayout.setVisibility(View.GONE);

        expressionImage.setImageDrawable(exDrawableS);
        // Relabels the IME action key as send, and its action is handled by the editor listener
        // below.
        addCommentEdit.setImeActionLabel(getResources().getString(R.string.a_0158), EditorInfo.IME_ACTION_SEND);
        addCommentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);

        addCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Any newline, including one from paste, is replaced with a space. The text is
                // rebuilt through SmileUtils so emoji spans survive the reset. The reset fires
                // this watcher again, but the new text has no newline, so it stops.
                if (str.indexOf("\n") != -1) {
                    addCommentEdit.setText(SmileUtils.getSmiledText(CommentDialogueActivity.this, str.replace("\n", " ")));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the send and like buttons: an empty field shows like, any text shows send.
                if (TextUtils.isEmpty(s)) {
                    sendBtn.setVisibility(View.GONE);
                    praiseBtn.setVisibility(View.VISIBLE);
                } else {
                    sendBtn.setVisibility(View.VISIBLE);
                    praiseBtn.setVisibility(View.GONE);
                }
            }
        });
        addCommentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The send action posts the reply. IME_NULL, which the Enter key reports, is
                // consumed without doing anything, so it neither sends nor inserts a line.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendReplyComment();
                    handled = true;
                } else if (actionId == EditorInfo.IME_NULL) {
                    handled = true;
                }
                return handled;
            }
        });

        // With softMode, the hint shows "@" plus the target's name from the intent right away, or
        // just "@" if no name was passed.
        if (mSoftWareFlag) {
            String hint = "@" + (currCommentName == null ? "" : currCommentName);
            addCommentEdit.setHint(hint);
        }

    }

    private void initListView() {
        dialogueLayout.setPullText(getResources().getString(R.string.a_0718));
        dialogueLayout.setReleaseText(getResources().getString(R.string.a_0719));
        dialogueLayout.setRefreshingText(getResources().getString(R.string.a_0720));
        LayoutInflater inflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mFootView = inflater.inflate(R.layout.row_feed_detail_footview, null);
        // The footer view is added before setAdapter, as ListView requires for footers.
        dialogueListView.addFooterView(mFootView);
        dialogueLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh reloads from page 1 without the title-bar progress.
                reqReplyCommentList(false, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Once all pages are loaded, load-more just ends both refresh indicators instead
                // of requesting again.
                if (isLoadDone) {
                    dialogueLayout.refreshFinishSuccess();
                    dialogueLayout.loadmoreFinishSuccess();
                } else {
                    reqReplyCommentList(false, false);
                }
            }
        });

        // The adapter gets the same type so it can render moment or news comments.
        dialogueAdapter = new CommentDialogueAdapter(this, type);
        dialogueListView.setAdapter(dialogueAdapter);
    }

    /**
     * Opens the long-press menu for a row, which the adapter calls. Rows already marked deleted
     * (isDeleted == 1) get no menu. Position 0 is the head comment and any later row is a reply,
     * which the isBuilding flag carries into the popup and back into deteleComment.
     */
    public void itemLongClick(View view, FeedCommentEntity allEntity, int position) {
        if (allEntity == null) return;
        FeedCommentInfo commentInfo = allEntity.getCommentinfo();
        if (commentInfo != null && commentInfo.getIsDeleted() == 1) {
            return;
        }

        boolean isBuilding = false;
        if (position > 0) {
            isBuilding = true;
        }
        CommentLongPopup mCommentLongPopup = new CommentLongPopup(this, allEntity, feedId, yardId, isRight, type);
        mCommentLongPopup.setOnLongCallBack(position, isBuilding, new CommentLongPopup.CommentLongCallBack() {
            @Override
            public void deteleSuc(FeedCommentEntity dialogueEntity, FeedCommentEntity allEntity, int position, boolean isBuilding) {
                deteleComment(dialogueEntity, allEntity, position, isBuilding);
            }
        });
        mCommentLongPopup.showPopupWindow(view);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero to skip the first layout pass. Example with keyHeight 640:
        // bottom going 1800 to 1000 (800 shrink) opens the reply bar for the current target. Going
        // 1000 back to 1800 hides it.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            showReplyKeybroad(null);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            hideReplyKeybroad();
        }
    }

    @OnClick({R.id.dialogue_expression_image, R.id.send_comment_btn, R.id.dialogue_praise_btn, R.id.emoji_evmebex_btn, R.id.emoji_classic_btn, R.id.emoji_finish_btn, R.id.empty_layout, R.id.coatings_layout})
    public void onViewClicked(View view) {
        // Single handler for all ButterKnife click bindings, dispatched by view id.
        switch (view.getId()) {
            case R.id.dialogue_expression_image:
                Drawable checkedDrawable = expressionImage.getDrawable();
                // The smiley drawable means the panel is closed: open the emoji grid, show the
                // keyboard icon and hide the keyboard. The keyboard icon means the reverse.
                if (checkedDrawable == exDrawableS) {
                    swiftEmojiContent(1);
                    expressionLayout.setVisibility(View.VISIBLE);
                    expressionImage.setImageDrawable(exDrawableK);
                    hideKeybroad();
                } else if (checkedDrawable == exDrawableK) {
                    showKeybroad(addCommentEdit);
                    expressionLayout.setVisibility(View.GONE);
                    expressionImage.setImageDrawable(exDrawableS);
                }
                break;
            case R.id.send_comment_btn:
                sendReplyComment();
                break;
            case R.id.dialogue_praise_btn:
                // Likes need a feed id. Without one the tap does nothing.
                if (!StringUtils.isEmptyOrNull(feedId)) {
                    updateCommentAgree();
                }
                break;
            case R.id.emoji_evmebex_btn:
                swiftEmojiContent(1);
                break;
            case R.id.emoji_classic_btn:
                swiftEmojiContent(0);
                break;
            // Tapping the empty placeholder retries the first page with progress.
            case R.id.empty_layout:
                reqReplyCommentList(true, true);
                break;
            case R.id.coatings_layout:
                // Tapping the overlay dismisses the reply preview and the keyboard. The keyboard
                // closing then triggers hideReplyKeybroad through onLayoutChange.
                replyLayout.setVisibility(View.GONE);
                hideKeybroad();
                break;
        }
    }

    private void sendCommentRight(MomentRightBean yardRight) {
        // A comment_right of 2 shows the rights panel and blocks focus on the field and clicks on
        // the like button. A null bean or any other value restores both.
        if (yardRight != null && yardRight.getComment_right() == 2) {
            rightLayout.setVisibility(View.VISIBLE);
            // 评论栏
            addCommentEdit.setFocusable(false);
            addCommentEdit.setClickable(false);
            addCommentEdit.setFocusableInTouchMode(false);
            praiseBtn.setClickable(false);
        } else {
            rightLayout.setVisibility(View.GONE);
            addCommentEdit.setFocusable(true);
            addCommentEdit.setClickable(true);
            addCommentEdit.setFocusableInTouchMode(true);
            praiseBtn.setClickable(true);
        }
    }

    private void notifyFeedLikeStatus(String isAgree) {
        // Only "1" selects the normal icon. Null, empty or any other value selects the other one.
        if (TextUtils.isEmpty(isAgree) || !isAgree.equals("1")) {
            praiseBtn.setImageResource(R.drawable.icon_agreewith_pross);
        } else {
            praiseBtn.setImageResource(R.drawable.icon_agreewith_normal);
        }
    }

    private void showScaleAnimation(ImageView view) {
        // Grows to 1.4x about the view's centre over 300 ms, then the single reverse repeat
        // shrinks it back, so the whole pulse takes 600 ms and ends at the original size.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animation);
    }

    public void showProgressBar() {
        mTitleBarPB.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mTitleBarPB.setVisibility(View.GONE);
    }

    /**
     * Called when the keyboard opens (with null, keeping the current target) or when a row is
     * tapped (with that row, switching target). It closes the emoji panel, saves the old target's
     * draft, switches target, restores the new target's draft and shows the input bar.
     */
    private void showReplyKeybroad(FeedCommentEntity mEntity) {
        if (expressionLayout.getVisibility() == View.VISIBLE) {
            expressionLayout.setVisibility(View.GONE);
            expressionImage.setImageDrawable(exDrawableS);
        }
        // The draft is saved under the old currCommentId before the target fields are overwritten
        // below. Reordering these steps would file the text under the wrong comment.
        String curText = addCommentEdit.getText().toString();
        if (!StringUtils.isEmpty(curText)) {
            commentDraftMap.put(currCommentId, curText);
        }

        // Name and user are taken only when the row has user info, and id and content only when it
        // has comment info, so a partial row can leave mixed target fields.
        if (mEntity != null) {
            V2UserInfoModel userInfoModel = mEntity.getUserinfo();
            FeedCommentInfo commentInfo = mEntity.getCommentinfo();
            if (userInfoModel != null) {
                currCommentName = userInfoModel.getUsername();
                currUserInfo = userInfoModel;
            }
            if (commentInfo != null) {
                currCommentId = commentInfo.getId();
                currCommentContent = commentInfo.getContent();
                if (commentInfo.getImages() != null && !commentInfo.getImages().isEmpty()) {
                    // When the target comment has images, a string resource is appended to its
                    // preview text.
                    currCommentContent = currCommentContent + getString(R.string.a_0120);
                }
            }
        }
        addCommentEdit.requestFocus();
        String hint = "@" + (currCommentName == null ? "" : currCommentName);
        addCommentEdit.setHint(hint);

        String lastText = "";
        // Restores only a non-empty draft. An empty one leaves the field as it is.
        if (commentDraftMap.containsKey(currCommentId)) {
            lastText = commentDraftMap.get(currCommentId);
        }
        if (!StringUtils.isEmpty(lastText)) {
            addCommentEdit.setText(SmileUtils.getSmiledText(this, lastText));
            addCommentEdit.setSelection(lastText.length());
        }
        // The preview bar with avatar appears only when the target has content. It reads
        // currUserInfo, so content must never be set without a user.
        if (!StringUtils.isEmpty(currCommentContent)) {
            replyText.setText(SpanUtils.convertLYGWebSpanable(this, currCommentContent, null));
            ImageLoaderUtils.getInstance().loadUHeadT(replyAvatar, currUserInfo.getUser_id(), currUserInfo.getUpdate_time(), R.drawable.img_default_avatar, R.drawable.img_default_avatar);
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            replyLayout.setVisibility(View.GONE);
        }
        epcLayout.setVisibility(View.VISIBLE);
    }

    private void hideReplyKeybroad() {
        // Skipped while the emoji panel is open, because hiding the keyboard to show that panel
        // also grows the layout and would otherwise close the input bar.
        if (expressionLayout.getVisibility() != View.VISIBLE) {
            // Posted 100 ms later on the main-thread handler that creates it. Non-empty text is
            // saved as a draft and cleared with one hint. Empty text drops the draft and uses
            // another hint. The bar then resets to the like button and hides.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been destroyed during the delay; the map is null then.
                    if (commentDraftMap == null) {
                        return;
                    }
                    String curText = addCommentEdit.getText().toString();
                    if (!StringUtils.isEmpty(curText)) {
                        commentDraftMap.put(currCommentId, curText);
                        addCommentEdit.setText("");
                        addCommentEdit.setHint(R.string.a_1226);
                    } else {
                        addCommentEdit.setHint(R.string.a_1228);
                        commentDraftMap.remove(currCommentId);
                    }
                    sendBtn.setVisibility(View.GONE);
                    praiseBtn.setVisibility(View.VISIBLE);
                    expressionLayout.setVisibility(View.GONE);
                    epcLayout.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.GONE);
                }
            }, 100);
        }
    }

    private void getReplyListFail() {
        // The empty placeholder appears only when the adapter has no rows, so a failed later page
        // keeps the rows already shown.
        if (dialogueAdapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.a_0244));
        }
    }

    /**
     * isShowProgress picks the title-bar spinner. isFirstNum restarts paging at page 1 and clears
     * isLoadDone. Without a network it only ends the indicators and shows the placeholder, and
     * isLoading is never set.
     */
    private void reqReplyCommentList(boolean isShowProgress, boolean isFirstNum) {
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(CommentDialogueActivity.this, getResources().getString(R.string.a_0551));
            dialogueLayout.refreshFinishSuccess();
            dialogueLayout.loadmoreFinishSuccess();
            getReplyListFail();
            return;
        }
        // A second call while a request is in flight is dropped entirely, including its progress
        // and paging changes.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (isShowProgress) {
            showProgressBar();
        } else {
            hideProgressBar();
        }
        if (isFirstNum) {
            isLoadDone = false;
            pageNum = 1;
        }

        // The news request takes no yard id; the moment request sends yardId, feedId and
        // comment_id together with the page.
        if (type == 3) {
            mPresenter.reqNewsDialogueList(feedId, comment_id, pageNum);
        } else {
            mPresenter.reqCommentDialogueList(yardId, feedId, comment_id, pageNum);
        }
    }

    @Override
    public void dialogueListSuc(FeedCommentRelplyList mReplyList) {
        if (mReplyList != null) {
            List<FeedCommentEntity> replyItems = mReplyList.getItem_list();
            if (replyItems != null && !replyItems.isEmpty()) {
                // Example: on first load pageNum is 1, so rights are applied, rows replaced and
                // pageNum becomes 2. The next load-more appends page 2 and moves to 3.
                if (pageNum == 1) {
                    isRight = mReplyList.getIs_right();
                    MomentRightBean yard_right = mReplyList.getYard_right();
                    sendCommentRight(yard_right);
                    dialogueAdapter.clearData();
                    dialogueAdapter.setData(replyItems);
                    emptyLayout.setVisibility(View.GONE);
                    setReplyEditText();
                } else {
                    dialogueAdapter.addData(replyItems);
                }
                pageNum++;
            } else {
                // An empty first page still carries rights. An empty later page marks the end and
                // shows a toast.
                if (pageNum == 1) {
                    isRight = mReplyList.getIs_right();
                    MomentRightBean yard_right = mReplyList.getYard_right();
                    sendCommentRight(yard_right);
                } else {
                    ToastUtil.show(CommentDialogueActivity.this, getResources().getString(R.string.a_0646));
                    isLoadDone = true;
                }
            }
            // Whenever a list arrives, the head comment's summary is broadcast with change code 0.
            // A missing summary sends nothing.
            FeedCommentEntity allCommentInfo = mReplyList.getAll_comment_info();
            refreshCommentItem(allCommentInfo, 0);
        } else {
            // A null body on a later page is treated as the end of the list, but a null first page
            // changes nothing.
            if (pageNum > 1) {
                isLoadDone = true;
                ToastUtil.show(CommentDialogueActivity.this, getResources().getString(R.string.a_0646));
            }
        }
        // Clears the guard and both indicators whatever the result, then shows the placeholder if
        // there are still no rows.
        isLoading = false;
        dialogueLayout.refreshFinishSuccess();
        dialogueLayout.loadmoreFinishSuccess();
        hideProgressBar();
        getReplyListFail();
    }

    @Override
    public void dialogueListFail() {
        // Same cleanup as success, so a failed request does not block the next one.
        isLoading = false;
        dialogueLayout.refreshFinishSuccess();
        dialogueLayout.loadmoreFinishSuccess();
        hideProgressBar();
        getReplyListFail();
    }

    private void setReplyEditText() {
        // Takes the head row's like state and, on first load with softMode, opens the reply
        // keyboard on it. Otherwise it only fills in the content, name and user for a target that
        // was preset from the intent by id.
        FeedCommentEntity mFeedCommentEntity = dialogueAdapter.getFirstItem(0);
        if (mFeedCommentEntity != null) {
            FeedCommentInfo feedCommentInfo = mFeedCommentEntity.getCommentinfo();
            is_agree = feedCommentInfo.getIs_agree();
            notifyFeedLikeStatus(is_agree);

            if (mSoftWareFlag) {
                showReplyKeybroad(mFeedCommentEntity);
                // showReplyKeybroad only updates the UI, so the keyboard itself is opened here if
                // it is not already up.
                if (!isShowKeybroad(addCommentEdit)) {
                    addCommentEdit.requestFocus();
                    showKeybroad(addCommentEdit);
                }
                mSoftWareFlag = false;
            } else {
                // initData knows only the target's id and name, so the preview text and avatar
                // user come from the loaded head comment when the ids match.
                if (currCommentId.equals(feedCommentInfo.getId())) {
                    currCommentContent = feedCommentInfo.getContent();
                    if (feedCommentInfo.getImages() != null && !feedCommentInfo.getImages().isEmpty()) {
                        currCommentContent = currCommentContent + getString(R.string.a_0120);
                    }
                    V2UserInfoModel userInfoModel = mFeedCommentEntity.getUserinfo();
                    currCommentName = userInfoModel.getUsername();
                    currUserInfo = userInfoModel;
                }
            }
        }
    }

    private void sendReplyComment() {
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(CommentDialogueActivity.this, getResources().getString(R.string.a_0551));
            return;
        }
        // The trimmed text is sent, and whitespace-only input is rejected with a toast.
        String contentStr = addCommentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(contentStr)) {
            ToastUtil.show(CommentDialogueActivity.this, this.getString(R.string.a_0960));
            return;
        }
        showLoadingDialog();
        // Only the moment path records an analytics action for the comment.
        if (type == 3) {
            mPresenter.sendReplyNewsComment(feedId, contentStr, currCommentId);
        } else {
            mPresenter.sendReplyComment(feedId, contentStr, currCommentId);
            DynamicCommentAction mDynamicCommentAction = new DynamicCommentAction(this);
            mDynamicCommentAction.setParams("1", Topic_id);
            mDynamicCommentAction.onRecord();
        }
    }

    @Override
    public void replyCommentSuc(FeedCommentEntity mComment) {
        addCommentEdit.setText("");
        addCommentEdit.setHint(getResources().getString(R.string.a_1228));
        // The draft is cleared under the current target id, the one the reply was sent to.
        commentDraftMap.remove(currCommentId);
        if (mComment != null) {
            dialogueAdapter.addItem(mComment);
        }
        FeedCommentEntity tempEntity = dialogueAdapter.getFirstItem(0);
        if (tempEntity != null) {
            FeedCommentInfo commentInfo = tempEntity.getCommentinfo();
            int mReplyCount = commentInfo.getReply_count();
            // Counts at 999 or above are not incremented. Example: 998 becomes 999, and 999 stays
            // 999.
            if (mReplyCount < 999) {
                commentInfo.setReply_count(mReplyCount + 1);
            }
            dialogueAdapter.notifyDataSetChanged();
        }
        ToastUtil.show(CommentDialogueActivity.this, this.getString(R.string.a_0721));
        dismissLoadingDialog();
        replyLayout.setVisibility(View.GONE);
        sendBtn.setVisibility(View.GONE);
        praiseBtn.setVisibility(View.VISIBLE);
        expressionLayout.setVisibility(View.GONE);
        epcLayout.setVisibility(View.GONE);

        if (mComment != null) {
            FeedCommentEntity allCommentInfo = mComment.getAll_comment_info();
            refreshCommentItem(allCommentInfo, 1);
        }

        // The keyboard is hidden 100 ms later, after the views above have been hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeybroad();
            }
        }, 100);
    }

    @Override
    public void replyCommentFail() {
        // On failure only the dialog closes. The typed text stays so it can be resent.
        dismissLoadingDialog();
    }

    private void updateCommentAgree() {
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(CommentDialogueActivity.this, getResources().getString(R.string.a_0551));
            return;
        }
        showLoadingDialog();

        // The current is_agree decides the call: "1" sends an unlike, anything else a like. Both
        // target comment_id, the comment from the intent, and the moment path also records
        // analytics.
        if (type == 3) {
            if (!StringUtils.isEmpty(is_agree) && is_agree.equals("1")) {
                mPresenter.reqNewsUnAgree(comment_id);
            } else {
                mPresenter.reqNewsAgree(comment_id);
            }
        } else {
            if (!StringUtils.isEmpty(is_agree) && is_agree.equals("1")) {
                mPresenter.reqCommentUnAgree(feedId, comment_id);
                DynamicUnlikeAction mDynamicUnlikeAction = new DynamicUnlikeAction(this);
                mDynamicUnlikeAction.setParams(Topic_id, "1");
                mDynamicUnlikeAction.onRecord();
            } else {
                mPresenter.reqCommentAgree(feedId, comment_id);
                DynamicLikeAction mDynamicLikeAction = new DynamicLikeAction(this);
                mDynamicLikeAction.setParams(Topic_id, "1");
                mDynamicLikeAction.onRecord();
            }
        }
    }

    @Override
    public void reqAgreeSuc(Object ot) {
        // The request succeeded, so is_agree flips: "1" becomes "2" and anything else becomes "1".
        // The static listener is told the new state with the caller's list position.
        if (!StringUtils.isEmpty(is_agree) && is_agree.equals("1")) {
            is_agree = "2";
            if (sAgreeCallBack != null) {
                sAgreeCallBack.unAgree(position);
            }
        } else {
            is_agree = "1";
            if (sAgreeCallBack != null) {
                sAgreeCallBack.agree(position);
            }
        }
        showScaleAnimation(praiseBtn);
        FeedCommentEntity allEntity = dialogueAdapter.getFirstItem(0);
        if (allEntity != null) {
            FeedCommentInfo commentInfo = allEntity.getCommentinfo();
            int agree_count = commentInfo.getAgree_count();
            // The count moves by one only while it is below 999. Example: 10 with is_agree now "1"
            // becomes 11. At 999 it is left unchanged in either direction.
            if (agree_count < 999) {
                if (is_agree.equals("1")) {
                    agree_count = agree_count + 1;
                } else if (is_agree.equals("2")) {
                    agree_count = agree_count - 1;
                }
                commentInfo.setAgree_count(agree_count);
            }
            // The head row's like flag is updated even when the count was capped, and the button
            // icon follows it.
            commentInfo.setIs_agree(is_agree);
            dialogueAdapter.notifyDataSetChanged();

            notifyFeedLikeStatus(is_agree);
        }
    }

    @Override
    public void reqAgreeComplete() {
        dismissLoadingDialog();
    }

    private void swiftEmojiContent(int selected) {
        // only the classic set is offered, whatever was requested
        selected = 0;
        evmebexBtn.setVisibility(View.GONE);
        if (selected == 0) {
            emojiBtn.setSelected(true);
            evmebexBtn.setSelected(false);
        } else if (selected == 1) {
            evmebexBtn.setSelected(true);
            emojiBtn.setSelected(false);
        }

        // The helper view is created once and reused, and the expression list is fetched only if
        // it is still empty.
        if (commonView == null) {
            commonView = new YardMomentCommonView(this);
        }
        List<View> views = new ArrayList<>();
        // The pager adapter and indicator dots are cleared first, so repeated calls rebuild rather
        // than duplicate pages.
        expressionVpager.setAdapter(null);
        pointsLayout.removeAllViews();
        {
            int columns = 20;
            int pageNum = 0;

            if (selected == 0) {
                if (reslistClassic == null || reslistClassic.size() == 0) {
                    reslistClassic = commonView.getExpressionRes(59);
                }
                int lastCount = 19;
                // With lastCount fixed at 19 this evaluates to 1 + 2 = 3, so three grid pages are
                // built and three dots drawn.
                pageNum = (lastCount == 0 ? 0 : 1) + 2;
                for (int i = 0; i < pageNum; i++) {
                    View gv = commonView.getGridChildView(addCommentEdit, reslistClassic, i, columns);
                    views.add(gv);
                }
                expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
            } else if (selected == 1) {
                if (reslistEvmebex == null || reslistEvmebex.size() == 0) {
                    reslistEvmebex = commonView.getEvmeBexExpressionRes(16);
                }
                int lastCount = 16;
                pageNum = (lastCount == 0 ? 0 : 1) + 0;
                for (int i = 0; i < pageNum; i++) {
                    View gv = commonView.getEvmeBexGridChildView(addCommentEdit, reslistEvmebex, i, columns);
                    views.add(gv);
                }
                expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
            }

            // One 9 dp dot per page, spaced by its own size. The first dot starts dark to match
            // page 0.
            lstPointOfViewPager = new ArrayList<>();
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
                pointsLayout.addView(v);
            }

            // Dots are updated from onPageScrolled, darkening the dot at the page index the scroll
            // reports. Each call adds another listener, and all of them read the current dot list
            // field.
            expressionVpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    for (int i = 0; i < lstPointOfViewPager.size(); i++) {
                        ImageView v = lstPointOfViewPager.get(i);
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
    }


    public void changeComment(int position) {
        // Out-of-range positions, such as the footer row, are ignored.
        if (position < dialogueAdapter.getCount()) {
            FeedCommentEntity tempEntity = (FeedCommentEntity) dialogueAdapter.getItem(position);
            replyReplyComment(tempEntity);
        }
    }

    /**
     * Switches the reply target to the given row and makes sure the keyboard is open.
     */
    public void replyReplyComment(FeedCommentEntity firstEntity) {
        showReplyKeybroad(firstEntity);
        addCommentEdit.requestFocus();
        if (!isShowKeybroad(addCommentEdit)) {
            showKeybroad(addCommentEdit);
        }
    }

    /**
     * 点击返回查看楼主
     */
    public void lookClickContent() {
        // In the basic flow the caller only gets RESULT_OK. Otherwise a detail screen is opened
        // for feedId. The activity finishes in both cases.
        if (isBasicFlow) {
            setResult(RESULT_OK);
        } else {
            if (type == 3) {
                lookClickNews();
            } else {
                lookClickMoment();
            }
        }
        finish();
    }

    /**
     * 查看楼主动态
     */
    public void lookClickMoment() {
        Intent intent = new Intent(CommentDialogueActivity.this, YardMomentDetailActivity.class);
        intent.putExtra("yard_moment_id", feedId);
        startActivity(intent);
    }

    /**
     * 查看楼主动态资讯
     */
    public void lookClickNews() {
        Intent intent = new Intent(CommentDialogueActivity.this, NewsDetailActivity.class);
        intent.putExtra("new_id", feedId);
        // The news detail receives the dialogue's comment id as its tag.
        intent.putExtra("tag_id", comment_id);
        startActivity(intent);
    }

    /**
     * Handles a confirmed delete from the long-press popup. The row at position must still be the
     * same entity, or nothing changes locally, though the summary is still broadcast with change
     * code 2.
     */
    private void deteleComment(FeedCommentEntity dialogueEntity, FeedCommentEntity allCommentInfo, int position, boolean isBuilding) {
        if (dialogueAdapter != null && position < dialogueAdapter.getCount()) {
            FeedCommentEntity tempEntity = (FeedCommentEntity) dialogueAdapter.getItem(position);
            if (tempEntity.equals(dialogueEntity)) {
                // A reply row is removed. The head is replaced with the server's summary or, if
                // there is none, with the adapter's current first item.
                if (isBuilding) {
                    dialogueAdapter.removeItem(position);
                    FeedCommentEntity firstEntity = allCommentInfo;
                    if (firstEntity == null) {
                        firstEntity = dialogueAdapter.getFirstItem(0);
                    }
                    dialogueAdapter.replaceData(0, firstEntity);
                    dialogueAdapter.notifyDataSetChanged();

                    // 如果是被删除的层主评论，需要重新设置评论内容
                    if (tempEntity.getCommentinfo().getId().equals(currCommentId)) {
                        addCommentEdit.setText("");
                        addCommentEdit.setHint(getResources().getString(R.string.a_1228));
                        commentDraftMap.remove(currCommentId);
                        sendBtn.setVisibility(View.GONE);
                        praiseBtn.setVisibility(View.VISIBLE);
                        expressionLayout.setVisibility(View.GONE);
                        epcLayout.setVisibility(View.GONE);
                        replyLayout.setVisibility(View.GONE);
                        hideKeybroad();

                        FeedCommentInfo commentInfo = firstEntity.getCommentinfo();
                        currCommentId = commentInfo.getComment_id();
                        currCommentName = firstEntity.getUserinfo().getUsername();
                        currCommentContent = commentInfo.getContent();
                        if (commentInfo.getImages() != null && !commentInfo.getImages().isEmpty()) {
                            currCommentContent = currCommentContent + getString(R.string.a_0120);
                        }
                        currUserInfo = firstEntity.getUserinfo();
                    }
                } else {

                    // A deleted head row without a server summary stays in the list: its content
                    // becomes a placeholder resource, its images are cleared and it is flagged
                    // deleted, which also blocks further long-presses on it.
                    if (allCommentInfo == null) {
                        FeedCommentInfo commentInfo = tempEntity.getCommentinfo();
                        commentInfo.setContent(getString(R.string.a_0309));
                        commentInfo.setImages(null);
                        commentInfo.setIsDeleted(1);
                    } else {
                        // Otherwise the server's summary replaces the head, and the checks below
                        // read that new entity.
                        tempEntity = allCommentInfo;
                        dialogueAdapter.replaceData(0, allCommentInfo);
                    }
                    dialogueAdapter.notifyDataSetChanged();
                    FeedCommentInfo headCommentInfo = tempEntity.getCommentinfo();
                    // If the head is the reply target, the keyboard is hidden and the preview text
                    // is taken from the head's updated content.
                    if (headCommentInfo.getId().equals(currCommentId)) {
                        hideKeybroad();
                        currCommentContent = headCommentInfo.getContent();
                        if (headCommentInfo.getImages() != null && !headCommentInfo.getImages().isEmpty()) {
                            currCommentContent = currCommentContent + getString(R.string.a_0120);
                        }
                    }
                }
            }
            refreshCommentItem(allCommentInfo, 2);
        }
    }

    private void refreshCommentItem(FeedCommentEntity allCommentInfo, int commentChange) {
        // Nothing is broadcast without a summary. The change code tells listeners the cause: 0
        // list load, 1 reply, 2 delete.
        if (allCommentInfo == null) {
            return;
        }

        EventRefreshComment mRefreshComment = new EventRefreshComment(type, feedId, position, commentChange, allCommentInfo);
        EventBus.getDefault().post(mRefreshComment);
    }

    /**
     * Replaces the single static listener that every instance of this screen reports like results
     * to.
     */
    public static void addAAgreeListener(AgreeOrUnAgreeCallBack callBack) {
        sAgreeCallBack = callBack;
    }
}
