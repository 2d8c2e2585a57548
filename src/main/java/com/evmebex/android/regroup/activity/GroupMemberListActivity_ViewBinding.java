/*
 * Looks up the views GroupMemberListActivity uses for its member list, search box and side bar,
 * writes them into the activity's fields, and clears them on unbind(). The activity's layout must
 * already exist when this is constructed. Every lookup is required, and it fails with an exception
 * naming the field when its id is absent or the view has another type. After unbind() the target
 * is null, so this object cannot be used again.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.widget.SideBar;

public class GroupMemberListActivity_ViewBinding<T extends GroupMemberListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupMemberListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_members_TB, "field 'mTitleBar'", TitleBar.class);
    // mQueryEdit is bound as a plain TextView, so the activity sees only TextView methods on it.
    target.mQueryEdit = Utils.findRequiredViewAsType(source, R.id.query_edit, "field 'mQueryEdit'", TextView.class);
    target.mQueryLayout = Utils.findRequiredViewAsType(source, R.id.query_layout, "field 'mQueryLayout'", RelativeLayout.class);
    target.mMembersView = Utils.findRequiredViewAsType(source, R.id.members_view, "field 'mMembersView'", RecyclerView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", SideBar.class);
    target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'mImgEmpty'", ImageView.class);
    target.mTxtNoMember = Utils.findRequiredViewAsType(source, R.id.txt_no_member, "field 'mTxtNoMember'", TextView.class);
    target.mNoMemberView = Utils.findRequiredViewAsType(source, R.id.no_member_view, "field 'mNoMemberView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mQueryEdit = null;
    target.mQueryLayout = null;
    target.mMembersView = null;
    target.mSidebar = null;
    target.mImgEmpty = null;
    target.mTxtNoMember = null;
    target.mNoMemberView = null;

    // Dropping the target last marks the bindings as cleared, which is what the check above uses
    // to reject a second call.
    this.target = null;
  }
}
