/*
 * Shows the locally stored system notifications in a swipeable list and turns taps into the
 * matching screen. On creation it marks every stored message read and clears an unread entry. The
 * presenter supplies the list that both initViews and refreshAdapter copy into mMsgInfoList, which
 * is the list the adapter displays. Swiping a row deletes that message from the database and
 * reloads the list. Tapping a row parses the message's JSON extra by its type code and opens a
 * user profile or a web page. Accepting a friend request goes through the presenter, and
 * successFriendAdd later rewrites the remembered message as accepted.
 */
package com.evmebex.android.remessages.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.events.EventChatCmdSysMessage;
import com.evmebex.android.events.EventNewCmdSysMessage;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.main.systemmsg.QuitGroupMsg;
import com.evmebex.android.me.activity.UserInfoActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.receiver.extras.JPushInfomationExtras;
import com.evmebex.android.receiver.extras.JPushUnforbidExtras;
import com.evmebex.android.remessages.adapter.SysMsgListAdapter;
import com.evmebex.android.remessages.contract.SysMessagesContract;
import com.evmebex.android.remessages.presenter.SysMessagesPresenter;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.swipemenulistview.SwipeMenu;
import com.evmebex.android.widget.swipemenulistview.SwipeMenuCreator;
import com.evmebex.android.widget.swipemenulistview.SwipeMenuItem;
import com.evmebex.android.widget.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统通知
 */
public class SysMessagesActivity extends BaseMvpActivity<SysMessagesContract.View, SysMessagesContract.Presenter> implements SysMessagesContract.View {

    private SwipeMenuListView msgListview;

