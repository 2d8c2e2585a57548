/*
 * Edits a group's notice text and publishes it through the presenter. initView reads the starting
 * text, the hint and the length limit from the launching intent, then loads any locally stored
 * notice for the group into the editor. Every text change posts a message to MessageHandler, which
 * updates the "n/max" counter and the title-bar right button's label and colour. The right button
 * and the back key both lead to saveEdits, publishing only when the text differs from the stored
 * notice. The presenter then calls back notifyData, notifyPublishSuc or notifyFailed, and the
 * first two finish with RESULT_OK, returning the group id and noticeContent.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.GroupNoticeAction;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.regroup.contract.GroupNoticeContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.GroupNoticePresenter;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.im.sdk.util.L;

import java.lang.ref.WeakReference;

/**
 * 群公告页面
 */

public class SetGroupNoticeActivity extends BaseMvpActivity<GroupNoticeContract.View, GroupNoticeContract.Presenter> implements GroupNoticeContract.View, View.OnClickListener {

    /**
     * Tag used only by the log call in notifyPublishSuc.
     */
    private static final String TAG = SetGroupNoticeActivity.class.getSimpleName();

    /**
     * Keys for the launching intent's extras; GROUP_ID_KEY and CURR_TEXT_KEY are also the keys of
     * the result intent, while the incoming group id is read under the literal "group_id".
     */
    public static final String CURR_HINT_KEY = "curr_hint";
    public static final String RETURN_TEXT_KEY = "return_text";
    public static final String TITLE_KEY = "set_title";
    public static final String CURR_TEXT_KEY = "curr_text";
    public static final String MAX_LENGTH_KEY = "max_len";
    public static final String GROUP_ID_KEY = "return_group_id";
    /**
     * Fallback limit used when the intent carries no MAX_LENGTH_KEY value.
     */
    private final int DEFAULT_MAX_LEN = 150;
    /**
     * Created in onCreate and set to null in onDestroy, so every sender checks it for null first.
     */
    private MessageHandler mMessageHandler;
    /**
     * For MSG_TOAST, obj is the text to show; for MSG_NOTIFY_TEXT_CHANGE, obj is the current
     * character count as a string, e.g. "12".
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_NOTIFY_TEXT_CHANGE = 2;
    /**
     * At most one confirmation dialog is kept; an older one is cancelled before a new one is
     * built.
     */
    private CommonDialog commonDialog;

    /**
     * Starting text from the intent. It stays null only when initView finishes early, and both
     * check methods treat null specially.
     */
    private String curr_text;
    private int mMaxLen = DEFAULT_MAX_LEN;
    private String title;
    private String groupId;
    /**
     * The stored notice's text when the page opens; saveEdits replaces it with the normalized text
     * before publishing, and every result intent returns it.
     */
    private String noticeContent;

    private DBGroupNoticeBean noticeInfo;

