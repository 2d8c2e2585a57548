/*
 * Binds the group invitation screen's views to the activity's fields. The constructor looks up
 * each view by ID under the given root and casts it to the field's type. unbind() clears every
 * field so the views can be released. The stored target also marks whether the views are bound, so
 * unbind() works only once.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.widget.SideBar;

public class GroupInvitationActivity_ViewBinding<T extends GroupInvitationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupInvitationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if an ID is missing or the view has
    // another type. So the layout must contain all six views.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.inviter_friend_TB, "field 'mTitleBar'", TitleBar.class);
    target.mListFriend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'mListFriend'", ListView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", SideBar.class);
    target.mFloatingHeader = Utils.findRequiredViewAsType(source, R.id.floating_header, "field 'mFloatingHeader'", TextView.class);
    target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'mImgEmpty'", ImageView.class);
    target.mNoFriendView = Utils.findRequiredViewAsType(source, R.id.no_friend_view, "field 'mNoFriendView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is cleared at the end of the method.
    T target = this.target;
    // A second unbind() finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mListFriend = null;
    target.mSidebar = null;
    target.mFloatingHeader = null;
    target.mImgEmpty = null;
    target.mNoFriendView = null;

    this.target = null;
  }
}
