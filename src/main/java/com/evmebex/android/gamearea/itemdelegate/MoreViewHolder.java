/*
 * Holds the load-more footer row and switches its progress bar and status text between a loading
 * state and an idle or finished state. initView runs in the constructor, so the three views are
 * looked up before any state method can use them.
 */
package com.evmebex.android.gamearea.itemdelegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ViewHolder;

public class MoreViewHolder extends ViewHolder {

    private ProgressBar loadPro;
    private TextView loadText;
    public LinearLayout loadLayout;
    public MoreViewHolder(Context context, View itemView) {
        super(context, itemView);
        initView();
    }

    public static MoreViewHolder createViewHolder(Context context, View itemView) {
        return new MoreViewHolder(context, itemView);
    }

    public static MoreViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new MoreViewHolder(context, itemView);
    }

    private void initView(){
        loadLayout = getView(R.id.load_layout);
        loadText = getView(R.id.loading_text);
        loadPro = getView(R.id.loading_pro);
    }

    /**
     * Shows the spinner with text a_0350. Every state method hides loadLayout.
     */
    public void moreLoading(){
        loadLayout.setVisibility(View.GONE);
        loadPro.setVisibility(View.VISIBLE);
        loadText.setText(R.string.a_0350);
    }

    /**
     * Hides the spinner and sets a_0352. This gives the same result as moreLoadInit.
     */
    public void moreLoadDone(){
        loadLayout.setVisibility(View.GONE);
        loadPro.setVisibility(View.GONE);
        loadText.setText(R.string.a_0352);
    }

    public void moreLoadInit(){
        loadLayout.setVisibility(View.GONE);
        loadPro.setVisibility(View.GONE);
        loadText.setText(R.string.a_0352);
    }
}
