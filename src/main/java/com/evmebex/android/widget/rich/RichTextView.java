package com.evmebex.android.widget.rich;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.LinkMovementClickMethod;
import com.evmebex.android.widget.urlspan.CommonUrlSpan;

import java.util.List;

/**
 * Read-only column showing the blocks of a rich post: text (with its translation under it when
 * there is one), links, pictures, video covers and a note for blocks of unknown type. The blocks
 * it was filled from are kept for a later translation.
 */
public class RichTextView extends LinearLayout {

    private List<RichEditData> editDatas;

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public List<RichEditData> getEditDatas() {
        return editDatas;
    }

    public void setEditDatas(List<RichEditData> editDatas) {
        this.editDatas = editDatas;
    }

    public void clearAllLayout() {
        removeAllViews();
    }

    public int getLastIndex() {
        return getChildCount();
    }

    private TextView newTextView(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(16);
        textView.setMovementMethod(LinkMovementClickMethod.getInstance());
        return textView;
    }

    /** Text, and under it its translation unless that is empty. */
    public void addTextViewAtIndex(int index, CharSequence text, String translateResult) {
        addView(withTranslation(newTextView(text), translateResult), index);
    }

    private View withTranslation(TextView textView, String translateResult) {
        if (TextUtils.isEmpty(translateResult)) {
            return textView;
        }
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.addView(textView);
        TextView translation = new TextView(getContext());
        translation.setText(translateResult);
        translation.setTextColor(Color.parseColor("#999999"));
        column.addView(translation);
        return column;
    }

    /** The link's title (or a fixed word when it has none), opening the link when tapped. */
    public void addLinkViewAtIndex(int index, RichEditData data) {
        String title = TextUtils.isEmpty(data.getTitle()) ? getContext().getString(R.string.a_1406) : data.getTitle();
        SpannableString text = new SpannableString(title);
        if (getContext() instanceof Activity && !TextUtils.isEmpty(data.getUrl())) {
            text.setSpan(new CommonUrlSpan((Activity) getContext(), data.getUrl()), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        addView(withTranslation(newTextView(text), data.getTranslateResult()), index);
    }

    public void addUnknowViewAtIndex(int index, RichEditData data) {
        TextView textView = newTextView(getContext().getString(R.string.widget_rich_unknown));
        textView.setTextColor(Color.parseColor("#999999"));
        addView(textView, index);
    }

    public void addImageViewAtIndex(int index, RichEditData data) {
        addView(newPicture(data.getUrl(), data), index);
    }

    /** The video's cover picture with a play mark on it. */
    public void addVideoViewAtIndex(int index, RichEditData data) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(newPicture(data.getPlaceholderUrl(), data));
        ImageView play = new ImageView(getContext());
        play.setImageResource(android.R.drawable.ic_media_play);
        frame.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(frame, index);
    }

    private ImageView newPicture(String url, RichEditData data) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = data.getWidth() > 0 && data.getHeight() > 0
                ? width * data.getHeight() / data.getWidth() : LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        ImageLoaderUtils.getInstance().load(url, image, R.drawable.image_feed_default, R.drawable.image_feed_default);
        return image;
    }
}
