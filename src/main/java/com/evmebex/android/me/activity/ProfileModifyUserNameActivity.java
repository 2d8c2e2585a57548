/*
 * Lets the user edit one line of text passed in through intent extras, capped at a maximum length
 * with a live "count/max" counter, and hands the result back to the caller through setResult.
 * initViews reads the extras and seeds the editor. A main-thread Handler owned by the activity
 * shows the toasts and counter updates posted from the text watcher, the save path and the request
 * path. Saving returns the text at once, except for the signature type: that text is first sent to
 * the server with SetUserProfilesService, and the result is set only after a successful reply.
 * When the back-tip extra is set, leaving with changed non-empty text asks for confirmation first.
 */
package com.evmebex.android.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.SetUserProfilesService;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileModifyUserNameActivity extends BaseActivity {
    /**
     * Extra keys the caller puts in the launch intent. CURR_HINT_KEY is read only when the
     * starting text is null or empty, and MAX_LENGTH_KEY falls back to DEFAULT_MAX_LEN when it is
     * absent or -1.
     */
    public static final String CURR_TEXT_KEY = "curr_text";
    public static final String CURR_HINT_KEY = "curr_hint";
    public static final String TITLE_KEY = "set_title";
    public static final String GROUP_ID_KEY = "group_id";
    /**
     * Read with getIntExtra and a default of 0. Any value other than TYPE_MODIFY_SIGNATURE,
     * including 0, takes the path that rejects blank text and returns the text directly.
     */
    public static final String TYPE_KEY = "type";
    public static final String MAX_LENGTH_KEY = "max_len";
    /**
     * When true, leaving with edited non-empty text opens a save/discard dialog instead of closing
     * at once.
     */
    public static final String BACK_TIP_KEY = "back_tip";
    //例如修改昵称等为1
    public static final int TYPE_MODIFY_NICKNAME = 1;
    //修改签名为2
    public static final int TYPE_MODIFY_SIGNATURE = 2;
    //修改群名称为3
    public static final int TYPE_MODIFY_GROUP_NAME = 3;
    //返回结果的key
    public static final String RETURN_TEXT_KEY = "return_text";
    /**
     * Created in initHandler and set to null in onDestroy, which is why the request callback
     * checks it before posting.
     */
    private Handler mHandler;
    private EditText mEditText;
    private SetUserProfilesService mProfileModifyService;
    private TextView mTitleView;
    //当前字体的大小和最大字体大小的view
    private TextView mCurrIndexTextView;
    private String title;
    private int type;
    /**
     * Starting text from the extras; back navigation compares the editor content to it to decide
     * whether anything changed.
     */
    private String curr_text;
    private boolean isBackTip;
    /**
     * At most one confirmation dialog is kept; a previous one is cancelled before a new one is
     * built.
     */
    private CommonDialog commonDialog;
    //默认的字符长度
    private final int DEFAULT_MAX_LEN = 15;
    //实际的字符长度
    private int mMaxLen = DEFAULT_MAX_LEN;
    /****************
     * message 常量声明
     *****************/
    private final int MSG_TOAST = 1;
    /**
     * Message whose obj is the current length as a string; the handler shows it as
     * "length/mMaxLen", e.g. "7/15".
     */
    private final int MSG_NOTIFY_TEXT_CHANGE = 2;

    /**
     * 初始化handelr
     */
    private void initHandler() {
        // The no-argument Handler binds to the looper of the calling thread, here the main thread
        // from onCreate, so the view and toast updates run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    switch (msg.what) {
                        case MSG_TOAST:
                            // Messages without an obj are ignored, both here and for the counter.
                            if (msg.obj != null) {
                                ToastUtil.show(ProfileModifyUserNameActivity.this, msg.obj.toString());
                            }
                            break;
                        case MSG_NOTIFY_TEXT_CHANGE:
                            if (msg.obj != null) {
                                mCurrIndexTextView.setText(msg.obj.toString() + "/" + mMaxLen);
                            }
                            break;
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first so that it exists before initViews posts the first counter
        // update to it.
        initHandler();
        setContentView(R.layout.activity_modify_user_name);
    }

    @Override
    protected void initHeader() {
        mTitleView = (TextView) findViewById(R.id.txt_title);
        ImageView leftIV = (ImageView) findViewById(R.id.iv_title_left);
        leftIV.setVisibility(View.VISIBLE);
        leftIV.setImageResource(R.drawable.back);
        leftIV.setOnClickListener(this);
        TextView txtRight = (TextView) findViewById(R.id.txt_title_right);
        txtRight.setText(getString(R.string.a_0173));
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        mEditText = (EditText) findViewById(R.id.setinfo_editor);
        mCurrIndexTextView = (TextView) findViewById(R.id.curr_textsize_and_max_size);

        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // Without any extras there is nothing to edit, so the activity finishes and the rest of
        // the setup is skipped.
        if (extra == null) {
            finish();
        } else {
            title = extra.getString(TITLE_KEY);
            mTitleView.setText(title);
            type = intent.getIntExtra(TYPE_KEY, 0);
            curr_text = extra.getString(CURR_TEXT_KEY);
            // A missing or -1 max length becomes DEFAULT_MAX_LEN, so in that case the counter
            // starts at "0/15".
            mMaxLen = extra.getInt(MAX_LENGTH_KEY, -1);
            if (mMaxLen == -1) {
                mMaxLen = DEFAULT_MAX_LEN;
            }
            isBackTip = extra.getBoolean(BACK_TIP_KEY, false);
            mCurrIndexTextView.setText("0/" + mMaxLen);
            //过滤输入长度
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLen)});
            // Non-empty text is placed in the editor with the cursor at its end. The watcher is
            // attached only afterwards, so this branch posts the counter itself. Example: a
            // 20-character text with mMaxLen 15 is cut to its first 15 characters, and the counter
            // shows "15/15".
            if (curr_text != null && !curr_text.equalsIgnoreCase("")) {
                if (curr_text.length() <= mMaxLen) {
                    mEditText.setText(curr_text);
                    mEditText.setSelection(curr_text.length());
                    mHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + curr_text.length()).sendToTarget();
                } else {
                    // The cut text no longer equals curr_text, so with the back tip enabled,
                    // backing out shows the confirmation dialog even without further edits.
                    mEditText.setText(curr_text.substring(0, mMaxLen));
                    mEditText.setSelection(mMaxLen);
                    mHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + mMaxLen).sendToTarget();
                }
            } else {
                // The hint applies only when there is no starting text; a null or empty hint extra
                // falls back to a string resource.
                String curr_hint = extra.getString(CURR_HINT_KEY);
                if (curr_hint != null && !curr_hint.equalsIgnoreCase("")) {
                    mEditText.setHint(curr_hint);
                } else {
                    mEditText.setHint(getResources().getString(R.string.a_0959));
                }
            }
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null) {
                        // Every edit posts the new length, so the counter follows the LengthFilter
                        // cap; a null sequence counts as 0.
                        mHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "" + s.length()).sendToTarget();
                    } else {
                        mHandler.obtainMessage(MSG_NOTIFY_TEXT_CHANGE, "0").sendToTarget();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Installs a filter that rejects any inserted chunk containing a character from the listed
     * punctuation class. Returning an empty string drops the whole insertion, while returning null
     * keeps the input unchanged.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 特殊字符正则
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\"\"\"]";

                // 创建pattern
                Pattern pattern = Pattern.compile(speChat);

                // 创建matcher
                Matcher matcher = pattern.matcher(source.toString());

                // 返回是否含有特殊字符
                return matcher.find() ? "" : null;
            }
        };

        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void onDestroy() {
        // Queued toast and counter messages are removed so they are not delivered after
        // destruction, and the running profile request is cancelled as well.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if (mProfileModifyService != null) {
            mProfileModifyService.cancel();
            mProfileModifyService = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_title_right:
                saveEdits();
                break;
            case R.id.iv_title_left:
                // An unchanged or empty editor closes with RESULT_CANCELED. Changed text opens a
                // dialog whose right button saves through saveEdits and whose left button discards
                // the edit and closes.
                if (isBackTip) {
                    if (mEditText.getEditableText() != null && !StringUtils.isEmptyOrNull(mEditText.getEditableText().toString())) {
                        String text = mEditText.getEditableText().toString();
                        if (text.equals(curr_text)) {
                            setResult(RESULT_CANCELED);
                            this.finish();
                        } else {
                            if (commonDialog != null) {
                                commonDialog.cancel();
                                commonDialog = null;
                            }

                            commonDialog = new CommonDialog.Builder(this).setTitle(getResources().getString(R.string.a_0813) + (StringUtils.isEmptyOrNull(title) ? getResources().getString(R.string.a_0961) : title)).setContent(getResources().getString(R.string.a_0963)).setRightButtonInterface(getResources().getString(R.string.a_0089), new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    commonDialog.dismiss();
                                    // saveEdits may reject blank text with a toast, in which case
                                    // the activity stays open after the dialog is dismissed.
                                    saveEdits();
                                }
                            }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }).show();
                        }
                    } else {
                        setResult(RESULT_CANCELED);
                        this.finish();
                    }
                } else {
                    setResult(RESULT_CANCELED);
                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*保存编辑好的内容*/
    private void saveEdits() {
        // A null editable is reported with the same string resource as blank text.
        Editable editable = mEditText.getEditableText();
        if (editable == null) {
            mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0960)).sendToTarget();
        } else {
            String text = editable.toString();
            if (type != TYPE_MODIFY_SIGNATURE) { //签名以外的内容不允许为空或只有空格
                if (text.equalsIgnoreCase("") || text.trim().equalsIgnoreCase("")) {
                    mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0960)).sendToTarget();
                    return;
                }
            }

            Intent intent = getIntent();
            // For a signature the request is sent and the result is set by its callback, so the
            // activity stays open until the server reply.
            if (intent != null && type == TYPE_MODIFY_SIGNATURE) {
                //修改签名
                commitUserInfo(text);
                return;
            }
            // Otherwise the raw, untrimmed text is returned under RETURN_TEXT_KEY with RESULT_OK.
            Intent return_intent = new Intent();
            return_intent.putExtra(RETURN_TEXT_KEY, text);
            setResult(Activity.RESULT_OK, return_intent);
            finish();
        }
    }

    /**
     * 修改签名
     *
     * @param signatureStr
     */
    private void commitUserInfo(final String signatureStr) {
        if (baseHandler != null) {
            // 显示提交中的提示
            baseHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }
        // Only one request is kept: a previous one is cancelled before a new service is built, so
        // repeated saves do not stack replies.
        if (mProfileModifyService != null) {
            mProfileModifyService.cancel();
            mProfileModifyService = null;
        }

        mProfileModifyService = new SetUserProfilesService(this);
        // Sends the user id, token and signature; the other positional arguments are left null, 0
        // or empty.
        mProfileModifyService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), null, null, null, 0, signatureStr, null, "", null);
        mProfileModifyService.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                // The progress dialog is dismissed on every reply, before the outcome is checked.
                if (baseHandler != null) {
                    // 关闭提交中的提示
                    baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                }
                if (isSucc) {
                    if (errMsg != null) {
                        int code = errMsg.getErrorCode();
                        // Success needs all of these: isSucc, a non-null errMsg with code 0, and a
                        // V2UserInfoModel body. The returned model replaces the cached user info
                        // before the result is set. When isSucc is true but errMsg is null, only
                        // the dialog is dismissed and the activity stays open.
                        if (code == 0 && content != null && content instanceof V2UserInfoModel) {
                            //保存的用户信息
                            UserInfoAndGameInfoUtils.getInstance().setUserInfoInCache((V2UserInfoModel) content);

                            Intent return_intent = new Intent();
                            return_intent.putExtra(RETURN_TEXT_KEY, signatureStr);
                            setResult(Activity.RESULT_OK, return_intent);
                            finish();
                        } else {
                            // mHandler may already be null after onDestroy, so the error toast is
                            // posted only while the handler exists.
                            if (mHandler != null) {
                                mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
                            }
                        }
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
                    }
                }
            }
        });
        // The request is queued through ServiceManager, and the callback above runs with its
        // reply.
        ServiceManager.getInstance().addRequest(mProfileModifyService);
    }

    /**
     * Mirrors the back-arrow case in onClick, so the system back key and the title arrow behave
     * alike.
     */
    @Override
    public void onBackPressed() {
        if (isBackTip) {
            if (mEditText.getEditableText() != null && !StringUtils.isEmptyOrNull(mEditText.getEditableText().toString())) {
                String text = mEditText.getEditableText().toString();
                if (text.equals(curr_text)) {
                    setResult(RESULT_CANCELED);
                    this.finish();
                } else {
                    if (commonDialog != null) {
                        commonDialog.cancel();
                        commonDialog = null;
                    }
                    commonDialog = new CommonDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.a_0813) + (StringUtils.isEmptyOrNull(title) ? getResources().getString(R.string.a_0961) : title))
                            .setContent(getResources().getString(R.string.a_0963))
                            .setRightButtonInterface(getResources().getString(R.string.a_0089), new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    commonDialog.dismiss();
                                    saveEdits();
                                }
                            }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }).show();
                }
            } else {
                setResult(RESULT_CANCELED);
                this.finish();
            }
        } else {
            setResult(RESULT_CANCELED);
            this.finish();
        }
    }
}
