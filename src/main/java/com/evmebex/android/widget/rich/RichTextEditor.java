package com.evmebex.android.widget.rich;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evmebex.android.R;
import com.evmebex.android.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of a rich post: a column of text fields and pictures. A picture goes in at the cursor of
 * the field being typed in, splitting its text; each picture has a delete button, and the delete
 * key at the start of a field removes the picture above it. inputEditData reads the column back
 * as RichEditData blocks in order, skipping empty text.
 */
public class RichTextEditor extends ScrollView {

    private final LinearLayout allLayout;
    private DeletableEditText lastFocusEdit;
    private OnFocusChangeListener cusFocusChangeListener;
    private OnClickListener cusClickListener;
    private TextWatcher textWatcher;
    private boolean isShowKeybroad;

    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusEdit = (DeletableEditText) v;
            }
            if (cusFocusChangeListener != null) {
                cusFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    };

    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                DeletableEditText edit = (DeletableEditText) v;
                if (edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
                    int index = allLayout.indexOfChild(edit);
                    View above = index > 0 ? allLayout.getChildAt(index - 1) : null;
                    if (above != null && above.getTag() instanceof RichEditData) {
                        allLayout.removeView(above);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addEditTextAtIndex(0, "");
    }

    public void setCusFocusChangeListener(OnFocusChangeListener listener) {
        cusFocusChangeListener = listener;
    }

    public void setCusClickListener(OnClickListener listener) {
        cusClickListener = listener;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof DeletableEditText) {
                child.setOnClickListener(listener);
            }
        }
    }

    public void setTextChangedListener(TextWatcher watcher) {
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof DeletableEditText) {
                if (textWatcher != null) {
                    ((DeletableEditText) child).removeTextChangedListener(textWatcher);
                }
                ((DeletableEditText) child).addTextChangedListener(watcher);
            }
        }
        textWatcher = watcher;
    }

    /** The field that last had the focus; the first field before any did. */
    public DeletableEditText getCurEditText() {
        if (lastFocusEdit == null || lastFocusEdit.getParent() != allLayout) {
            for (int i = 0; i < allLayout.getChildCount(); i++) {
                if (allLayout.getChildAt(i) instanceof DeletableEditText) {
                    return (DeletableEditText) allLayout.getChildAt(i);
                }
            }
            return null;
        }
        return lastFocusEdit;
    }

    /** Puts the focus and the cursor at the end of the last field. */
    public void setLastFocusable() {
        for (int i = allLayout.getChildCount() - 1; i >= 0; i--) {
            View child = allLayout.getChildAt(i);
            if (child instanceof DeletableEditText) {
                DeletableEditText edit = (DeletableEditText) child;
                edit.requestFocus();
                edit.setSelection(edit.getText().length());
                return;
            }
        }
    }

    public void showKeybroad() {
        DeletableEditText edit = getCurEditText();
        if (edit != null) {
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
        isShowKeybroad = true;
    }

    public void hideKeybroad() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        isShowKeybroad = false;
    }

    public boolean isShowKeybroad() {
        return isShowKeybroad;
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
        lastFocusEdit = null;
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public View getLastView() {
        int count = allLayout.getChildCount();
        return count == 0 ? null : allLayout.getChildAt(count - 1);
    }

    public int getInputImageNum() {
        int num = 0;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i).getTag() instanceof RichEditData) {
                num++;
            }
        }
        return num;
    }

    public void addEditTextAtIndex(int index, CharSequence text) {
        DeletableEditText edit = new DeletableEditText(getContext());
        edit.setBackgroundDrawable(null);
        edit.setText(text);
        edit.setOnFocusChangeListener(focusListener);
        edit.setOnKeyListener(keyListener);
        if (cusClickListener != null) {
            edit.setOnClickListener(cusClickListener);
        }
        if (textWatcher != null) {
            edit.addTextChangedListener(textWatcher);
        }
        allLayout.addView(edit, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a picture block; its view carries the block as tag. */
    public void addImageViewAtIndex(int index, final RichEditData data) {
        final FrameLayout item = new FrameLayout(getContext());
        item.setTag(data);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        String source = !TextUtils.isEmpty(data.getLocalPath()) ? data.getLocalPath() : data.getUrl();
        ImageLoaderUtils.getInstance().load(source, image, R.drawable.image_feed_default, R.drawable.image_feed_default);
        item.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        ImageView delete = new ImageView(getContext());
        delete.setImageResource(android.R.drawable.ic_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                allLayout.removeView(item);
            }
        });
        item.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
        allLayout.addView(item, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts a picture at the cursor of the current field: the text after the cursor moves to a new
     * field below the picture. In an empty field the picture goes just above it.
     */
    public void insertImage(RichEditData data) {
        DeletableEditText edit = getCurEditText();
        if (edit == null) {
            addImageViewAtIndex(getLastIndex(), data);
            return;
        }
        String text = edit.getText().toString();
        int index = allLayout.indexOfChild(edit);
        if (text.length() == 0) {
            addImageViewAtIndex(index, data);
            return;
        }
        int cursor = Math.max(0, edit.getSelectionStart());
        String after = text.substring(cursor);
        edit.setText(text.substring(0, cursor));
        if (after.length() > 0) {
            addEditTextAtIndex(index + 1, after);
        }
        addImageViewAtIndex(index + 1, data);
    }

    /** The blocks of the post in order: each non-empty field as txt, each picture as its block. */
    public List<RichEditData> inputEditData() {
        List<RichEditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof DeletableEditText) {
                String text = ((DeletableEditText) child).getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    RichEditData data = new RichEditData(RichEditData.RichInputType.txt.toString());
                    data.setContent(text);
                    dataList.add(data);
                }
            } else if (child.getTag() instanceof RichEditData) {
                dataList.add((RichEditData) child.getTag());
            }
        }
        return dataList;
    }

    /** Device paths of the pictures among the blocks, in order. */
    public ArrayList<String> getCurImageList(List<RichEditData> editList) {
        ArrayList<String> images = new ArrayList<>();
        for (RichEditData data : editList) {
            if (RichEditData.RichInputType.fromValue(data.getType()) == RichEditData.RichInputType.img
                    && !TextUtils.isEmpty(data.getLocalPath())) {
                images.add(data.getLocalPath());
            }
        }
        return images;
    }
}
