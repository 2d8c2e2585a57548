/*
 * A compound button that inflates its own layout into itself and shows an icon, a label and a
 * selectable, clickable content area. Each setter stores its value in a field and also pushes it
 * to the child view once that child has been found; onFinishInflate looks the children up and
 * replays the stored icon, text, click listener and selection.
 */
package com.evmebex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;

public class EmojiTypeButton extends RelativeLayout {

    private ImageView icon;
    private TextView text;
    private RelativeLayout content;

    /**
     * Zero means no icon has been set; onFinishInflate then leaves the image untouched.
     */
    private int iconResId = 0;
    private String showText = "";
    private int textColor = 0;

    private View.OnClickListener clickListener = null;

    private boolean isSelect = false;

    public EmojiTypeButton(Context context) {
        super(context);
        init(context);
    }

    public EmojiTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiTypeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Attaches the inflated layout directly to this view, so findViewById can find its
     * children.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.emoji_content_botton, this, true);
        icon = (ImageView) findViewById(R.id.iv_image);
        text = (TextView) findViewById(R.id.txt_name);
        content = (RelativeLayout) findViewById(R.id.btn_content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = (ImageView) findViewById(R.id.iv_image);
        text = (TextView) findViewById(R.id.txt_name);
        content = (RelativeLayout) findViewById(R.id.btn_content);

        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        }
        text.setText(showText);

        content.setOnClickListener(clickListener);

        content.setSelected(isSelect);
    }


    public void setIcon(int id) {
        iconResId = id;
        if (icon != null) {
            icon.setImageResource(id);
        }
    }

    public void setText(String str) {
        showText = str;

        if (text != null) {
            text.setText(str);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        if (text != null) {
            text.setTextColor(color);
        }
    }

    /**
     * The listener goes on the inner content area rather than on this view, so taps are handled by
     * that child.
     */
    public void setOnClick(View.OnClickListener listener) {
        clickListener = listener;

        if (content != null) {
            content.setOnClickListener(listener);
        }
    }

    /**
     * Super is not called, so only the inner content area takes the selected state; the flag is
     * kept so onFinishInflate can apply it if the child isn't found yet.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelect = selected;
        if (content != null) {
            content.setSelected(selected);
        }
    }

}
