/*
 * Binds the ten views GroupNoticeActivity displays into its fields, from the title bar and notice
 * text to the loading layout and permission tip, and clears them again on unbind(). Each lookup is
 * required, so a layout lacking any of these ids makes construction throw an exception naming the
 * field. After unbind() all these fields are null, which is why the activity's redraw code checks
 * its layouts for null before using them.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.CircleImageView;

public class GroupNoticeActivity_ViewBinding<T extends GroupNoticeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupNoticeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_notice_TB, "field 'mTitleBar'", TitleBar.class);
    target.mNoticeContent = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'mNoticeContent'", TextView.class);
    // mAuthorAvatar is bound as the app's CircleImageView, so the view under this id must have
    // that type or the lookup fails.
    target.mAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'mAuthorAvatar'", CircleImageView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTime'", TextView.class);
    target.mAuthorNickname = Utils.findRequiredViewAsType(source, R.id.author_nickname, "field 'mAuthorNickname'", TextView.class);
    target.mNoticeAuthorInfo = Utils.findRequiredViewAsType(source, R.id.notice_author_info, "field 'mNoticeAuthorInfo'", RelativeLayout.class);
    target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'mNoticeLayout'", LinearLayout.class);
    target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'mImgEmpty'", ImageView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", RelativeLayout.class);
    target.mPermissionTips = Utils.findRequiredViewAsType(source, R.id.permission_tips, "field 'mPermissionTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mNoticeContent = null;
    target.mAuthorAvatar = null;
    target.mCreateTime = null;
    target.mAuthorNickname = null;
    target.mNoticeAuthorInfo = null;
    target.mNoticeLayout = null;
    target.mImgEmpty = null;
    target.mLoadingLayout = null;
    target.mPermissionTips = null;

    this.target = null;
  }
}