    private SysMsgListAdapter mMsgAdapter;
    /**
     * Backing list handed to the adapter; refreshAdapter clears and refills this same instance,
     * while initViews replaces it with a new one.
     */
    private List<SystemMessage> mMsgInfoList = null;
    private TitleBar mTitleBar;
    private CommonDialog mCommonDialog;
    /**
     * Message whose friend request is being accepted; set in passFriendAdd and read by
     * successFriendAdd, so it stays null until the adapter reports an acceptance.
     */
    private SystemMessage mFinalmsg = null;
    private RelativeLayout loadingFailLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.title_container);

        // Obtains the unread-message manager and drops the unread record under this fixed id; the
        // same pair runs again in onDestroy and onEvent.
        DaoUtils.getUnreadMsgEntityManagerInstance();
        UnreadMsgEntityManager.deleteByIds("lyg123456");
        super.setTitleBar(mTitleBar);
        setTitleBarWithLeftImage(getContext().getResources().getString(R.string.a_0237));
        // Marks messages read through mPresenter, which must already exist at this point, then
        // announces a new system-message command to EventBus subscribers.
        readMsg();
        EventBus.getDefault().post(new EventNewCmdSysMessage());
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the unread record again on the way out, so anything recorded while the screen was
        // open is removed, then asks the friend list to refresh.
        DaoUtils.getUnreadMsgEntityManagerInstance();
        UnreadMsgEntityManager.deleteByIds("lyg123456");
        EventBus.getDefault().post(new EventRefreshFriendList());
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // finishing activity.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initViews() {
        // A fresh list each call; if an adapter already exists it is given this new list through
        // setMsgDataSetChanged instead of being recreated.
        mMsgInfoList = new ArrayList<>();
        msgListview = (SwipeMenuListView) findViewById(R.id.msg_listview);
        loadingFailLayout = (RelativeLayout) findViewById(R.id.loading_fail_layout);
        mMsgInfoList.addAll(mPresenter.getSystemMessageList());
        if (mMsgAdapter == null) {
            mMsgAdapter = new SysMsgListAdapter(mMsgInfoList, SysMessagesActivity.this);
            msgListview.setAdapter(mMsgAdapter);
        } else {
            mMsgAdapter.setMsgDataSetChanged(mMsgInfoList);
        }

        // Empty state: with zero messages the fail layout is shown and the list hidden, otherwise
        // the reverse.
        if (mMsgInfoList.size() > 0) {
            loadingFailLayout.setVisibility(View.GONE);
            msgListview.setVisibility(View.VISIBLE);
        } else {
            loadingFailLayout.setVisibility(View.VISIBLE);
            msgListview.setVisibility(View.GONE);
        }

        // Swipe menu and row listeners are set only after the adapter exists, since
        // setAdapterOnClick calls into mMsgAdapter.
        setInitListView();
        setAdapterOnClick();
    }

    /**
     * 标记为已阅读
     */
    private void readMsg() {
        // Every stored message is flagged read and written back with insertObject; a null list
        // ends the method with nothing changed.
        List<SystemMessage> mSystemMessagelit = mPresenter.getSystemMessageList();
        if (mSystemMessagelit == null)
            return;
        for (SystemMessage systemMessage : mSystemMessagelit) {
            systemMessage.setIsReaded(true);
            DaoUtils.getSystemMessageManager().insertObject(systemMessage, 2);
        }
    }

    /**
     * 操作回调
     */
    private void setAdapterOnClick() {

        // Bridges the adapter's row buttons to the activity: loading dialogs, the name dialog, the
        // update check and friend acceptance.
        mMsgAdapter.setmOnClickListener(new SysMsgListAdapter.OnClickListener() {

            @Override
            public void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void dismiss() {
                dismissLoadingDialog();
            }

            @Override
            public void showName(String name) {
                showCommonDialog(name);
            }

            @Override
            public void checkNewVersion() {
                checkNewVersionAndInstall(true, true);
            }

            @Override
            public void passFriendAdd(InviteMsg msg, SystemMessage finalmsg) {
                // Remembered before the request so successFriendAdd knows which stored message to
                // switch to type 2001; a second acceptance before the first succeeds overwrites
                // it.
                mFinalmsg = finalmsg;
                mPresenter.addFriend(msg.getUser_id());
            }
        });
    }

    private void showCommonDialog(String user_name) {
        // At most one dialog is kept: any previous one is dismissed and dropped before the next is
        // built.
        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        String info = getResources().getString(R.string.a_0246);
        // The resource text is a format pattern whose placeholder is filled with user_name.
        info = String.format(info, user_name);
        mCommonDialog = new CommonDialog.Builder(this).setTitle(getResources().getString(R.string.a_0112))
                .setContent(info).setOneButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads the list from the presenter before closing the dialog.
                        refreshAdapter();
                        mCommonDialog.dismiss();
                    }
                }).show();
    }

    /**
     * 配置list模式参数
     */
    private void setInitListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // Each row gets one delete item: 62dp wide, converted to pixels by dip2px, with
                // top margin 10 and a white title of size 15.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        SysMessagesActivity.this);
                deleteItem.setMargin(new Integer[]{0, 10, 0, 0});
                deleteItem.setBackground(getResources().getDrawable(R.drawable.delete_item_bg_without_corner));
                deleteItem.setWidth(SysUtils.dip2px(SysMessagesActivity.this, 62));
                deleteItem.setTitle(getResources().getString(R.string.a_0103));
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        msgListview.setMenuCreator(creator);

        msgListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu,
                                        int index) {
                // Looks up the row through the adapter and deletes it from the database. The same
                // index is then removed from mMsgInfoList before refreshAdapter reloads the list
                // from the presenter.
                SystemMessage delMsg = (SystemMessage) mMsgAdapter.getItem(position);
                if (delMsg != null) {
                    DaoUtils.getSystemMessageManager().deleteObject(delMsg);
                    mMsgInfoList.remove(position);
                    refreshAdapter();
                    // After a deletion an EventChatCmdSysMessage with code 2008 is posted. It
                    // carries the first remaining message, or a new empty SystemMessage when the
                    // list became empty.
                    if (mMsgInfoList.size() > 0) {
                        SystemMessage msg = mMsgInfoList.get(0);
                        EventBus.getDefault().post(new EventChatCmdSysMessage(2008, msg));
                    } else {
                        EventBus.getDefault().post(new EventChatCmdSysMessage(2008, new SystemMessage()));
                    }
                }
            }
        });


        // 刷新监听
        msgListview.setOnRefreshListener(null);
        //item点击监听
        msgListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    // Example: a tap on position 3 reads mMsgInfoList index 2, while a tap on
                    // position 0 asks for index -1, which throws and ends in the catch below.
                    SystemMessage sysMsg = mMsgInfoList.get(position - 1);//去掉头部后，坐标值变化
                    if (sysMsg != null) {
                        // Each type code parses the JSON ext string into its own payload class;
                        // types not listed here do nothing on tap.
                        if (sysMsg.getType() == 2000) {
                            //填加好友请求
                            if (sysMsg.getExtStr() != null) {
                                InviteMsg msg = JSON.parseObject(sysMsg.getExtStr(), InviteMsg.class);
                                if (msg != null) {
                                    startUserInfo(msg);
                                }
                            }
                        } else if (sysMsg.getType() == 2001) {
                            //填加好友通过
                            if (sysMsg.getExtStr() != null) {
                                InviteMsg msg = JSON.parseObject(sysMsg.getExtStr(), InviteMsg.class);
                                if (msg != null) {
                                    startUserInfo(msg);
                                }
                            }
                        } else if (sysMsg.getType() == 1000) {
                            //封禁账户
                            if (sysMsg.getExtStr() != null) {
                                JPushUnforbidExtras forbidExtras = JSON.parseObject(sysMsg.getExtStr(), JPushUnforbidExtras.class);
                                if (forbidExtras != null) {
                                    // getExt() is dereferenced directly, so a payload without ext
                                    // throws and is caught below; the page opens only with a
                                    // non-empty URL.
                                    String urlStr = forbidExtras.getExt().getUrl();
                                    String msgid = forbidExtras.getId() + "";
                                    if (urlStr != null && !urlStr.equalsIgnoreCase("")) {
                                        startGreenWebViewForbid(msgid, urlStr);
                                    }
                                }
                            }
                        } else if (sysMsg.getType() == 1003) {
                            //资料更新
                            if (sysMsg.getExtStr() != null) {
                                JPushInfomationExtras infoExtras = JSON.parseObject(sysMsg.getExtStr(), JPushInfomationExtras.class);
                                if (infoExtras != null) {
                                    String urlStr = infoExtras.getExt().getUrl();
                                    String msgid = infoExtras.getId() + "";
                                    // Same path as the ban branch, but the page title comes from
                                    // the payload instead of a fixed string.
                                    if (!StringUtils.isEmptyOrNull(urlStr)) {
                                        startGreenWebView(msgid, urlStr, infoExtras);
                                    }
                                }
                            }
                        } else if (sysMsg.getType() == 2007) {
                            //群成员退出
                            if (sysMsg.getExtStr() != null) {
                                QuitGroupMsg msg = JSON.parseObject(sysMsg.getExtStr(), QuitGroupMsg.class);
                                if (msg != null)
                                    startUserInfo(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, null payload parts and out-of-range positions all end here and
                    // only log the exception message, so a bad row does nothing visible.
                    Log.e("Exception", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Rebuilds mMsgInfoList in place from the presenter and pushes it to the adapter. It then
     * re-registers the adapter callbacks and updates the empty-state views the same way initViews
     * does.
     */
    private void refreshAdapter() {
        if (mMsgInfoList != null) {
            mMsgInfoList.clear();
            mMsgInfoList.addAll(mPresenter.getSystemMessageList());
        }
        mMsgAdapter.setMsgDataSetChanged(mMsgInfoList);
        setAdapterOnClick();
        if (mMsgInfoList.size() > 0) {
            loadingFailLayout.setVisibility(View.GONE);
            msgListview.setVisibility(View.VISIBLE);
        } else {
            loadingFailLayout.setVisibility(View.VISIBLE);
            msgListview.setVisibility(View.GONE);
        }
    }

    /**
     * Profile launch for a group-quit payload; its fields fill the same extras as the InviteMsg
     * overload, with need_finish false.
     */
    private void startUserInfo(QuitGroupMsg msg) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", msg.getUser_id());
        intent.putExtra("name", msg.getUser_username());
        intent.putExtra("avatar", msg.getUser_avatar());
        intent.putExtra("update_time", msg.getUt());
        intent.putExtra("need_finish", false);
        startActivity(intent);
    }

    private void startUserInfo(InviteMsg msg) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", msg.getUser_id());
        intent.putExtra("name", msg.getNickname());
        intent.putExtra("avatar", msg.getAvatar());
        intent.putExtra("update_time", msg.getUpdate_time());
        intent.putExtra("need_finish", false);
        startActivity(intent);
    }

    private void startGreenWebView(String msgid, String urlStr, JPushInfomationExtras infoExtras) {
        Intent it = new Intent(SysMessagesActivity.this, BaseGreenWebViewActivity.class);
        // The message id travels in a HashMap extra under webview_params, alongside the URL and
        // title.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", msgid);
        it.putExtra("webview_params", params);
        it.putExtra("webview_title", infoExtras.getExt().getH5_title());
        it.putExtra("webview_url", urlStr);
        startActivity(it);
    }

    private void startGreenWebViewForbid(String msgid, String urlStr) {
        Intent it = new Intent(SysMessagesActivity.this, BaseGreenWebViewActivity.class);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", msgid);
        it.putExtra("webview_params", params);
        // Ban pages use a fixed title from resources rather than one taken from the payload.
        it.putExtra("webview_title", getResources().getString(R.string.a_0385));
        it.putExtra("webview_url", urlStr);
        startActivity(it);
    }

    /**
     * 接收系统消息命令回调
     */
    @Subscribe
    public void onEvent(EventNewCmdSysMessage event) {
        // Clears the unread record and reloads the list whenever a new system-message command is
        // announced.
        DaoUtils.getUnreadMsgEntityManagerInstance();
        UnreadMsgEntityManager.deleteByIds("lyg123456");
        refreshAdapter();
    }

    @Override
    public SysMessagesContract.Presenter createPresenter() {
        // Supplies the presenter whose getSystemMessageList feeds every list load in this
        // activity.
        return new SysMessagesPresenter();
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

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
    public void successFriendAdd() {
        // Must follow passFriendAdd, since mFinalmsg is null before that. Marks the stored message
        // accepted (type 2001), writes it back and redraws the rows.
        mFinalmsg.setType(2001);
        DaoUtils.getSystemMessageManager().insertObject(mFinalmsg, 2);
        mMsgAdapter.notifyDataSetChanged();
    }
}
