package com.evmebex.android.mvpbase;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.evmebex.android.widget.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Method;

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
    public void onResume() {
        super.onResume();
        // 同BaseActivity：onResume注册(已注册则跳过)，onDestroy注销；
        // 这版EventBus注册没有@Subscribe方法的对象会抛异常，所以只注册有的
        if (hasSubscribeMethod() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscribeMethod() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
