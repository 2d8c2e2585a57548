/*
 * Header view for a pull-to-refresh layout, driven entirely by the MaterialRefreshLayout callbacks
 * it implements. onBegin puts it back at its resting offset, onPull uses the pull fraction to show
 * or hide it, switch its label and fade it in, onRefreshing changes the label again, and onComlete
 * slides it up by headerHeight. The label text and the slide distance are the only state the
 * callbacks share.
 */
package com.evmebex.android.widget.material;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmebex.android.R;

public class LygHeaderView extends FrameLayout implements MaterialHeadListener {


    private TextView loadText;

    /**
     * Distance onComlete slides the header upward; it stays 0 until setHeaderHeight is called, in
     * which case completion does not move the header.
     */
    private float headerHeight;

    private View view;

    public LygHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LygHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LygHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because a non-null root is passed, the layout is attached to this view and the root
        // itself is returned, so view refers to this header and hiding it hides the whole header.
        view=LayoutInflater.from(context).inflate(R.layout.view_game_header,this);
        loadText = view.findViewById(R.id.refresh_content);
    }

    private void setTextLoad() {
        loadText.setText(R.string.a_0348);
    }

    private void setTextPull() {
        loadText.setText(R.string.a_0349);
    }

    private void setTextLoading() {
        loadText.setText(R.string.a_0350);
    }

    @Override
    public void onComlete(MaterialRefreshLayout materialRefreshLayout) {
        // A negative translation equal to headerHeight lifts the header out of its own height,
        // e.g. 120 moves it to -120.
        ViewCompat.setTranslationY(this,-headerHeight);
        setTextLoad();
    }

    @Override
    public void onBegin(MaterialRefreshLayout materialRefreshLayout) {
        ViewCompat.setTranslationY(this,0);
        setTextLoad();
    }

    @Override
    public void onPull(MaterialRefreshLayout materialRefreshLayout, float fraction) {

        final float refreshFraction = Util.limitValue(1, fraction);

        // Example: fraction 0.2 hides the header and 0.5 shows it.
        if (refreshFraction >= 0.3) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }

        if (refreshFraction >= 1) {
            setTextPull();
        }

        // Alpha changes only above 0.9, so between 0.3 and 0.9 the header keeps whatever alpha it
        // last had.
        if (refreshFraction > 0.9){
            ViewCompat.setAlpha(this,refreshFraction);
        }

    }

    /**
     * Releasing needs no visual change here.
     */
    @Override
    public void onRelease(MaterialRefreshLayout materialRefreshLayout, float fraction) {

    }

    public void setHeaderHeight(float headerHeight){
        this.headerHeight = headerHeight;
    }

    @Override
    public void onRefreshing(MaterialRefreshLayout materialRefreshLayout) {
        setTextLoading();

    }



}
