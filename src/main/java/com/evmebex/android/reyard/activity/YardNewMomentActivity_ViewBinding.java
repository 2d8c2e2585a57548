/*
 * Fills YardNewMomentActivity's view fields from the given root by id and sends the clicks of the
 * toolbar, emoji tabs, yard picker and location views to onViewClicked. unbind sets the fields
 * back to null and removes those listeners.
 */
package com.evmebex.android.reyard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.rich.RichTextEditor;

public class YardNewMomentActivity_ViewBinding<T extends YardNewMomentActivity> implements Unbinder {
  protected T target;

  private View emojiEvmebexBtnView;
  private View emojiClassicBtnView;
  private View emojiFinishBtnView;
  private View feedExpressionImageView;
  private View feedCameraImageView;
  private View feedPhotoImageView;
  private View feedKeyboardImageView;
  private View selectYardlayoutView;
  private View feedLocationTextView;
  private View feedLocationDeteleImageView;

  @UiThread
  public YardNewMomentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.new_moment_TB, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.feed_camera_image, "field 'feedCameraBtn' and method 'onViewClicked'");
    target.feedCameraBtn = Utils.castView(view, R.id.feed_camera_image, "field 'feedCameraBtn'", ImageView.class);
    feedCameraImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_expression_image, "field 'expressionBtn' and method 'onViewClicked'");
    target.expressionBtn = Utils.castView(view, R.id.feed_expression_image, "field 'expressionBtn'", ImageView.class);
    feedExpressionImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_photo_image, "field 'feedPhotoBtn' and method 'onViewClicked'");
    target.feedPhotoBtn = Utils.castView(view, R.id.feed_photo_image, "field 'feedPhotoBtn'", ImageView.class);
    feedPhotoImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_keyboard_image, "field 'feedKeyboardBtn' and method 'onViewClicked'");
    target.feedKeyboardBtn = Utils.castView(view, R.id.feed_keyboard_image, "field 'feedKeyboardBtn'", ImageView.class);
    feedKeyboardImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_evmebex_btn, "field 'evmebexBtn' and method 'onViewClicked'");
    target.evmebexBtn = Utils.castView(view, R.id.emoji_evmebex_btn, "field 'evmebexBtn'", Button.class);
    emojiEvmebexBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_classic_btn, "field 'emojiBtn' and method 'onViewClicked'");
    target.emojiBtn = Utils.castView(view, R.id.emoji_classic_btn, "field 'emojiBtn'", Button.class);
    emojiClassicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_finish_btn, "field 'finishBtn' and method 'onViewClicked'");
    target.finishBtn = Utils.castView(view, R.id.emoji_finish_btn, "field 'finishBtn'", Button.class);
    emojiFinishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.feedTitleEdit = Utils.findRequiredViewAsType(source, R.id.feed_title_edit, "field 'feedTitleEdit'", EditText.class);
    target.feedTitleNum = Utils.findRequiredViewAsType(source, R.id.feed_title_num, "field 'feedTitleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_location_text, "field 'locationText' and method 'onViewClicked'");
    target.locationText = Utils.castView(view, R.id.feed_location_text, "field 'locationText'", TextView.class);
    feedLocationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.feed_location_icon, "field 'locationIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.feed_location_detele_image, "field 'locationDeteleBtn' and method 'onViewClicked'");
    target.locationDeteleBtn = Utils.castView(view, R.id.feed_location_detele_image, "field 'locationDeteleBtn'", ImageView.class);
    feedLocationDeteleImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.feed_location_layout, "field 'locationLayout'", LinearLayout.class);
    target.selectYardText = Utils.findRequiredViewAsType(source, R.id.selectYardText, "field 'selectYardText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectYardlayout, "field 'selectYardlayout' and method 'onViewClicked'");
    target.selectYardlayout = Utils.castView(view, R.id.selectYardlayout, "field 'selectYardlayout'", RelativeLayout.class);
    selectYardlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.feed_content_layout, "field 'scrollView'", ScrollView.class);
    target.feedContentEdit = Utils.findRequiredViewAsType(source, R.id.feed_content_edit, "field 'feedContentEdit'", RichTextEditor.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.expressionVpager = Utils.findRequiredViewAsType(source, R.id.expression_vpager, "field 'expressionVpager'", ViewPager.class);
    target.pointsLayout = Utils.findRequiredViewAsType(source, R.id.expression_points_layout, "field 'pointsLayout'", LinearLayout.class);
    target.expressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'expressionLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.feedCameraBtn = null;
    target.expressionBtn = null;
    target.feedPhotoBtn = null;
    target.feedKeyboardBtn = null;
    target.evmebexBtn = null;
    target.emojiBtn = null;
    target.finishBtn = null;
    target.feedTitleEdit = null;
    target.feedTitleNum = null;
    target.locationText = null;
    target.locationIcon = null;
    target.locationDeteleBtn = null;
    target.locationLayout = null;
    target.selectYardText = null;
    target.selectYardlayout = null;
    target.scrollView = null;
    target.feedContentEdit = null;
    target.bottomLayout = null;
    target.expressionVpager = null;
    target.pointsLayout = null;
    target.expressionLayout = null;

    emojiEvmebexBtnView.setOnClickListener(null);
    emojiEvmebexBtnView = null;
    emojiClassicBtnView.setOnClickListener(null);
    emojiClassicBtnView = null;
    emojiFinishBtnView.setOnClickListener(null);
    emojiFinishBtnView = null;
    feedExpressionImageView.setOnClickListener(null);
    feedExpressionImageView = null;
    feedCameraImageView.setOnClickListener(null);
    feedCameraImageView = null;
    feedPhotoImageView.setOnClickListener(null);
    feedPhotoImageView = null;
    feedKeyboardImageView.setOnClickListener(null);
    feedKeyboardImageView = null;
    selectYardlayoutView.setOnClickListener(null);
    selectYardlayoutView = null;
    feedLocationTextView.setOnClickListener(null);
    feedLocationTextView = null;
    feedLocationDeteleImageView.setOnClickListener(null);
    feedLocationDeteleImageView = null;

    this.target = null;
  }
}
