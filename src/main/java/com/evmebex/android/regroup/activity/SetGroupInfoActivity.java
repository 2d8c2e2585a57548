/*
 * Screen for editing one text value of a group: its name, its description or the user's nickname
 * in it, chosen by the MODIFY_TYPE extra. The launch extras supply the group and game ids, the
 * starting text, the hint, the title and the length limit. initView reads them, lays out the
 * editor and keeps a live "count/max" counter. The title bar's right action or the back-key dialog
 * calls modifyGroupInfo, which hands the new text to the presenter, and results come back through
 * the View callbacks. On success the local group record is updated and the new text goes back to
 * the caller as an activity result.
 */
package com.evmebex.android.regroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.contract.SetGroupInfoContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.SetGroupInfoPresenter;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class SetGroupInfoActivity extends BaseMvpActivity<SetGroupInfoContract.View, SetGroupInfoContract.Presenter> implements SetGroupInfoContract.View, View.OnClickListener {
    /**
     * Intent extra keys shared with callers: the launching Intent supplies the CURR_*, TITLE*,
     * BACK_NOTICE, GAME_ID, MAX_LENGTH and MODIFY_TYPE values, and the result Intent carries
     * RETURN_GROUP_ID and RETURN_TEXT_KEY.
     */
    public static final String TITLE_KEY = "title_key";
    public static final String BACK_NOTICE_KEY = "back_key";
    public static final String CURR_TEXT_KEY = "curr_text";
    public static final String CURR_HINT_KEY = "curr_hint";
    public static final String RETURN_TEXT_KEY = "RETURN_TEXT_KEY";
    public static final String CURR_GROUP_ID = "curr_group_id";
    public static final String RETURN_GROUP_ID = "return_group_id";
    public static final String GAME_ID_KEY = "game_id_key";
    public static final String MAX_LENGTH_KEY = "max_len";
    public static final String TITLE_RIGHT_TXT = "title_right_txt";
    /**
     * Used when MAX_LENGTH_KEY is absent; it caps both the editor's input filter and the counter's
     * denominator.
     */
    private static final int DEFAULT_MAX_LEN = 10;
    private static final String TAG = SetGroupInfoActivity.class.getSimpleName();
    //其他类型的描述
    public static final int MODIFY_GROUPINFO_DESC = 6;
    //讨论房的名称
    public static final int MODIFY_GROUPINFO_NAME = 5;
    //我的群昵称
    public static final int MODIFY_GROUPINFO_NICKNAME = 7;
    public static final String MODIFY_TYPE = "modify_type";
    /**
     * What codes for MessageHandler: MSG_TOAST and MSG_NOTIFY_TEXT_CHANGE carry a String in obj,
     * and the two dialog codes carry nothing.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_NOTIFY_TEXT_CHANGE = 2;
    private static final int MSG_SHOW_DIALOG = 3;
    private static final int MSG_DISMISS_DIALOG = 4;
    private int mMaxLen = DEFAULT_MAX_LEN;
    private String groupNickName;
    private String groupTitleRight;
    /**
     * Enables the unsaved-changes check in onBackPressed.
     */
    private boolean isBack;
    /**
     * One of the MODIFY_GROUPINFO_* values; it picks the editor layout, the presenter call, the
     * local update and the failure message.
     */
    private int modifyType;

    @BindView(R.id.group_nickname_TB)
    TitleBar mTitleBar;
    @BindView(R.id.setinfo_editor)
    EditText mSetinfoEditor;
    @BindView(R.id.main_edit_layout)
    RelativeLayout mMainEditLayout;
    @BindView(R.id.curr_textsize_and_max_size)
    TextView mCurrTextsizeAndMaxSize;
    private String groupTitle;
    /**
     * Starting text, cut in initView if it is longer than mMaxLen, and compared with the edited
     * text to decide whether anything changed.
     */
    private String curr_text;
    /**
     * Text last sent for saving; notifyModifyGroupInfo reads it back to update the local record
     * and fill the result.
     */
    private String editValue;
    Unbinder unbinder;
    /** 群的ID */
    private String groupId;
    private String gameId;
    /** 房间详细描述 **/
    private String groupDesc;
    /** 房间名称 **/
    private String groupName;
    /**
     * Cleared in onDestroy, which is why every sender checks it for null first.
     */
    private MessageHandler mMessageHandler;
    private CommonDialog mCommonDialog;

    @Override
    public int getResourceId() {
        return R.layout.activity_modify_groupinfo;
    }

    @Override
    public void initViews() {

    }

    @Override
    public SetGroupInfoContract.Presenter createPresenter() {
        return new SetGroupInfoPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setTitleBar and initView, because both use the bound fields.
        unbinder = ButterKnife.bind(this);
        super.setTitleBar(mTitleBar);

        // Created on the thread running onCreate, so its messages are handled on that thread's
        // looper.
        mMessageHandler = new MessageHandler(this);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // Without extras, or without a group or game id, the screen closes at once and nothing
        // else is set up.
        if (extra == null) {
            finish();
            return;
        }
        groupId = extra.getString(CURR_GROUP_ID);
        gameId = extra.getString(GAME_ID_KEY);
        if (StringUtils.isEmptyOrNull(groupId) || StringUtils.isEmptyOrNull(gameId)){
            finish();
            return;
        }
        modifyType = extra.getInt(MODIFY_TYPE);
        groupTitle = extra.getString(TITLE_KEY);
        groupTitleRight = extra.getString(TITLE_RIGHT_TXT);
        isBack = extra.getBoolean(BACK_NOTICE_KEY);
        curr_text = extra.getString(CURR_TEXT_KEY);

        // -1 marks a missing extra; for example, no MAX_LENGTH_KEY gives -1, which becomes 10.
        mMaxLen = extra.getInt(MAX_LENGTH_KEY, -1);
        if (mMaxLen == -1) {
            mMaxLen = DEFAULT_MAX_LEN;
        }

        // Right title action: it closes without saving when the text is empty or equal to
        // curr_text, and otherwise saves through modifyGroupInfo.
        setTitleBarWithLeftAndRight(groupTitle, groupTitleRight, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成
                Editable editable = mSetinfoEditor.getEditableText(); //获取EditText的文本
                if (editable == null) {
                    SetGroupInfoActivity.this.finish();
                } else {
                    editValue = editable.toString();
                    if (StringUtils.isEmptyOrNull(editValue)) {
                        SetGroupInfoActivity.this.finish();
                    } else {
                        if (editValue.equals(curr_text)) {
                            SetGroupInfoActivity.this.finish();
                        } else {
                            modifyGroupInfo();
                        }
                    }
                }
            }
        });

        // The description gets a taller box with a padded gray frame and top-start text; the other
        // types get a short white row. Heights and paddings are raw pixels.
        ViewGroup.LayoutParams editorParams = mMainEditLayout.getLayoutParams();
        if (modifyType == MODIFY_GROUPINFO_DESC) {
            editorParams.height = 580;
            mMainEditLayout.setBackgroundColor(ResUtil.getColor(R.color.lyg_color_gray_9));
            mMainEditLayout.setPadding(20, 0, 20, 0);
            mSetinfoEditor.setBackgroundColor(ResUtil.getColor(R.color.lyg_white));
            mSetinfoEditor.setGravity(Gravity.START);
        } else {
            editorParams.height = 150;
            mMainEditLayout.setBackgroundColor(ResUtil.getColor(R.color.lyg_white));
            mSetinfoEditor.setBackgroundColor(ResUtil.getColor(R.color.bqmm_transparent));
            mSetinfoEditor.setPadding(20, 0, 20, 0);
        }
        mMainEditLayout.setLayoutParams(editorParams);

        // The counter starts at 0/max; when curr_text is set, a queued message corrects it right
        // after.
        mCurrTextsizeAndMaxSize.setText("0/" + mMaxLen);

        // The filter caps typed, pasted and setText content alike, which is why curr_text is cut
        // below, so that it matches what the editor really holds.
        mSetinfoEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLen)});

        if (curr_text != null && !curr_text.equalsIgnoreCase("")) {
            if (curr_text.length() <= mMaxLen) {
                mSetinfoEditor.setText(curr_text);
                mSetinfoEditor.setSelection(curr_text.length());
                if (mMessageHandler != null) {
                    mMessageHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + curr_text.length()).sendToTarget();
                }
            } else {
                // Example: with mMaxLen 10, a 14-character curr_text keeps its first 10
                // characters, the cursor sits at 10 and the counter reads 10/10. The cut value
                // becomes curr_text, so pressing done without edits saves nothing.
                curr_text = curr_text.substring(0, mMaxLen);
                mSetinfoEditor.setText(curr_text);
                mSetinfoEditor.setSelection(mMaxLen);
                if (mMessageHandler != null) {
                    mMessageHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + mMaxLen).sendToTarget();
                }
            }
        } else {
            // With no starting text, the caller's hint is shown, or a default string when that
            // hint is empty.
            String curr_hint = extra.getString(CURR_HINT_KEY);
            if (curr_hint != null && !curr_hint.equalsIgnoreCase("")) {
                mSetinfoEditor.setHint(curr_hint);
            } else {
                mSetinfoEditor.setHint(this.getResources().getString(R.string.a_0959));
            }
        }

        mSetinfoEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Posts the new length on every change, including 0 when the field is cleared;
                // typing three characters shows 3/10 with the default limit.
                if (s != null && s.length() > 0) {
                    if (mMessageHandler != null) {
                        mMessageHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + s.length()).sendToTarget();
                    }
                } else {
                    if (mMessageHandler != null) {
                        mMessageHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "0").sendToTarget();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Proceeds only when checkNetworkAndToast returns true, and never sends an empty value. The
     * loading dialog is queued before the request, and modifyType picks the presenter call; any
     * other type sends no request.
     */
    private void modifyGroupInfo() {
        if (MyApplication.getInstance().checkNetworkAndToast()) {
            if (StringUtils.isEmptyOrNull(groupId)) {
                return;
            }
            Editable editable = mSetinfoEditor.getEditableText(); //获取EditText的文本
            if (editable == null) {
                return;
            }
            editValue = editable.toString();
            if (StringUtils.isEmptyOrNull(editValue)) {
                //群组的内容不能为空
                return;
            }
            if (mMessageHandler != null) {
                mMessageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
            }
            if (modifyType == MODIFY_GROUPINFO_NAME) {
                mPresenter.modifyGroupInfo(groupId,editValue,gameId,null,null,null);
            } else if (modifyType == MODIFY_GROUPINFO_DESC) {
                mPresenter.modifyGroupInfo(groupId,null,gameId,editValue,null,null);
            }else if (modifyType == MODIFY_GROUPINFO_NICKNAME){
                mPresenter.modifyGroupNickName(groupId,editValue);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        dismissLoadingDialog();
        // Pending messages are dropped and the handler is released, so no queued toast, counter or
        // dialog update runs after the screen is destroyed.
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
    }

    @Override
    public void showError(String errMes) {
    }

    @Override
    public void showLoading() {
        showLoadingDialog(false);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public boolean isAlived() {
        // Reports false as soon as finish() has been called, even before destruction.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed(){
        // With unsaved changes (non-empty text that differs from curr_text), a confirm dialog
        // offers saving or leaving; unchanged or empty text just finishes. Any earlier dialog is
        // cancelled first, so mCommonDialog holds only one.
        if (isBack) {
            if (mSetinfoEditor != null && mSetinfoEditor.getEditableText() != null) {
                String nickText = mSetinfoEditor.getEditableText().toString();
                if (!StringUtils.isEmptyOrNull(nickText) && !nickText.equals(curr_text)) {
                    if (mCommonDialog != null) {
                        mCommonDialog.cancel();
                        mCommonDialog = null;
                    }
                    mCommonDialog = new CommonDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.a_0180))
                            .setContent(getResources().getString(R.string.a_0655))
                            .setRightButtonInterface(getResources().getString(R.string.a_0089), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mCommonDialog.dismiss();
                                    // Saving from here keeps the screen open until the success
                                    // callback finishes it.
                                    modifyGroupInfo();
                                }
                            })
                            .setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mCommonDialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                } else {
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void notifyModifyGroupInfo() {
        L.e(TAG, "----notifyModifyGroupInfo---");
        // Success path: it hides the loading dialog, applies editValue to the local group data and
        // returns the value to the caller. A missing group id or value stops before any local
        // change or result.
        if (mMessageHandler != null) {
            mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        }
        if (StringUtils.isEmptyOrNull(groupId)) {
            return;
        }
        if (StringUtils.isEmptyOrNull(editValue)) {
            return;
        }

        // A renamed group is re-tagged as a top SELF_GROUP and an EventRefreshTagList is posted,
        // but only when the group exists locally.
        if (modifyType == MODIFY_GROUPINFO_NAME) {
            GroupUtils.modifyGroup(1,groupId,editValue);
            DBGroupBean groupById = GroupUtils.getGroupById(groupId);
            if (groupById != null){
                TagUtils.setTopTag(groupById, TagType.SELF_GROUP);
                EventBus.getDefault().post(new EventRefreshTagList());
            }
        } else if (modifyType == MODIFY_GROUPINFO_DESC) {
            GroupUtils.modifyGroup(2,groupId,editValue);
        } else if (modifyType == MODIFY_GROUPINFO_NICKNAME) {
            GroupUtils.modifyGroupNickName(groupId,editValue);
        }

        ToastUtil.show(this, getString(R.string.a_0063));
        // The caller receives RESULT_OK with RETURN_GROUP_ID and RETURN_TEXT_KEY.
        Intent return_intent = new Intent();
        return_intent.putExtra(RETURN_GROUP_ID, groupId);
        return_intent.putExtra(RETURN_TEXT_KEY, editValue);
        this.setResult(RESULT_OK, return_intent);
        finish();
    }

    @Override
    public void notifyModifyGroupInfoFailed(String errorMsg) {
        // Hides the dialog directly rather than through the handler, then queues a toast for the
        // type; an unknown modifyType leaves msg empty and shows no toast. The screen stays open,
        // so the user can retry.
        dismissLoadingDialog();
        String msg = "";
        if (modifyType == MODIFY_GROUPINFO_NAME){
            msg = getString(R.string.a_1547);
        }else if (modifyType == MODIFY_GROUPINFO_DESC){
            msg = getString(R.string.a_1548);
        }else if (modifyType == MODIFY_GROUPINFO_NICKNAME){
            msg = getString(R.string.a_0656);
        }
        if (mMessageHandler != null && !StringUtils.isEmptyOrNull(msg)){
            mMessageHandler.obtainMessage(MSG_TOAST, msg).sendToTarget();
        }
    }


    /**
     * Static with a weak reference, so queued messages do not keep the activity alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<SetGroupInfoActivity> mActivityWeakReference;

        public MessageHandler(SetGroupInfoActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message == null) return;
            if (mActivityWeakReference == null) return;
            if (mActivityWeakReference.get() == null) return;
            SetGroupInfoActivity activity = mActivityWeakReference.get();
            String str = null;
            switch (message.what) {
                case MSG_TOAST:
                    str = (String) message.obj;
                    if (!StringUtils.isEmptyOrNull(str)) {
                        ToastUtil.show(activity, str);
                    }
                    break;

                case MSG_NOTIFY_TEXT_CHANGE:
                    String strTxt = (String) message.obj;
                    // Formats the counter as value/mMaxLen; for example, "7" with a limit of 10
                    // shows 7/10. Empty strings and unbound views are skipped.
                    if (!StringUtils.isEmptyOrNull(strTxt) && activity.mCurrTextsizeAndMaxSize != null) {
                        activity.mCurrTextsizeAndMaxSize.setText(strTxt + "/" + activity.mMaxLen);
                    }
                    break;
                case MSG_SHOW_DIALOG:
                    // Keeps a second loading dialog from stacking on one already shown.
                    if (!activity.isLoadingDialogShowing()) {
                        activity.showLoadingDialog();
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    activity.dismissLoadingDialog();
                    break;
            }
        }
    }

}
