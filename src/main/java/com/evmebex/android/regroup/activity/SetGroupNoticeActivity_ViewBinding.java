/*
 * Binds the views of a group-notice activity's layout into that activity's fields, and later
 * clears those fields again. The constructor looks up each view by id under the given root, casts
 * it to the field's type and assigns it. unbind() then sets every one of those fields to null and
 * drops the stored activity. The constructor must run first, and unbind() may run only once: a
 * second call throws because the stored activity is already gone.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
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
 * The type parameter lets the same binding serve any subclass of the activity, since it only
 * writes fields that the base activity declares.
 */
public class SetGroupNoticeActivity_ViewBinding<T extends SetGroupNoticeActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind(). Its null value is the "already cleared" mark that
     * unbind() checks.
     */
    protected T target;

    /**
     * The annotation marks this for the UI thread. Source is the root under which every id below
     * is searched, so all of these ids must exist inside that view tree.
     */
    @UiThread
    public SetGroupNoticeActivity_ViewBinding(T target, View source) {
        // Stored before the lookups so that unbind() later clears the same activity's fields.
        this.target = target;

        // Each call finds the view by id under source and casts it to the given class. The quoted
        // text names the field in the exception thrown when the id is absent or the view has
        // another type, so binding stops at the first such view.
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
        // This id must hold a CircleImageView; a plain ImageView at this id would fail the type
        // check.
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
        // The editable text field of the screen; its length display is bound below.
        target.mSetinfoEditor = Utils.findRequiredViewAsType(source, R.id.setinfo_editor, "field 'mSetinfoEditor'", EditText.class);
        target.mMainEditLayout = Utils.findRequiredViewAsType(source, R.id.main_edit_layout, "field 'mMainEditLayout'", RelativeLayout.class);
        target.mCurrTextsizeAndMaxSize = Utils.findRequiredViewAsType(source, R.id.curr_textsize_and_max_size, "field 'mCurrTextsizeAndMaxSize'", TextView.class);
    }

    /**
     * Marked CallSuper, so a subclass that overrides this must call it, or the fields stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeat call lands here because this.target was set to null at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field releases the activity's hold on the view tree, so the views are not
        // kept alive through these fields after unbinding.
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
        target.mSetinfoEditor = null;
        target.mMainEditLayout = null;
        target.mCurrTextsizeAndMaxSize = null;

        // Cleared last so that the check at the top detects any later call.
        this.target = null;
    }
}
