/*
 * Custom LinearLayout that inflates the yard header layout into itself, shows a yard's icon,
 * follow count, title and summary from a MyFocusonYardBean, and drives a follow button with three
 * looks: add, watched and loading. A tap anywhere on the button frame is only passed to the
 * registered OnAddWatchClickListener. The header never changes the button's look on its own. The
 * button changes only through setAddWatchState, setWatchedState and setLoadingState, or through
 * setYardInfo, so whoever handles the click must call them to show progress and the outcome.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.RoundAngleImageView;

public class YardDetailHeader extends LinearLayout {
    private RoundAngleImageView mYardIconIV;
    private TextView mYardFollowNumTV;
    private TextView mYardTitleTV;
    private TextView mYardSummaryTV;
    private RelativeLayout mInfoContainer;
    private FrameLayout mYardInfoAddContainerFL;
    private LinearLayout mYardInfoAddLL;
    private ImageView mYardInfoAddIV;
    private TextView mYardInfoAddTV;
    private ProgressBar mYardInfoAddPB;
    /**
     * Receives follow-button taps; while it is null, taps are ignored.
     */
    private OnAddWatchClickListener mOnAddWatchClickListener;

    public void setOnAddWatchClickListener(OnAddWatchClickListener onAddWatchClickListener) {
        this.mOnAddWatchClickListener = onAddWatchClickListener;
    }

    /**
     * Passes defStyleAttr 0. There is no Context-only constructor, so creating the view needs an
     * AttributeSet, such as layout inflation supplies.
     */
    public YardDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YardDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.header_yard_info, this, true);
        mYardIconIV = findViewById(R.id.yard_header_info_icon_IV);
        mYardFollowNumTV = findViewById(R.id.yard_header_info_follow_num_TV);
        mYardTitleTV = findViewById(R.id.yard_header_info_title_TV);
        mYardSummaryTV = findViewById(R.id.yard_header_info_summary_TV);
        mInfoContainer = findViewById(R.id.yard_header_info_container);

        mYardInfoAddContainerFL = findViewById(R.id.yard_header_info_add_container);
        mYardInfoAddLL = findViewById(R.id.yard_header_info_add_LL);
        mYardInfoAddIV = findViewById(R.id.yard_header_info_add_IV);
        mYardInfoAddTV = findViewById(R.id.yard_header_info_add_TV);
        mYardInfoAddPB = findViewById(R.id.yard_header_info_add_PB);
        // 添加关注事件
        mYardInfoAddContainerFL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnAddWatchClickListener != null) {
                    mOnAddWatchClickListener.onAddWatchClick();
                }
            }
        });
    }

    public RelativeLayout getInfoContainer() {
        return mInfoContainer;
    }

    /**
     * A null bean does nothing. Empty or null strings are skipped rather than cleared, so each
     * view keeps what it showed before, which is the layout's own content on the first call. Only
     * link_yard_type == 1 gives the watched look; 0, 2 or any other value gives the add look.
     */
    public void setYardInfo(MyFocusonYardBean yardDetailBean) {
        if(yardDetailBean != null) {
            if(!TextUtils.isEmpty(yardDetailBean.getYard_num())) {
                mYardFollowNumTV.setText(yardDetailBean.getYard_num());
            }
            if(!TextUtils.isEmpty(yardDetailBean.getYard_name())) {
                mYardTitleTV.setText(yardDetailBean.getYard_name());
            }
            if(!TextUtils.isEmpty(yardDetailBean.getYard_description())) {
                mYardSummaryTV.setText(yardDetailBean.getYard_description());
            }

            if(!TextUtils.isEmpty(yardDetailBean.getYard_icon())) {
                // The same default drawable is passed for both drawable arguments. When the icon
                // string is empty, no load starts and the previous image stays.
                ImageLoaderUtils.getInstance().load(yardDetailBean.getYard_icon(), mYardIconIV, R.drawable.yard_default_icon, R.drawable.yard_default_icon);
            }
            if(yardDetailBean.getLink_yard_type() == 1) {
                setWatchedState();
            } else  {
                setAddWatchState();
            }

        }
    }

    /**
     * Both state setters show the label group again and hide the progress bar, so either one ends
     * the look set by setLoadingState, and each also replaces background, icon and text.
     */
    public void setAddWatchState() {
        mYardInfoAddLL.setVisibility(VISIBLE);
        mYardInfoAddPB.setVisibility(GONE);
        mYardInfoAddContainerFL.setBackground(getResources().getDrawable(R.drawable.yard_detail_watch_normal));
        mYardInfoAddIV.setImageResource(R.drawable.plus_mark);
        mYardInfoAddTV.setText(R.string.a_1402);

    }

    public void setWatchedState() {
        mYardInfoAddLL.setVisibility(VISIBLE);
        mYardInfoAddPB.setVisibility(GONE);
        mYardInfoAddContainerFL.setBackground(getResources().getDrawable(R.drawable.yard_detail_unwatch_normal));
        mYardInfoAddIV.setImageResource(R.drawable.check_mark);
        mYardInfoAddTV.setText(R.string.a_1403);
    }

    /**
     * Swaps the label group for the spinner but keeps the current background, so the frame keeps
     * the add or watched color while loading.
     */
    public void setLoadingState() {
        mYardInfoAddLL.setVisibility(GONE);
        mYardInfoAddPB.setVisibility(VISIBLE);
    }

    /**
     * Single-callback interface registered through setOnAddWatchClickListener and called from the
     * button frame's click handler.
     */
    public interface OnAddWatchClickListener{
        void onAddWatchClick();
    }
}
