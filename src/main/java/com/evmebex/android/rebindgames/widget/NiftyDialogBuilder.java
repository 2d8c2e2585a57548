package com.evmebex.android.rebindgames.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;

/**
 * Dialog with a title row (a "previous" button, a message, a "next" button) above a custom view.
 * The with and set methods return the builder so that calls chain.
 */
public class NiftyDialogBuilder extends Dialog {

    private LinearLayout mRootView;
    private FrameLayout mPreviousLayout;
    private FrameLayout mNextLayout;
    private TextView mPreviousText;
    private TextView mNextText;
    private TextView mMessageText;
    private FrameLayout mCustomView;
    private int mWindowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public NiftyDialogBuilder(Context context) {
        super(context);
        init(context);
    }

    public NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        mPreviousLayout = new FrameLayout(context);
        mPreviousLayout.setId(R.id.fl_dialog_title_previous);
        mPreviousText = new TextView(context);
        mPreviousText.setPadding(padding, padding, padding, padding);
        mPreviousLayout.addView(mPreviousText);
        mMessageText = new TextView(context);
        mMessageText.setGravity(Gravity.CENTER);
        mNextLayout = new FrameLayout(context);
        mNextLayout.setId(R.id.fl_dialog_title_next);
        mNextText = new TextView(context);
        mNextText.setPadding(padding, padding, padding, padding);
        mNextLayout.addView(mNextText);
        titleRow.addView(mPreviousLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleRow.addView(mMessageText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(mNextLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCustomView = new FrameLayout(context);
        mRootView.addView(mCustomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        getWindow().setLayout(mWindowWidth, mWindowHeight);
    }

    public NiftyDialogBuilder withDialogWindows(int width, int height) {
        mWindowWidth = width;
        mWindowHeight = height;
        return this;
    }

    public NiftyDialogBuilder setDialogClick(View.OnClickListener click) {
        mRootView.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder withPreviousText(CharSequence text) {
        mPreviousText.setText(text);
        return this;
    }

    public NiftyDialogBuilder withPreviousTextColor(String colorString) {
        mPreviousText.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder setPreviousLayoutClick(View.OnClickListener click) {
        mPreviousLayout.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder withNextText(CharSequence text) {
        mNextText.setText(text);
        return this;
    }

    public NiftyDialogBuilder withNextTextColor(String colorString) {
        mNextText.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder setNextLayoutClick(View.OnClickListener click) {
        mNextLayout.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder withMessageMiss(int visibility) {
        mMessageText.setVisibility(visibility);
        return this;
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        if (mCustomView.getChildCount() > 0) {
            mCustomView.removeAllViews();
        }
        mCustomView.addView(view);
        return this;
    }
}
