/*
 * Inflates a shared layout into this bar, caches its child views, and exposes setters for the
 * centre title, the left image and the right image and text. Each setter that supplies content
 * also makes its view visible, so callers need not show views first. The click hooks attach
 * listeners straight to the child views, and callLeftClick lets other code trigger the left image
 * as if it were tapped.
 */
package com.evmebex.android.mvpbase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.widget.CircleImageView;

/**
 * 自定义标题栏
 */
public class TitleBar extends RelativeLayout {


    /**
     * 自定义标题栏组成
     */
    private RelativeLayout mRootView;
    private TextView mTitleTV;
    private ProgressBar mTitleBarPB;
    private ImageView mFilterIV;
    private RelativeLayout mRelRL;
    private RelativeLayout mRelNameRL;
    private TextView mRelTitleTV;
    private ImageView mRelTitleIV;

    private TextView mSetTV;
    private ImageView mChooseIV;
    private ImageView mTitleMiddleIV;

    private LinearLayout mLeftContent;
    //两个图沿用通用左边新加的控件
    private RelativeLayout mComboLeftContent;
    private ImageView mComboLeftIcon1IV;
    private CircleImageView mComboLeftIcon2IV;
    private TextView mLeftNumTV;

    private ImageView mTitleLeftIV;
    private TextView mTitleLeftTV;


    //右边如果有多个图标，沿用通用右边
    private RelativeLayout mRightContent;
    private TextView mTitleRightTV;
    private ImageView mTitleRightIV;
    private ImageView mTitleRightRedDotIV;
    private TextView mTitleRightRedNumTV;
    private ImageView mTitleRight2IV;
    private ImageView mTitleRight3IV;

    private RelativeLayout mComboRightContent;
    private ImageView mComboRightCenterIV;
    private TextView mComboRightNumberTV;


    public TitleBar(Context context) {
        // Passing null attrs means the single-argument form still inflates the same layout.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's views become children of this bar, which is why
        // findViewById on this view finds them below.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);

        // Each cast must match the view's type in common_title_bar or construction throws
        // ClassCastException; an id absent from the layout leaves its field null until a setter
        // touches it.
        mRootView = (RelativeLayout) findViewById(R.id.title_bar_root_view);

        mTitleTV = (TextView) findViewById(R.id.title_bar_title_TV);
        mTitleBarPB = (ProgressBar) findViewById(R.id.title_bar_PB);
        mFilterIV = (ImageView) findViewById(R.id.title_bar_filter_IV);

        mRelRL = (RelativeLayout) findViewById(R.id.title_bar_rel_RL);
        mRelNameRL = (RelativeLayout) findViewById(R.id.title_bar_rel_name_RL);
        mRelTitleTV = (TextView) findViewById(R.id.title_bar_rel_title_TV);
        mRelTitleIV = (ImageView) findViewById(R.id.title_bar_rel_title_IV);

        mSetTV = (TextView) findViewById(R.id.title_bar_txt_set_TV);
        mChooseIV = (ImageView) findViewById(R.id.title_bar_image_choose_IV);
        mTitleMiddleIV = (ImageView) findViewById(R.id.title_bar_title_middle_IV);


        mLeftContent = (LinearLayout) findViewById(R.id.title_bar_left_content);
        mComboLeftContent = (RelativeLayout) findViewById(R.id.title_bar_combo_left_content);
        mComboLeftIcon1IV = (ImageView) findViewById(R.id.title_bar_combo_left_icon1_IV);
        mComboLeftIcon2IV = (CircleImageView) findViewById(R.id.title_bar_combo_left_icon2_IV);
        mLeftNumTV = (TextView) findViewById(R.id.title_bar_left_num_TV);
        mTitleLeftIV = (ImageView) findViewById(R.id.title_bar_title_left_IV);
        mTitleLeftTV = (TextView) findViewById(R.id.title_bar_title_left_TV);


        mRightContent = (RelativeLayout) findViewById(R.id.title_bar_right_content);
        mTitleRightTV = (TextView) findViewById(R.id.title_bar_title_right_TV);
        mTitleRightIV = (ImageView) findViewById(R.id.title_bar_title_right_IV);
        mTitleRightRedDotIV = (ImageView) findViewById(R.id.title_bar_title_right_red_dot_IV);
        mTitleRightRedNumTV = (TextView) findViewById(R.id.title_bar_title_right_red_num_TV);
        mTitleRight2IV = (ImageView) findViewById(R.id.title_bar_title_right2_IV);
        mTitleRight3IV = (ImageView) findViewById(R.id.title_bar_title_right3_IV);


        mComboRightContent = (RelativeLayout) findViewById(R.id.title_bar_combo_right_content);
        mComboRightCenterIV = (ImageView) findViewById(R.id.title_bar_combo_right_center_IV);
        mComboRightNumberTV = (TextView) findViewById(R.id.title_bar_combo_right_number_TV);
    }

    public void setTitle(String title) {
        // Shows the title view if it is hidden before setting text; a null title leaves it visible
        // but empty.
        if (mTitleTV.getVisibility() != View.VISIBLE) {
            mTitleTV.setVisibility(View.VISIBLE);
        }
        mTitleTV.setText(title);
    }

    public void setRightImage(Drawable drawable) {
        mTitleRightIV.setImageDrawable(drawable);
        // Unlike setRightText, this does not change mRightContent's visibility.
        mTitleRightIV.setVisibility(View.VISIBLE);
    }

    public void setRightImageOnClickListener(OnClickListener clickListener) {
        mTitleRightIV.setOnClickListener(clickListener);
    }

    public void setTitleLeftImageVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE and leaves the current image in place.
        mTitleLeftIV.setVisibility(visibility);
    }

    public void setLeftImage(Drawable drawable) {
        mTitleLeftIV.setImageDrawable(drawable);
        mTitleLeftIV.setVisibility(View.VISIBLE);
    }

    public void setLeftOnClickListener(OnClickListener listener){
        // Attaches to the left image alone; this is the listener that callLeftClick fires.
        mTitleLeftIV.setOnClickListener(listener);
    }

    public boolean callLeftClick() {
        // View.callOnClick returns true only when a listener is attached, so false means no
        // listener or no left image view rather than a refused click.
        return mTitleLeftIV!=null?mTitleLeftIV.callOnClick():false;
    }


    public void setRightTextVisibility(int visibility) {
        // Sets the container and the text view together, so hiding the right text also hides any
        // other view held inside mRightContent.
        mRightContent.setVisibility(visibility);
        mTitleRightTV.setVisibility(visibility);
    }

    public void setRightText(String text) {
        // Calls setRightTextVisibility first so the container is shown along with the text.
        setRightTextVisibility(View.VISIBLE);
        mTitleRightTV.setText(text);
    }

    public void setRightTextColor(int color) {
        // color is a packed ARGB value, not a colour resource id; passing an R.color id gives an
        // unintended colour.
        mTitleRightTV.setTextColor(color);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mTitleRightTV.setOnClickListener(listener);
    }


}
