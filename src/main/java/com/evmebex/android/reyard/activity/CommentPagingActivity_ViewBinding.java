/*
 * Wires a CommentPagingActivity instance to the views of its layout and later releases them. The
 * constructor looks up each view under the given source view, casts it to the declared widget type
 * and stores it in a field of the target. For eight of those views it also installs a debounced
 * click listener that calls a no-argument method on the target. Each clickable view is also kept
 * in a private field here, because unbind nulls the target's fields first and still needs these
 * references to remove the listeners. The constructor must finish before the activity touches any
 * bound field, and unbind may run only once.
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

/**
 * CommentPagingActivity的ViewBinding类，ButterKnife自动生成
 * */
public class CommentPagingActivity_ViewBinding<T extends CommentPagingActivity> implements Unbinder {
  /**
   * The bound activity. It is set in the constructor and set back to null at the very end of
   * unbind, which is how unbind detects that it has already run.
   */
  protected T target;

  /**
   * Holds the send button apart from target.sendCommentBtn so unbind can still reach it to detach
   * its listener after the target's fields are nulled; the other private View fields below play
   * the same role for their own clickable views.
   */
  private View view2131689756;

  private View view2131689779;

  private View view2131689780;

  private View view2131689781;

  private View view2131689755;

  private View view2131689762;

  private View view2131689764;

  private View view2131689787;

  /**
   * Every lookup uses the required variant, so a layout that lacks one of these ids, or has one
   * with a different widget type, fails here with an exception whose message names the field (and,
   * for clickable views, the handler method) instead of leaving a null field behind. target is
   * final because each listener below captures it.
   */
  @UiThread
  public CommentPagingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it carries the found view from the lookup to the cast into
    // the target field, the copy into the private field and the listener installation.
    View view;
    view = Utils.findRequiredView(source, R.id.send_comment_btn, "field 'sendCommentBtn' and method 'sendComment'");
    target.sendCommentBtn = Utils.castView(view, R.id.send_comment_btn, "field 'sendCommentBtn'", Button.class);
    view2131689756 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being re-enabled on the main thread, so a quick double tap on the send button calls
    // sendComment once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    // Views without a click handler take the shorter path: one call finds and casts them, and no
    // private reference is kept, since unbind only has to null their target field.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.yardMomentDetailTB = Utils.findRequiredViewAsType(source, R.id.yard_moment_detail_TB, "field 'yardMomentDetailTB'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.feed_expression_image, "field 'expressionImage' and method 'selectExpression'");
    target.expressionImage = Utils.castView(view, R.id.feed_expression_image, "field 'expressionImage'", ImageView.class);
    view2131689779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectExpression();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_camera_image, "field 'cameraImage' and method 'selectCamera'");
    target.cameraImage = Utils.castView(view, R.id.feed_camera_image, "field 'cameraImage'", ImageView.class);
    view2131689780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_photo_image, "field 'photoImage' and method 'selectPhoto'");
    target.photoImage = Utils.castView(view, R.id.feed_photo_image, "field 'photoImage'", ImageView.class);
    view2131689781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
    target.feedKeyboardImage = Utils.findRequiredViewAsType(source, R.id.feed_keyboard_image, "field 'feedKeyboardImage'", ImageView.class);
    target.commentEpcLayout = Utils.findRequiredViewAsType(source, R.id.comment_epc_layout, "field 'commentEpcLayout'", RelativeLayout.class);
    // The comment edit box gets a listener too, so a tap on the text field itself, not only on the
    // buttons around it, reaches the activity through addCommentClick.
    view = Utils.findRequiredView(source, R.id.add_comment_edit, "field 'addCommentEdit' and method 'addCommentClick'");
    target.addCommentEdit = Utils.castView(view, R.id.add_comment_edit, "field 'addCommentEdit'", PasteEditText.class);
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCommentClick();
      }
    });
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.commentRight = Utils.findRequiredViewAsType(source, R.id.comment_right_layout, "field 'commentRight'", FrameLayout.class);
    target.expressionVpager = Utils.findRequiredViewAsType(source, R.id.expression_vpager, "field 'expressionVpager'", ViewPager.class);
    target.ePointsLayout = Utils.findRequiredViewAsType(source, R.id.expression_points_layout, "field 'ePointsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.emoji_evmebex_btn, "field 'emojiEvmebexBtn' and method 'selectEvmebexEmoji'");
    target.emojiEvmebexBtn = Utils.castView(view, R.id.emoji_evmebex_btn, "field 'emojiEvmebexBtn'", Button.class);
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEvmebexEmoji();
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_classic_btn, "field 'emojiClassicBtn' and method 'selectClassicEmoji'");
    target.emojiClassicBtn = Utils.castView(view, R.id.emoji_classic_btn, "field 'emojiClassicBtn'", Button.class);
    view2131689764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectClassicEmoji();
      }
    });
    // emojiFinishBtn is bound with no listener in this class, so any click behaviour for it has to
    // be set up by the activity itself.
    target.emojiFinishBtn = Utils.findRequiredViewAsType(source, R.id.emoji_finish_btn, "field 'emojiFinishBtn'", Button.class);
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
    target.refreshContent = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'refreshContent'", PullToRefreshLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
    // The page label and its enclosing layout are bound separately: pageNumText is only displayed,
    // while taps land on pageNumLayout below and reach selectCommentPage.
    target.pageNumText = Utils.findRequiredViewAsType(source, R.id.pageNumText, "field 'pageNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pageNumLayout, "field 'pageNumLayout' and method 'selectCommentPage'");
    target.pageNumLayout = Utils.castView(view, R.id.pageNumLayout, "field 'pageNumLayout'", FrameLayout.class);
    view2131689787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCommentPage();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sendCommentBtn = null;
    target.rootLayout = null;
    target.yardMomentDetailTB = null;
    target.expressionImage = null;
    target.cameraImage = null;
    target.photoImage = null;
    target.feedKeyboardImage = null;
    target.commentEpcLayout = null;
    target.addCommentEdit = null;
    target.commentLayout = null;
    target.commentRight = null;
    target.expressionVpager = null;
    target.ePointsLayout = null;
    target.emojiEvmebexBtn = null;
    target.emojiClassicBtn = null;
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
    target.emptyText = null;
    target.emptyLayout = null;
    target.pageNumText = null;
    target.pageNumLayout = null;
    target.loadingLayout = null;

    // Runs after the target fields are cleared, so it has to go through the private view fields;
    // passing null drops the listener and with it the captured target reference.
    view2131689756.setOnClickListener(null);
    view2131689756 = null;
    view2131689779.setOnClickListener(null);
    view2131689779 = null;
    view2131689780.setOnClickListener(null);
    view2131689780 = null;
    view2131689781.setOnClickListener(null);
    view2131689781 = null;
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689787.setOnClickListener(null);
    view2131689787 = null;

    // Cleared last so that the null check at the top of this method rejects any later call.
    this.target = null;
  }
}
