/*
 * Wires the views of an inflated layout into the fields of a YardMomentDetailActivity and detaches
 * them again on request. The constructor looks up each view by resource id in the given source
 * view, casts it to the field's type and stores it on the target. Thirteen of those views also get
 * a debouncing click listener that forwards to the target's single onViewClicked method. unbind()
 * reverses all of this: it nulls the target's view fields, removes those listeners and clears the
 * target. It may be called only once per binding.
 */
package com.evmebex.android.reyard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.chat.widget.PasteEditText;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;
import com.evmebex.android.widget.RoundAngleImageView;

public class YardMomentDetailActivity_ViewBinding<T extends YardMomentDetailActivity> implements Unbinder {
  /**
   * The bound activity, kept so unbind() can null its fields; unbind() sets it to null, and later
   * unbind() calls detect that.
   */
  protected T target;

  /**
   * Each of these private View fields holds one view that received a click listener, so unbind()
   * can later pass null to its setOnClickListener without looking the view up again.
   */
  private View yardDetailJoinLayoutView;

  private View expressionImageView;

  private View cameraImageView;

  private View photoImageView;

  private View keyboardImageView;

  private View addCommentEditView;

  private View sendCommentBtnView;

  private View yardPraiseBtnView;

  private View evmebexBtnView;

  private View emojiBtnView;

  private View emojiFinishBtnView;

  private View emptyLayoutView;

  private View pageNumLayoutView;

