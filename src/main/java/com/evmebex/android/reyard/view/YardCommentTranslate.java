/*
 * Shows a "view translation" button under a comment or moment title and replaces it with the
 * translated text. setCommentTranslate and setMomentTranslateTitle reset the view to the button
 * and bind a click to translateText. That method checks the network, shows progress, and
 * subscribes to TranslateTextAPI; a non-empty result goes to TranslateCallBack and is rendered
 * with SmileUtils spans. The result-taking setters show an already known translation directly
 * without a request.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.translate.TranslateTextAPI;
import com.evmebex.android.utils.SpanUtils;

import io.reactivex.functions.Consumer;

/**
 * @describe 圈子评论或朋友圈评论-查看翻译View
 */

public class YardCommentTranslate extends FrameLayout {

    /**
     * Holds the button shown before any translation.
     */
    private LinearLayout lookLayout;
    private View rootView;
    private TextView translateBtn;
    private FrameLayout progressLayout;
    private ProgressBar progressBar;
    /**
     * Holds the translated text once a result is shown.
     */
    private LinearLayout resultLayout;
    private TextView resultText;
    private Context mContext;


    private TranslateCallBack mTranslateCallBack;

    private OnLookTranslate mLookTranslate;


    public YardCommentTranslate(@NonNull Context context) {
        this(context, null);
    }

    public YardCommentTranslate(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YardCommentTranslate(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_yard_comment_translate, this, true);
        lookLayout = (LinearLayout) rootView.findViewById(R.id.translate_look_layout);
        translateBtn = (TextView) rootView.findViewById(R.id.look_translate_btn);
        progressLayout = (FrameLayout) rootView.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.translate_result_layout);
        resultText = (TextView) rootView.findViewById(R.id.translate_result_text);
    }

    /**
     * Only GONE and VISIBLE are handled; other values leave the progress layout unchanged.
     */
    private void setProgressVisibility(int visibility) {
        if (visibility == View.GONE) {
            progressLayout.setVisibility(GONE);
        } else if (visibility == View.VISIBLE) {
            progressLayout.setVisibility(VISIBLE);
            // On API 22 and above, the indeterminate drawable is set again each time progress is
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Drawable drawable = mContext.getApplicationContext().getResources().getDrawable(R.drawable.xrl_default_progress);
                progressBar.setIndeterminateDrawable(drawable);
            }
        }
    }

    /**
     * 圈子评论，查看翻译
     *
     * @param id
     * @param contentStr
     */
    public void setCommentTranslate(final String id, final String contentStr) {
        // Empty content hides the whole view, so no button appears for blank comments.
        if (StringUtils.isEmpty(contentStr)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            lookLayout.setVisibility(VISIBLE);
            setProgressVisibility(GONE);
            resultLayout.setVisibility(GONE);
            // The listener captures this id and content and replaces any earlier one, so a reused
            // view translates its latest content.
            translateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    translateText(id, contentStr);
                }
            });
        }
    }


    /**
     * 圈子评论和朋友圈评论执行翻译
     *
     * @param id
     * @param contentStr
     */
    private void translateText(final String id, final String contentStr) {
        // When offline, only a toast is shown and no request is made.
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(mContext, mContext.getString(R.string.a_0210));
        } else {
            // The look listener is told before the request starts.
            if (mLookTranslate != null) {
                mLookTranslate.onClickLook();
            }
            setProgressVisibility(VISIBLE);
            // The content passes through SpanUtils.contentConversion and toString before being
            // sent.
            TranslateTextAPI.getTranslateTextResult(SpanUtils.contentConversion(contentStr).toString()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String translateResult) throws Exception {
                    // An empty result leaves the button showing, but progress is hidden either
                    // way.
                    if (!StringUtils.isEmpty(translateResult)) {
                        if (mTranslateCallBack != null) {
                            mTranslateCallBack.onSuccess(id, contentStr, translateResult);
                        }
                        setCommentTranslate(id, contentStr, translateResult);
                    }
                    setProgressVisibility(GONE);
                }
            });
        }
    }

    /**
     * 圈子/朋友圈评论+翻译
     *
     * @param id
     * @param contentStr
     * @param translateResult
     */
    public void setCommentTranslate(String id, String contentStr, String translateResult) {
        // Only the result is displayed, with emoji spans, in place of the button.
        lookLayout.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
        Spannable span = SmileUtils.getSmiledText(getContext(), translateResult);
        resultText.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * 朋友圈title翻译
     *
     * @param title
     */
    public void setMomentTranslateTitle(final String title) {
        if (StringUtils.isEmpty(title)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            lookLayout.setVisibility(VISIBLE);
            setProgressVisibility(GONE);
            resultLayout.setVisibility(GONE);
            translateBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moment titles have no id, so an empty id is passed to the callback.
                    translateText("", title);
                }
            });
        }
    }

    /**
     * 朋友圈title翻译+结果
     *
     * @param title
     * @param translateResult
     */
    public void setMomentTranslateTitle(String title, String translateResult) {
        // Same display path as the comment result setter.
        lookLayout.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
        Spannable span = SmileUtils.getSmiledText(getContext(), translateResult);
        resultText.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * Shows moment content that has already been translated.
     */
    public void setMomentTranslateContent(String translateResult) {
        lookLayout.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
        Spannable span = SmileUtils.getSmiledText(getContext(), translateResult);
        resultText.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * Receives each non-empty translation with its id and source text.
     */
    public void setOnTranslateCallBack(TranslateCallBack translateCallBack) {
        this.mTranslateCallBack = translateCallBack;
    }

    /**
     * Notified on each click that passes the network check.
     */
    public void setOnLookTranslate(OnLookTranslate lookTranslate) {
        this.mLookTranslate = lookTranslate;
    }

    /**
     * Success callback carrying the id, the source text and the translation.
     */
    public interface TranslateCallBack {
        /**
         * 翻译成功的回调
         * @param id
         * @param contentText 翻译的内容
         * @param resultText 翻译结果
         */
        void onSuccess(String id, String contentText, String resultText);
    }

    /**
     * Click notification sent before the translation request.
     */
    public interface OnLookTranslate {
        /**
         * 点击查看翻译
         */
        void onClickLook();
    }
}
