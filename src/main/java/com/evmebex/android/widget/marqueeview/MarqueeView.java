/*
 * Vertical notice ticker built on ViewFlipper. init reads the interval, animation duration, text
 * size, colour, single-line and alignment attributes and installs the in and out animations.
 * start() then turns each comment entity into an inflated row with an avatar and emoji-rendered
 * text. Rows are rebuilt from scratch on every start(), and a click reports the row's index in the
 * list. Automatic flipping begins only when there is more than one row. setNotices only stores the
 * list; the views change on the next start().
 */
package com.evmebex.android.widget.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.core.parse.entity.base.V2NewsCommentMarqueeEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;

public class MarqueeView extends ViewFlipper {

    private static final int TEXT_GRAVITY_LEFT = 0;
    private static final int TEXT_GRAVITY_CENTER = 1;
    private static final int TEXT_GRAVITY_RIGHT = 2;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * True only when the duration attribute is present; otherwise the animations keep the
     * durations from their resource files.
     */
    private boolean isSetAnimDuration = false;
    /**
     * Flip interval in milliseconds.
     */
    private int interval = 2000;
    private int animDuration = 500;
    /**
     * Text size in sp, as TextView.setTextSize(float) expects.
     */
    private int textSize = 14;
    private int textColor = Color.WHITE;
    private ArrayList<V2NewsCommentMarqueeEntity> notices;
    private boolean singleLine = false;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.mContext = context;
        if (notices == null) {
            notices = new ArrayList<V2NewsCommentMarqueeEntity>();
        }
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
        // Attributes are read by index: 0 interval, 1 duration, 2 text size, 3 colour, 4 single
        // line, 5 alignment.
        interval = typedArray.getInteger(0, interval);
        isSetAnimDuration = typedArray.hasValue(1);
        singleLine = typedArray.getBoolean(4, false);
        animDuration = typedArray.getInteger(1, animDuration);
        if (typedArray.hasValue(2)) {
            // getDimension returns pixels, and the value is run through DisplayUtil.px2sp before
            // storage because setTextSize takes sp.
            textSize = (int) typedArray.getDimension(2, textSize);
            textSize = DisplayUtil.px2sp(mContext, textSize);
        }
        textColor = typedArray.getColor(3, textColor);
        int gravityType = typedArray.getInt(5, TEXT_GRAVITY_LEFT);
        // Unknown values leave the default alignment: left and vertically centred.
        switch (gravityType) {
            case TEXT_GRAVITY_LEFT:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case TEXT_GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case TEXT_GRAVITY_RIGHT:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        typedArray.recycle();
        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration)
            animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration)
            animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public void startWithList(ArrayList<V2NewsCommentMarqueeEntity> notices) {
        setNotices(notices);
        start();
    }

    public boolean start() {
        boolean started = false;
        // A null or empty list returns false and leaves the existing rows and flipping untouched.
        if (notices != null && notices.size() != 0) {
            started = true;
            removeAllViews();
            for (int i = 0; i < notices.size(); i++) {
                // Each listener captures its own index, so a tap on the third row reports position
                // 2.
                final int finalI = i;
                final View view = (createNoticeViews(notices.get(i), i));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(finalI, view);
                        }
                    }
                });
                addView(view);
            }
            // A single row is shown without flipping.
            if (notices.size() > 1) {
                startFlipping();
            }
        }
        return started;
    }

    private View createNoticeViews(V2NewsCommentMarqueeEntity entity, int position) {
        View view = mLayoutInflater.inflate(R.layout.row_news_comment_marquee_item, null);
        TextView tv = (TextView) view.findViewById(R.id.comment_text);
        tv.setGravity(gravity);
        // Null or empty content leaves the text unset, while the size, colour and other styling
        // still apply.
        if(null != entity && !StringUtils.isEmptyOrNull(entity.getContent())){
            Spannable span = SmileUtils.getSmiledText(mContext, entity.getContent());
            tv.setText(span, TextView.BufferType.SPANNABLE);
        }
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setSingleLine(singleLine);
        tv.setTag(position);
        view.setTag(position);
        CircleImageView avatar = (CircleImageView)view.findViewById(R.id.avatar);
        if(null != entity){
            // The default avatar is passed for both drawable arguments; a null entity skips
            // loading entirely.
            ImageLoaderUtils.getInstance().load(entity.getAvatar(), avatar, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        }
        return view;
    }

    public int getPosition() {
        return (int)getCurrentView().getTag();
    }

    public ArrayList<V2NewsCommentMarqueeEntity> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<V2NewsCommentMarqueeEntity> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        /**
         * position is the row's index in the notices list at the time start() built the rows.
         */
        void onItemClick(int position, View view);
    }
}