    /**
     * Released in onDestroy.
     */
    Unbinder unbinder;
    @BindView(R.id.image_choose)
    ImageView mImageChoose;
    @BindView(R.id.rel_title)
    RelativeLayout mRelTitle;
    @BindView(R.id.mRel_name)
    RelativeLayout mMRelName;
    @BindView(R.id.txt_set)
    TextView mTxtSet;
    @BindView(R.id.setinfo_editor)
    EditText mSetinfoEditor;
    @BindView(R.id.left_num)
    TextView mLeftNum;
    @BindView(R.id.curr_textsize_and_max_size)
    TextView mCurrTextsizeAndMaxSize;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_title_right)
    TextView mTxtTitleRight;
    @BindView(R.id.txt_title_left)
    TextView mTxtTitleLeft;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.iv_title_middle)
    ImageView mIvTitleMiddle;
    @BindView(R.id.title_img)
    ImageView mTitleImg;
    @BindView(R.id.title_filter_img)
    ImageView mTitleFilterImg;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_combo_right_number)
    TextView mIvComboRightNumber;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_combo_right_center)
    ImageView mIvComboRightCenter;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.iv_title_right2)
    ImageView mIvTitleRight2;
    @BindView(R.id.iv_title_right_red_dot)
    ImageView mIvTitleRightRedDot;
    @BindView(R.id.tv_title_right_red_num)
    TextView mTvTitleRightRedNum;
    @BindView(R.id.title_root_view)
    RelativeLayout mTitleRootView;
    @BindView(R.id.combo_left_icon1)
    ImageView mComboLeftIcon1;
    @BindView(R.id.combo_left_icon2)
    CircleImageView mComboLeftIcon2;
    @BindView(R.id.combo_left_content)
    RelativeLayout mComboLeftContent;
    @BindView(R.id.combo_right_content)
    RelativeLayout mComboRightContent;
    @BindView(R.id.left_content)
    LinearLayout mLeftContent;
    @BindView(R.id.right_content)
    RelativeLayout mRightContent;
    @BindView(R.id.main_edit_layout)
    RelativeLayout mMainEditLayout;

    @Override
    public int getResourceId() {
        return R.layout.activity_setmultilinetext;
    }

    @Override
    public void initViews() {

    }

    @Override
    public GroupNoticeContract.Presenter createPresenter() {
        return new GroupNoticePresenter();
    }

    /**
     * Views must be bound and the handler created before initView, because initView touches both.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        mMessageHandler = new MessageHandler(this);
        initView();
    }

    /**
     * Missing extras or an empty group id end the activity at once and skip all setup below.
     */
    private void initView() {
        mIvTitleLeft.setVisibility(View.VISIBLE);
        mIvTitleLeft.setImageResource(R.drawable.back);
        mIvTitleLeft.setOnClickListener(this);

        mTxtTitleRight.setVisibility(View.VISIBLE);
        mTxtTitleRight.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        if (extra == null) {
            finish();
        } else {
            groupId = getIntent().getStringExtra("group_id");
            if (StringUtils.isEmptyOrNull(groupId)) {
                finish();
            } else {
                title = extra.getString(TITLE_KEY);
                mTxtTitle.setText(title);

                // The right button gets one label when a starting text exists and another when it
                // doesn't; MessageHandler later switches between the same two strings.
                curr_text = extra.getString(CURR_TEXT_KEY, "");
                if (StringUtils.isEmptyOrNull(curr_text)) {
                    mTxtTitleRight.setText(getString(R.string.a_0089));
                } else {
                    mTxtTitleRight.setText(getString(R.string.a_0665));
                }

                // -1 marks an absent value. For example, with no extra the limit becomes 150 and
                // the counter starts at "0/150".
                mMaxLen = extra.getInt(MAX_LENGTH_KEY, -1);
                if (mMaxLen == -1) {
                    mMaxLen = DEFAULT_MAX_LEN;
                }
                mCurrTextsizeAndMaxSize.setText("0/" + mMaxLen);
                // The LengthFilter stops typing beyond mMaxLen characters.
                mSetinfoEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLen)});

                if (curr_text != null && !curr_text.equalsIgnoreCase("")) {
                    // The watcher is not attached yet, so this setText fires no change event; the
                    // posted message brings the counter and button up to date. For example, a
                    // 200-character text with a limit of 150 is cut to its first 150 characters
                    // and shows "150/150".
                    if (curr_text.length() <= mMaxLen) {
                        mSetinfoEditor.setText(curr_text);
                        mSetinfoEditor.setSelection(curr_text.length());
                        mMessageHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + curr_text.length()).sendToTarget();
                    } else {
                        mSetinfoEditor.setText(curr_text.substring(0, mMaxLen));
                        mSetinfoEditor.setSelection(mMaxLen);
                        mMessageHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + mMaxLen).sendToTarget();
                    }

                } else {
                    // The hint is used only when there is no starting text; an empty hint falls
                    // back to a string resource.
                    String curr_hint = extra.getString(CURR_HINT_KEY);
                    if (curr_hint != null && !curr_hint.equalsIgnoreCase("")) {
                        mSetinfoEditor.setHint(curr_hint);
                    } else {
                        mSetinfoEditor.setHint(getResources().getString(R.string.a_0959));
                    }
                }

                // Attached after the starting text is set, so only later changes are reported,
                // including the stored-notice setText below. A null sequence is reported as "0".
                mSetinfoEditor.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s != null) {
                            mMessageHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + s.length()).sendToTarget();
                        } else {
                            mMessageHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "0").sendToTarget();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // A non-empty stored notice replaces whatever the intent supplied and becomes the
                // baseline for noticeContent; its setText goes through the watcher, so the counter
                // follows.
                noticeInfo = GroupUtils.findGroupNotice(groupId);
                if (noticeInfo != null && !StringUtils.isEmptyOrNull(noticeInfo.getContent())) {
                    noticeContent = noticeInfo.getContent();
                    mSetinfoEditor.setText(noticeInfo.getContent());
                    mSetinfoEditor.setSelection(noticeInfo.getContent().length());
                }
            }
        }
    }

    /**
     * Decides whether leaving needs a confirmation. It returns false when the editor and
     * noticeContent are both empty or the editor equals the notice re-read from the local store,
     * and true for any other text. It also returns
     * true when curr_text or the editor is null.
     */
    private boolean isEditInfoAvaliable() {
        if (curr_text != null && mSetinfoEditor != null && mSetinfoEditor.getEditableText() != null) {
            String text = mSetinfoEditor.getEditableText().toString();
            if (StringUtils.isEmptyOrNull(text)) {
                return !StringUtils.isEmptyOrNull(noticeContent);
            }

            if (!StringUtils.isEmptyOrNull(groupId)) {
                DBGroupNoticeBean noticeInfo = GroupUtils.findGroupNotice(groupId);
                if (noticeInfo != null && !StringUtils.isEmptyOrNull(noticeInfo.getContent())) {
                    if (text.equals(noticeInfo.getContent())) {
                        return false;
                    }
                }
            }


            return true;
        }
        return true;
    }

    /**
     * Drives the right button's colour and action. Empty text gives true, so a cleared notice can
     * still be sent, and whitespace-only text such as "   " gives false. Other text such as " a "
     * gives true, and a null curr_text gives false.
     */
    private boolean isPublishOrSave() {
        if (curr_text != null && mSetinfoEditor != null && mSetinfoEditor.getEditableText() != null && mSetinfoEditor.getEditableText().toString() != null) {
            String text = mSetinfoEditor.getEditableText().toString();
            if (StringUtils.isEmptyOrNull(text)) {
                return true;
            }
            if (text.length() <= 0) {
                return true;
            }
            if (text.trim().equalsIgnoreCase("")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Posted through runOnUiThread; a null button is skipped.
     */
    private void notifyRightButtonStatus(final boolean avaliable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (avaliable) {
                    if (mTxtTitleRight != null) {
                        mTxtTitleRight.setTextColor(getResources().getColor(R.color.lyg_white));
                    }
                } else {
                    if (mTxtTitleRight != null) {
                        mTxtTitleRight.setTextColor(getResources().getColor(R.color.button_text_unavaiable));
                    }
                }
            }
        });

    }

    /**
     * Back does not call super, so the activity closes only through the finish calls in
     * modifySaveTip and its dialog.
     */
    @Override
    public void onBackPressed() {
        modifySaveTip();
    }

    /**
     * 使用公共的修改保存框提示
     */
    private void modifySaveTip() {
        // With no meaningful change, the page closes at once with RESULT_CANCELED.
        if (!isEditInfoAvaliable()) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (commonDialog != null) {
                commonDialog.cancel();
                commonDialog = null;
            }
            // The right dialog button runs saveEdits; the left one discards the edits and finishes
            // with RESULT_CANCELED.
            commonDialog = new CommonDialog.Builder(SetGroupNoticeActivity.this).setTitle(getResources().getString(R.string.a_0179))
                    .setContent(getResources().getString(R.string.a_0963))
                    .setRightButtonInterface(getResources().getString(R.string.a_0089), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commonDialog != null) {
                                commonDialog.dismiss();
                                commonDialog = null;
                            }
                            saveEdits();
                        }
                    }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commonDialog != null) {
                                commonDialog.dismiss();
                                commonDialog = null;
                            }
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Publishes only when the editor text and noticeContent differ: one is empty and the other is
     * not, or both are non-empty and unequal. The comparison uses the raw text, so trailing spaces
     * alone count as a change.
     */
    private void saveEdits() {
        if (mSetinfoEditor != null && mSetinfoEditor.getEditableText() != null) {
            String txtContent = mSetinfoEditor.getEditableText().toString();
            if ((StringUtils.isEmptyOrNull(txtContent) && !StringUtils.isEmptyOrNull(noticeContent))
                    || (!StringUtils.isEmptyOrNull(txtContent) && StringUtils.isEmptyOrNull(noticeContent))
                    || (!StringUtils.isEmptyOrNull(txtContent) && !StringUtils.isEmptyOrNull(noticeContent) && !txtContent.equals(noticeContent))) {
                // The text is trimmed and runs of two or more newlines collapse to one; for
                // example "a\n\n\nb " becomes "a\nb". Empty text publishes "". noticeContent is
                // updated before the call, so the presenter callbacks return the published value.
                if (!StringUtils.isEmptyOrNull(txtContent)) {
                    noticeContent = txtContent.trim().replaceAll("\\n{2,}", "\n");
                } else {
                    noticeContent = "";
                }
                //发布群公告
                mPresenter.publishGroupNotice(groupId, noticeContent);


            } else {
                // Reached when both texts are empty or equal. When both are empty the local notice
                // record for the group is deleted; the page returns RESULT_OK without contacting
                // the presenter.
                if (!StringUtils.isEmptyOrNull(groupId) && StringUtils.isEmptyOrNull(txtContent)) {
                    GroupUtils.delectNoticeInfo(groupId);
                }

                Intent intent = new Intent();
                intent.putExtra(GROUP_ID_KEY, groupId);
                intent.putExtra(CURR_TEXT_KEY, noticeContent);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unbinding the views and dropping queued messages keeps the handler from touching released
     * views. Setting the handler to null makes later presenter callbacks skip their toasts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showError(String errMes) {
    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * Reports false once finish has been called.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The right title button first tests isPublishOrSave.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_title_right:
                // Non-blank or empty text records a GroupNoticeAction analytics event for the
                // group, then goes through saveEdits.
                if (isPublishOrSave()) {
                    if (!StringUtils.isEmptyOrNull(groupId)) {
                        GroupNoticeAction action = new GroupNoticeAction(this);
                        action.setParams(groupId);
                        action.onRecord();
                    }
                    saveEdits();
                } else {
                    if (StringUtils.isEmptyOrNull(noticeContent)) {
                        GroupUtils.delectNoticeInfo(groupId);
                    }

                    Intent intent = new Intent();
                    intent.putExtra(GROUP_ID_KEY, groupId);
                    intent.putExtra(CURR_TEXT_KEY, noticeContent);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.iv_title_left:
                modifySaveTip();
                break;
            default:
                break;
        }
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so queued messages do not
     * keep a finished activity alive; a cleared reference drops the message.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<SetGroupNoticeActivity> mActivityWeakReference;

        public MessageHandler(SetGroupNoticeActivity activity) {
            this.mActivityWeakReference = new WeakReference<SetGroupNoticeActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message == null || mActivityWeakReference == null || mActivityWeakReference.get() == null) {
                return;
            }
            SetGroupNoticeActivity activity = mActivityWeakReference.get();
            switch (message.what) {
                case MSG_TOAST:
                    if (message.obj != null) {
                        ToastUtil.show(activity, message.obj.toString());
                    }
                    break;
                // A count of "0" selects one button label and any other count selects the other.
                // The colour is then recomputed from isPublishOrSave, and the counter shows the
                // count over mMaxLen, e.g. "37/150".
                case MSG_NOTIFY_TEXT_CHANGE:
                    if (message.obj != null) {
                        if (activity.mTxtTitleRight != null) {
                            if ("0".equalsIgnoreCase(message.obj.toString())) {
                                activity.mTxtTitleRight.setText(activity.getString(R.string.a_0089));
                            } else {
                                activity.mTxtTitleRight.setText(activity.getString(R.string.a_0665));
                            }
                        }
                        activity.notifyRightButtonStatus(activity.isPublishOrSave());
                        if (activity.mCurrTextsizeAndMaxSize != null) {
                            activity.mCurrTextsizeAndMaxSize.setText(message.obj.toString() + "/" + activity.mMaxLen);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When a record arrives, it replaces the group's stored notice: the old record is deleted, the
     * group id is set on the new one and the new one is inserted. The toast string depends on
     * whether the published text was empty. The page finishes with RESULT_OK even when noticeInfo
     * is null.
     */
    @Override
    public void notifyData(DBGroupNoticeBean noticeInfo) {
        if (noticeInfo != null && !StringUtils.isEmptyOrNull(groupId)) {
            DBGroupNoticeBean oldNoticeInfo = GroupUtils.findGroupNotice(groupId);
            if (oldNoticeInfo != null) {
                DaoUtils.getGroupNoticeManager().deleteObject(oldNoticeInfo);
            }
            noticeInfo.setGroupIdParentId(groupId);
            DaoUtils.getGroupNoticeManager().insertObject(noticeInfo);
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, StringUtils.isEmptyOrNull(noticeContent) ? getResources().getString(R.string.a_0065) : getResources().getString(R.string.a_0067)).sendToTarget();
            }
        }
        Intent intent = new Intent();
        intent.putExtra(GROUP_ID_KEY, groupId);
        intent.putExtra(CURR_TEXT_KEY, noticeContent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * After a successful publish, an empty editor also removes the local notice record. A toast is
     * posted and the page finishes with RESULT_OK and the published noticeContent.
     */
    @Override
    public void notifyPublishSuc() {
        L.e(TAG, "==notifyPublishSuc==");
        if (mSetinfoEditor != null && mSetinfoEditor.getEditableText() != null) {
            String txtContent = mSetinfoEditor.getEditableText().toString();
            if (StringUtils.isEmptyOrNull(txtContent) && !StringUtils.isEmptyOrNull(groupId)) {
                GroupUtils.delectNoticeInfo(groupId);
            }
        }


        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0067)).sendToTarget();
        }

        Intent intent = new Intent();
        intent.putExtra(GROUP_ID_KEY, groupId);
        intent.putExtra(CURR_TEXT_KEY, noticeContent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Failure shows only the presenter's message; the activity stays open with the edited text
     * still in place.
     */
    @Override
    public void notifyFailed(String errorMsg) {
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_TOAST, errorMsg).sendToTarget();
        }
    }
}
