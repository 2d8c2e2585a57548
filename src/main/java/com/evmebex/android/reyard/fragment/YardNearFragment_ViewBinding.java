/*
 * Binds the views of an inflated layout onto fields of a YardNearFragment and routes clicks on two
 * of them to its onViewClicked(View). The constructor looks up each view by id in source, casts it
 * and stores it on target. The two clickable views are also kept here so that unbind can detach
 * their listeners after nulling the target's fields. unbind works once per binding; a second call
 * throws.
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

public class YardNearFragment_ViewBinding<T extends YardNearFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View yardDetailGoTopView, goReleaseView;

    @UiThread
    public YardNearFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.yard_detail_go_top_IV, "field 'yardDetailGoTopIV' and method 'onViewClicked'");
        target.yardDetailGoTopIV = Utils.castView(view, R.id.yard_detail_go_top_IV, "field 'yardDetailGoTopIV'", ImageView.class);
        yardDetailGoTopView = view;
        // ButterKnife's debouncing listener ignores further clicks until its re-enable post runs,
        // so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_release, "field 'goRelease' and method 'onViewClicked'");
        target.goRelease = Utils.castView(view, R.id.go_release, "field 'goRelease'", Button.class);
        goReleaseView = view;
        // Both views share one handler, so onViewClicked must tell them apart by the View it
        // receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.yardFirstLoadingLL = Utils.findRequiredViewAsType(source, R.id.yard_first_loading_LL, "field 'yardFirstLoadingLL'", LinearLayout.class);
        target.yardRecommendRV = Utils.findRequiredViewAsType(source, R.id.yard_recommend_RV, "field 'yardRecommendRV'", PullableRecycleView.class);
        target.ptrl = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'ptrl'", PullToRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        final T target = this.target;
        // target is nulled at the end of unbind, so this check makes a repeated unbind fail
        // loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyText = null;
        target.yardDetailGoTopIV = null;
        target.goRelease = null;
        target.yardFirstLoadingLL = null;
        target.yardRecommendRV = null;
        target.ptrl = null;

        // The anonymous listeners capture target, so they are removed here to stop the views
        // keeping the fragment reachable.
        yardDetailGoTopView.setOnClickListener(null);
        yardDetailGoTopView = null;
        goReleaseView.setOnClickListener(null);
        goReleaseView = null;

        this.target = null;
    }
}
