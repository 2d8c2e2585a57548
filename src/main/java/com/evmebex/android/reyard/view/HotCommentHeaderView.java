/*
 * Builds the header above a feed's comment list. It shows up to three hot comments as
 * CommentFloorItemView rows, a button that opens the full hot comment screen, a total count row, a
 * two-state sort toggle and a linked-feed view. type, feedId, yardId and isRight are stored here
 * and copied into each row when setHotCommentList builds it, so they should be set first. After
 * the first setHotCommentList call, setRightAndYardId also pushes new values into existing rows.
 * Sort clicks flip commentSort between 0 and 1 and report the new value to OnCommentSortListener.
 */
package com.evmebex.android.reyard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.YardSelfAction;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedHotCommentEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.reyard.activity.YardHotCommentActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;

import java.util.List;

/**
 * Description:动态详情 按热度排序 评论
 */

public class HotCommentHeaderView extends FrameLayout {
    private Context mContext;
    private View rootView;
    private LinearLayout hotCommentLayout;
    private LinearLayout commentLayout;
    private TextView allHotComBtn;
    private RelativeLayout allCommentLayout;
    private TextView txtCommentNum;
    private TextView commentText;
    private int type;
    private String feedId;
    private String yardId;
    private String isRight;
    private FeedHotCommentEntity hotCommentEntity;
    /**
     * Kept as given even when the count row is hidden, so the hot comment button and
     * getCommentAllNum still see it.
     */
    private String commentNum;

    private YardMomentRecView momentRecView;
    private Drawable drawableDesc;
    private Drawable drawableAsc;
    /**
     * Either 0 or 1: 0 shows the image_comment_ase icon and 1 shows the image_comment_desc icon.
     */
    private int commentSort = 0;
    /**
     * False until setHotCommentList first runs; before that there are no rows to update.
     */
    private boolean isSetRightYardId;
    private View hotLine;
    private OnCommentSortListener commentSortListener;

    public int getCommentSort() {
        return commentSort;
    }

    public HotCommentHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HotCommentHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCommentHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * initView runs inside the delegated constructor, before type and feedId are stored.
     */
    public HotCommentHeaderView(@NonNull Context context, int type, String feedId) {
        this(context, null);
        setTypeAndFeedId(type, feedId);
    }

    public void setTypeAndFeedId(int type, String feedId) {
        this.type = type;
        this.feedId = feedId;
    }

