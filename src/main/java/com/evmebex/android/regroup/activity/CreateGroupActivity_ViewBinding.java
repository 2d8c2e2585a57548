/*
 * Binds the CreateGroupActivity view fields to their layout views by id and clears them again. The
 * constructor looks up each required view and casts it to the field's type. It fails with the
 * quoted field name if a view is missing or has another type. unbind nulls every field and then
 * the target, so a second unbind throws.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.CircleImageView;

/**
 * The target type is generic, so a subclass of the activity can reuse these bindings.
 */
public class CreateGroupActivity_ViewBinding<T extends CreateGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreateGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description is used only in the error raised for a missing or mistyped view.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.create_group_TB, "field 'mTitleBar'", TitleBar.class);
    target.mGroupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGroupAvatar'", CircleImageView.class);
    target.mAddGroupAvatarTip = Utils.findRequiredViewAsType(source, R.id.add_group_avatar_tip, "field 'mAddGroupAvatarTip'", TextView.class);
    target.mTxtGroupName = Utils.findRequiredViewAsType(source, R.id.txt_group_name, "field 'mTxtGroupName'", EditText.class);
    target.mCreateLayout = Utils.findRequiredViewAsType(source, R.id.create_layout, "field 'mCreateLayout'", RelativeLayout.class);
    target.mIvManagerGroupTopicMore = Utils.findRequiredViewAsType(source, R.id.ivManagerGroupTopicMore, "field 'mIvManagerGroupTopicMore'", ImageView.class);
    target.mTvManagerGroupTopicNotSet = Utils.findRequiredViewAsType(source, R.id.tvManagerGroupTopicNotSet, "field 'mTvManagerGroupTopicNotSet'", TextView.class);
    target.mTvManagerGroupTopic = Utils.findRequiredViewAsType(source, R.id.tvManagerGroupTopic, "field 'mTvManagerGroupTopic'", TextView.class);
    target.mRlManagerGroupTopic = Utils.findRequiredViewAsType(source, R.id.rlManagerGroupTopic, "field 'mRlManagerGroupTopic'", RelativeLayout.class);
    target.mScrollGroup = Utils.findRequiredViewAsType(source, R.id.scroll_group, "field 'mScrollGroup'", ScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first call clears the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mGroupAvatar = null;
    target.mAddGroupAvatarTip = null;
    target.mTxtGroupName = null;
    target.mCreateLayout = null;
    target.mIvManagerGroupTopicMore = null;
    target.mTvManagerGroupTopicNotSet = null;
    target.mTvManagerGroupTopic = null;
    target.mRlManagerGroupTopic = null;
    target.mScrollGroup = null;

    // Dropping the reference lets the activity be collected and arms the guard above.
    this.target = null;
  }
}
