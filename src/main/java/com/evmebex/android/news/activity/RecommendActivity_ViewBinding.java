/*
 * Looks up thirteen RecommendActivity views by id in the source view and assigns them to the
 * activity's fields. Each lookup fails if the view is missing or has another class. No listeners
 * are attached, so unbind only clears the references and then the target.
 */
package com.evmebex.android.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;

public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, so a second unbind throws.
   */
  protected T target;

  @UiThread
  public RecommendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every id below must exist in the inflated layout with the stated class, or binding fails
    // here rather than later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.recommend_all_TB, "field 'mTitleBar'", TitleBar.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", TextView.class);
    target.mPullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'mPullIcon'", ImageView.class);
    target.mRefreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'mRefreshingIcon'", ImageView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'mHeadView'", RelativeLayout.class);
    // mRecommendView and mNoRecommendView are the pair whose visibility the activity switches
    // between a filled list and an empty one.
    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'mRecommendView'", PullableRecycleView.class);
    target.mLoadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'mLoadstateTv'", TextView.class);
    target.mLoadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'mLoadingIcon'", ProgressBar.class);
    target.mLoadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'mLoadmoreView'", LinearLayout.class);
    target.mRefreshContent = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mRefreshContent'", PullToRefreshLayout.class);
    target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'mImgEmpty'", ImageView.class);
    target.mTxtNoRecommend = Utils.findRequiredViewAsType(source, R.id.txt_no_recommend, "field 'mTxtNoRecommend'", TextView.class);
    target.mNoRecommendView = Utils.findRequiredViewAsType(source, R.id.no_recommend_view, "field 'mNoRecommendView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are null, the activity's callbacks skip any view work, because they check each
    // field for null before using it.
    target.mTitleBar = null;
    target.mStateTv = null;
    target.mPullIcon = null;
    target.mRefreshingIcon = null;
    target.mHeadView = null;
    target.mRecommendView = null;
    target.mLoadstateTv = null;
    target.mLoadingIcon = null;
    target.mLoadmoreView = null;
    target.mRefreshContent = null;
    target.mImgEmpty = null;
    target.mTxtNoRecommend = null;
    target.mNoRecommendView = null;

    // Cleared last, so the guard above applies to any later call.
    this.target = null;
  }
}