    public void setRightAndYardId(String yardId, String isRight) {
        setYardId(yardId);
        setIsRight(isRight);
        // Rows built earlier already copied the old values, so they are updated in place here;
        // before any list is set, only the fields change.
        if (isSetRightYardId) {
            int count = hotCommentLayout.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View view = hotCommentLayout.getChildAt(i);
                    if (view != null && view instanceof CommentFloorItemView) {
                        CommentFloorItemView itemView = (CommentFloorItemView) view;
                        itemView.setRightAndYardId(yardId, isRight);
                    }
                }
            }
        }
    }

    private void setYardId(String yardId) {
        this.yardId = yardId;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_news_hot_comment, this, true);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_hot_all_layout);
        hotCommentLayout = (LinearLayout) rootView.findViewById(R.id.comment_hot_layout);
        allHotComBtn = (TextView) rootView.findViewById(R.id.comment_all_hot_btn);
        allCommentLayout = (RelativeLayout) rootView.findViewById(R.id.comment_all_layout);
        txtCommentNum = (TextView) rootView.findViewById(R.id.txt_comment_num);
        commentText = (TextView) rootView.findViewById(R.id.comment_text);
        // The sort toggle and the linked-feed view start hidden; setIsShowSortView and setLinkFeed
        // reveal them.
        commentText.setVisibility(View.GONE);
        hotLine = rootView.findViewById(R.id.comment_hot_line);
        hotLine.setVisibility(VISIBLE);
        momentRecView = (YardMomentRecView) rootView.findViewById(R.id.yard_moment_rec_view);
        momentRecView.setVisibility(View.GONE);
        drawableDesc = mContext.getResources().getDrawable(R.drawable.image_comment_desc);
        drawableAsc = mContext.getResources().getDrawable(R.drawable.image_comment_ase);
        allHotComBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YardHotCommentActivity.class);
                // The target screen receives type, feedId, yardId, isRight under "userRight" and
                // the stored count string. mContext must be an Activity, since the result is
                // requested with code 4097.
                intent.putExtra("type", type);
                intent.putExtra("feedId", feedId);
                intent.putExtra("yardId", yardId);
                intent.putExtra("userRight", isRight);
                intent.putExtra("commentCount", commentNum);
                ((Activity) mContext).startActivityForResult(intent, 4097);

            }
        });
        commentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort only flips when a listener is set; without one, the click just
                // reapplies the current icon.
                if (commentSortListener != null) {
                    // Switching to 1 reports "2" through YardSelfAction and switching back to 0
                    // reports "1", before the listener gets the new sort value.
                    if (commentSort == 0) {
                        commentSort = 1;
                        new YardSelfAction(getContext()).yardTheSorting(yardId, feedId, "2");
                    } else if (commentSort == 1) {
                        commentSort = 0;
                        new YardSelfAction(getContext()).yardTheSorting(yardId, feedId, "1");
                    }
                    commentSortListener.onSortClick(commentSort);
                }
                commentSortView();
            }
        });
    }

    public void changeCommentNum(String commentNum) {
        this.commentNum = commentNum;
        // A null, empty or "0" count hides the row; "12" shows the row with a_1379 formatted with
        // 12.
        if (!StringUtils.isEmpty(commentNum) && !commentNum.equals("0")) {
            allCommentLayout.setVisibility(View.VISIBLE);
            txtCommentNum.setText(mContext.getString(R.string.a_1379, commentNum));
        } else {
            allCommentLayout.setVisibility(View.GONE);
        }
    }

    public void setIsShowSortView(boolean isShow) {
        if (isShow) {
            commentText.setVisibility(VISIBLE);
            // Applies the icon for the current commentSort so the toggle is correct as soon as it
            // appears.
            commentSortView();
        } else {
            commentText.setVisibility(GONE);
        }
    }

    private void commentSortView() {
        if (commentSort == 1) {
            // setCompoundDrawables uses each drawable's existing bounds, so the drawable is sized
            // to its minimum width and height first.
            drawableDesc.setBounds(0, 0, drawableDesc.getMinimumWidth(), drawableDesc.getMinimumHeight());
            commentText.setCompoundDrawables(drawableDesc, null, null, null);
        } else if (commentSort == 0) {
            drawableAsc.setBounds(0, 0, drawableAsc.getMinimumWidth(), drawableAsc.getMinimumHeight());
            commentText.setCompoundDrawables(drawableAsc, null, null, null);
        }
    }

    public void setHotCommentList(FeedHotCommentEntity hotCommentEntity) {
        this.hotCommentEntity = hotCommentEntity;
        // Everything is hidden and cleared first, so a null entity or an empty list leaves the
        // section hidden with no old rows.
        commentLayout.setVisibility(GONE);
        allHotComBtn.setVisibility(GONE);
        hotCommentLayout.removeAllViews();

        if (this.hotCommentEntity != null) {
            List<FeedCommentEntity> hotCommentList = this.hotCommentEntity.getItem_list();
            if (hotCommentList != null && !hotCommentList.isEmpty()) {
                commentLayout.setVisibility(VISIBLE);
                // The hot comment button appears only when is_more is exactly 1.
                if (this.hotCommentEntity.getIs_more() == 1) {
                    allHotComBtn.setVisibility(VISIBLE);
                }
                // At most three rows: a list of 5 gives 3 rows and a list of 2 gives 2.
                int count = 3;
                if (hotCommentList.size() <= count) {
                    count = hotCommentList.size();
                }
                for (int i = 0; i < count; i++) {
                    FeedCommentEntity commentEntity = hotCommentList.get(i);
                    CommentFloorItemView itemView = new CommentFloorItemView(mContext);
                    itemView.setCurrentClass(this);
                    // Each row gets the values stored at this moment; a later setTypeAndFeedId
                    // call does not reach existing rows.
                    itemView.setTypeAndFeedId(type, feedId, yardId, isRight, "");
                    itemView.setPosition(i);
                    itemView.setCommentEntity(commentEntity);
                    hotCommentLayout.addView(itemView, i);
                }
            }
        }
        // Set even for a null or empty list, so later setRightAndYardId calls walk whatever rows
        // exist, possibly none.
        isSetRightYardId = true;
    }

    public void setLinkFeed(List<FeedInfoBean> link_feed) {
        if (momentRecView != null) {
            // A non-empty list swaps the divider line for the linked-feed view; null or empty does
            // the reverse.
            if (link_feed != null && !link_feed.isEmpty()) {
                momentRecView.setVisibility(VISIBLE);
                hotLine.setVisibility(GONE);
                momentRecView.setLinkFeed(link_feed);
            } else {
                momentRecView.setVisibility(GONE);
                hotLine.setVisibility(VISIBLE);
            }
        }
    }

    public boolean refreshCommentItem(FeedCommentEntity commentEntity, int index) {
        // Works only while the hot section is visible. It updates the first row whose entity
        // matches the given one by FeedCommentEntity.equals and returns true; otherwise it returns
        // false.
        if (commentEntity != null && hotCommentEntity != null && commentLayout.getVisibility() == VISIBLE) {
            int viewCount = hotCommentLayout.getChildCount();
            if (viewCount == 0) return false;
            for (int i = 0; i < viewCount; i++) {
                View view = hotCommentLayout.getChildAt(i);
                if (view != null && view instanceof CommentFloorItemView) {
                    CommentFloorItemView itemView = (CommentFloorItemView) view;
                    FeedCommentEntity feedCommentEntity = itemView.getCommentEntity();
                    if (commentEntity.equals(feedCommentEntity)) {
                        itemView.setCommentEntity(commentEntity);
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public String getCommentAllNum() {
        return commentNum;
    }

    public void setCommentSortListener(OnCommentSortListener listener) {
        this.commentSortListener = listener;
    }

    public interface OnCommentSortListener {
        /**
         * Receives the new commentSort, 0 or 1, after each toggle.
         */
        void onSortClick(int sortType);
    }
}
