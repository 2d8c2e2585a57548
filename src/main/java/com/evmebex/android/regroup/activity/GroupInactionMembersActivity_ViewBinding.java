/*
 * Wires the views of a group-members screen into fields of its activity and later clears them
 * again. The constructor looks up each view by resource id under the given root view and stores
 * it, cast to its declared type, in the matching field of the target. unbind() nulls those same
 * fields and then drops the target. Calls must follow that order: construct once, then unbind
 * once.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.widget.CircleImageView;

/**
 * The type bound lets this binder assign the activity's view fields directly, so each of those
 * fields must be reachable from this package.
 */
public class GroupInactionMembersActivity_ViewBinding<T extends GroupInactionMembersActivity> implements Unbinder {
    /**
     * The activity currently bound; it is non-null from construction until unbind(), and null
     * afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Must run on the UI thread, and source must already hold the inflated layout, since every
     * lookup below searches only under it.
     */
    @UiThread
    public GroupInactionMembersActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Through ButterKnife, a missing id or a view of another class raises
        // IllegalStateException, and the quoted text names the field in that message, so one
        // absent view stops the whole binding.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTitleFilterImg = Utils.findRequiredViewAsType(source, R.id.title_filter_img, "field 'mTitleFilterImg'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'mTitleImg'", ImageView.class);
        target.mMRelName = Utils.findRequiredViewAsType(source, R.id.mRel_name, "field 'mMRelName'", RelativeLayout.class);
        target.mTxtSet = Utils.findRequiredViewAsType(source, R.id.txt_set, "field 'mTxtSet'", TextView.class);
        target.mImageChoose = Utils.findRequiredViewAsType(source, R.id.image_choose, "field 'mImageChoose'", ImageView.class);
        target.mRelTitle = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'mRelTitle'", RelativeLayout.class);
        target.mIvTitleMiddle = Utils.findRequiredViewAsType(source, R.id.iv_title_middle, "field 'mIvTitleMiddle'", ImageView.class);
        target.mComboLeftIcon1 = Utils.findRequiredViewAsType(source, R.id.combo_left_icon1, "field 'mComboLeftIcon1'", ImageView.class);
        // The view at combo_left_icon2 must be a CircleImageView or a subclass of it, unlike its
        // neighbour combo_left_icon1, which only needs to be an ImageView.
        target.mComboLeftIcon2 = Utils.findRequiredViewAsType(source, R.id.combo_left_icon2, "field 'mComboLeftIcon2'", CircleImageView.class);
        target.mLeftNum = Utils.findRequiredViewAsType(source, R.id.left_num, "field 'mLeftNum'", TextView.class);
        target.mComboLeftContent = Utils.findRequiredViewAsType(source, R.id.combo_left_content, "field 'mComboLeftContent'", RelativeLayout.class);
        target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
        target.mTxtTitleLeft = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'mTxtTitleLeft'", TextView.class);
        target.mLeftContent = Utils.findRequiredViewAsType(source, R.id.left_content, "field 'mLeftContent'", LinearLayout.class);
        target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'mTxtTitleRight'", TextView.class);
        target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
        target.mIvTitleRightRedDot = Utils.findRequiredViewAsType(source, R.id.iv_title_right_red_dot, "field 'mIvTitleRightRedDot'", ImageView.class);
        target.mTvTitleRightRedNum = Utils.findRequiredViewAsType(source, R.id.tv_title_right_red_num, "field 'mTvTitleRightRedNum'", TextView.class);
        target.mIvTitleRight2 = Utils.findRequiredViewAsType(source, R.id.iv_title_right2, "field 'mIvTitleRight2'", ImageView.class);
        target.mIvComboRightCenter = Utils.findRequiredViewAsType(source, R.id.iv_combo_right_center, "field 'mIvComboRightCenter'", ImageView.class);
        target.mIvComboRightNumber = Utils.findRequiredViewAsType(source, R.id.iv_combo_right_number, "field 'mIvComboRightNumber'", TextView.class);
        target.mComboRightContent = Utils.findRequiredViewAsType(source, R.id.combo_right_content, "field 'mComboRightContent'", RelativeLayout.class);
        target.mRightContent = Utils.findRequiredViewAsType(source, R.id.right_content, "field 'mRightContent'", RelativeLayout.class);
        target.mTitleRootView = Utils.findRequiredViewAsType(source, R.id.title_root_view, "field 'mTitleRootView'", RelativeLayout.class);
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        // The layout must hold both this LinearLayout and the RecyclerView below; neither lookup
        // is optional.
        target.mLlGroupInactionMembersNoData = Utils.findRequiredViewAsType(source, R.id.llGroupInactionMembersNoData, "field 'mLlGroupInactionMembersNoData'", LinearLayout.class);
        target.mRvGroupInactionMembers = Utils.findRequiredViewAsType(source, R.id.rvGroupInactionMembers, "field 'mRvGroupInactionMembers'", RecyclerView.class);
    }

    /**
     * Marked CallSuper so that any subclass overriding it still has these fields cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Works on a local copy so the null check and the field writes see the same target.
        T target = this.target;
        // A second unbind() fails here rather than silently writing to a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears every field set in the constructor, so the activity keeps no references to these
        // views after unbinding.
        target.mTxtTitle = null;
        target.mProgressBar = null;
        target.mTitleFilterImg = null;
        target.mTvTitle = null;
        target.mTitleImg = null;
        target.mMRelName = null;
        target.mTxtSet = null;
        target.mImageChoose = null;
        target.mRelTitle = null;
        target.mIvTitleMiddle = null;
        target.mComboLeftIcon1 = null;
        target.mComboLeftIcon2 = null;
        target.mLeftNum = null;
        target.mComboLeftContent = null;
        target.mIvTitleLeft = null;
        target.mTxtTitleLeft = null;
        target.mLeftContent = null;
        target.mTxtTitleRight = null;
        target.mIvTitleRight = null;
        target.mIvTitleRightRedDot = null;
        target.mTvTitleRightRedNum = null;
        target.mIvTitleRight2 = null;
        target.mIvComboRightCenter = null;
        target.mIvComboRightNumber = null;
        target.mComboRightContent = null;
        target.mRightContent = null;
        target.mTitleRootView = null;
        target.mTvMsg = null;
        target.mLlGroupInactionMembersNoData = null;
        target.mRvGroupInactionMembers = null;

        // Dropping the target releases the activity and arms the check above for any later call.
        this.target = null;
    }
}
