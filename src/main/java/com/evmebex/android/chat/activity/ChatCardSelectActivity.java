/*
 * Lets the user pick a contact or group card and returns it to the calling screen as an activity
 * result. During setup, tagged entries are read from the local database into mTagData and handed
 * to the list adapter through a Handler message. The list shows them under a header with two rows,
 * which open a friend picker or a group picker for a result. Tapping a list row builds a preview
 * dialog from stored user or group data, fetching user data over the network when none is stored.
 * Confirming the dialog packs the chosen object into the result bundle and finishes; results from
 * the pickers are passed straight back.
 */
package com.evmebex.android.chat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.chat.adapter.RecentContactListAdapter;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.cache.ICacheCallback;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.UserInfoModel;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.main.activity.ShareSelectActivity;
import com.evmebex.android.regroup.activity.GroupListActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.CommonShareCardDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen whose only output is the result set just before finish(), either from the preview
 * dialog's right button or from a picker it launched.
 */
public class ChatCardSelectActivity extends BaseActivity {

    /**
     * 刷新列表数据
     */
    private final int MSG_NOTIFY_USERLIST = 0X01;
    /**
     * Request codes for startActivityForResult; onActivityResult forwards a RESULT_OK result for
     * any of them unchanged to this activity's caller.
     */
    private final int REQUEST_USER_CARD = 2;
    private final int REQUEST_GROUP_CARD = 3;
    private final int REQUEST_TAG_CARD = 4;
    private ListView mListView;
    private RecentContactListAdapter mAdapter;
    private Handler mHandler;
    /**
     * Backing list for the adapter. It stays null until mergeTagDatas runs, and list row p maps to
     * index p-1 because the header occupies row 0.
     */
    private ArrayList<TagWithState> mTagData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatcard_select);
    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) this.findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.a_0162));

        // Clicks on this view reach onClick, where this id simply finishes the activity without a
        // result.
        ImageView ivRight = (ImageView) this.findViewById(R.id.iv_title_left);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        mListView = (ListView) this.findViewById(R.id.list_data);
        // Header rows route their clicks to onClick. Adding the header before setAdapter keeps it
        // at position 0 ahead of every data row.
        LinearLayout mSelectHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.common_share_card_item, null);
        RelativeLayout selectFriendLayout = (RelativeLayout) mSelectHeader.findViewById(R.id.select_friend_layout);
        selectFriendLayout.setOnClickListener(this);
        RelativeLayout selectGroupLayout = (RelativeLayout) mSelectHeader.findViewById(R.id.select_group_layout);
        selectGroupLayout.setOnClickListener(this);
        mListView.addHeaderView(mSelectHeader);

        // mTagData is still null at this point; the adapter receives the list later through
        // setData, when the handler processes MSG_NOTIFY_USERLIST.
        mAdapter = new RecentContactListAdapter(this, mListView, mTagData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid data positions run from 1 to size. For example, with 3 entries, positions
                // 1-3 map to indices 0-2, while position 0 (the header) and anything above 3 are
                // ignored.
                if (mTagData == null || (position > mTagData.size()) || (position <= 0)) {
                    return;
                }
                TagWithState tagWithState = mTagData.get(position - 1);
                if (tagWithState == null) {
                    return;
                }
                // Friends and strangers both take the user-card path; any other tag type except
                // SELF_GROUP is ignored.
                if (tagWithState.getTagType() == TagType.FRIENDS || tagWithState.getTagType() == TagType.STRANGER) {
                    //好友
                    if (tagWithState.getTaginfo() != null && !StringUtils.isEmptyOrNull(tagWithState.getTaginfo().getId())) {
                        // A user already stored locally is shown at once from the database;
                        // otherwise showUserCardDialog fetches the data first and opens the dialog
                        // when the request returns.
                        boolean isExit = DaoUtils.getUserInfoManagerInstance().isExitUserInfoModel(tagWithState.getTaginfo().getId());
                        if (isExit) {
                            showCardDialog(null, DaoUtils.getUserInfoManagerInstance().getUserFromDB(tagWithState.getTaginfo().getId()), false);
                        } else {
                            showUserCardDialog(tagWithState.getTaginfo().getId());
                        }
                    }
                } else if (tagWithState.getTagType() == TagType.SELF_GROUP) {
                    //群聊
                    if (tagWithState.getTaginfo() != null && !StringUtils.isEmptyOrNull(tagWithState.getTaginfo().getId())) {
                        // Groups are looked up only in local storage, so an id with no stored
                        // group does nothing.
                        DBGroupBean group = GroupUtils.getGroupById(tagWithState.getTaginfo().getId());
                        if (group != null) {
                            showCardDialog(group, null, true);
                        }
                    }
                }
            }
        });
        // The handler must exist before refreshUI, because mergeTagDatas posts MSG_NOTIFY_USERLIST
        // only when mHandler is non-null; in the reverse order the adapter would never get the
        // data.
        initHandler();
        refreshUI();
    }

    private void initHandler() {
        // Built without an explicit Looper, so messages run on the looper of the thread that calls
        // initHandler. Returning false lets the Handler's own handleMessage run as well.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) {
                    return false;
                }
                switch (msg.what) {
                    case MSG_NOTIFY_USERLIST:
                        mAdapter.setData(mTagData);
                        break;
                }
                return false;
            }
        });
    }

    private CommonShareCardDialog commonShareCardDialog;
    private AlertDialog showCardAlertDialog;
    /**
     * Set in onDestroy and checked by the network callback in showUserCardDialog, so a late
     * response builds no dialog.
     */
    private boolean mDestroyed;


    /**
     * Does nothing while a card dialog is already showing, so repeated taps do not stack dialogs.
     * Group mode reads only group, and user mode reads only the user model.
     */
    private void showCardDialog(DBGroupBean group, V2UserInfoAndGameInfoListModle infoAndGameInfoListModle, boolean isGroup) {
        if (showCardAlertDialog == null || !showCardAlertDialog.isShowing()) {
            showCardAlertDialog = new AlertDialog.Builder(this).create();
            showCardAlertDialog.setCanceledOnTouchOutside(true);
            View cardView = LayoutInflater.from(this).inflate(R.layout.common_share_new_card_dialog, null);

            // show() runs before the window's content is replaced, so the custom card view takes
            // the place of the dialog's default content.
            showCardAlertDialog.show();
            showCardAlertDialog.getWindow().setContentView(cardView);
            final Window dialogWindow = showCardAlertDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Width is four fifths of the display width, with integer division first: 1080 / 5 =
            // 216, times 4 = 864, and 1082 also gives 864.
            lp.width = (getWindowManager().getDefaultDisplay().getWidth() / 5) * 4;
            dialogWindow.setAttributes(lp);
            TextView dialog_title = (TextView) cardView.findViewById(R.id.dialog_title);
            CircleImageView card_avatar = (CircleImageView) cardView.findViewById(R.id.card_avatar);
            TextView mLeftButton = (TextView) cardView.findViewById(R.id.dialog_left_button);
            TextView mRightButton = (TextView) cardView.findViewById(R.id.dialog_right_button);
            ImageView card_user_tag_dialog = (ImageView) cardView.findViewById(R.id.card_user_tag_dialog);
            TextView card_name = (TextView) cardView.findViewById(R.id.card_name);
            TextView txt_desc = (TextView) cardView.findViewById(R.id.txt_desc);
            LinearLayout game_icon_layout = (LinearLayout) cardView.findViewById(R.id.game_icon_layout);
            if(isGroup){
                // This branch reads group without a null check; the caller skips a group id
                // missing from the local store.
                String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(), group.getUpdate_time());
                ImageLoaderUtils.getInstance().load(bgUrl, card_avatar, R.drawable.img_qun_default, R.drawable.img_qun_default);
                if (StringUtils.isEmptyOrNull(group.getTitle())) {
                    dialog_title.setVisibility(View.GONE);
                } else {
                    dialog_title.setVisibility(View.VISIBLE);
                    // The title is the formatted resource string with the group title substituted;
                    // with an empty title the header is hidden and the name falls back to a fixed
                    // string.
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
                // Description and game icon come from a separate group-info record. Without that
                // record the description is hidden and no icon is added.
                DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(group.getGroup_id());
                if (groupInfo != null) {
                    if (!StringUtils.isEmptyOrNull(groupInfo.getDesc())) {
                        txt_desc.setVisibility(View.VISIBLE);
                        txt_desc.setText(groupInfo.getDesc());
                    } else {
                        txt_desc.setVisibility(View.GONE);
                    }
                    setGroupTags(game_icon_layout, groupInfo.getGame_id());
                } else {
                    txt_desc.setVisibility(View.GONE);
                }
            }else {
                V2UserInfoModel userinfo = infoAndGameInfoListModle.getUserinfo();
                // The mark image is loaded only when a URL is present; otherwise the view keeps
                // whatever the layout gives it.
                if (!StringUtils.isEmptyOrNull(userinfo.getMark_pic())) {
                    ImageLoaderUtils.getInstance().load(userinfo.getMark_pic(), card_user_tag_dialog, 0, 0);
                }
                String privacy = userinfo.getPrivacy();
                String bgUrl = ImageLoaderUtils.getInstance().getUHeadUrlT(userinfo.getUser_id(), userinfo.getUpdate_time());
                ImageLoaderUtils.getInstance().load(bgUrl, card_avatar, R.drawable.img_default_avatar,
                        R.drawable.img_default_avatar);

                if (StringUtils.isEmptyOrNull(userinfo.getUsername())) {
                    card_name.setText(getResources().getString(R.string.a_0127));
                } else {
                    Spannable span = SmileUtils.getSmiledText(this, userinfo.getUsername());
                    // 设置内容
                    card_name.setText(span, TextView.BufferType.SPANNABLE);
                }

                // Gender value 2 selects one name colour; every other value, including unknown
                // ones, selects the other.
                if (userinfo.getGender() == 2) {
                    card_name.setTextColor(getResources().getColor(R.color.comment_name_f_color));
                } else {
                    card_name.setTextColor(getResources().getColor(R.color.comment_name_m_color));
                }
                if (StringUtils.isEmptyOrNull(userinfo.getUsername())) {
                    dialog_title.setVisibility(View.GONE);
                } else {
                    dialog_title.setVisibility(View.VISIBLE);
                    String info = getResources().getString(R.string.a_0077);
                    info = String.format(info, userinfo.getUsername());
                    dialog_title.setText(info);
                }
                showGameIcons(game_icon_layout, userinfo.getGame_icons(), this);
                // The position is shown only when privacy equals "0", ignoring case; otherwise the
                // description is set to empty text but is not hidden.
                txt_desc.setText("0".equalsIgnoreCase(privacy) ? userinfo.getPosition() : "");
            }

            // The left button only closes the dialog and leaves the activity open.
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showCardAlertDialog != null && showCardAlertDialog.isShowing()) {
                        showCardAlertDialog.dismiss();
                    }
                }
            });
            // The right button closes the dialog and returns the chosen card. Groups go under one
            // key with chat_card_type 3, users under another with type 2, and both set the
            // chat_card flag.
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showCardAlertDialog != null && showCardAlertDialog.isShowing()) {
                        showCardAlertDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if(isGroup){
                        bundle.putParcelable("personal_group_info_ley",group);
                        bundle.putInt("chat_card_type", 3);
                    }else {
                        bundle.putParcelable("users_info",infoAndGameInfoListModle);
                        bundle.putInt("chat_card_type", 2);
                    }
                    bundle.putBoolean("chat_card", true);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }


    /**
     * Adds at most one 11dp game icon with a 5dp left margin. A value starting with "http" is used
     * as the URL directly, otherwise it is looked up. When the lookup is empty, null is passed to
     * the loader.
     */
    private synchronized void setGroupTags(LinearLayout linearLayout, String gameicon) {
        if (!StringUtils.isEmptyOrNull(gameicon)) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = SysUtils.dip2px(this, 11);
            layoutParams.height = SysUtils.dip2px(this, 11);
            layoutParams.leftMargin = SysUtils.dip2px(this, 5);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
            String mGameIcon = null;
            if (gameicon.startsWith("http")) {
                mGameIcon = gameicon;
            } else {
                if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(gameicon))) {
                    mGameIcon = GameIconUtils.findGameIconFriendListUrl(gameicon);
                }
            }
            ImageLoaderUtils.getInstance().load(mGameIcon, imageView, 0, 0);
            linearLayout.addView(imageView);
        }
    }

    //分享名片
    private void showUserCardDialog(String user_id) {
        // Any showing share-card dialog is dismissed first. MSG_SHOW_DIALOG is posted to the base
        // handler before the request and MSG_DISMISS_DIALOG when it answers.
        if (commonShareCardDialog != null && commonShareCardDialog.isShowing()) {
            commonShareCardDialog.dismiss();
            commonShareCardDialog = null;
        }
        if(baseHandler != null) {
            baseHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }
        UserInfoAndGameInfoUtils.getInstance().getUserInfoAndrGameInfoList(this, user_id, new ICacheCallback() {
            @Override
            public void result(Object data, boolean isNewdataOrValid, IVolleyRequestResult.ErrorMessage msg) {
                // The service is cancelled and the dismiss message posted before the mDestroyed
                // check, so every show message is paired with a dismiss even after destruction.
                UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();
                if(baseHandler != null) {
                    baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                }
                if (mDestroyed) {
                    return;
                }
                if (data != null) {
                    V2UserInfoAndGameInfoListModle userInfoAndGameInfoList = JSON.parseObject(data.toString(), V2UserInfoAndGameInfoListModle.class);
                    // The raw JSON is stored under the user id, so the next tap on this user finds
                    // it with isExitUserInfoModel and skips the network.
                    UserInfoModel userInfoModel = new UserInfoModel(userInfoAndGameInfoList.getUserinfo().getUser_id(), data.toString());
                    DaoUtils.getUserInfoManagerInstance().insertObject(userInfoModel);
                    showCardDialog(null, userInfoAndGameInfoList, false);
                } else {
                    // A null result shows the error message from the request, or a fixed string
                    // when no message is given.
                    ToastUtil.show(ChatCardSelectActivity.this, msg != null ? msg.getErrorMsg() : getString(R.string.a_0004));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both pickers are started with the chat_card extra set to true, and their RESULT_OK
        // result is forwarded by onActivityResult.
        switch (v.getId()) {
            case R.id.select_friend_layout:
                //选中好友
                Intent friendIntent = new Intent(this, ShareSelectActivity.class);
                friendIntent.putExtra("chat_card",true);
                startActivityForResult(friendIntent, REQUEST_USER_CARD);
                break;
            case R.id.select_group_layout:
                //选中群聊
                Intent groupIntent = new Intent(this, GroupListActivity.class);
                groupIntent.putExtra("chat_card",true);
                startActivityForResult(groupIntent, REQUEST_GROUP_CARD);
                break;
            case R.id.iv_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes fall through to the same forward of the picker's intent. Non-OK
        // results are ignored, so the user stays on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_USER_CARD:
                case REQUEST_GROUP_CARD:
                    //选中群名片或者好友名片
                case REQUEST_TAG_CARD:
                    setResult(RESULT_OK,data);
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
        mDestroyed = true;
        UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (showCardAlertDialog != null) {
            showCardAlertDialog.dismiss();
            showCardAlertDialog = null;
        }
    }

    //==========================合并数据========================
    private void refreshUI() {
        // A null or empty cache leaves mTagData and the adapter untouched, so the list shows only
        // its header.
        List<TagWithState> cacheData = DaoUtils.getTagWithStateModelManagerInstance().getTagWithCrad();
        if (cacheData != null && cacheData.size() > 0) {
            mergeTagDatas(cacheData);
        }
    }

    /**
     * The same list instance is reused, cleared and refilled, so the adapter's earlier reference
     * sees the new contents; setData then runs on the handler's thread.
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

    /**
     * Shared helper that clears the layout and shows at most the first three icons, so five icons
     * still show only three. A null or empty list hides the layout, and a null layout is a no-op.
     * Icon URLs are resolved the same way as in setGroupTags.
     */
    public static synchronized void showGameIcons(LinearLayout linearLayout, List<String> gameIcons, Context mContext) {
        if (linearLayout != null) {
            if (gameIcons != null && !gameIcons.isEmpty()) {
                linearLayout.removeAllViews();
                linearLayout.setVisibility(View.VISIBLE);
                int mSize = gameIcons.size();
                if (mSize > 3) {
                    mSize = 3;
                }
                for (int i = 0; i < mSize; i++) {
                    ImageView imageView = new ImageView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = SysUtils.dip2px(mContext, 11);
                    layoutParams.height = SysUtils.dip2px(mContext, 11);
                    layoutParams.leftMargin = SysUtils.dip2px(mContext, 5);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(layoutParams);
                    String mGameIcon = null;
                    if (gameIcons.get(i).startsWith("http")) {
                        mGameIcon = gameIcons.get(i);
                    } else {
                        if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(gameIcons.get(i)))) {
                            mGameIcon = GameIconUtils.findGameIconFriendListUrl(gameIcons.get(i));
                        }
                    }
                    ImageLoaderUtils.getInstance().load(mGameIcon, imageView, 0, 0);
                    linearLayout.addView(imageView);
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }


}
