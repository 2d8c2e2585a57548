/*
 * Lets the user send a shared item, read from the "share_info_key" intent extra, either to a
 * recent contact listed here or through separate friend and group pickers. Recent contacts come
 * from a local cache: refreshUI copies them into mTagData and posts MSG_NOTIFY_USERLIST, and
 * mHandler then pushes the list into the adapter. That is why initHandler must run before
 * refreshUI. Tapping a row opens a confirmation dialog. Confirming it sends the share card and any
 * typed comment through MessageSender to the friend or group, pins that contact with TagUtils and
 * closes the screen. A RESULT_OK from either picker is passed straight back as this screen's own
 * result.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.chat.adapter.RecentContactListAdapter;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.widget.CommonShareCardDialog;
import com.evmebex.android.widget.CommonShareDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectMemberActivity extends BaseActivity {
    private ListView mListView;
    private RecentContactListAdapter mAdapter;
    private ArrayList<TagWithState> mTagData;
    /**
     * Message code that mHandler turns into an adapter refresh with the current mTagData.
     */
    private final int MSG_NOTIFY_USERLIST = 1;
    /**
     * Request codes used with startActivityForResult, so that onActivityResult can tell which
     * picker returned.
     */
    private final int REQUEST_USER_CARD = 2;
    private final int REQUEST_GROUP_CARD = 3;
    private final int REQUEST_TAG_CARD = 4;
    private Handler mHandler;
    /**
     * Null when the launching intent carried no "share_info_key" extra. The group send path also
     * sets it to null once the card has gone out.
     */
    private ShareEntity mShareEntity;

    // 分享出去的dialog
    private CommonShareDialog mDialog;

    private CommonShareCardDialog commonShareCardDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatcard_select);

        // If this comes back null, tapping a recent contact shows no dialog and sends nothing. The
        // pickers still receive the null extra.
        mShareEntity = getIntent().getParcelableExtra("share_info_key");
    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.a_1289));

        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.list_data);
        // Inflated without a parent and added as a list header. It holds the friend-picker and
        // group-picker entries, whose clicks go to onClick.
        LinearLayout mSelectHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.common_share_card_item, null);
        RelativeLayout selectFriendLayout = (RelativeLayout) mSelectHeader.findViewById(R.id.select_friend_layout);
        selectFriendLayout.setOnClickListener(this);
        RelativeLayout selectGroupLayout = (RelativeLayout) mSelectHeader.findViewById(R.id.select_group_layout);
        selectGroupLayout.setOnClickListener(this);
        mListView.addHeaderView(mSelectHeader);

        // On the first call mTagData is still null, because only mergeTagDatas assigns it and that
        // runs later in refreshUI. The real list reaches the adapter through setData.
        mAdapter = new RecentContactListAdapter(this, mListView, mTagData);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has one header view (the friend/group picker) at position 0, so adapter
                // rows are offset by one; a tap on the header itself is ignored here.
                if (position < 1) {
                    return;
                }
                final TagWithState tagWithState = (TagWithState) mAdapter.getItem(position - 1);

                // Dismisses a dialog left from an earlier tap, so only one confirmation is on
                // screen at a time.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                if (mShareEntity != null) {                                                      // 分享给好友，用户，标签，群组
                    // Each field prefers its chat-specific variant and falls back to the general
                    // one. For example, if getTitle_chat() is null or "", the title comes from
                    // getTitle().
                    String title = StringUtils.isEmptyOrNull(mShareEntity.getTitle_chat()) ? mShareEntity.getTitle() : mShareEntity.getTitle_chat();
                    String content = StringUtils.isEmptyOrNull(mShareEntity.getShare_content_chat()) ? mShareEntity.getShare_content() : mShareEntity.getShare_content_chat();
                    String imageurl = StringUtils.isEmptyOrNull(mShareEntity.getImageurl_chat()) ? mShareEntity.getImageurl() : mShareEntity.getImageurl_chat();
                    mDialog = new CommonShareDialog.Builder(ShareSelectMemberActivity.this)
                            .setTitle(title)
                            .setContent(content)
                            .setShareIconUrl(imageurl, 0)
                            .setNeedComment(true)
                            .setTouchAble(false)
                            .setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            })
                            .setRightButtonInterface(getResources().getString(R.string.a_0158), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                    // STRANGER and FRIENDS tags go down the one-to-one path, keyed
                                    // by the tag info id. Every other tag type is treated as a
                                    // group and looked up in the local group table by that same
                                    // id.
                                    if (TagType.STRANGER == tagWithState.getTagType() || TagType.FRIENDS == tagWithState.getTagType()) {
                                        // Message 6 goes out before either send path starts; each
                                        // path later sends message 7 when it ends.
                                        if (baseHandler != null) {
                                            baseHandler.sendEmptyMessage(6);
                                        }
                                        checkFriend(tagWithState.getTaginfo().getId(), mDialog.getComment());
                                    } else {
                                        if (baseHandler != null) {
                                            baseHandler.sendEmptyMessage(6);
                                        }
                                        DBGroupBean group = GroupUtils.getGroupById(tagWithState.getTaginfo().getId());
                                        // A group missing from the local database gets no send,
                                        // only the progress-end message.
                                        if(group != null){
                                            checkGroup(group.getGroup_id(), mDialog.getComment(),group.getTitle(),group);
                                        } else if (baseHandler != null) {
                                            baseHandler.sendEmptyMessage(7);
                                        }
                                    }
                                }
                            })
                            .show();
                }
            }
        });

        initHandler();
        refreshUI();
    }

    /**
     * Does nothing when the group id is empty, so no message 7 is sent and the screen stays open.
     * Otherwise it sends, pins the group, shows a toast when the user status is not "1", and
     * closes both this screen and ShareSelectActivity. No result is set.
     */
    private void checkGroup(String toChatNameId, final String comment, String groupName, final DBGroupBean group) {
        if (!StringUtils.isEmptyOrNull(toChatNameId)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkSendShareEntity(comment, toChatNameId,group);
                    TagUtils.setTopTag(group,TagType.SELF_GROUP);
                    if (baseHandler != null) {
                        baseHandler.sendEmptyMessage(7);
                    }
                    if (!MyApplication.getInstance().getUser_status().equalsIgnoreCase("1")) {
                        ToastUtil.show(ShareSelectMemberActivity.this, getResources().getString(R.string.a_0382));
                    }
                    finish();
                    AppManager.getAppManager().finishActivity(ShareSelectActivity.class);
                }
            });
        }
    }

    /**
     * The card goes out only when the entity has a non-empty ext and a non-zero click type.
     * Setting mShareEntity to null afterwards keeps the card from being sent again from this
     * screen. A non-empty comment is sent as a separate text message to toChatNameId. In both
     * cases the group is pinned as a SELF_GROUP tag.
     */
    private void checkSendShareEntity(String comment, String toChatNameId,DBGroupBean group) {
        if (mShareEntity != null && !StringUtils.isEmptyOrNull(mShareEntity.getExt()) && mShareEntity.getClick_type() != 0) {
            // Uses the application context and the group's own id. checkGroup passes that same id
            // as toChatNameId, so the card and the comment reach the same chat.
            MessageSender messageSender = new MessageSender(MyApplication.getInstance().getApplicationContext(), ChatConsts.ChatType.Group, group.getGroup_id(), null);
            messageSender.setExternalSend(true);
            messageSender.sendShare(mShareEntity.getTitle(), mShareEntity.getShare_content(), mShareEntity.getImageurl(), mShareEntity.getExt(),
                    mShareEntity.getClick_type());
            if (group != null) {
                TagUtils.setTopTag(group,TagType.SELF_GROUP);
            }
            mShareEntity = null;
        }
        if (!StringUtils.isEmptyOrNull(comment)) {
            MessageSender messageSender = new MessageSender(MyApplication.getInstance().getApplicationContext(), ChatConsts.ChatType.Group, toChatNameId, null);
            messageSender.setExternalSend(true);
            messageSender.sendText(comment);
            if (group != null) {
                TagUtils.setTopTag(group,TagType.SELF_GROUP);
            }
        }
    }

    /**
     * Skips everything for an empty id. Otherwise it sends, then returns RESULT_OK with a
     * "jsParam" extra that is present only when a non-empty value was found. Unlike the group
     * path, this overload leaves mShareEntity set, so jsParam can still be read after sending.
     */
    private void checkFriend(String toChatNameId, final String comment) {
        if (!StringUtils.isEmptyOrNull(toChatNameId)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkSendShareEntity(comment, toChatNameId);
                    if (baseHandler != null) {
                        baseHandler.sendEmptyMessage(7);
                    }
                    if (!MyApplication.getInstance().getUser_status().equalsIgnoreCase("1")) {
                        ToastUtil.show(ShareSelectMemberActivity.this, getResources().getString(R.string.a_0382));
                    }
                    String jsParam = "";
                    if (mShareEntity != null) {
                        // Prefers getJsParam_chat() and falls back to getJsParam() when the chat
                        // variant is null or empty.
                        jsParam = StringUtils.isEmptyOrNull(mShareEntity.getJsParam_chat()) ? mShareEntity.getJsParam() : mShareEntity.getJsParam_chat();
                    }
                    Intent intent = new Intent();
                    if (!StringUtils.isEmptyOrNull(jsParam)) {
                        intent.putExtra("jsParam", jsParam);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * The one-to-one overload uses a single Friend-type sender for both messages. The card rule
     * matches the group overload, but the text also needs a non-empty target id. The user is
     * pinned only if it exists in the local user database.
     */
    private void checkSendShareEntity(String mShareContent, String toChatNameId) {
        MessageSender messageSender = new MessageSender(ShareSelectMemberActivity.this, ChatConsts.ChatType.Friend, toChatNameId, null);
        messageSender.setExternalSend(true);
        if (mShareEntity != null && !StringUtils.isEmptyOrNull(mShareEntity.getExt()) && mShareEntity.getClick_type() != 0) {
            messageSender.sendShare(mShareEntity.getTitle(), mShareEntity.getShare_content(), mShareEntity.getImageurl(), mShareEntity.getExt(),
                    mShareEntity.getClick_type());
            if (DaoUtils.getUserManager().isExit(toChatNameId)) {
                TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(toChatNameId));
            }
        }
        if (!StringUtils.isEmptyOrNull(mShareContent) && !StringUtils.isEmptyOrNull(toChatNameId)) {
            messageSender.sendText(mShareContent);
            if (DaoUtils.getUserManager().isExit(toChatNameId)) {
                TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(toChatNameId));
            }
        }
    }

    private void initHandler() {
        // Returning false means the callback does not claim the message as fully handled, so
        // Handler's own handleMessage also runs. Any message code other than MSG_NOTIFY_USERLIST
        // is ignored.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    if (msg.what == MSG_NOTIFY_USERLIST) {
                        mAdapter.setData(mTagData);
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The two pickers receive the same share entity. The group picker also gets a flag saying
        // which screen launched it.
        switch (v.getId()) {
            case R.id.select_friend_layout:
                Intent friendIntent = new Intent(this, ShareSelectFriendActivity.class);
                friendIntent.putExtra("share_info_key", mShareEntity);
                startActivityForResult(friendIntent, REQUEST_USER_CARD);
                break;
            case R.id.select_group_layout:
                Intent groupIntent = new Intent(this, ShareGroupSelectActivity.class);
                groupIntent.putExtra("share_info_key", mShareEntity);
                groupIntent.putExtra("isFromShareSelectMemberActivity", true);
                startActivityForResult(groupIntent, REQUEST_GROUP_CARD);
                break;
            case R.id.iv_title_left:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this screen open, so the user can pick again. The
        // listed request codes all forward the picker's data unchanged and finish.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_USER_CARD:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case REQUEST_GROUP_CARD:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case REQUEST_TAG_CARD:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued MSG_NOTIFY_USERLIST messages, so the adapter is not updated after the
        // activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (commonShareCardDialog != null) {
            commonShareCardDialog.dismiss();
            commonShareCardDialog = null;
        }
        // Dismisses any dialog still showing, so its window does not outlive the activity. mDialog
        // is cleared either way.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private void refreshUI() {
        // A null or empty cache leaves mTagData and the adapter as they were.
        List<TagWithState> cacheData = DaoUtils.getTagWithStateModelManagerInstance().getTagWithCrad();
        if (cacheData != null && !cacheData.isEmpty()) {
            mergeTagDatas(cacheData);
        }
    }

    /**
     * Replaces the contents of mTagData rather than the list object, once it exists, so the
     * adapter keeps the same list reference. It is synchronized so that concurrent callers do not
     * interleave clear and addAll. If mHandler is null, no refresh is posted.
     */
    private synchronized void mergeTagDatas(List<TagWithState> data) {
        if (mTagData == null) {
            mTagData = new ArrayList<>();
        } else {
            mTagData.clear();
        }
        mTagData.addAll(data);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_NOTIFY_USERLIST);
        }
    }
}
