/*
 * Connects SetGroupInfoActivity's four view fields to the views with matching ids and later clears
 * them. The constructor looks each one up as a required view of the expected type. unbind may run
 * only once: a second call throws IllegalStateException because target has already been set to
 * null.
 */
package com.evmebex.android.regroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.TitleBar;

public class SetGroupInfoActivity_ViewBinding<T extends SetGroupInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetGroupInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_nickname_TB, "field 'mTitleBar'", TitleBar.class);
    target.mSetinfoEditor = Utils.findRequiredViewAsType(source, R.id.setinfo_editor, "field 'mSetinfoEditor'", EditText.class);
    target.mMainEditLayout = Utils.findRequiredViewAsType(source, R.id.main_edit_layout, "field 'mMainEditLayout'", RelativeLayout.class);
    target.mCurrTextsizeAndMaxSize = Utils.findRequiredViewAsType(source, R.id.curr_textsize_and_max_size, "field 'mCurrTextsizeAndMaxSize'", TextView.class);
  }

  /**
   * After unbind the activity's view fields are null, and MessageHandler's null check on the
   * counter view relies on that.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mSetinfoEditor = null;
    target.mMainEditLayout = null;
    target.mCurrTextsizeAndMaxSize = null;

    this.target = null;
  }
}
