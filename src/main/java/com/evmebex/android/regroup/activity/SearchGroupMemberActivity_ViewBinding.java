/*
 * Binds a search screen's views (query box and button, member list, load-failure layout) into
 * fields of a SearchGroupMemberActivity and clears them again. The constructor finds each view by
 * id and assigns it to the target; unbind nulls the same fields and then the target, so a second
 * unbind throws IllegalStateException.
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
import com.evmebex.android.widget.ClearEditText;

public class SearchGroupMemberActivity_ViewBinding<T extends SearchGroupMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchGroupMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view there isn't of the named class; the
    // quoted field name only labels that error.
    target.mQueryBtn = Utils.findRequiredViewAsType(source, R.id.query_btn, "field 'mQueryBtn'", TextView.class);
    // The query_edit view must be a ClearEditText or a subclass; a plain EditText there fails the
    // cast check.
    target.mQueryEdit = Utils.findRequiredViewAsType(source, R.id.query_edit, "field 'mQueryEdit'", ClearEditText.class);
    target.mDividerLine = Utils.findRequiredViewAsType(source, R.id.divider_line, "field 'mDividerLine'", TextView.class);
    target.mMembersView = Utils.findRequiredViewAsType(source, R.id.members_view, "field 'mMembersView'", RecyclerView.class);
    target.mLoadFailImg = Utils.findRequiredViewAsType(source, R.id.load_fail_img, "field 'mLoadFailImg'", ImageView.class);
    target.mLoadFailHint = Utils.findRequiredViewAsType(source, R.id.load_fail_hint, "field 'mLoadFailHint'", TextView.class);
    target.mLoadFailLayout = Utils.findRequiredViewAsType(source, R.id.load_fail_layout, "field 'mLoadFailLayout'", RelativeLayout.class);
    target.mRelAll = Utils.findRequiredViewAsType(source, R.id.rel_all, "field 'mRelAll'", RelativeLayout.class);
    target.mCommonItem = Utils.findRequiredViewAsType(source, R.id.common_item, "field 'mCommonItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Catches a repeated call, since target is set to null only at the end of a successful unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQueryBtn = null;
    target.mQueryEdit = null;
    target.mDividerLine = null;
    target.mMembersView = null;
    target.mLoadFailImg = null;
    target.mLoadFailHint = null;
    target.mLoadFailLayout = null;
    target.mRelAll = null;
    target.mCommonItem = null;

    // Cleared last, after every field is nulled.
    this.target = null;
  }
}
