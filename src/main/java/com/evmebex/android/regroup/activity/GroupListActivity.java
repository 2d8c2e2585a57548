/*
 * Lists either the signed-in user's groups or, when a user ID extra is given, another user's
 * groups. In share mode the user can pick a group and return it as a chat card. onCreate reads the
 * extras, and initData starts a background MyThread that reads stored groups by role. MyThread
 * either posts them to MessageHandler for display or asks the presenter to fetch from the server.
 * Presenter replies arrive through notifyData, notifyEmptyData and notifyError, and two bus events
 * rerun the load. queryId and isShareCard, set once in onCreate, decide the title, click action
 * and data source.
 */
package com.evmebex.android.regroup.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventRefGroupList;
import com.evmebex.android.events.group.EventSyncGroup;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.regroup.adapter.GroupListAdapter;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.GroupListContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.GroupListPresenter;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.MD5Util;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupListActivity extends BaseMvpActivity<GroupListContract.View, GroupListContract.Presenter> implements GroupListContract.View,View.OnClickListener {
    @BindView(R.id.group_all_TB)
    TitleBar mTitleBar;
    @BindView(R.id.txt_no_group)
    TextView mTxtNoGroup;
    @BindView(R.id.img_empty)
    ImageView mImgEmpty;
    @BindView(R.id.no_group_view)
    RelativeLayout mNoGroupView;
    @BindView(R.id.groups_view)
    RecyclerView mGroupsView;
    Unbinder unbinder;
    /**
     * queryId holds the "user_id" extra, and an empty or null value means the list shows the
     * signed-in user's own groups. isShareCard comes from "chat_card" and only matters in that
     * own-groups mode.
     */
    private TextView mTitleRight;
    private String queryId;
    private boolean isShareCard;
    /**
     * Set only by the MSG_REFRESH_LIST handler or by notifyError. notifyEmptyData reads it to
     * decide whether local data is already on screen.
     */
    private List<DBGroupBean> groupList;
    private GroupListAdapter mGroupListAdapter;
    private MessageHandler mMessageHandler;
    /**
     * Message codes used between MyThread and MessageHandler, so view changes run on the main
     * thread.
     */
    private static final int MSG_REFRESH_LIST = 1;
    private static final int MSG_NO_NETWORK_OR_EMPTY = 2;
    private static final int MSG_TOAST = 3;
    private static final int MSG_SHOW_DIALOG = 5;
    private static final int MSG_DISMISS_DIALOG = 6;
    private AlertDialog showGroupAlertDialog;

    /**
     * Request code used when opening GroupCardActivity. onActivityResult does not compare against
     * it and reacts to any RESULT_OK.
     */
    private final int RESULT_TO_CARD = 1;
    private int parentPosition;
    private int position;

    private static final String TAG = GroupListActivity.class.getSimpleName();

    @Override
    public int getResourceId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initViews() {

    }

    @Override
    public GroupListContract.Presenter createPresenter() {
        return new GroupListPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound before setTitleBar so mTitleBar is no longer null. The handler is
        // created before initData because the loader thread posts to it.
        super.onCreate(savedInstanceState);
        //BindView初始化
        unbinder = ButterKnife.bind(this);
        //初始化标题栏
        super.setTitleBar(mTitleBar);
        queryId = getIntent().getStringExtra("user_id");
        isShareCard = getIntent().getBooleanExtra("chat_card", false);
        mMessageHandler = new MessageHandler(this);
        initView();
        initData();
    }

    private void initView() {
        // Own-groups mode: the title depends on share mode, and the right title button opens
        // CreateGroupActivity. Another user's list gets a different title and no right action.
        if (StringUtils.isEmptyOrNull(queryId)) {
            String txtTitle = getString(R.string.a_0818);
            if (!isShareCard) {
                txtTitle = getString(R.string.a_0238);
            }
            setTitleBarWithLeftAndRight(txtTitle, getString(R.string.a_0144), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(GroupListActivity.this, CreateGroupActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            setTitleBarWithLeftAndRight(getString(R.string.a_0612), null, null, null);
        }
        // The list starts visible. It is swapped for the empty view only once a load reports no
        // groups.
        mGroupsView.setVisibility(View.VISIBLE);
        mNoGroupView.setVisibility(View.GONE);
        mGroupsView.setLayoutManager(new LinearLayoutManager(getContext()));
        mGroupListAdapter = new GroupListAdapter(this, queryId);
        mGroupListAdapter.setOnItemClickListener(new OnItemClickListener<DBGroupBean>() {
            @Override
            public void onItemClick(int position, DBGroupBean data) {
                if (data != null) {
                    // There are three click outcomes. Own list, not sharing: mark the group with a
                    // top tag and open its group chat. Own list, sharing: show the confirmation
                    // card. Another user's list: open the group card for a result.
                    if (StringUtils.isEmptyOrNull(queryId)) {
                        if (!isShareCard) {
                            TagUtils.setTopTag(data, TagType.SELF_GROUP);
                            GroupChatActivity.startActivity(GroupListActivity.this, data.getGroup_id(), ChatConsts.ChatType.Group);
                        } else {
                            showCardDialog(data);
                        }
                    } else {
                        Intent intent = new Intent(GroupListActivity.this, GroupCardActivity.class);
                        intent.putExtra("group_id", data.getGroup_id());
                        intent.putExtra("group_title", data.getTitle());
                        intent.putExtra("query_user_id", queryId);
                        //获取群头像
                        String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(data.getGroup_id(), data.getUpdate_time());
                        intent.putExtra("group_avatar", bgUrl);
                        startActivityForResult(intent, RESULT_TO_CARD);
                    }
                }
            }
        });
        mGroupsView.setAdapter(mGroupListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a group ID, while viewing another user, updates anything.
        // The returned info's member count is copied into the stored group, saved, and the adapter
        // is redrawn.
        if (resultCode == RESULT_OK) {
            String groupId = data.getStringExtra("return_group_id");
            if (!StringUtils.isEmptyOrNull(groupId) && !StringUtils.isEmptyOrNull(queryId)) {
                DBGroupInfoBean groupInfo = data.getParcelableExtra("groupInfo");
                DBGroupBean group = GroupUtils.getGroupById(queryId, groupId);
                if (group != null && groupInfo != null) {
                    group.setMember_num(groupInfo.getMember_num());
                    GroupUtils.updateGroup(group);
                    if (mGroupListAdapter != null) {
                        mGroupListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void showCardDialog(final DBGroupBean group) {
        // Returns early if a card is already showing, so repeated taps do not stack dialogs.
        if ((showGroupAlertDialog != null && showGroupAlertDialog.isShowing()) || group == null)
            return;
        showGroupAlertDialog = new AlertDialog.Builder(this).create();
        showGroupAlertDialog.setCanceledOnTouchOutside(true);
        View cardView = LayoutInflater.from(this).inflate(R.layout.common_share_new_card_dialog, null);
        // AlertDialog sets up its own layout when first shown, so the custom card view replaces
        // the window content only after show().
        showGroupAlertDialog.show();
        showGroupAlertDialog.getWindow().setContentView(cardView);
        // 窗口属性区
        Window dialogWindow = showGroupAlertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Integer division makes the dialog four fifths of the screen width, rounded down to a
        // multiple of 4. For example, 1083 / 5 = 216, and 216 * 4 = 864 px.
        lp.width = (getWindowManager().getDefaultDisplay().getWidth() / 5 * 4);
        dialogWindow.setAttributes(lp);
        TextView dialog_title = (TextView) cardView.findViewById(R.id.dialog_title);
        CircleImageView card_avatar = (CircleImageView) cardView.findViewById(R.id.card_avatar);
        TextView mLeftButton = (TextView) cardView.findViewById(R.id.dialog_left_button);
        TextView mRightButton = (TextView) cardView.findViewById(R.id.dialog_right_button);
        TextView card_name = (TextView) cardView.findViewById(R.id.card_name);
        TextView txt_desc = (TextView) cardView.findViewById(R.id.txt_desc);
        LinearLayout game_icon_layout = (LinearLayout) cardView.findViewById(R.id.game_icon_layout);

        //获取群头像
        String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(), group.getUpdate_time());
        ImageLoaderUtils.getInstance().load(bgUrl, card_avatar, R.drawable.img_qun_default, R.drawable.img_qun_default);
        // A titled group gets a formatted headline and its title rendered with smileys. An
        // untitled one hides the headline and shows a fixed name.
        if (StringUtils.isEmptyOrNull(group.getTitle())) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            String info = getResources().getString(R.string.a_0077);
            info = String.format(info, group.getTitle());
            dialog_title.setText(info);
        }
        if (StringUtils.isEmptyOrNull(group.getTitle())) {
            card_name.setVisibility(View.VISIBLE);
            card_name.setText(getResources().getString(R.string.a_0127));
        } else {
            card_name.setVisibility(View.VISIBLE);
            Spannable span = SmileUtils.getSmiledText(this, group.getTitle());
            card_name.setText(span, TextView.BufferType.SPANNABLE);
        }
        // The description is read from stored group info and shown only when it is non-empty.
        if (!StringUtils.isEmptyOrNull(group.getGroup_id())) {
            DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(group.getGroup_id());
            if (groupInfo != null) {
                if (!StringUtils.isEmptyOrNull(groupInfo.getDesc())) {
                    txt_desc.setVisibility(View.VISIBLE);
                    txt_desc.setText(groupInfo.getDesc());
                }
            }else {
                txt_desc.setVisibility(View.GONE);
            }
        }
        // The card view is inflated fresh for each dialog, so the game icon is added to an empty
        // layout every time.
        setGroupTags(game_icon_layout, group.getGame_id());
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showGroupAlertDialog != null && showGroupAlertDialog.isShowing()) {
                    showGroupAlertDialog.dismiss();
                }
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming returns the group in a Bundle with card type 3 and the chat_card flag
                // as this activity's result, then closes the activity.
                if (showGroupAlertDialog != null && showGroupAlertDialog.isShowing()) {
                    showGroupAlertDialog.dismiss();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("personal_group_info_ley", group);
                bundle.putInt("chat_card_type", 3);
                bundle.putBoolean("chat_card", true);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Another user's groups are loaded as type 1, and the signed-in user's own groups as type 2.
     * MyThread branches on this number.
     */
    private void initData() {
        if (!StringUtils.isEmptyOrNull(queryId)) {
            getGroupsData(queryId, 1);
        } else {
            getGroupsData(UserInfoUtils.getUserId(), 2);
        }
    }

    public void getGroupsData(String userId, int type) {
        // With a null or empty user ID no thread starts, and the screen keeps its initial visible,
        // empty list.
        if (!StringUtils.isEmptyOrNull(userId)) {
            MyThread mgThread = new MyThread(this, userId, type);
            mgThread.start();
        }
    }

    private synchronized void setGroupTags(LinearLayout linearLayout, String gameicon) {
        if (!StringUtils.isEmptyOrNull(gameicon)) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The icon is a fixed 11 dp square with a 5 dp left gap, vertically centered in the
            // row.
            layoutParams.width = SysUtils.dip2px(this, 11);
            layoutParams.height = SysUtils.dip2px(this, 11);
            layoutParams.leftMargin = SysUtils.dip2px(this, 5);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
            String gameIconUrl = null;
            // A value starting with "http" is used as the icon URL directly. Anything else is
            // looked up through GameIconUtils, and gameIconUrl stays null when that lookup is empty.
            if (gameicon.startsWith("http")) {
                gameIconUrl = gameicon;
            } else if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(gameicon))) {
                gameIconUrl = GameIconUtils.findGameIconFriendListUrl(gameicon);
            }
            ImageLoaderUtils.getInstance().load(gameIconUrl, imageView, 0, 0);
            linearLayout.addView(imageView);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending messages and nulling the handler stops MyThread from posting to a
        // destroyed activity, because it checks mMessageHandler before sending.
        unbinder.unbind();
        if (showGroupAlertDialog != null && showGroupAlertDialog.isShowing()) {
            showGroupAlertDialog.dismiss();
        }
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the storage reads off the main thread and holds the activity only weakly. It quits if
     * the activity has been collected or is finishing.
     */
    private static class MyThread extends Thread {
        private WeakReference<GroupListActivity> mActivityWeakReference;
        private int type;
        private String userId;

        public MyThread(GroupListActivity activity, String userId, int type) {
            mActivityWeakReference = new WeakReference<GroupListActivity>(activity);
            this.type = type;
            this.userId = userId;
        }

        @Override
        public void run() {
            super.run();
            if (mActivityWeakReference != null) {
                final GroupListActivity activity = mActivityWeakReference.get();
                if (activity != null && !activity.isFinishing()) {
                    // Groups are appended in role order 2, 1, 0 (owner, admin, joined), and each
                    // role's count is kept. For example, 2 owned, 1 admin and 3 joined groups give
                    // a 6-item list with sizes 2/1/3. The adapter uses those sizes to split the
                    // list into sections.
                    List<DBGroupBean> groupList = new ArrayList<>();
                    int ownerSize = 0;
                    int adminSize = 0;
                    int joinSize = 0;
                    List<DBGroupBean> ownerGroups = GroupUtils.getGroupsByRoleAndOtherUserId(2, userId);
                    if (ownerGroups != null && !ownerGroups.isEmpty()) {
                        groupList.addAll(ownerGroups);
                        ownerSize = ownerGroups.size();
                    }
                    List<DBGroupBean> adminGroups = GroupUtils.getGroupsByRoleAndOtherUserId(1, userId);
                    if (adminGroups != null && !adminGroups.isEmpty()) {
                        groupList.addAll(adminGroups);
                        adminSize = adminGroups.size();
                    }
                    List<DBGroupBean> joinGroups = GroupUtils.getGroupsByRoleAndOtherUserId(0, userId);
                    if (joinGroups != null && !joinGroups.isEmpty()) {
                        groupList.addAll(joinGroups);
                        joinSize = joinGroups.size();
                    }
                    if (groupList != null && !groupList.isEmpty()) {
                        // Another user's groups come from the server even when stored ones
                        // exist; notifyError shows the stored ones if that request fails. Here the
                        // stored list is used just to decide whether to show the loading dialog.
                        if (type == 1) {
                            activity.mPresenter.getOtherUserGroups(UserInfoUtils.getUserId(), userId);
                        } else if (type == 2) {
                            // Own groups are shown at once from storage. The role sizes travel in
                            // the message's Bundle because arg1 and obj are already taken.
                            final MessageHandler handler = activity.mMessageHandler;
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
                                msg.arg1 = type;
                                msg.obj = groupList;
                                msg.what = MSG_REFRESH_LIST;
                                Bundle bundleData = new Bundle();
                                bundleData.putInt("ownerSize", ownerSize);
                                bundleData.putInt("adminSize", adminSize);
                                bundleData.putInt("joinSize", joinSize);
                                msg.setData(bundleData);
                                handler.sendMessage(msg);
                            }
                            if (SysUtils.isNetWorkConnected()) {
                                // When online, the presenter also gets an MD5 of the stored group
                                // IDs string. The stored list stays on screen until notifyData
                                // replaces it.
                                String groupIds = GroupUtils.getGroupIds(userId);
                                groupIds = MD5Util.getMD5String(groupIds);
                                activity.mPresenter.getGroupList(userId, groupIds);
                            }
                        }
                    } else if (SysUtils.isNetWorkConnected()) {
                        final MessageHandler handler = activity.mMessageHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_SHOW_DIALOG);
                        }
                        if (type == 1) {
                            activity.mPresenter.getOtherUserGroups(UserInfoUtils.getUserId(), userId);
                        } else if (type == 2) {
                            activity.mPresenter.getGroupList(userId, null);
                        }
                    } else {
                        // Nothing stored and offline: post a toast text and switch to the empty
                        // view. Both go through the handler because this runs on the loader
                        // thread.
                        final MessageHandler handler = activity.mMessageHandler;
                        if (handler != null) {
                            handler.obtainMessage(MSG_TOAST, activity.getResources().getString(R.string.a_0210)).sendToTarget();
                            handler.sendEmptyMessage(MSG_NO_NETWORK_OR_EMPTY);
                        }
                    }
                }
            }

        }
    }

    /**
     * Handles the loader's messages on the main thread, reaching the activity through a weak
     * reference. Messages arriving after the activity is gone are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<GroupListActivity> mActivityWeakReference;

        public MessageHandler(GroupListActivity activity) {
            mActivityWeakReference = new WeakReference<GroupListActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null && mActivityWeakReference != null) {
                GroupListActivity activity = null;
                if (mActivityWeakReference.get() != null) {
                    activity = mActivityWeakReference.get();
                    switch (message.what) {
                        case MSG_REFRESH_LIST:
                            if (mActivityWeakReference != null && activity != null && activity.mGroupsView != null) {
                                activity.dismissLoadingDialog();
                                // Stores the posted list in the activity's field, which later lets
                                // notifyEmptyData keep it on screen.
                                activity.groupList = (List<DBGroupBean>) message.obj;
                                if (activity.groupList != null && !activity.groupList.isEmpty()) {
                                    if (activity.mGroupListAdapter != null) {
                                        int ownerSize = 0;
                                        int adminSize = 0;
                                        int joinSize = 0;
                                        // Missing sizes default to 0, which would put the whole
                                        // list in no role section.
                                        if (message.getData() != null) {
                                            ownerSize = message.getData().getInt("ownerSize");
                                            adminSize = message.getData().getInt("adminSize");
                                            joinSize = message.getData().getInt("joinSize");
                                        }
                                        activity.mGroupListAdapter.setData(activity.groupList, ownerSize, adminSize, joinSize);
                                    }
                                    activity.mGroupsView.setVisibility(View.VISIBLE);
                                    activity.mNoGroupView.setVisibility(View.GONE);
                                } else {
                                    activity.mGroupsView.setVisibility(View.GONE);
                                    activity.mNoGroupView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case MSG_NO_NETWORK_OR_EMPTY:
                            activity.dismissLoadingDialog();
                            activity.mGroupsView.setVisibility(View.GONE);
                            activity.mNoGroupView.setVisibility(View.VISIBLE);
                            break;
                        case MSG_TOAST:
                            if (mActivityWeakReference != null && message.obj != null) {
                                ToastUtil.show(message.obj.toString());
                            }
                            break;
                        case MSG_SHOW_DIALOG:
                            // Checks first so a second load does not open another loading dialog.
                            if (!activity.isLoadingDialogShowing()) {
                                activity.showLoadingDialog();
                            }
                            break;
                        case MSG_DISMISS_DIALOG:
                            activity.dismissLoadingDialog();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(EventSyncGroup event) {
        // Reloads only the signed-in user's list. When another user's groups are shown, a sync
        // event is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmptyOrNull(queryId)) {
                    initData();
                }
            }
        });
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
    public void onClick(View v) {

    }

    @Override
    public void notifyData(List<DBGroupBean> dataList, int ownerSize, int adminSize, int joinSize) {
        dismissLoadingDialog();
        if (dataList == null || dataList.isEmpty()) {
            mGroupsView.setVisibility(View.GONE);
            mNoGroupView.setVisibility(View.VISIBLE);
        } else {
            if (mGroupListAdapter != null) {
                mGroupListAdapter.clearData();
                mGroupListAdapter.addData(dataList, ownerSize, adminSize, joinSize);
            }
            mGroupsView.setVisibility(View.VISIBLE);
            mNoGroupView.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyEmptyData() {
        dismissLoadingDialog();
        if (groupList == null || groupList.isEmpty()) {
            mGroupsView.setVisibility(View.GONE);
            mNoGroupView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyError(String errorMsg) {
        dismissLoadingDialog();
        if (!StringUtils.isEmptyOrNull(errorMsg)) {
            ToastUtil.show(this, errorMsg);
        }
        if (!StringUtils.isEmptyOrNull(queryId)) {
            groupList = GroupUtils.getGroupsByUserId(queryId);
            if (groupList == null || groupList.isEmpty()) {
                mGroupsView.setVisibility(View.GONE);
                mNoGroupView.setVisibility(View.VISIBLE);
            } else if (mGroupListAdapter != null) {
                // The stored groups are shown in role order 2, 1, 0 (owner, admin, joined) with
                // each role's count, as the adapter splits its sections by those counts.
                Collections.sort(groupList, new Comparator<DBGroupBean>() {
                    @Override
                    public int compare(DBGroupBean a, DBGroupBean b) {
                        return b.getRole() - a.getRole();
                    }
                });
                int ownerSize = 0;
                int adminSize = 0;
                for (DBGroupBean group : groupList) {
                    ownerSize += group.getRole() == 2 ? 1 : 0;
                    adminSize += group.getRole() == 1 ? 1 : 0;
                }
                mGroupListAdapter.setData(groupList, ownerSize, adminSize, groupList.size() - ownerSize - adminSize);
            }
        } else {
            String groupIds = GroupUtils.getGroupIds(UserInfoUtils.getUserId());
            if (StringUtils.isEmptyOrNull(groupIds)) {
                mGroupsView.setVisibility(View.GONE);
                mNoGroupView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEvent(EventRefGroupList event) {
        // Any event carrying a non-empty group ID reloads the list in the current mode.
        L.e(TAG, "----groupId:" + event.getGroupID() + "--");
        if (event != null && !StringUtils.isEmptyOrNull(event.getGroupID())) {
            initData();
        }
    }
}
