/*
 * Long-press menu for one comment, shown as a full-screen popup whose items (copy, report, delete,
 * gag, banned) are picked from the comment, the viewer's role string and the comment type. Callers
 * fill it through setCommentData or the second constructor, may pass a list position and callback
 * through setOnLongCallBack, then call showPopupWindow, which closes the popup again when no item
 * is visible. Each item click first dismisses the popup, then copies text, opens a confirm or list
 * dialog, or sends a request through YardMomentDetailModel. Observers built in the constructor
 * turn request results into toasts. The overridden dismiss also closes any dialog this popup
 * opened.
 */
package com.evmebex.android.reyard.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentInfo;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CommonListDialog;

public class CommentLongPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView copyText, reportText, deteleText, gagText, bannedText;// 复制、举报、删除、禁言 开关 按钮
    private ClipboardManager mClipboard;                                   // 复制工具
    private FeedCommentEntity feedCommentEntity;
    private FeedCommentInfo commentEntity;
    private V2UserInfoModel userInfo;
    private CommentLongCallBack commentLongCallBack;
    private boolean isBuilding = false;
    private int position;
    /**
     * childViewCount counts the menu items setCommentData made visible; showPopupWindow treats
     * zero as a signal to close at once.
     */
    private int commentType, childViewCount;
    private String feedId, yardId, isRight;                                // 动态Id，yardId游戏，isRight:1管理员，2为圈主
    /**
     * Dialogs opened from the menu are kept in fields so dismiss can close them, and each is set
     * back to null once closed.
     */
    private CommonDialog mReportDialog;
    private CommentDelListDialog delListDialog;
    private MomentGagListDialog gagListDialog;
    private CommonListDialog bannedAgainDialog;
    private View anchor;

    public CommentLongPopup(Context context) {
        super(context);
        // The observers read mContext only when a request finishes, so building them before
        // mContext is assigned still works.
        initReqCallBack();
        mContext = context;
        mClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_comment_long, null);
        // The content view has to be focusable to receive the back key handled by the key listener
        // below, and setFocusable on the popup gives the window key focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // 关联控件
        copyText = view.findViewById(R.id.menu_copy);
        reportText = view.findViewById(R.id.menu_report);
        deteleText = view.findViewById(R.id.menu_detele);
        gagText = view.findViewById(R.id.menu_gag);
        bannedText = view.findViewById(R.id.menu_banned);
        // 设置控件的点击事件
        copyText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        deteleText.setOnClickListener(this);
        gagText.setOnClickListener(this);
        bannedText.setOnClickListener(this);

        setFocusable(true);
        setContentView(view);
        // The popup covers the whole window, so taps on the layout outside the menu items reach
        // the root view's click listener and close the menu.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                // Back closes the popup and returns true so the event is consumed here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    res = true;
                }
                return res;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Same as calling the one-argument constructor and then setCommentData with these arguments.
     */
    public CommentLongPopup(Context context, FeedCommentEntity commentEntity, String idString, String yardId_str, String right_str, int type) {
        this(context);
        setCommentData(commentEntity, idString, yardId_str, right_str, type);
    }

    /**
     * The menu itself does not use position and isBuilding; they are handed to
     * CommentDelListDialog together with the callback when the delete item is chosen.
     */
    public void setOnLongCallBack(int position, boolean isBuilding, CommentLongCallBack commentLongCallBack) {
        this.position = position;
        this.isBuilding = isBuilding;
        this.commentLongCallBack = commentLongCallBack;
    }

    public void setCommentData(FeedCommentEntity commentEntity, String feeId, String yarId, String right, int type) {
        // The count is reset first, so it reflects only this comment when one popup instance is
        // reused.
        childViewCount = 0;
        this.feedCommentEntity = commentEntity;
        // A null or deleted comment closes the popup and leaves the count at 0, so a later
        // showPopupWindow also closes it at once; item visibilities keep whatever an earlier call
        // set.
        if (commentEntity == null) {
            dismiss();
        } else {
            this.commentEntity = commentEntity.getCommentinfo();
            if (this.commentEntity != null && commentEntity.getCommentinfo().getIsDeleted() == 1) {
                dismiss();
            } else {
                this.userInfo = commentEntity.getUserinfo();
                this.commentType = type;
                this.feedId = feeId;
                this.yardId = yarId;
                this.isRight = right;

                // A null commentinfo gets past the deleted check above and hides copy here.
                if (this.commentEntity != null && !StringUtils.isEmpty(this.commentEntity.getContent())) {
                    copyText.setVisibility(View.VISIBLE);
                    ++childViewCount;
                } else {
                    copyText.setVisibility(View.GONE);
                }

                // For isRight 1 or 2, delete is always offered and report is hidden; comment type
                // 3 adds banned only for 2, while any other type adds gag. Example: role 2, type 3
                // and non-empty content give copy, delete and banned, a count of 3.
                if (!StringUtils.isEmpty(this.isRight) && (this.isRight.equals("1") || this.isRight.equals("2"))) {
                    // 管理员情况下：有删除和内容时显示复制
                    deteleText.setVisibility(View.VISIBLE);
                    ++childViewCount;
                    if (this.commentType == 3) {
                        if (this.isRight.equals("2")) {
                            bannedText.setVisibility(View.VISIBLE);
                            ++childViewCount;
                        } else {
                            bannedText.setVisibility(View.GONE);
                        }
                        gagText.setVisibility(View.GONE);
                        reportText.setVisibility(View.GONE);

                    } else {
                        gagText.setVisibility(View.VISIBLE);
                        ++childViewCount;
                        reportText.setVisibility(View.GONE);
                        bannedText.setVisibility(View.GONE);
                    }

                } else {
                    // 非管理员：可举报的评论；自己的评论和内容时不显示
                    if (userInfo != null && userInfo.getUser_id().equals(UserInfoUtils.getUserId())) {
                        reportText.setVisibility(View.GONE);
                    } else {
                        reportText.setVisibility(View.VISIBLE);
                        ++childViewCount;
                    }
                    deteleText.setVisibility(View.GONE);
                    gagText.setVisibility(View.GONE);
                    bannedText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The popup is always centred in the anchor's window, and the anchor only supplies that
     * window. A menu with no items is shown and then closed straight away through the overridden
     * dismiss.
     */
    public void showPopupWindow(View anchor) {
        this.anchor = anchor;
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
        if (childViewCount < 1) dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every branch calls dismiss before opening anything, because dismiss closes and nulls the
        // dialog fields and would close a dialog created before it.
        switch (v.getId()) {
            // 复制
            case R.id.menu_copy:
                dismiss();
                if (!StringUtils.isEmpty(commentEntity.getContent())) {
                    // contentConversion is applied to the raw content before it goes to the
                    // clipboard.
                    mClipboard.setText(SpanUtils.contentConversion(commentEntity.getContent()));
                }
                break;
            // 举报
            case R.id.menu_report:
                dismiss();
                reportDialog();
                break;
            // 删除
            case R.id.menu_detele:
                dismiss();
                // The delete dialog is given the callback, list position and isBuilding flag; the
                // field is kept only so dismiss can close it.
                delListDialog = new CommentDelListDialog(mContext, feedCommentEntity, feedId, position, commentType, isBuilding, commentLongCallBack);
                break;
            // 禁言开关
            case R.id.menu_gag:
                dismiss();
                // An empty user id is passed on when userinfo is missing.
                String blackUserId = "";
                if (userInfo != null) blackUserId = userInfo.getUser_id();
                gagListDialog = new MomentGagListDialog(mContext, yardId, blackUserId, isRight, commentType);
                break;
            // 屏蔽
            case R.id.menu_banned:
                dismiss();
                bannedDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Confirming checks the network first and then needs a comment id. Type 3 comments use
     * newsCommentReport; any other type uses feedCommentReport and also needs a non-empty feedId.
     * If either id is missing, nothing is sent and no message is shown.
     */
    private void reportDialog() {
        mReportDialog = new CommonDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.a_0112))
                .setContent(mContext.getString(R.string.a_0726))
                .setRightButtonInterface(mContext.getString(R.string.a_0173), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons null the field after closing, so dismiss never acts on a
                        // dialog that is already closed.
                        mReportDialog.dismiss();
                        mReportDialog = null;
                        if (SysUtils.isNetWorkConnected()) {
                            if (commentEntity != null && !StringUtils.isEmptyOrNull(commentEntity.getId())) {
                                if (commentType == 3) {
                                    YardMomentDetailModel.getInstance().newsCommentReport(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                                            commentEntity.getId(), newsCommentReportObserver);
                                } else {
                                    if (!StringUtils.isEmpty(feedId)) {
                                        YardMomentDetailModel.getInstance().feedCommentReport(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                                                feedId, commentEntity.getId(), feedCommentReportObserver);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.show(mContext, mContext.getString(R.string.a_0210));
                        }
                    }
                })
                .setLeftButtonInterface(mContext.getString(R.string.a_0160), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReportDialog.dismiss();
                        mReportDialog = null;
                    }
                }).show();
    }

    /**
     * 删除评论——删除回调
     */
    public interface CommentLongCallBack {
        void deteleSuc(FeedCommentEntity commentEntity, FeedCommentEntity parentEntity, int postion, boolean isBuilding);
    }

    /**
     * 游戏评论屏蔽当前用户禁止再次操作弹出框
     */
    private void bannedDialog() {
        // Builds a two-item list: the first item has no click listener and only shows text, and
        // the second closes the list and sends the gag request with the value -2.
        CommonListDialog.Builder bannedAgainBuilder = new CommonListDialog.Builder(mContext);
        bannedAgainBuilder.addMenuItem(new CommonListDialog.CommonListMenuItem(mContext.getString(R.string.a_1506),
                mContext.getResources().getColor(R.color.lyg_font_color_20), 13));
        bannedAgainBuilder.addMenuItem(new CommonListDialog.CommonListMenuItem(mContext.getString(R.string.a_1507), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannedAgainDialog.dismiss();
                bannedAgainDialog = null;
                reqCommentGagUser(String.valueOf(-2));
            }
        }, mContext.getResources().getColor(R.color.lyg_font_color_7)));
        bannedAgainDialog = bannedAgainBuilder.show();
    }

    /**===========================================网络请求块================================================*/
    private LoadingObserver gagUserObserver;
    private LoadingObserver newsCommentReportObserver;
    private LoadingObserver feedCommentReportObserver;

    /**
     * 屏蔽游戏评论发布者
     */
    private void reqCommentGagUser(String gagHour) {
        // Without a network only a toast is shown; without a target user id nothing is sent and
        // nothing is shown.
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(mContext, mContext.getString(R.string.a_0551));
            return;
        }

        String blackUserId = "";
        if (userInfo != null) blackUserId = userInfo.getUser_id();
        if (!StringUtils.isEmpty(blackUserId)) {
            // 1动态评论，2咨询评论
            String type = "1";
            if (commentType == 3) {
                type = "2";
            }
            YardMomentDetailModel.getInstance().reqAdiminGagUser(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                    yardId, blackUserId, gagHour, type, gagUserObserver);
        }
    }

    /**
     * Builds one observer per request kind, and each shows the server's error message on failure.
     * The two report observers cast mContext to Activity for their success toast, so they expect
     * an Activity context.
     */
    private void initReqCallBack() {
        gagUserObserver = new LoadingObserver<>(null,
                new LoadingObserver.ObserverOnNextListener<Object>() {
                    @Override
                    public void observerOnNext(Object value) {
                        ToastUtil.show(mContext.getString(R.string.a_0306));
                    }
                },
                new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                    }
                });


        newsCommentReportObserver = new LoadingObserver<>(null,
                new LoadingObserver.ObserverOnNextListener<Object>() {
                    @Override
                    public void observerOnNext(Object value) {
                        ToastUtil.show((Activity) mContext, R.drawable.icon_release_success, mContext.getString(R.string.a_0405));
                    }
                },
                new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                    }
                });

        feedCommentReportObserver = new LoadingObserver<>(null,
                new LoadingObserver.ObserverOnNextListener<Object>() {
                    @Override
                    public void observerOnNext(Object value) {
                        ToastUtil.show((Activity) mContext, R.drawable.icon_release_success, mContext.getString(R.string.a_0405));
                    }
                },
                new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                    }
                });
    }

    /**
     * Closes each child dialog that is still showing and clears its field before closing the popup
     * itself, so this works when nothing is open and can be called repeatedly.
     */
    @Override
    public void dismiss() {
        if (mReportDialog != null && mReportDialog.isShowing()) {
            mReportDialog.dismiss();
        }
        mReportDialog = null;

        if (delListDialog != null && delListDialog.isShowing()) {
            delListDialog.dismiss();
        }
        delListDialog = null;

        if (gagListDialog != null && gagListDialog.isShowing()) {
            gagListDialog.dismiss();
        }
        gagListDialog = null;

        if (bannedAgainDialog != null && bannedAgainDialog.isShowing()) {
            bannedAgainDialog.dismiss();
        }
        bannedAgainDialog = null;

        super.dismiss();
    }
}
