/*
 * Screen where the user writes a reason and asks to join a group whose id comes from the launching
 * intent. onCreate checks the id, binds the views and sets up the title bar and reason field.
 * Tapping the right title text runs applyJoinGroup, which passes the id and reason to the
 * presenter. The contract callbacks notifyData, notifySkip and notifyError, and an
 * EventApplyPassed event, then report back; their toasts go through MessageHandler, which holds
 * the activity weakly and is emptied in onDestroy. On success or back press the group id is
 * returned to the caller as the "return_group_id" extra.
 */
package com.evmebex.android.regroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventApplyPassed;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.contract.JoinGroupContract;
import com.evmebex.android.regroup.presenter.JoinGroupPresenter;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;

public class JoinGroupActivity extends BaseMvpActivity<JoinGroupContract.View, JoinGroupContract.Presenter> implements JoinGroupContract.View, View.OnClickListener {
    private static final String TAG = JoinGroupActivity.class.getSimpleName();

    /**
     * Intent extra key the caller must set; onCreate finishes the screen when its value is missing
     * or empty.
     */
    public static final String INTENT_APPLY_GROUP_ID = "apply_group_id";
    /**
     * Group id read in onCreate; it is sent to the presenter, matched against EventApplyPassed and
     * returned as "return_group_id".
     */
    private String mApplyGroupId = "";
    /**
     * Bound fields below are set by ButterKnife.bind in onCreate and nulled by unbinder.unbind in
     * onDestroy.
     */
    @BindView(R.id.combo_left_content)
    RelativeLayout mComboLeftContent;
    @BindView(R.id.combo_left_icon1)
    ImageView mComboLeftIcon1;
    @BindView(R.id.combo_left_icon2)
    CircleImageView mComboLeftIcon2;
    @BindView(R.id.combo_right_content)
    RelativeLayout mComboRightContent;
    @BindView(R.id.image_choose)
    ImageView mImageChoose;
    @BindView(R.id.iv_combo_right_center)
    ImageView mIvComboRightCenter;
    @BindView(R.id.iv_combo_right_number)
    TextView mIvComboRightNumber;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.iv_title_middle)
    ImageView mIvTitleMiddle;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.iv_title_right2)
    ImageView mIvTitleRight2;
    @BindView(R.id.iv_title_right_red_dot)
    ImageView mIvTitleRightRedDot;
    @BindView(R.id.lbl_input)
    TextView mLblInput;
    @BindView(R.id.lbl_input_count)
    TextView mLblInputCount;
    @BindView(R.id.left_content)
    LinearLayout mLeftContent;
    @BindView(R.id.left_num)
    TextView mLeftNum;
    @BindView(R.id.mRel_name)
    RelativeLayout mMRelName;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.rel_title)
    RelativeLayout mRelTitle;
    @BindView(R.id.right_content)
    RelativeLayout mRightContent;
    @BindView(R.id.title_filter_img)
    ImageView mTitleFilterImg;
    @BindView(R.id.title_img)
    ImageView mTitleImg;
    @BindView(R.id.title_root_view)
    RelativeLayout mTitleRootView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_right_red_num)
    TextView mTvTitleRightRedNum;
    @BindView(R.id.txt_input)
    EditText mTxtInput;
    @BindView(R.id.txt_set)
    TextView mTxtSet;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_title_left)
    TextView mTxtTitleLeft;
    @BindView(R.id.txt_title_right)
    TextView mTxtTitleRight;

    @Override
    public int getResourceId() {
        // Layout that must contain every bound id below, or binding in onCreate throws.
        return R.layout.activity_invite_add_friend;
    }

    @Override
    public void initViews() {

    }

    @Override
    public JoinGroupContract.Presenter createPresenter() {
        return new JoinGroupPresenter();
    }

    /**
     * Message codes dispatched in MessageHandler.handleMessage; the toast codes carry their text
     * in message.obj.
     */
    private static final int MSG_SHOW_LOADING_DIALOG = 0x01;
    private static final int MSG_DISMISS_LOADING_DIALOG = 0x02;
    private static final int MSG_TOAST_OK = 0x03;
    private static final int MSG_TOAST_FAIL = 0x04;
    private static final int MSG_TOAST = 0x05;
    /**
     * Created only when the intent carries a group id, so every sender checks it for null; cleared
     * in onDestroy.
     */
    private MessageHandler mMessageHandler;
    Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must run before initView, which reads mTxtInput and mLblInputCount.
        unbinder = ButterKnife.bind(this);
        mApplyGroupId = getIntent().getStringExtra(INTENT_APPLY_GROUP_ID);

        // Without a group id there is nothing to apply to, so a toast is shown and the screen
        // closes before the handler or views are set up.
        if(StringUtils.isEmptyOrNull(mApplyGroupId)){
            ToastUtil.show(this, getResources().getString(R.string.a_0356));
            finish();
        }else {
            mMessageHandler = new MessageHandler(JoinGroupActivity.this);
            initView();
        }
    }

    private void initView() {
        // Title views are looked up again here instead of through the bound fields; the right
        // title text acts as the submit button in onClick.
        TextView mTitle = (TextView) findViewById(R.id.txt_title);
        mTitle.setText(getString(R.string.a_0601));
        ImageView mTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        mTitleLeft.setOnClickListener(this);
        mTitleLeft.setVisibility(View.VISIBLE);
        TextView mTxtTitleRight = (TextView) findViewById(R.id.txt_title_right);
        mTxtTitleRight.setText(getString(R.string.a_0158));
        mTxtTitleRight.setOnClickListener(this);
        mTxtTitleRight.setVisibility(View.VISIBLE);

        // The hint is the string resource formatted with the current user's nickname;
        // applyJoinGroup sends this same text when the field is left empty.
        String reason = getResources().getString(R.string.a_0281);
        reason = String.format(reason, UserInfoUtils.getmNickName());
        mTxtInput.setHint(reason);
        // The counter is set only when the field already holds text, e.g. a 5-character prefill
        // moves the cursor to the end and shows "5/20".
        String strTxt = mTxtInput.getText().toString();
        if (!StringUtils.isEmptyOrNull(strTxt)) {
            mTxtInput.setSelection(strTxt.length());
            mLblInputCount.setText(strTxt.length() + "/20");
        }

        mTxtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter after every edit, e.g. a 12th character shows "12/20"; it
                // only displays the length.
                mLblInputCount.setText(s.length() + "/20");
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();

        // Dropping all queued messages keeps pending toasts from being handled after the activity
        // is destroyed.
        if(mMessageHandler != null){
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the group id with RESULT_OK, the same result notifyData sets after a successful
        // request.
        Intent return_intent = new Intent();
        return_intent.putExtra("return_group_id", mApplyGroupId);
        setResult(RESULT_OK, return_intent);
        this.finish();

        super.onBackPressed();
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

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // The right title text submits the request; the left icon closes the screen without
        // setting a result.
        switch (v.getId()) {
            case R.id.txt_title_right: {
                applyJoinGroup();
                break;
            }

            case R.id.iv_title_left: {
                this.finish();
                break;
            }
        }

    }

    private void applyJoinGroup() {
        Editable editable = mTxtInput.getText();
        // Nothing is sent when checkNetworkAndToast returns false.
        if (MyApplication.getInstance().checkNetworkAndToast(JoinGroupActivity.this)) {
            String reasonStr;
            // An empty or null field falls back to the nickname-formatted default reason, so an
            // untouched field sends the hinted text.
            if (editable == null || StringUtils.isEmptyOrNull(editable.toString())) {
                String info = getResources().getString(R.string.a_0281);
                reasonStr = String.format(info, UserInfoUtils.getmNickName());
            } else {
                reasonStr = editable.toString();
            }

            mPresenter.join(mApplyGroupId, reasonStr);
        }
    }

    @Override
    public void notifyData() {
        // Queues the success toast, then sets the result and finishes; the guard skips the toast
        // if onDestroy already cleared the handler.
        if(mMessageHandler != null){
            mMessageHandler.obtainMessage(MSG_TOAST_OK, getResources().getString(R.string.a_0599)).sendToTarget();
        }

        Intent return_intent = new Intent();
        return_intent.putExtra("return_group_id", mApplyGroupId);
        setResult(RESULT_OK, return_intent);
        this.finish();
        dismissLoadingDialog();
    }

    @Override
    public void notifySkip(DBGroupBean group) {
        // Opens the group chat only for a group with a non-empty id and tags it as
        // TagType.SELF_GROUP; this screen is not closed here.
        if(null != group && !StringUtils.isEmptyOrNull(group.getGroup_id())) {
            GroupChatActivity.startActivity(this, group.getGroup_id(), ChatConsts.ChatType.Group);
            TagUtils.setTopTag(group, TagType.SELF_GROUP);
        }
    }

    @Override
    public void notifyError(String errorMsg) {
        // Hides the loading dialog before queuing the failure toast with the text passed in.
        dismissLoadingDialog();
        if(mMessageHandler != null){
            mMessageHandler.obtainMessage(MSG_TOAST_FAIL, errorMsg).sendToTarget();
        }
    }

    @Subscribe
    public void onEvent(EventApplyPassed event) {
        // Events without a group id are ignored; otherwise a case-insensitive match with
        // mApplyGroupId shows a notice and closes the screen without setting a result.
        if(StringUtils.isEmptyOrNull(event.getGroupId())){
            return;
        }
        if(event.getGroupId().equalsIgnoreCase(mApplyGroupId)){
            if(mMessageHandler != null){
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0600)).sendToTarget();
            }
            this.finish();
        }
    }

    /**
     * Static nested class that reaches the activity only through a WeakReference, so queued
     * messages do not keep a destroyed activity reachable.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<JoinGroupActivity> mActivityWeakReference;

        public MessageHandler(JoinGroupActivity activity) {
            mActivityWeakReference = new WeakReference<JoinGroupActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // Drops the message once the activity has been collected.
            if (message == null || mActivityWeakReference == null || mActivityWeakReference.get() == null) {
                return;
            }
            JoinGroupActivity activity = mActivityWeakReference.get();

            // The OK and FAIL toasts differ only in their icon, MSG_TOAST shows plain text, and a
            // toast whose obj is null is skipped.
            switch (message.what) {
                case MSG_SHOW_LOADING_DIALOG:
                    activity.showLoadingDialog();
                    break;

                case MSG_DISMISS_LOADING_DIALOG:
                    activity.dismissLoadingDialog();
                    break;

                case MSG_TOAST_OK:
                    if(message.obj != null){
                        ToastUtil.show(activity, R.drawable.icon_release_success, message.obj.toString());
                    }
                    break;

                case MSG_TOAST_FAIL:
                    if(message.obj != null){
                        ToastUtil.show(activity, R.drawable.icon_release_failed, message.obj.toString());
                    }
                    break;
                    
                case MSG_TOAST:
                    if(message.obj != null){
                        ToastUtil.show(activity, message.obj.toString());
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
