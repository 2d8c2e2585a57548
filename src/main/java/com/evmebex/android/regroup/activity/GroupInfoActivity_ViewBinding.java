/*
 * Binds the header and scroll views of a group-info screen to fields of its activity, then clears
 * them on unbind. The constructor finds each view by id under the root view and casts it to the
 * field's type. unbind() nulls the same eight fields and forgets the target, so it may be called
 * once only.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.pullToZoom.PullToZoomScrollViewEx;

public class GroupInfoActivity_ViewBinding<T extends GroupInfoActivity> implements Unbinder {
    /**
     * Non-null while bound; null once unbind() has run.
     */
    protected T target;

    @UiThread
    public GroupInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The view at group_info_scrollview must be a PullToZoomScrollViewEx; a missing view or a
        // plain scroll view throws IllegalStateException naming this field.
        target.mGroupInfoScrollview = Utils.findRequiredViewAsType(source, R.id.group_info_scrollview, "field 'mGroupInfoScrollview'", PullToZoomScrollViewEx.class);
        target.mTitleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'mTitleBg'", RelativeLayout.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtTitleLeft = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'mTxtTitleLeft'", TextView.class);
        target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'mTxtTitleRight'", TextView.class);
        target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
        target.mIvTitleRight2 = Utils.findRequiredViewAsType(source, R.id.iv_title_right2, "field 'mIvTitleRight2'", ImageView.class);
        target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGroupInfoScrollview = null;
        target.mTitleBg = null;
        target.mTxtTitle = null;
        target.mTxtTitleLeft = null;
        target.mTxtTitleRight = null;
        target.mIvTitleLeft = null;
        target.mIvTitleRight2 = null;
        target.mIvTitleRight = null;

        // Clearing the target releases the activity and makes any later unbind() throw.
        this.target = null;
    }
}
