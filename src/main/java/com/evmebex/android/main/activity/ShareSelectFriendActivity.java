/*
 * Lets the user pick one friend from the locally stored friend list and send them the share passed
 * in under "share_info_key", with an optional comment. onCreate rejects a missing share or one
 * with an empty ext; the list is then loaded and sorted on a worker thread and handed to the UI
 * thread through mHandler, which fills the shared mUserList behind the adapter. Tapping a friend
 * opens a preview dialog whose confirm button sends the share and comment through MessageSender,
 * sets RESULT_OK with any jsParam and finishes.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.adapter.ShareSelectFriendAdapter;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.widget.CommonShareCardDialog;
import com.evmebex.android.widget.CommonShareDialog;
import com.evmebex.android.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述：选择好友分享
 * <p/>
 */
public class ShareSelectFriendActivity extends BaseActivity {

    private Sidebar mSidebar;
    private ListView mListView;
    private ShareSelectFriendAdapter mAdapter;
    /**
     * Only message code mHandler acts on; any other what value is ignored.
     */
    private final int MSG_NOTIFY_USERLIST = 1;
    /**
     * Same list instance given to the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<FriendsEntity> mUserList;


    /**
     * Preview and confirm dialog for the chosen friend; rebuilt on each item tap and cleared in
     * onDestroy.
     */
    private CommonShareDialog mDialog;
    private CommonShareCardDialog mShareCardDialog;
    /**
     * Share payload from the launching intent; every later step reads it, and onDestroy sets it to
     * null.
     */
    private ShareEntity mShareEntity;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The activity finishes before inflating any layout when the extra is absent or its ext is
        // empty.
        mShareEntity = this.getIntent().getParcelableExtra("share_info_key");
        if (mShareEntity == null || StringUtils.isEmptyOrNull(mShareEntity.getExt())) {
            this.finish();
            return;
        }
        setContentView(R.layout.activity_share_selection);
        initHandler();
    }


    @Override
    protected void initHeader() {
        ((TextView) this.findViewById(R.id.txt_title)).setText(this.getString(R.string.a_0817));
        ((ImageView) this.findViewById(R.id.iv_title_left)).setVisibility(View.VISIBLE);
        this.findViewById(R.id.iv_title_left).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        mListView = (ListView) this.findViewById(R.id.list_friend);
        mSidebar = (Sidebar) this.findViewById(R.id.sidebar);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null entries and entries without a user id are ignored, so no dialog opens for
                // them.
                FriendsEntity user = (FriendsEntity) mAdapter.getItem(position);
                if (user == null || StringUtils.isEmptyOrNull(user.getUser_id())) return;
                // Final copy so the confirm button's listener can read the chosen user id later.
                final FriendsEntity friend = user;

                // Any dialog left from an earlier tap is dismissed first, so only one preview
                // exists at a time.
                if (mShareCardDialog != null) {
                    mShareCardDialog.dismiss();
                    mShareCardDialog = null;
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }

                if (mShareEntity != null) {
                    // Each preview field prefers its chat-specific variant and falls back to the
                    // general one, e.g. an empty title_chat shows getTitle().
                    String title = StringUtils.isEmptyOrNull(mShareEntity.getTitle_chat()) ? mShareEntity.getTitle() : mShareEntity.getTitle_chat();
                    String content = StringUtils.isEmptyOrNull(mShareEntity.getShare_content_chat()) ? mShareEntity.getShare_content() : mShareEntity.getShare_content_chat();
                    String imageurl = StringUtils.isEmptyOrNull(mShareEntity.getImageurl_chat()) ? mShareEntity.getImageurl() : mShareEntity.getImageurl_chat();
                    mDialog = new CommonShareDialog.Builder(ShareSelectFriendActivity.this)
                            .setTitle(title)
                            .setContent(content)
                            .setShareIconUrl(imageurl, 0)
                            .setNeedComment(true)
                            .setTouchAble(false)
                            .setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only closes the dialog; nothing is sent and the
                                    // activity stays open.
                                    mDialog.dismiss();
                                }
                            })
                            .setRightButtonInterface(getResources().getString(R.string.a_0158), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                    if (baseHandler != null) {
                                        // show progress
                                        baseHandler.sendEmptyMessage(6);
                                    }
                                    // dismiss() does not null mDialog, so the comment typed in
                                    // this dialog can still be read after closing it.
                                    checkFriend(friend.getUser_id(), mDialog.getComment());
                                }
                            })
                            .show();
                }

            }
        });

        // Created only once, so the adapter below and the handler always share this list.
        if (mUserList == null)
            mUserList = new ArrayList<FriendsEntity>();
        mAdapter = new ShareSelectFriendAdapter(this, mListView, mUserList);
        mListView.setAdapter(mAdapter);
        mSidebar.setListView(mListView);
        initHandler();
        // Loads and sorts friends off the UI thread; results arrive as MSG_NOTIFY_USERLIST on
        // mHandler.
        comparateFriendList();
    }

    /**
     * Handler is bound to the calling thread's looper, here the UI thread, so list and adapter
     * updates run there.
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.what == MSG_NOTIFY_USERLIST) {
                    List<FriendsEntity> userList = (ArrayList<FriendsEntity>) msg.obj;
                    // Clearing before addAll keeps repeated loads from duplicating rows; a null or
                    // empty result leaves an empty list that is still made visible.
                    mUserList.clear();
                    if (userList != null && !userList.isEmpty()) {
                        mUserList.addAll(userList);
                    }
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setDataDataSetChanged(mUserList);
                }
                // Returning false lets the handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /**
     * 将数据排序
     */
    private void comparateFriendList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; only a non-empty list is sorted before being posted.
                List<FriendsEntity> userList = DaoUtils.getUserManager().findAll();
                if (!userList.isEmpty()) {
                    comparateFriendList(userList);
                }
                // Read once into a local so a handler nulled by onDestroy meanwhile is not
                // dereferenced; if it is already null the result is dropped.
                Handler handler = mHandler;
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = userList;
                    msg.what = MSG_NOTIFY_USERLIST;
                    handler.sendMessage(msg);
                }

            }
        }).start();

    }

    /**
     * An empty id does nothing: no message is sent, progress stays shown and the activity stays
     * open.
     */
    private void checkFriend(String toChatNameId, final String comment) {
        if (!StringUtils.isEmptyOrNull(toChatNameId)) {
            final String toChatNameIdTmp = toChatNameId;
            // Called from a click on the UI thread, so runOnUiThread runs this body at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkSendShareEntity(comment, toChatNameIdTmp);
                    if (baseHandler != null) {
                        // hide progress
                        baseHandler.sendEmptyMessage(7);
                    }
                    // A user_status other than "1" only adds a toast; the share was already sent
                    // and the result is still OK.
                    if (!MyApplication.getInstance().getUser_status().equalsIgnoreCase("1")) {
                        ToastUtil.show(ShareSelectFriendActivity.this, getResources().getString(R.string.a_0382));
                    }
                    String jsParam = "";
                    if (mShareEntity != null) {
                        // jsParam prefers the chat variant; the extra is added only when the
                        // chosen value is non-empty, so the caller may get an intent without it.
                        jsParam = !StringUtils.isEmptyOrNull(mShareEntity.getJsParam_chat()) ? mShareEntity.getJsParam_chat() : mShareEntity.getJsParam();
                    }
                    Intent intent = new Intent();
                    if (!StringUtils.isEmptyOrNull(jsParam)){
                        intent.putExtra("jsParam", jsParam);
                    }
                    setResult(RESULT_OK, intent);
                    ShareSelectFriendActivity.this.finish();
                }
            });

        }
    }

    /**
     * Sends up to two messages to one friend through a single MessageSender: a share card, then
     * the comment as plain text.
     */
    private void checkSendShareEntity(String mShareContent, String toChatNameId) {
        final MessageSender messageSender = new MessageSender(this, ChatConsts.ChatType.Friend, toChatNameId, null);
        messageSender.setExternalSend(true);
        // The card goes out only with a non-empty ext and a non-zero click type; it uses the
        // general title, content and image, not the chat variants shown in the preview.
        if (mShareEntity != null && !StringUtils.isEmptyOrNull(mShareEntity.getExt()) && mShareEntity.getClick_type() != 0) {
            messageSender.sendShare(mShareEntity.getTitle(), mShareEntity.getShare_content(), mShareEntity.getImageurl(), mShareEntity.getExt(), mShareEntity.getClick_type());
            // After each send the recipient's local record, if it exists, is passed to
            // TagUtils.setTopTag.
            if (DaoUtils.getUserManager().isExit(toChatNameId)) {
                TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(toChatNameId));
            }
        }

        // An empty comment sends no text message, so a card-only share is possible.
        if (!StringUtils.isEmptyOrNull(mShareContent) && !StringUtils.isEmptyOrNull(toChatNameId)) {
            messageSender.sendText(mShareContent);
            if (DaoUtils.getUserManager().isExit(toChatNameId)) {
                TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(toChatNameId));
            }
        }
    }

    /**
     * Sorts in place by the whole upper-cased name_cn, not just its first letter.
     */
    private void comparateFriendList(List<FriendsEntity> info) {
        Collections.sort(info, new Comparator<FriendsEntity>() {
            @Override
            public int compare(FriendsEntity lhs, FriendsEntity rhs) {
                int flag = 0;
                // A null entity or an empty name is treated as an empty name, so such entries
                // still get a consistent position instead of comparing equal to anything.
                String letter1 = (lhs == null || StringUtils.isEmptyOrNull(lhs.getName_cn())) ? "" : lhs.getName_cn().toUpperCase();
                String letter2 = (rhs == null || StringUtils.isEmptyOrNull(rhs.getName_cn())) ? "" : rhs.getName_cn().toUpperCase();
                if (letter1.equals(letter2)) {
                    flag = 0;
                } else {
                    // "@" sorts before everything and "#" after everything; e.g. "@" vs "ALICE"
                    // returns -1, while "#" vs "BOB" reaches the next branch and returns 1.
                    if (letter1.equals("@") || letter2.equals("#")) {
                        flag = -1;
                    } else if (letter1.equals("#") || letter2.equals("@")) {
                        flag = 1;
                    } else {
                        // Other names use plain String order clamped to -1/0/1, e.g. "ALICE" vs
                        // "BOB" gives -1, and an empty name sorts before any other name except
                        // "@".
                        flag = letter1.compareTo(letter2) > 0 ? 1 : letter1.compareTo(letter2) == 0 ? 0 : -1;
                    }
                }
                return flag;
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the group selection screen with the same share; it is started without a result
            // and this activity stays open.
            case R.id.group_list_layout:
                if (mShareEntity != null) {
                    Intent intent = new Intent(ShareSelectFriendActivity.this, ShareGroupSelectActivity.class);
                    intent.putExtra("share_info_key", mShareEntity);
                    startActivity(intent);
                }
                break;
            case R.id.iv_title_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running user-info request and closes both dialogs so none outlive the
        // activity.
        mShareEntity = null;
        UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mShareCardDialog != null) {
            mShareCardDialog.dismiss();
            mShareCardDialog = null;
        }
        if (mHandler != null) {
            // Pending list updates are dropped, and nulling the field makes a still-running loader
            // thread skip its post.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
