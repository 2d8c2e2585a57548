package com.evmebex.android.mvpbase;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.evmebex.android.widget.LoadingDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    private LoadingDialog mLoadingDialog;

    /**
     * 添加到FragmentManager时使用的tag
     */
    public abstract String getFragmentTag();

    public Activity getAttachActivity() {
        return getActivity();
    }

    /**
     * 宿主Activity，承载Fragment的都是BaseFragmentActivity
     */
    public BaseFragmentActivity getBaseActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    public void showLoadingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        mLoadingDialog = new LoadingDialog(activity);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
