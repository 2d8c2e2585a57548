/*
 * Binds the views of YardRecommendFragment's layout onto its fields and routes debounced clicks on
 * the go-top image to its no-argument onViewClicked. Each view is found by id in source, cast and
 * stored on target. goRelease is bound as a field only and gets no click listener here. unbind
 * nulls those fields and removes the listener, and it works once per binding.
 */
package com.evmebex.android.reyard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;

public class YardRecommendFragment_ViewBinding<T extends YardRecommendFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the go-top click listener.
     */
    private View yardDetailGoTopView;

    @UiThread
    public YardRecommendFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        View view = Utils.findRequiredView(source, R.id.yard_detail_go_top_IV, "field 'yardDetailGoTopIV' and method 'onViewClicked'");
        target.yardDetailGoTopIV = Utils.castView(view, R.id.yard_detail_go_top_IV, "field 'yardDetailGoTopIV'", ImageView.class);
        yardDetailGoTopView = view;
        // The debouncing listener drops repeat clicks until its re-enable post runs, so one tap
        // triggers one scroll-and-reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.yardFirstLoadingLL = Utils.findRequiredViewAsType(source, R.id.yard_first_loading_LL, "field 'yardFirstLoadingLL'", LinearLayout.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.goRelease = Utils.findRequiredViewAsType(source, R.id.go_release, "field 'goRelease'", Button.class);
        target.yardRecommendRV = Utils.findRequiredViewAsType(source, R.id.yard_recommend_RV, "field 'yardRecommendRV'", PullableRecycleView.class);
        target.ptrl = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'ptrl'", PullToRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        final T target = this.target;
        // target is nulled at the end of unbind, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.yardDetailGoTopIV = null;
        target.yardFirstLoadingLL = null;
        target.emptyText = null;
        target.goRelease = null;
        target.yardRecommendRV = null;
        target.ptrl = null;

        // The listener captures target, so it is detached before the reference is dropped.
        yardDetailGoTopView.setOnClickListener(null);
        yardDetailGoTopView = null;

        this.target = null;
    }
}
