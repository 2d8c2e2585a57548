/*
 * Hosts one fragment container and swaps fragments into it, naming each back-stack entry after
 * currentFragmentTag, which nothing in this class assigns. The names written by the two replace
 * methods are what getFragmentByTag and popFragmentIfInclude later search for and pop to. The
 * title bar's left button pops that same stack before it gives up. Results of requests the
 * activity started itself go to whichever fragment is in the container at that moment.
 */
package com.evmebex.android.mvpbase;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.evmebex.android.R;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.contract.YardAllContract;

/**
 * 最外层
 */
public abstract class BaseFragmentActivity<V extends MvpView, P extends MvpPresenter<YardAllContract.View>> extends BaseActivity {


    /*************************************上一个fragment*************************************/
    public String currentFragmentTag;

    /**
     * 添加fragment
     *
     * @param toFragment
     */
    public void replaceFragment(Fragment toFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The outgoing state is pushed only when currentFragmentTag is non-empty; with a null or
        // empty tag the replace cannot be undone by back navigation, and the old fragment is not
        // kept on the stack.
        if (!TextUtils.isEmpty(currentFragmentTag)) {
            fragmentTransaction.addToBackStack(currentFragmentTag);
        }
        // The four animations are enter, exit, pop-enter and pop-exit, so the last two play when
        // this entry is popped; they must be set before replace for it to use them.
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // at the cost of the change being lost if the activity is later restored.
        fragmentTransaction.replace(getFragmentContainerId(), toFragment).commitAllowingStateLoss();
    }

    /**
     * 添加fragment但是不加任何动画
     *
     * @param toFragment
     */
    public void replaceFragmentNoAnim(Fragment toFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!TextUtils.isEmpty(currentFragmentTag)) {
            fragmentTransaction.addToBackStack(currentFragmentTag);
        }
        fragmentTransaction.replace(getFragmentContainerId(), toFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For requests the activity started itself, only the fragment now in the container gets
        // the result. Fragments sitting in the back stack are not told.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());

        // The support library packs a fragment's own request index into the upper 16 bits:
        // requestCode 5 shifts to 0 and is forwarded, while 0x10005 shifts to 1 and is skipped.
        if(fragment != null && (requestCode >> 16) == 0){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract int getFragmentContainerId();

    /**
     * 是否包含
     *
     * @param tag
     * @return
     */
    public boolean getFragmentByTag(String tag) {
        boolean flag = false;
        // Scans back-stack entries by name from bottom to top; a null tag throws on tag.equals,
        // and an empty stack returns false without popping.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(i);
            if (tag.equals(entry.getName())) {
                flag = true;
                break;
            }
        }
        if (flag) {
            // An inclusive pop removes the matched entry and every entry above it, so the method
            // both answers and acts; the pop is queued and has not yet run when true is returned.
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return flag;
    }

    /**
     * 如果包含则出栈
     *
     * @param tag
     */
    public void popFragmentIfInclude(String tag) {
        // Pops to the named entry inclusively without checking first; if no entry has that name
        // nothing is popped, and a null tag pops only the top entry.
        getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popBack() {
        // Queues a pop of the top back-stack entry; nothing happens if the stack is empty.
        getSupportFragmentManager().popBackStack();
    }



    @Override
    public void setTitleBarWithLeftImage(String title) {
        // With a null listener the left button only pops the back stack.
        setTitleBarWithLeftImage(title, null);
    }

    @Override
    public void setTitleBarWithLeftImage(String title, final OnLeftClick listener) {
        // The caller's listener gets the first say and a true from it ends handling; otherwise one
        // back-stack entry is popped and true returned, and false means neither happened.
        super.setTitleBarWithLeftImage(title, new OnLeftClick() {
            @Override
            public boolean onLeftClick() {
                if (listener != null ? listener.onLeftClick() : false) {
                    return true;
                }
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
    }

    /*************************************************************常用方法*********************************************************/

    public void setTitleBarLeftImage(Drawable drawable) {
        // mTitleBar is inherited, not set here, so it must exist before this is called or the call
        // throws.
        mTitleBar.setLeftImage(drawable);
    }

}
