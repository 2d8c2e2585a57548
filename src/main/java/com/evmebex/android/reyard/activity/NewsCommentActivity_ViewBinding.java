/*
 * Wires a NewsCommentActivity to the views of its layout and later releases them. The constructor
 * finds each view under source, casts it to the declared widget type and stores it in a target
 * field. Eleven of those views also get a debounced click listener, and all of them forward to the
 * one method onViewClicked, passing the clicked view so the activity can tell which was pressed.
 * Each clickable view is also held in a private field so unbind can detach its listener after
 * clearing the target's fields. The constructor runs before the bound fields are used, and unbind
 * may run only once.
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
 * NewsCommentActivity的ViewBinding类，ButterKnife自动生成
 * */
public class NewsCommentActivity_ViewBinding<T extends NewsCommentActivity> implements Unbinder {
  /**
   * The bound activity; non-null from construction until the end of unbind, and that null state is
   * what makes a second unbind call fail.
   */
  protected T target;

  /**
   * Private copy of the expression image kept only so unbind can remove its listener once
   * target.expressionImage has been nulled; the ten View fields after it do the same for the other
   * clickable views.
   */
  private View view2131689967;

  private View view2131689968;

  private View view2131689969;

  private View view2131689970;

  private View view2131689755;

  private View view2131689756;

  private View view2131689762;

  private View view2131689764;

  private View view2131689766;

  private View view2131689769;

  private View view2131689787;

  /**
   * Each required lookup throws if the id is missing from the layout or has another widget type,
   * with a message naming the field and handler, so every field bound here is non-null once the
   * constructor returns. target is final because all eleven listeners capture it.
   */
  @UiThread
  public NewsCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Shared holder for each clickable view between its lookup, its cast into the target field,
    // its copy into a private field and the listener installation.
    View view;
    target.commentTB = Utils.findRequiredViewAsType(source, R.id.news_comment_TB, "field 'commentTB'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.expression_image, "field 'expressionImage' and method 'onViewClicked'");
    target.expressionImage = Utils.castView(view, R.id.expression_image, "field 'expressionImage'", ImageView.class);
    view2131689967 = view;
    // Every listener in this constructor has the same body, so onViewClicked must tell the views
    // apart from p0 alone. Being debounced, a second click arriving before the first has been
    // re-enabled on the main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_image, "field 'cameraImage' and method 'onViewClicked'");
    target.cameraImage = Utils.castView(view, R.id.camera_image, "field 'cameraImage'", ImageView.class);
    view2131689968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_image, "field 'photoImage' and method 'onViewClicked'");
    target.photoImage = Utils.castView(view, R.id.photo_image, "field 'photoImage'", ImageView.class);
    view2131689969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_image, "field 'keyboardImage' and method 'onViewClicked'");
    target.keyboardImage = Utils.castView(view, R.id.keyboard_image, "field 'keyboardImage'", ImageView.class);
    view2131689970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a reference are found and cast in one call and get no private field,
    // because unbind just nulls their target field.
    target.commentEpcLayout = Utils.findRequiredViewAsType(source, R.id.comment_epc_layout, "field 'commentEpcLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_comment_edit, "field 'addCommentEdit' and method 'onViewClicked'");
    target.addCommentEdit = Utils.castView(view, R.id.add_comment_edit, "field 'addCommentEdit'", PasteEditText.class);
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_comment_btn, "field 'sendCommentBtn' and method 'onViewClicked'");
    target.sendCommentBtn = Utils.castView(view, R.id.send_comment_btn, "field 'sendCommentBtn'", Button.class);
    view2131689756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.comment_right_layout, "field 'rightLayout'", FrameLayout.class);
    target.expressionVpager = Utils.findRequiredViewAsType(source, R.id.expression_vpager, "field 'expressionVpager'", ViewPager.class);
    target.ePointsLayout = Utils.findRequiredViewAsType(source, R.id.expression_points_layout, "field 'ePointsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.emoji_evmebex_btn, "field 'evmebexBtn' and method 'onViewClicked'");
    target.evmebexBtn = Utils.castView(view, R.id.emoji_evmebex_btn, "field 'evmebexBtn'", Button.class);
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_classic_btn, "field 'emojiBtn' and method 'onViewClicked'");
    target.emojiBtn = Utils.castView(view, R.id.emoji_classic_btn, "field 'emojiBtn'", Button.class);
    view2131689764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the emoji buttons bound earlier, the finish button here is clickable as well, so
    // closing the emoji panel is also routed through onViewClicked.
    view = Utils.findRequiredView(source, R.id.emoji_finish_btn, "field 'emojiFinishBtn' and method 'onViewClicked'");
    target.emojiFinishBtn = Utils.castView(view, R.id.emoji_finish_btn, "field 'emojiFinishBtn'", Button.class);
    view2131689766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'expressionLayout'", LinearLayout.class);
    target.addCommentLayout = Utils.findRequiredViewAsType(source, R.id.add_comment_layout, "field 'addCommentLayout'", LinearLayout.class);
    target.commentListview = Utils.findRequiredViewAsType(source, R.id.comment_listview, "field 'commentListview'", PullableListView.class);
    target.refreshContent = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'refreshContent'", PullToRefreshLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    // The empty-state layout is clickable, so a tap on the empty area also reaches onViewClicked
    // with emptyLayout as p0, while emptyText above is bound for display only.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onViewClicked'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
    view2131689769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pageNumText = Utils.findRequiredViewAsType(source, R.id.pageNumText, "field 'pageNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pageNumLayout, "field 'pageNumLayout' and method 'onViewClicked'");
    target.pageNumLayout = Utils.castView(view, R.id.pageNumLayout, "field 'pageNumLayout'", FrameLayout.class);
    view2131689787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentTB = null;
    target.expressionImage = null;
    target.cameraImage = null;
    target.photoImage = null;
    target.keyboardImage = null;
    target.commentEpcLayout = null;
    target.addCommentEdit = null;
    target.sendCommentBtn = null;
    target.commentLayout = null;
    target.rightLayout = null;
    target.expressionVpager = null;
    target.ePointsLayout = null;
    target.evmebexBtn = null;
    target.emojiBtn = null;
    target.emojiFinishBtn = null;
    target.expressionLayout = null;
    target.addCommentLayout = null;
    target.commentListview = null;
    target.refreshContent = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.pageNumText = null;
    target.pageNumLayout = null;
    target.rootLayout = null;

    // Must use the private view fields, because the target's fields are already null at this
    // point; setting a null listener releases the captured target.
    view2131689967.setOnClickListener(null);
    view2131689967 = null;
    view2131689968.setOnClickListener(null);
    view2131689968 = null;
    view2131689969.setOnClickListener(null);
    view2131689969 = null;
    view2131689970.setOnClickListener(null);
    view2131689970 = null;
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131689756.setOnClickListener(null);
    view2131689756 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689766.setOnClickListener(null);
    view2131689766 = null;
    view2131689769.setOnClickListener(null);
    view2131689769 = null;
    view2131689787.setOnClickListener(null);
    view2131689787 = null;

    // Done last so the guard above rejects any further unbind call.
    this.target = null;
  }
}
