/*
 * Builds a bottom list menu of management actions for one feed item and shows it as soon as it is
 * constructed. Item clicks close the menu and then either hand off to the caller through
 * IManagerClickCb or open a second list. One second list is a reason list whose choice goes to
 * onDelete as a code. The other is a gag duration list that sends its request itself through
 * YardMomentDetailModel. The feed bean supplies the author id and yard id for that request, and
 * the overridden dismiss also closes any child list still open.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonListDialog;

/**
 * Description:战圈动态详情管理dialog
 */
public class FeedDetailManageDialog extends CommonListDialog {

    /**
     * Receives every menu action except the gag request, which this class sends itself.
     */
    private IManagerClickCb mIManagerClickCb;
    /**
     * Child lists opened from this menu; dismiss closes them if they are still showing and clears
     * both references.
     */
    private CommonListDialog mDeleteListDialog;
    private CommonListDialog mGagListDialog;
    private YardItemBean yardItemBean;
    /**
     * Created once in initReqCallBack before any menu item exists, and reused for every gag
     * request.
     */
    private LoadingObserver gagUserObserver;

    public FeedDetailManageDialog(Context context, YardItemBean yardItemBean, String isRight,IManagerClickCb iManagerClickCb) {
        super(context);
        // Runs first so gagUserObserver is ready before any item can trigger reqCommentGagUser.
        initReqCallBack();
        this.mIManagerClickCb = iManagerClickCb;
        this.yardItemBean = yardItemBean;
        Builder builder = new Builder(context);

        // This item is added only when is_rec is not exactly "1", so a feed already flagged gets a
        // three-item menu.
        if (!isFeedDetailRec())
            builder.addMenuItem(new CommonListMenuItem(getContext().getString(R.string.a_0116), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mIManagerClickCb.onRec();
                }
            }, getContext().getResources().getColor(R.color.lyg_font_color_15)));

        builder.addMenuItem(new CommonListMenuItem(getContext().getString(R.string.a_0117), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mIManagerClickCb.onMove();
            }
        }, getContext().getResources().getColor(R.color.lyg_font_color_15)));

        builder.addMenuItem(new CommonListMenuItem(getContext().getString(R.string.a_0103), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss must come before showDeleteDialog: the overridden dismiss also closes
                // and nulls mDeleteListDialog, so the reverse order would close the reason list
                // right after showing it.
                dismiss();
                // The feed's own author skips the reason list and goes straight to onDeleteSelf;
                // anyone else picks a reason first.
                if (isMyFeedDetail())
                    mIManagerClickCb.onDeleteSelf();
                else showDeleteDialog();
            }
        }, getContext().getResources().getColor(R.color.lyg_font_color_15)));

        builder.addMenuItem(new CommonListMenuItem(getContext().getString(R.string.a_0114), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // isRight is forwarded so the gag list can decide whether to offer its extra
                // option.
                showGagDialog(isRight);
            }
        }, getContext().getResources().getColor(R.color.lyg_font_color_15)));

        // The constructor ends by showing the dialog itself, so creating an instance is enough to
        // display the menu.
        show();
    }

    /**
     * Treats the feed as recommended only when is_rec is exactly "1". A null bean, a null
     * feedinfo or a null flag counts as not recommended.
     */
    private boolean isFeedDetailRec(){
        boolean success=false;
        if (yardItemBean!=null && yardItemBean.getFeedinfo()!=null && yardItemBean.getFeedinfo().getIs_rec()!=null){
            success=yardItemBean.getFeedinfo().getIs_rec().equals("1");
        }
        return success;
    }

    /**
     * True only when the feed's non-empty user id equals the logged-in user id. A null bean, a
     * null userinfo or a null id gives false.
     */
    private boolean isMyFeedDetail() {
        boolean success=false;
        if (yardItemBean!=null && yardItemBean.getUserinfo()!=null && yardItemBean.getUserinfo().getUser_id()!=null){
            String userid=yardItemBean.getUserinfo().getUser_id();
           if (!StringUtils.isEmpty(userid) && userid.equals(UserInfoUtils.getUserId())){
               success=true;
           }else{
               success=false;
           }
        }
        return success;
    }

    /**
     * Shows a list with a heading item that has no click listener, followed by one clickable item
     * per reason string.
     */
    public void showDeleteDialog() {
        String[] deletesMsgs = {getContext().getString(R.string.a_1395), getContext().getString(R.string.a_1396),
                getContext().getString(R.string.a_1397), getContext().getString(R.string.a_1398),
                getContext().getString(R.string.a_1399), getContext().getString(R.string.a_1400)};

        Builder deleteTypeMenuItemBuilder = new Builder(getContext())
                .addMenuItem(new CommonListMenuItem(getContext().getString(R.string.a_1394),
                        getContext().getResources().getColor(R.color.lyg_font_color_20), 13));

        for (int i = 0, length = deletesMsgs.length; i < length; i++) {
            // Codes are 1-based positions: the first reason sends "1" to onDelete and the sixth
            // sends "6".
            final int delMsg = i + 1;
            deleteTypeMenuItemBuilder.addMenuItem(new CommonListMenuItem(deletesMsgs[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteListDialog.dismiss();
                    mIManagerClickCb.onDelete(String.valueOf(delMsg));
                }
            }, getContext().getResources().getColor(R.color.lyg_font_color_15)));
        }
        mDeleteListDialog = deleteTypeMenuItemBuilder.show();
    }

    /**
     * Offers two fixed durations and, when isRight is "2", one extra option; each choice sends the
     * request directly rather than through the callback.
     */
    public void showGagDialog(String isRight) {
        final String[] gagMsgs = {getContext().getString(R.string.a_1477), getContext().getString(R.string.a_1478)};

        Builder gagTypeMenuItemBuilder = new Builder(getContext())
                .addMenuItem(new CommonListMenuItem(getContext().getString(R.string.a_0113),
                        getContext().getResources().getColor(R.color.lyg_font_color_20), 13));

        for (int i = 0, length = gagMsgs.length; i < length; i++) {
            final int gagMsg = i + 1;
            gagTypeMenuItemBuilder.addMenuItem(new CommonListMenuItem(gagMsgs[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGagListDialog.dismiss();
                    // 禁言时长（秒），默认一天
                    long times= 86400L;
                    // Option 1 sends 86400 and option 2 sends 86400 * 3 = 259200.
                    if (gagMsg==2){
                        times=times*3;
                    }
                    reqCommentGagUser(String.valueOf(times));
                }
            }, getContext().getResources().getColor(R.color.lyg_font_color_15)));
        }
        // Only the exact string "2" adds this item; null, empty or any other value leaves the
        // two-item list.
        if (!StringUtils.isEmpty(isRight) && isRight.equals("2")){
            gagTypeMenuItemBuilder.addMenuItem(new CommonListMenuItem(getContext().getString(R.string.a_1479), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGagListDialog.dismiss();
                    mGagListDialog=null;
                    // This option sends -2 instead of a number of seconds.
                    reqCommentGagUser(String.valueOf(-2));
                }
            }, getContext().getResources().getColor(R.color.lyg_font_color_15)));
        }
        mGagListDialog = gagTypeMenuItemBuilder.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mDeleteListDialog != null && mDeleteListDialog.isShowing())
            mDeleteListDialog.dismiss();
        mDeleteListDialog = null;

        if (mGagListDialog != null && mGagListDialog.isShowing())
            mGagListDialog.dismiss();
        mGagListDialog = null;
    }

    /**
     * Implemented by the host screen; onDelete gets the reason code as a string from "1" to "6".
     */
    public interface IManagerClickCb {
        void onDelete(String deletemsg);

        void onMove();

        void onRec();

        void onDeleteSelf();
    }

    private void reqCommentGagUser(String gagMsg) {
        // Without a network connection a toast is shown and nothing is sent.
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(getContext(), getContext().getString(R.string.a_0551));
            return;
        }
        if (yardItemBean != null) {
            // Missing userinfo or feedinfo leaves the author id or yard id as an empty string.
            String black_user_id = "";
            V2UserInfoModel userInfo = yardItemBean.getUserinfo();
            if (userInfo != null) {
                black_user_id = userInfo.getUser_id();
            }
            String yardId = "";
            FeedInfoBean feedinfo = yardItemBean.getFeedinfo();
            if (feedinfo != null) {
                yardId = feedinfo.getYard_id();
            }
            // The request goes out only when the feed's author id is non-empty; otherwise the
            // choice does nothing.
            if (!StringUtils.isEmpty(black_user_id)) {
                YardMomentDetailModel.getInstance().reqAdiminGagUser(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), yardId, black_user_id, gagMsg, "1", gagUserObserver);
            }

        }
    }

    /**
     * On any response value the observer shows a fixed success toast, and on failure it shows the
     * server's error message; no loading view is passed.
     */
    private void initReqCallBack() {
        gagUserObserver = new LoadingObserver<Object>(null, new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object t) {
                ToastUtil.show(getContext().getString(R.string.a_0306));
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                ToastUtil.show(e.getErrorMsg());
            }
        });
    }
}
