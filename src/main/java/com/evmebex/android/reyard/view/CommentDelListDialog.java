/*
 * Lets the user pick one of five reasons to delete a comment, sends the deletion, and reports the
 * result through toasts and a callback. The constructor stores the comment details, creates the
 * response observer, adds one menu item that only dismisses and one item per reason, then shows
 * itself. Tapping a reason calls reqDeleteComment, which checks the network, extracts the comment
 * id and, based on commentType, asks YardMomentDetailModel for a news or a yard comment deletion.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentInfo;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonListDialog;

public class CommentDelListDialog extends CommonListDialog {
    /**
     * Not read here; it is handed back unchanged in deteleSuc, as is position.
     */
    private boolean isBuilding;
    private FeedCommentEntity feedCommentEntity;
    private String feedId;
    private int position;
    /**
     * Created once in the constructor and reused by every delete request this dialog sends.
     */
    private LoadingObserver deteleObserver;
    private int commentType;
    private CommentLongPopup.CommentLongCallBack callBack;

    public CommentDelListDialog(Context context, FeedCommentEntity feedCommentEntity, String feedId, int position, int commentType, boolean isBuilding, CommentLongPopup.CommentLongCallBack callBack) {
        super(context);
        // This runs before the fields are assigned, which works because the listener reads
        // callBack, position and the entity only when a response arrives.
        initReqCallBack();
        this.feedCommentEntity = feedCommentEntity;
        this.feedId = feedId;
        this.position = position;
        this.commentType = commentType;
        this.isBuilding = isBuilding;
        this.callBack = callBack;
        Builder builder = new Builder(context);
        // This item only dismisses the dialog and sends nothing.
        builder.addMenuItem(new CommonListMenuItem(getContext().getString(R.string.a_1394),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                },
                getContext().getResources().getColor(R.color.lyg_font_color_20),
                13));
        // The index of each reason becomes del_msg: tapping the third entry sends "2".
        String[] deletesMsgs = {getContext().getString(R.string.a_1395),
                getContext().getString(R.string.a_1396),
                getContext().getString(R.string.a_1397),
                getContext().getString(R.string.a_1398),
                getContext().getString(R.string.a_1399)};
        for (int i = 0, length = deletesMsgs.length; i < length; i++) {
            // Each listener needs its own final copy, because the anonymous class can't capture
            // the changing loop variable i.
            final int delMsg = i;
            builder.addMenuItem(new CommonListMenuItem(deletesMsgs[i],
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes at once, and the outcome appears later as a toast
                            // after it has gone.
                            dismiss();
                            reqDeleteComment(String.valueOf(delMsg));
                        }
                    },
                    getContext().getResources().getColor(R.color.lyg_font_color_15)));
        }
        // Constructing the dialog also displays it; callers do not call show themselves.
        show();
    }


    private void reqDeleteComment(String delMsg) {
        // When offline, only a toast is shown and no request is made.
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(getContext(), getContext().getString(R.string.a_0551));
        } else {
            // Defaults to empty, so a null entity or null comment info fails the isEmpty check and
            // the tap does nothing, with no message.
            String commentId = "";
            if (feedCommentEntity != null) {
                FeedCommentInfo commentEntity = feedCommentEntity.getCommentinfo();
                if (commentEntity != null) {
                    commentId = commentEntity.getId();
                }
            }
            if (!StringUtils.isEmpty(commentId)) {
                // Only commentType 3 takes the news deletion path; any other value deletes a yard
                // comment.
                if(commentType == 3){
                    YardMomentDetailModel.getInstance().reqDeleteNewsComment(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), feedId, commentId, delMsg, deteleObserver);
                }else {
                    YardMomentDetailModel.getInstance().reqDeleteComment(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), feedId, commentId, delMsg, deteleObserver);
                }
            }
        }
    }

    private void initReqCallBack() {
        deteleObserver = new LoadingObserver<>(null, new LoadingObserver.ObserverOnNextListener<FeedCommentEntity>() {
            @Override
            public void observerOnNext(FeedCommentEntity value) {
                // If the reply carries no data, the callback still fires, with null as
                // allCommentInfo.
                FeedCommentEntity allCommentInfo = null;
                if (value != null) {
                    allCommentInfo = value.getAll_comment_info();
                }
                if (callBack != null) {
                    callBack.deteleSuc(feedCommentEntity, allCommentInfo, position, isBuilding);
                }
                ToastUtil.show(getContext().getString(R.string.a_0308));
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                // On failure only the server's message is shown, and the callback is not called.
                ToastUtil.show(e.getErrorMsg());
            }
        });
    }
}
