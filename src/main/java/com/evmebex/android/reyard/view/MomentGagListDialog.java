/*
 * Builds a list of menu items whose click handlers dismiss the dialog and, for every item but the
 * first, ask the server to gag one user in one yard for a chosen time. The dialog then shows
 * itself from inside its own constructor, so callers need not call show(). The request callback is
 * created first, in initReqCallBack, so any handler that reaches reqCommentGagUser finds
 * gagUserObserver set. That observer reports success, or the server's error message, in a toast.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonListDialog;

public class MomentGagListDialog extends CommonListDialog {
    /**
     * Shared by every gag request sent from this dialog; it is set once in the constructor, before
     * any item can be clicked.
     */
    private LoadingObserver gagUserObserver;

    public MomentGagListDialog(Context context, String yard_id, String black_user_id, String role, int gag_type) {
        super(context);
        initReqCallBack();
        CommonListDialog.Builder listBuilder = new CommonListDialog.Builder(context);

        listBuilder.addMenuItem(new CommonListDialog.CommonListMenuItem(getContext().getString(R.string.a_0113), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, getContext().getResources().getColor(R.color.lyg_font_color_20), 13));


        // Index i maps to gagOption i + 1, so the first string gives a one-day duration and the
        // second a three-day duration.
        String[] items = new String[]{getContext().getString(R.string.a_1477),getContext().getString(R.string.a_1478)};

        for (int i = 0, len = items.length; i < len; i++) {
            final int gagOption = i + 1;
            final String gagMsgText = items[i];

            listBuilder.addMenuItem(new CommonListDialog.CommonListMenuItem(gagMsgText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // 86400 seconds; option 2 triples this to 259200, and the value is sent as its
                    // decimal string.
                    long gagSeconds = 24*60*60;//一天
                    if (gagOption == 2){
                        gagSeconds*=3;//3天
                    }
                    reqCommentGagUser(yard_id,black_user_id,gag_type,String.valueOf(gagSeconds));

                }
            }, getContext().getResources().getColor(R.color.lyg_font_color_15)));
        }

        // The extra item is added only when role is exactly "2", and a null or empty role skips
        // it. Its request sends the fixed value -2 in place of a duration.
        if(!StringUtils.isEmpty(role) && role.equals("2")){
            listBuilder.addMenuItem(new CommonListDialog.CommonListMenuItem(getContext().getString(R.string.a_1479), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                    reqCommentGagUser(yard_id,black_user_id,gag_type,String.valueOf(-2));

                }
            }, getContext().getResources().getColor(R.color.lyg_font_color_15)));
        }

        this.show();

    }

    private void reqCommentGagUser(String yard_id,String black_user_id, int gag_type, String black_time) {
        // With no network the request is dropped after a toast, and by then the dialog has already
        // been dismissed.
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(getContext(), getContext().getString(R.string.a_0551));
            return;
        }

        // Only gag_type 3 maps to "2"; any other value, including unknown ones, is sent as "1".
        String gagType = "1";

        if (gag_type == 3) {
            gagType = "2";
        }

        // The current user's id and token go with every request, and the result arrives
        // asynchronously through gagUserObserver.
        YardMomentDetailModel.getInstance().reqAdiminGagUser(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),yard_id,black_user_id,black_time,gagType,gagUserObserver);
    }
    private void initReqCallBack() {


        gagUserObserver = new LoadingObserver<>(null, new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object object) {
                ToastUtil.show(getContext().getString(R.string.a_0306));

            }
        },new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                ToastUtil.show(ex.getErrorMsg());
            }
        });

    }

}