  /**
   * Must run on the UI thread after the layout holding every listed id is inflated under source. A
   * missing id or a view of the wrong class throws IllegalStateException, and the quoted
   * description names the affected field.
   */
  @UiThread
  public YardMomentDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it in one step; it is used here because this
    // view needs no click listener.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.yard_moment_detail_TB, "field 'mTitleBar'", TitleBar.class);
    target.yardImage = Utils.findRequiredViewAsType(source, R.id.yard_image, "field 'yardImage'", RoundAngleImageView.class);
    target.yardNameText = Utils.findRequiredViewAsType(source, R.id.yard_name_text, "field 'yardNameText'", TextView.class);
    // Clickable views are found and cast in two steps because the raw View is needed three times:
    // cast into the field, remembered for unbind(), and given a listener.
    View view = Utils.findRequiredView(source, R.id.yard_detail_join_layout, "field 'yardDetailLayout' and method 'onViewClicked'");
    target.yardDetailLayout = Utils.castView(view, R.id.yard_detail_join_layout, "field 'yardDetailLayout'", LinearLayout.class);
    yardDetailJoinLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and calls doClick only for an accepted
    // one. The clicked view is passed through unchanged, so the shared onViewClicked handler
    // receives the view that fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_expression_image, "field 'expressionImage' and method 'onViewClicked'");
    target.expressionImage = Utils.castView(view, R.id.feed_expression_image, "field 'expressionImage'", ImageView.class);
    expressionImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_camera_image, "field 'cameraImage' and method 'onViewClicked'");
    target.cameraImage = Utils.castView(view, R.id.feed_camera_image, "field 'cameraImage'", ImageView.class);
    cameraImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_photo_image, "field 'photoImage' and method 'onViewClicked'");
    target.photoImage = Utils.castView(view, R.id.feed_photo_image, "field 'photoImage'", ImageView.class);
    photoImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_keyboard_image, "field 'keyboardImage' and method 'onViewClicked'");
    target.keyboardImage = Utils.castView(view, R.id.feed_keyboard_image, "field 'keyboardImage'", ImageView.class);
    keyboardImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The comment_epc_layout container is only stored, with no listener, so taps on it never reach
    // onViewClicked.
    target.commentEpcLayout = Utils.findRequiredViewAsType(source, R.id.comment_epc_layout, "field 'commentEpcLayout'", RelativeLayout.class);
    // The comment text field is bound as a PasteEditText and also takes clicks, so tapping the
    // input box goes through the same onViewClicked handler as the buttons.
    view = Utils.findRequiredView(source, R.id.add_comment_edit, "field 'addCommentEdit' and method 'onViewClicked'");
    target.addCommentEdit = Utils.castView(view, R.id.add_comment_edit, "field 'addCommentEdit'", PasteEditText.class);
    addCommentEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_comment_btn, "field 'sendCommentBtn' and method 'onViewClicked'");
    target.sendCommentBtn = Utils.castView(view, R.id.send_comment_btn, "field 'sendCommentBtn'", Button.class);
    sendCommentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yard_praise_btn, "field 'yardPraiseBtn' and method 'onViewClicked'");
    target.yardPraiseBtn = Utils.castView(view, R.id.yard_praise_btn, "field 'yardPraiseBtn'", ImageView.class);
    yardPraiseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The expression pager and its page-dot layout are plain field bindings; how they are filled
    // is left to the activity.
    target.expressionVpager = Utils.findRequiredViewAsType(source, R.id.expression_vpager, "field 'expressionVpager'", ViewPager.class);
    target.ePointsLayout = Utils.findRequiredViewAsType(source, R.id.expression_points_layout, "field 'ePointsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.emoji_evmebex_btn, "field 'evmebexBtn' and method 'onViewClicked'");
    target.evmebexBtn = Utils.castView(view, R.id.emoji_evmebex_btn, "field 'evmebexBtn'", Button.class);
    evmebexBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_classic_btn, "field 'emojiBtn' and method 'onViewClicked'");
    target.emojiBtn = Utils.castView(view, R.id.emoji_classic_btn, "field 'emojiBtn'", Button.class);
    emojiBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_finish_btn, "field 'emojiFinishBtn' and method 'onViewClicked'");
    target.emojiFinishBtn = Utils.castView(view, R.id.emoji_finish_btn, "field 'emojiFinishBtn'", Button.class);
    emojiFinishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These bindings cover the expression panel, the comment bar and the header and footer views
    // of the pull-to-refresh list. None of them gets a listener, so none needs a saved View for
    // unbind().
    target.expressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'expressionLayout'", LinearLayout.class);
    target.addCommentLayout = Utils.findRequiredViewAsType(source, R.id.add_comment_layout, "field 'addCommentLayout'", LinearLayout.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
    target.feedCommentListview = Utils.findRequiredViewAsType(source, R.id.feed_comment_listview, "field 'feedCommentListview'", PullableListView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ProgressBar.class);
    target.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", LinearLayout.class);
    // The PullToRefreshLayout and the PullableListView are bound separately, so the activity can
    // reach both the container and its list.
    target.refreshContent = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'refreshContent'", PullToRefreshLayout.class);
    target.commentRight = Utils.findRequiredViewAsType(source, R.id.comment_right_layout, "field 'commentRight'", FrameLayout.class);
    // The empty-state layout takes clicks, so a tap on the empty placeholder reaches onViewClicked
    // like any button.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onViewClicked'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pageNumText is display-only, but its surrounding pageNumLayout just below is clickable.
    target.pageNumText = Utils.findRequiredViewAsType(source, R.id.pageNumText, "field 'pageNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pageNumLayout, "field 'pageNumLayout' and method 'onViewClicked'");
    target.pageNumLayout = Utils.castView(view, R.id.pageNumLayout, "field 'pageNumLayout'", FrameLayout.class);
    pageNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // For example, the first call sets this.target to null at the end, so a second call stops here
    // with IllegalStateException instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All thirty-three view fields set in the constructor are cleared here. After this, the
    // activity no longer holds views from the detached hierarchy, and any later use of these
    // fields fails with NullPointerException.
    target.rootLayout = null;
    target.mTitleBar = null;
    target.yardImage = null;
    target.yardNameText = null;
    target.yardDetailLayout = null;
    target.expressionImage = null;
    target.cameraImage = null;
    target.photoImage = null;
    target.keyboardImage = null;
    target.commentEpcLayout = null;
    target.addCommentEdit = null;
    target.sendCommentBtn = null;
    target.yardPraiseBtn = null;
    target.expressionVpager = null;
    target.ePointsLayout = null;
    target.evmebexBtn = null;
    target.emojiBtn = null;
    target.emojiFinishBtn = null;
    target.expressionLayout = null;
    target.addCommentLayout = null;
    target.stateTv = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.headView = null;
    target.feedCommentListview = null;
    target.loadstateTv = null;
    target.loadingIcon = null;
    target.loadmoreView = null;
    target.refreshContent = null;
    target.commentRight = null;
    target.emptyLayout = null;
    target.pageNumText = null;
    target.pageNumLayout = null;

    // Each listener is removed before its saved reference is cleared; reversing the two steps
    // would call setOnClickListener on null. Removing the listener also drops the anonymous class
    // that captured target, so the views no longer reference the activity.
    yardDetailJoinLayoutView.setOnClickListener(null);
    yardDetailJoinLayoutView = null;
    expressionImageView.setOnClickListener(null);
    expressionImageView = null;
    cameraImageView.setOnClickListener(null);
    cameraImageView = null;
    photoImageView.setOnClickListener(null);
    photoImageView = null;
    keyboardImageView.setOnClickListener(null);
    keyboardImageView = null;
    addCommentEditView.setOnClickListener(null);
    addCommentEditView = null;
    sendCommentBtnView.setOnClickListener(null);
    sendCommentBtnView = null;
    yardPraiseBtnView.setOnClickListener(null);
    yardPraiseBtnView = null;
    evmebexBtnView.setOnClickListener(null);
    evmebexBtnView = null;
    emojiBtnView.setOnClickListener(null);
    emojiBtnView = null;
    emojiFinishBtnView.setOnClickListener(null);
    emojiFinishBtnView = null;
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    pageNumLayoutView.setOnClickListener(null);
    pageNumLayoutView = null;

    // Cleared last, so the guard at the top of unbind() treats this binding as finished only after
    // every step above has run.
    this.target = null;
  }
}
