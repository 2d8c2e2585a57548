/*
 * Shows the profile of the user whose id arrives in the "user_id" extra, and closes at once when
 * that id is missing or empty. On create it reads the cached profile from the local database on a
 * background thread and at the same time requests fresh data through UserInfoAndGameInfoUtils.
 * Both routes end in getDataFromDB, which stores the parsed model in mUserInfo and posts
 * MSG_NOTIFY_UI to mHandler; the handler then runs notifyUI on the main thread to fill the header,
 * signature, album, feed thumbnails, game roles, groups and played-game icons. mUserInfo is
 * written by those background threads and read by the rendering and click code, so a screen can be
 * drawn twice: first from cache, then from the network copy. The bottom buttons depend on whether
 * the queried id is the signed-in user and whether that user is already a friend, and scrolling
 * fades in the title bar background.
 */
package com.evmebex.android.me.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.cache.ICacheCallback;
import com.evmebex.android.core.services.SetUserProfilesService;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.friends.EventInvitePassed;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.friends.InviteAddFriendActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.PlayGameListEntityModel;
import com.evmebex.android.greendao.model.UserInfoFeedImage;
import com.evmebex.android.greendao.model.UserInfoModel;
import com.evmebex.android.greendao.model.V2CreateGroupInfoModel;
import com.evmebex.android.greendao.model.V2GameInfoEntityModel;
import com.evmebex.android.greendao.model.V2QueryUserGroupDetailModel;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.regroup.activity.GroupCardActivity;
import com.evmebex.android.regroup.activity.GroupListActivity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.UserUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.obserscrollview.ObservableScrollView;
import com.evmebex.android.widget.obserscrollview.ScrollViewListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UserInfoActivity extends BaseActivity implements ScrollViewListener {

    /**
     * Request code passed to startActivityForResult for the signature editor and checked in
     * onActivityResult; it shares the value 1 with MSG_TOAST, but the two live in different
     * channels (activity results versus handler messages).
     */
    public static final int REQUEST_SET_SIGNATURE = 1;
    /**
     * Handler message codes read by the callback in initHandler: a toast, a signature text update,
     * and a full redraw from mUserInfo.
     */
    private final int MSG_TOAST = 1;
    private final int MSG_NOTIFY_SIGNATURE = 2;
    private final int MSG_NOTIFY_UI = 3;
    /**
     * userinfo bean
     */
    private V2UserInfoAndGameInfoListModle mUserInfo;
    /**
     * Id of the profile being shown, read once in onCreate; every database lookup, network
     * request, own-profile check and outgoing intent in this class keys on it.
     */
    private String mQueryUserId;

    // UI
    private CircleImageView mUserAvatar;
    /**
     * Up to four album thumbnails; notifyUserinfo fills them from the end of the album list, so
     * leftAvatar1 holds the newest (last) entry.
     */
    private ImageView leftAvatar1, leftAvatar2, leftAvatar3, leftAvatar4;
    private TextView mTitleView, mGouhaoView, mSignature;
    private TextView mNoneSignature, mBirthday, mDistance;
    private TextView mLocationTxt, mNoRole, mDividerLine,mMoreRole;
    private ImageView mLocationImage, mGenderIcon;

    private RelativeLayout mHaoBirLayout;

    private LinearLayout mLayout_gameicons,mGameInfoContent;
    private LinearLayout mGroupInfoContent;
    private RelativeLayout mRoleRootContainer,mGroupRootContainer;
    /**
     * Image urls handed to ShowSwitchBigImage: index 0 is the main avatar at original size, and
     * the album urls follow in their list order, so album item k sits at index k + 1.
     */
    private ArrayList<String> avatarList;
    /**
     * Number of album entries from the latest render, -1 until an album with at least one entry
     * arrives; onClick subtracts from it to map a thumbnail to its index in avatarList.
     */
    private int albumSize = -1;

    //游戏技能条
    private RelativeLayout mGameAbilityLayout;
    private TextView mBlackTip,mMoreGroup;
    private RatingBar gameAbility;

    // online feed
    private RelativeLayout mFeedContent;
    /**
     * Five feed thumbnail slots, each with a frame that notifyUserinfo makes visible and a play
     * badge shown for image type 2.
     */
    private ImageView ivFeedImg1, ivFeedImg2, ivFeedImg3, ivFeedImg4, ivFeedImg5;
    private ImageView ivFeed1ImgIcon, ivFeed2ImgIcon, ivFeed3ImgIcon, ivFeed4ImgIcon,
            ivFeed5ImgIcon;
    private FrameLayout ivFeedImg1FrameLayout, ivFeedImg2FrameLayout, ivFeedImg3FrameLayout,
            ivFeedImg4FrameLayout, ivFeedImg5FrameLayout;

    /**
     * Bottom bar actions; checkBottomControlState hides the whole bar on the user's own profile
     * and hides only the add-friend button when the user is already a friend.
     */
    private View mSendMsgBtn, mAddFriendBtn, mSetInfoBtn;// 底部按钮
    private View mTitleBg;
    private ObservableScrollView mScrollView;

    private View mLoadingFailView;

    private TextView mReloadButton;


    private SetUserProfilesService mProfileModifyService;

    /**
     * Main-thread handler created in initHandler; onDestroy clears and nulls it, and background
     * code checks it for null, which is how late database reads are dropped after the screen is
     * gone.
     */
    private Handler mHandler;

    public static final String NEED_FINISH_KEY = "need_finish";
    private TextView groupDividerLine;

    /**
     * Validates the incoming id, builds the layout, then starts the cached read and the network
     * request in parallel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so the id stays null and the
        // check below ends the activity.
        if (bundle != null) {
            mQueryUserId = bundle.getString("user_id");
        }

        // Finishing before setContentView means none of the view fields are bound, so nothing
        // below may run for an empty id.
        if (mQueryUserId == null || mQueryUserId.equalsIgnoreCase("")) {
            ToastUtil.show(this, getResources().getString(R.string.a_0831));
            finish();
            return;
        }


        // The view fields used by notifyUI must be bound before the first MSG_NOTIFY_UI is
        // handled; the layout is set here, ahead of any data arriving.
        setContentView(R.layout.activity_userinfo);

        mLoadingFailView = findViewById(R.id.loading_fail_layout);
        mLoadingFailView.setVisibility(View.GONE);
        mReloadButton = (TextView)findViewById(R.id.reload_button);
        mReloadButton.setOnClickListener(this);

        // Removes the window's own background drawable so only the backgrounds defined in the
        // layout are drawn.
        getWindow().setBackgroundDrawable(null);
        // The handler must exist before the background read starts, otherwise getDataFromDB finds
        // mHandler null and silently skips the redraw.
        initHandler();
        // The cached profile is read off the main thread; getDataFromDB hands the result back
        // through mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getDataFromDB();
            }
        }).start();

        // Fresh data is requested right away; if the cache read finishes first the user sees
        // cached content until the network copy replaces it.
        getUserInfoAndGameInfo();
    }

    /**
     * Friend status can change while another screen is in front (for example after sending an
     * invite), so the bottom buttons are rechecked on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkBottomControlState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels pending work and drops the handler before the base teardown, so background threads
     * that finish later post nothing to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (mProfileModifyService != null) {
            mProfileModifyService.cancel();
            mProfileModifyService = null;
        }

        // removeCallbacksAndMessages(null) discards every queued message, including a pending
        // MSG_NOTIFY_UI; nulling the field then makes getDataFromDB return early.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Stops the shared profile request so its callback does not fire into this finished
        // activity.
        UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();
        super.onDestroy();
    }

    /**
     * Builds the main-thread handler that turns messages from background threads and from
     * onActivityResult into view updates.
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Each case reads msg.obj as text where it needs one and ignores the message when
                // obj is null, so an empty toast or signature never replaces what is shown.
                if (msg == null)
                    return false;
                switch (msg.what) {
                    case MSG_TOAST:
                        if (msg.obj != null) {
                            ToastUtil.show(UserInfoActivity.this, msg.obj.toString());
                        }
                        break;
                    // Shows the signature returned by the editor directly in the views; mUserInfo
                    // itself is not changed here.
                    case MSG_NOTIFY_SIGNATURE:
                        if (msg.obj != null) {
                            mNoneSignature.setVisibility(View.GONE);
                            mSignature.setVisibility(View.VISIBLE);
                            mSignature.setText(msg.obj.toString());
                        }
                        break;
                    // Full redraw from whatever mUserInfo currently holds; sent by getDataFromDB
                    // after each database read.
                    case MSG_NOTIFY_UI:
                        notifyUI();
                        break;
                }

                // Returning false lets Handler's own handleMessage run too, which does nothing in
                // the base Handler class.
                return false;
            }
        });
    }

    /**
     * Sets up the title bar: a back button for everyone and a share button only when viewing one's
     * own profile.
     */
    @Override
    protected void initHeader() {
        mTitleBg = (View) findViewById(R.id.title_bg);
        mTitleBg.setBackgroundColor(getResources().getColor(R.color.lyg_color_green_3));
        // The title background starts fully transparent; onScrollChanged raises its alpha as the
        // page scrolls down.
        mTitleBg.setAlpha(0f);
        mTitleView = (TextView) findViewById(R.id.txt_title);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);

        ImageView ivRight = (ImageView) findViewById(R.id.iv_title_right);
        // The comparison ignores case, matching the own-profile checks in checkBottomControlState.
        if (UserInfoUtils.getUserId().equalsIgnoreCase(mQueryUserId)) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(this);
            ivRight.setImageResource(R.drawable.icon_share);
        } else {
            ivRight.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored profile for mQueryUserId into mUserInfo and asks the main thread to redraw;
     * called from the startup thread, from the network callback and from MyThread, so it can run
     * on any thread.
     */
    public void getDataFromDB() {
        mUserInfo = DaoUtils.getUserInfoManagerInstance().getUserFromDB(mQueryUserId);
        // Copies the field to a local first, so onDestroy nulling mHandler between the null check
        // and the send cannot cause a NullPointerException.
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(MSG_NOTIFY_UI);
    }

    /**
     * Redraws all data sections from mUserInfo; when nothing is cached yet (mUserInfo null) the
     * screen keeps its layout defaults.
     */
    private void notifyUI() {
        if (mUserInfo != null) {
            notifyUserinfo();
            notifySignature();
            showPlayGameIcons(mLayout_gameicons,mUserInfo.getPlay_game_list());
        }
    }

    /**
     * 获取用户信息和游戏信息
     */
    private void getUserInfoAndGameInfo() {
        // baseHandler and MSG_SHOW_DIALOG come from BaseActivity; the dialog shown here is
        // dismissed again in the callback below.
        if (baseHandler != null) {
            baseHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }

        // The callback receives either the profile JSON (data non-null) or a failure;
        // isNewdataOrValid only matters on the failure branch.
        UserInfoAndGameInfoUtils.getInstance().getUserInfoAndrGameInfoList(this, mQueryUserId,
                new ICacheCallback() {
                    @Override
                    public void result(Object data, boolean isNewdataOrValid,
                            IVolleyRequestResult.ErrorMessage msg) {
                        // The request is cancelled once its answer arrives, and the loading dialog
                        // is closed whatever the outcome.
                        UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();
                        dismissLoadingDialog();
                        // On success the JSON is handed to a MyThread, and this callback then
                        // performs the same parse, friend refresh, store and reload sequence
                        // itself.
                        if (data != null) {
                            final String str = data.toString();
                            new MyThread(UserInfoActivity.this, str).start();

                            V2UserInfoAndGameInfoListModle userModels = JSON.parseObject(str,
                                    V2UserInfoAndGameInfoListModle.class);

                            //处理好友信息更新
                            needRefreshFriend(userModels);

                            // needRefreshFriend has to run before insertObject: it reads the
                            // previously stored row to compare update times, and the insert
                            // overwrites that row.
                            UserInfoModel userInfoModel = new UserInfoModel(userModels.getUserinfo().getUser_id(), str);
                            DaoUtils.getUserInfoManagerInstance().insertObject(userInfoModel);
                            getDataFromDB();
                        } else {
                            // A failure that is not flagged as new or valid leaves the screen as
                            // it is, without the error view.
                            if (!isNewdataOrValid) {
                                return;
                            }

                            // With a cached profile already drawn the failure is ignored, so the
                            // user keeps seeing the cached content.
                            if (mUserInfo != null) {
                                return;
                            }
                            // With nothing to show, the data sections are hidden and the
                            // loading-failure view is shown; the reload button in onClick reverses
                            // exactly these four changes.
                            if (mRoleRootContainer != null && mGroupRootContainer != null && mFeedContent != null && mGameAbilityLayout != null) {
                                mRoleRootContainer.setVisibility(View.GONE);
                                mFeedContent.setVisibility(View.GONE);
                                mGameAbilityLayout.setVisibility(View.GONE);
                                mGroupRootContainer.setVisibility(View.GONE);
                            }
                            if (mLoadingFailView != null) {
                                mLoadingFailView.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
    }

    /**
     * Binds mUserInfo to the header, album, location, rating, account status, feed thumbnails,
     * roles and groups; synchronized on the activity because the data arrives from several
     * threads.
     */
    private synchronized void notifyUserinfo() {
        if (mUserInfo != null) {
            final V2UserInfoModel data = mUserInfo.getUserinfo();

            // The list is rebuilt on every render so a second render (cache, then network) does
            // not append duplicate urls.
            if (avatarList != null) {
                avatarList.clear();
            } else {
                avatarList = new ArrayList<String>();
            }
            if (data != null) {

                mHaoBirLayout.setVisibility(View.VISIBLE);

                String userName = data.getUsername();
                if(!StringUtils.isEmptyOrNull(userName)){
                    mTitleView.setText(data.getUsername());
                }
                ImageLoaderUtils.getInstance().loadUHeadT(mUserAvatar, data.getUser_id(),
                        data.getUpdate_time(), R.drawable.img_default_avatar,R.drawable.img_default_avatar);

                // The main avatar url always goes first, which is why tapping the avatar opens
                // position 0 in showBigAvatars.
                avatarList.add(ImageLoaderUtils.getInstance().getUHeadUrlO(data.getUser_id(), data.getUpdate_time()));

                // The divider between gouhao and birthday or gender is shown only when gouhao is
                // present and at least one of a birthday text or a gender of 1 to 3 is also
                // present.
                if (StringUtils.isEmptyOrNull(data.getGouhao())) {
                    mGouhaoView.setVisibility(View.GONE);
                    mDividerLine.setVisibility(View.GONE);
                } else {
                    mGouhaoView.setVisibility(View.VISIBLE);
                    mGouhaoView.setText(getResources().getString(R.string.a_0128) + data.getGouhao());
                    if(!StringUtils.isEmptyOrNull(data.getBirthday_show()) || (data.getGender() >=1 && data.getGender()<=3)){
                        mDividerLine.setVisibility(View.VISIBLE);
                    }
                }
                // Neither birthday nor a known gender: that half of the row is hidden, and when
                // gouhao is missing too the whole row layout is hidden.
                if(StringUtils.isEmptyOrNull(data.getBirthday_show()) && !(data.getGender() >=1 && data.getGender()<=3)){
                    mDividerLine.setVisibility(View.GONE);
                    mBirthday.setVisibility(View.GONE);
                    mGenderIcon.setVisibility(View.GONE);
                    if(StringUtils.isEmptyOrNull(data.getGouhao())){
                        mHaoBirLayout.setVisibility(View.GONE);
                    }
                }else{
                    if(!StringUtils.isEmptyOrNull(data.getBirthday_show())){
                        mBirthday.setVisibility(View.VISIBLE);
                        mBirthday.setText(data.getBirthday_show());
                    }
                    int gender = data.getGender();
                    // Gender codes 1, 2 and 3 each pick their own small icon; any other value
                    // hides the icon.
                    switch (gender) {
                        case 1: {
                            mGenderIcon.setVisibility(View.VISIBLE);
                            mGenderIcon.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_small_male));
                        }
                            break;
                        case 2: {
                            mGenderIcon.setVisibility(View.VISIBLE);
                            mGenderIcon.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_small_lady));
                        }
                            break;
                        case 3: {
                            mGenderIcon.setVisibility(View.VISIBLE);
                            mGenderIcon.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_small_unknown));
                        }
                            break;
                        default:
                            mGenderIcon.setVisibility(View.GONE);
                            break;
                    }
                }


                List<String> albumList = data.getAvatars();
                if (albumList != null) {
                    if (!albumList.isEmpty()) {
                        avatarList.addAll(albumList);
                        albumSize = albumList.size();
                        // Walks from the last album entry backwards and fills at most four
                        // thumbnails. Example with 6 entries (indices 0 to 5): index 5 goes to
                        // leftAvatar1, 4 to leftAvatar2, 3 to leftAvatar3, 2 to leftAvatar4, and
                        // indices 1 and 0 get no thumbnail.
                        for (int i = albumList.size() - 1; i >= 0; i--) {
                            if (i == albumList.size() - 1) {
                                fillImageView(albumList.get(i), leftAvatar1);
                            } else if (i == albumList.size() - 2) {
                                fillImageView(albumList.get(i), leftAvatar2);
                            } else if (i == albumList.size() - 3) {
                                fillImageView(albumList.get(i), leftAvatar3);
                            } else if (i == albumList.size() - 4) {
                                fillImageView(albumList.get(i), leftAvatar4);
                            }
                        }
                    }
                }

                // Location is shown only when privacy is "0"; any other value shows the
                // unknown-location icon and text.
                if ("0".equalsIgnoreCase(data.getPrivacy())) {
                    String _distance = data.getDistance();
                    String _address = data.getPosition();
                    // Address plus distance shows both, with the distance prefixed by "/", for
                    // example address "X" and distance "2km" give "X" and "/2km".
                    if (!StringUtils.isEmptyOrNull(_address)
                            && !StringUtils.isEmptyOrNull(_distance)) {
                        if (mLocationImage != null) {
                            mLocationImage.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_location));
                        }
                        if (mLocationTxt != null) {
                            mLocationTxt.setText(_address);
                        }
                        if(mDistance != null){
                            mDistance.setVisibility(View.VISIBLE);
                            mDistance.setText("/"+_distance);
                        }
                    } else if (!StringUtils.isEmptyOrNull(_address)
                            && StringUtils.isEmptyOrNull(_distance)) {
                        // Address without distance: the address is shown and the distance view is
                        // hidden.
                        if (mLocationImage != null) {
                            mLocationImage.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_location));
                        }
                        mLocationTxt.setText(_address);
                        mDistance.setVisibility(View.GONE);
                    } else {
                        if (mLocationImage != null) {
                            mLocationImage.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_location_unknown));
                        }
                        // No address: unknown-location icon and placeholder text, whatever the
                        // distance holds.
                        mLocationTxt.setText(getString(R.string.a_0548));
                        mDistance.setVisibility(View.GONE);
                    }
                } else {
                    if (mLocationImage != null) {
                        mLocationImage.setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_location_unknown));
                    }
                    mLocationTxt.setText(getString(R.string.a_0548));
                    mDistance.setVisibility(View.GONE);
                }

                // game_star is halved for the rating bar, for example 7 gives 3.5; a value of 0 or
                // below leaves the bar as it was.
                if(data.getGame_star() > 0  && gameAbility != null){
                    gameAbility.setRating(data.getGame_star()/2.0f);
                }
            }

            // A non-empty account status text is shown as-is in the tip view; an empty or null one
            // hides the tip.
            if (!StringUtils.isEmptyOrNull(mUserInfo.getAccount_status())) {
                mBlackTip.setVisibility(View.VISIBLE);
                mBlackTip.setText(mUserInfo.getAccount_status());
            } else {
                mBlackTip.setVisibility(View.GONE);
            }

            // Only the first five feed images have slots; further entries fall through the switch
            // and are not shown.
            List<UserInfoFeedImage> imagelist = mUserInfo.getImagelist();
            if (imagelist != null && !imagelist.isEmpty()) {
                for (int i = 0; i < imagelist.size(); i++) {
                    switch (i) {
                        case 0:
                            fillImageView(imagelist.get(i), ivFeedImg1FrameLayout, ivFeedImg1,
                                    ivFeed1ImgIcon);
                            break;
                        case 1:
                            fillImageView(imagelist.get(i), ivFeedImg2FrameLayout, ivFeedImg2,
                                    ivFeed2ImgIcon);
                            break;
                        case 2:
                            fillImageView(imagelist.get(i), ivFeedImg3FrameLayout, ivFeedImg3,
                                    ivFeed3ImgIcon);
                            break;
                        case 3:
                            fillImageView(imagelist.get(i), ivFeedImg4FrameLayout, ivFeedImg4,
                                    ivFeed4ImgIcon);
                            break;
                        case 4:
                            fillImageView(imagelist.get(i), ivFeedImg5FrameLayout, ivFeedImg5,
                                    ivFeed5ImgIcon);
                            break;
                    }
                }
            }

            // Only the first three roles are drawn here; the more_role link calls
            // showGameInfoContent to draw all of them.
            final List<V2GameInfoEntityModel> gameInfos = mUserInfo.getGameinfo();
            // Rows are removed before re-adding, so the cache render and the network render do not
            // stack their rows.
            mGameInfoContent.removeAllViews();
            if (gameInfos != null && !gameInfos.isEmpty()) {
                final int size = gameInfos.size();
                if (mNoRole != null) {
                    mNoRole.setVisibility(View.GONE);
                }
                if(mMoreRole != null) {
                    // The link appears only when there are more than three roles, with the total
                    // count formatted into its text, for example 5 roles show "5".
                    if (size > 0 && size > 3) {
                        mMoreRole.setVisibility(View.VISIBLE);
                        String info = getResources().getString(R.string.a_1323);
                        info = String.format(info, "" + size);
                        mMoreRole.setText(info);
                    } else {
                        mMoreRole.setVisibility(View.GONE);
                    }
                }

                // Caps the rows at three; with 5 roles j runs 0 to 2 and the divider under row 2
                // is hidden.
                int shownCount = size > 3?3:size;
                for (int j = 0; j < shownCount; j++) {
                    final V2GameInfoEntityModel gameInfoEntity = gameInfos.get(j);
                    if (gameInfoEntity != null) {
                        View view = View.inflate(this, R.layout.common_chat_item, null);
                        ImageView icon_mark = (ImageView) view.findViewById(R.id.icon_mark);
                        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.common_item_icon);
                        TextView name = (TextView) view.findViewById(R.id.common_item_txt);
                        ImageView icon_red_dot = (ImageView) view.findViewById(R.id.icon_red_dot);
                        TextView nameTip = (TextView) view.findViewById(R.id.common_item_tip);

                        TextView itemDivider = (TextView) view.findViewById(R.id.tab_divider_line);

                        // The last drawn row has no divider below it.
                        if(j == shownCount - 1){
                            itemDivider.setVisibility(View.GONE);
                        }

                        if (!StringUtils.isEmptyOrNull(gameInfoEntity.getGame_icon())) {

                            String mGameiconUrl;
                            // The locally known icon for the game id is preferred; the profile's
                            // guest icon is used when no local icon exists. The badge is shown
                            // only when the profile's game_icon is non-empty.
                            if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl("" + gameInfoEntity.getGame_id())) ){
                                mGameiconUrl = GameIconUtils.findGameIconFriendListUrl("" + gameInfoEntity.getGame_id());
                            }else{
                                mGameiconUrl = gameInfoEntity.getGuest_game_icon();
                            }
                            icon_mark.setVisibility(View.VISIBLE);
                            ImageLoaderUtils.getInstance().load(
                                    mGameiconUrl,
                                    icon_mark, 0, 0);
                        } else {
                            icon_mark.setVisibility(View.INVISIBLE);
                        }
                        avatar.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.getInstance().load(
                                gameInfoEntity.getAvatar(), avatar,
                                R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                        if (!StringUtils.isEmptyOrNull(gameInfoEntity.getHero_name())) {
                            name.setVisibility(View.VISIBLE);
                            name.setText(gameInfoEntity.getHero_name());
                        }
                        if (!StringUtils.isEmptyOrNull(gameInfoEntity.getServer())) {
                            nameTip.setText(gameInfoEntity.getServer());
                            nameTip.setVisibility(View.VISIBLE);
                        }else{
                            nameTip.setVisibility(View.GONE);
                        }

                        icon_red_dot.setVisibility(View.INVISIBLE);

                        // Tapping a role opens its page in the web view screen with the hero name
                        // as title and webview_type "1".
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent itWeb = new Intent(UserInfoActivity.this,BaseGreenWebViewActivity.class);
                                itWeb.putExtra("webview_title",gameInfoEntity.getHero_name());
                                itWeb.putExtra("webview_url",gameInfoEntity.getUrl());
                                itWeb.putExtra("webview_type","1");
                                UserInfoActivity.this.startActivity(itWeb);
                            }
                        });
                        if(mGameInfoContent!=null) {
                            mGameInfoContent.addView(view);
                        }
                    }
                }
            }else{
                if(mNoRole!=null){
                    mNoRole.setVisibility(View.VISIBLE);
                }
                if(mMoreRole!=null){
                    mMoreRole.setVisibility(View.GONE);
                }
            }

            // Groups the user belongs to; the section is shown only when the list is non-empty and
            // hidden otherwise.
            final List<V2QueryUserGroupDetailModel> queryGroupList = mUserInfo.getGrouplist();
            if (queryGroupList != null && !queryGroupList.isEmpty()) {
                int group_more = mUserInfo.getGroup_more();
                // Old group rows are removed only on this non-empty branch; on the empty branch
                // the whole container is hidden instead.
                mGroupInfoContent.removeAllViews();
                mGroupRootContainer.setVisibility(View.VISIBLE);
                // group_more equal to 1 shows the link to the full group list and its divider; any
                // other value hides both.
                if(group_more == 1){
                    mMoreGroup.setVisibility(View.VISIBLE);
                    groupDividerLine.setVisibility(View.VISIBLE);
                }else{
                    mMoreGroup.setVisibility(View.GONE);
                    groupDividerLine.setVisibility(View.GONE);
                }
               final int size = queryGroupList.size();
                for (int i = 0; i < size; i++) {
                    V2QueryUserGroupDetailModel queryUserGroupDetail = queryGroupList.get(i);
                    if (queryUserGroupDetail != null && queryUserGroupDetail.getGroupinfo() != null) {
                        final V2CreateGroupInfoModel groupInfo = queryUserGroupDetail.getGroupinfo();
                        View view = View.inflate(this, R.layout.item_user_info_group, null);
                        CircleImageView sdvUserInfoGroupIcon = (CircleImageView) view
                                .findViewById(R.id.sdvUserInfoGroupIcon);
                        TextView tvUserInfoGroupTitle = (TextView) view
                                .findViewById(R.id.tvUserInfoGroupTitle);
                        TextView tvUserInfoGroupJob = (TextView) view
                                .findViewById(R.id.tvUserInfoGroupJob);
                        TextView tvUserInfoGroupMemberNum = (TextView) view
                                .findViewById(R.id.tvUserInfoGroupMemberNum);
                        TextView tvUserInfoGroupTopic = (TextView) view
                                .findViewById(R.id.tvUserInfoGroupTopic);
                        TextView tvUserInfoGroupSubtopic = (TextView) view
                                .findViewById(R.id.tvUserInfoGroupSubtopic);
                        TextView tvUserInfoGroupDividerLine = (TextView) view
                                .findViewById(R.id.tvUserInfoGroupDividerLine);

                        // Every group row shows a divider below it except the last one.
                        if(i == (queryGroupList.size() - 1) && tvUserInfoGroupDividerLine != null){
                            tvUserInfoGroupDividerLine.setVisibility(View.GONE);
                        }else if(tvUserInfoGroupDividerLine != null){
                            tvUserInfoGroupDividerLine.setVisibility(View.VISIBLE);
                        }
                        ImageLoaderUtils.getInstance().loadGHeadT(sdvUserInfoGroupIcon,
                                groupInfo.getGroup_id(), groupInfo.getUpdate_time(),
                                R.drawable.icon_qun_photo_default, R.drawable.icon_qun_photo_default);
                        if (!StringUtils.isEmptyOrNull(groupInfo.getTitle()) && tvUserInfoGroupTitle != null) {
                            tvUserInfoGroupTitle.setText(groupInfo.getTitle());
                        }
                        // Role types 1 and 2 each get the label noted in the trailing comments;
                        // any other role hides the label.
                        if (queryUserGroupDetail.getRole_type() == 1 && tvUserInfoGroupJob != null) {
                            tvUserInfoGroupJob.setVisibility(View.VISIBLE);
                            tvUserInfoGroupJob.setText(getString(R.string.a_0213));//群主
                        } else if (queryUserGroupDetail.getRole_type() == 2 && tvUserInfoGroupJob != null) {
                            tvUserInfoGroupJob.setVisibility(View.VISIBLE);
                            tvUserInfoGroupJob.setText(getString(R.string.a_0824));//管理员
                        } else if (tvUserInfoGroupJob != null) {
                            tvUserInfoGroupJob.setVisibility(View.GONE);
                        }
                        if (tvUserInfoGroupMemberNum != null) {
                            tvUserInfoGroupMemberNum.setVisibility(View.VISIBLE);
                            tvUserInfoGroupMemberNum.setText(String.valueOf(groupInfo.getMember_num()));
                        }

                        // The game topic is shown only when both name and id are non-empty and the
                        // id is not "0"; the subtopic below follows the same rule with theme and
                        // theme id.
                        if (!StringUtils.isEmptyOrNull(groupInfo.getGame_name()) &&
                                    !StringUtils.isEmptyOrNull(groupInfo.getGame_id()) &&
                                            tvUserInfoGroupTopic != null && !groupInfo.getGame_id().equals("0")
                                ) {
                                tvUserInfoGroupTopic.setVisibility(View.VISIBLE);
                                tvUserInfoGroupTopic.setText(groupInfo.getGame_name());
                          }
                        if (!StringUtils.isEmptyOrNull(groupInfo.getTheme()) &&
                                    !StringUtils.isEmptyOrNull(groupInfo.getTheme_id()) &&
                                            tvUserInfoGroupSubtopic != null && !groupInfo.getTheme_id().equals("0")
                                ) {
                                tvUserInfoGroupSubtopic.setVisibility(View.VISIBLE);
                                tvUserInfoGroupSubtopic.setText(groupInfo.getTheme());
                          }

                        // Tapping a group opens its card screen with id, title and avatar passed
                        // as extras.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(UserInfoActivity.this, GroupCardActivity.class);
                                intent.putExtra("group_id", groupInfo.getGroup_id());
                                intent.putExtra("group_title", groupInfo.getTitle());
                                intent.putExtra("group_avatar", groupInfo.getAvatar());
                                UserInfoActivity.this.startActivity(intent);
                            }
                        });
                        if(mGroupInfoContent!=null) {
                            mGroupInfoContent.addView(view);
                        }
                    }
                }
            }else{
                // No groups: the whole group container is hidden.
                mGroupRootContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the signature when there is one; when it is empty, the signed-in user's own profile
     * gets a clickable prompt and other profiles get a blank line.
     */
    private void notifySignature() {
        if (mUserInfo != null && mUserInfo.getUserinfo() != null) {
            V2UserInfoModel data = mUserInfo.getUserinfo();
            if (!StringUtils.isEmptyOrNull(data.getSignature())) {
                mNoneSignature.setVisibility(View.GONE);
                mSignature.setVisibility(View.VISIBLE);
                mSignature.setText(data.getSignature());
            } else {
                // Own profile with no signature: mNoneSignature shows a prompt text and, through
                // onClick, opens the signature editor.
                if (UserInfoUtils.getUserId().equals(data.getUser_id())) {
                    mSignature.setVisibility(View.GONE);
                    mNoneSignature.setVisibility(View.VISIBLE);
                    mNoneSignature.setText(getString(R.string.a_0282));
                } else {
                    mNoneSignature.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the space of the signature line on other
                    // users' profiles.
                    mSignature.setVisibility(View.INVISIBLE);
                }

            }

        }
    }

    /**
     * Draws every role, not just the first three; called when the more_role link is tapped.
     */
    private void showGameInfoContent() {
        if (mUserInfo != null) {

            List<V2GameInfoEntityModel> gameInfos = mUserInfo.getGameinfo();
            mGameInfoContent.removeAllViews();
            if (gameInfos != null && gameInfos.size() > 0) {
                if (mNoRole != null) {
                    mNoRole.setVisibility(View.GONE);
                }
                if(mMoreRole != null) {
                    // Sets the link text from a_0290 plus the count formatted into a_0203 in
                    // brackets; onClick hides the link right after this method returns.
                    mMoreRole.setVisibility(View.VISIBLE);
                    String info = getResources().getString(R.string.a_0203);
                    info = String.format(info, "" + gameInfos.size());
                    mMoreRole.setText(getResources().getString(R.string.a_0290)
                            + "(" + info + ")");
                }
                for (int j = 0; j < gameInfos.size(); j++) {
                    final V2GameInfoEntityModel gameInfoEntity = gameInfos.get(j);
                    if (gameInfoEntity != null) {
                        View view = View.inflate(this, R.layout.common_chat_item, null);
                        ImageView icon_mark = (ImageView) view.findViewById(R.id.icon_mark);
                        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.common_item_icon);
                        TextView name = (TextView) view.findViewById(R.id.common_item_txt);
                        ImageView icon_red_dot = (ImageView) view.findViewById(R.id.icon_red_dot);
                        TextView nameTip = (TextView) view.findViewById(R.id.common_item_tip);

                        TextView itemDivider = (TextView) view.findViewById(R.id.tab_divider_line);

                        // The last row in the full list drops its divider.
                        if(j == gameInfos.size() - 1){
                            itemDivider.setVisibility(View.GONE);
                        }

                        // In this full list the badge is loaded straight from the guest game icon,
                        // without the local icon lookup that notifyUserinfo uses.
                        if (!StringUtils.isEmptyOrNull(gameInfoEntity.getGame_icon())) {
                            icon_mark.setVisibility(View.VISIBLE);
                            ImageLoaderUtils.getInstance().load(
                                    gameInfoEntity.getGuest_game_icon(),
                                    icon_mark, 0, 0);
                        } else {
                            icon_mark.setVisibility(View.INVISIBLE);
                        }
                        avatar.setVisibility(View.VISIBLE);
                        // The avatar loads only for a non-empty url, so an empty url leaves the
                        // inflated row's own image.
                        if ( !StringUtils.isEmptyOrNull(gameInfoEntity.getAvatar())) {
                            ImageLoaderUtils.getInstance().load(
                                    gameInfoEntity.getAvatar(),
                                    avatar,
                                    R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                        }
                        if (!StringUtils.isEmptyOrNull(gameInfoEntity.getHero_name())) {
                            name.setVisibility(View.VISIBLE);
                            name.setText(gameInfoEntity.getHero_name());
                        }
                        if (!StringUtils.isEmptyOrNull(gameInfoEntity.getServer())) {
                            nameTip.setText(gameInfoEntity.getServer());
                            nameTip.setVisibility(View.VISIBLE);
                        }else{
                            nameTip.setVisibility(View.GONE);
                        }

                        icon_red_dot.setVisibility(View.INVISIBLE);

                        // Tapping opens the role page like the short list, but without the
                        // webview_type extra.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent itWeb = new Intent(UserInfoActivity.this,BaseGreenWebViewActivity.class);
                                itWeb.putExtra("webview_title",gameInfoEntity.getHero_name());
                                itWeb.putExtra("webview_url",gameInfoEntity.getUrl());
                                UserInfoActivity.this.startActivity(itWeb);
                            }
                        });
                        if(mGameInfoContent!=null){
                            mGameInfoContent.addView(view);
                        }
                    }
                }
            }else{
                if(mNoRole!=null){
                    mNoRole.setVisibility(View.VISIBLE);
                }
                if(mMoreRole!=null){
                    mMoreRole.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 展示所玩游戏的图标，最多6个
     */
    private void showPlayGameIcons(final LinearLayout convertView, final List<PlayGameListEntityModel> playGameList) {
        // Draws at most six game icons into convertView and hides the container when the list is
        // null or empty.
        if (convertView == null)
            return;
        convertView.setVisibility(View.VISIBLE);
        convertView.removeAllViews();
        // The container is cleared first so repeated renders do not accumulate icons.
        if (playGameList != null && playGameList.size() > 0) {
            for (int i = 0; i < playGameList.size(); i++) {
                // Stops after six icons; with 8 games only indices 0 to 5 are drawn.
                if (i >= 6) {
                    break;
                }
                PlayGameListEntityModel playGame = playGameList.get(i);
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each icon is 30dp square with an 8dp gap to its right, converted to pixels for
                // the current screen density.
                layoutParams.width = SysUtils.dip2px(this, 30);
                layoutParams.height = SysUtils.dip2px(this, 30);
                layoutParams.rightMargin = SysUtils.dip2px(this, 8);
                imageView.setLayoutParams(layoutParams);

                final String gameicon;
                // Prefers the locally known profile icon for the game id, then the icon url from
                // the list entry, and falls back to the default avatar drawable when both are
                // empty.
                if (!TextUtils.isEmpty(GameIconUtils.findGameIconProfileQuery("" + playGame.getGame_id())) ){
                    gameicon = GameIconUtils.findGameIconProfileQuery("" + playGame.getGame_id());
                }else{
                    gameicon = playGame.getGame_icon();
                }
                if (!TextUtils.isEmpty(gameicon)) {
                    ImageLoaderUtils.getInstance().setCircleImageView(getApplicationContext(), gameicon, imageView);
                } else {
                    imageView.setImageResource(R.drawable.img_default_avatar);
                }
                convertView.addView(imageView);
            }
        } else {
            // Nothing to show: the icon row is hidden.
            convertView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one feed slot: shows the play badge for image type 2, makes the slot visible and loads
     * a still picture.
     */
    private void fillImageView(UserInfoFeedImage feedImage, FrameLayout frameLayout,
            ImageView imageView, ImageView playBadge) {
        // The badge is only ever turned on here, never off.
        if (feedImage.getImg_type() == 2) {
            playBadge.setVisibility(View.VISIBLE);
        }
        String url = feedImage.getImg_url();
        // Urls ending in ".gif" have ".gif" replaced by ".jpg", for example "a/b.gif" becomes
        // "a/b.jpg"; String.replace changes every occurrence of ".gif" in the url, not only the
        // last.
        if (!StringUtils.isEmptyOrNull(url) && url.endsWith(".gif")) {
            url = url.replace(".gif", ".jpg");
        }

        // The frame is made visible before loading, so a slot appears even if the image fails and
        // shows the fallback drawable.
        frameLayout.setVisibility(View.VISIBLE);
        ImageLoaderUtils.getInstance().loadPicture(url, imageView,
                R.drawable.img_ketai_default, R.drawable.img_ketai_default, true);
    }

    /**
     * Shows one album thumbnail and loads its url with the same placeholder and fallback drawables
     * as the feed.
     */
    private void fillImageView(final String url, final ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        ImageLoaderUtils.getInstance().loadPicture(url, imageView,
                R.drawable.img_ketai_default, R.drawable.img_ketai_default, true);
    }

    /**
     * Sets the bottom bar from the own-profile check and the friend table; runOnUiThread lets
     * event handlers call it from whatever thread they are delivered on.
     */
    private void checkBottomControlState() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Viewing one's own profile hides the whole bar, so none of its buttons can be
                // reached.
                if (mQueryUserId != null
                        && mQueryUserId.equalsIgnoreCase(UserInfoUtils.getUserId())) {
                    findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                    // A user found in the friend table does not need the add-friend button;
                    // message and settings stay visible.
                    if (DaoUtils.getUserManager().isExit(
                            mQueryUserId)) {
                        mAddFriendBtn.setVisibility(View.GONE);
                    } else {
                        mAddFriendBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Binds every view field and click listener used by the rendering and onClick code; these
     * fields must be set before notifyUI or checkBottomControlState run.
     */
    @Override
    protected void initViews() {
        mUserAvatar = (CircleImageView) findViewById(R.id.avatar);

        leftAvatar1 = (ImageView) findViewById(R.id.left_avatar1);
        leftAvatar2 = (ImageView) findViewById(R.id.left_avatar2);
        leftAvatar3 = (ImageView) findViewById(R.id.left_avatar3);
        leftAvatar4 = (ImageView) findViewById(R.id.left_avatar4);

        mUserAvatar.setOnClickListener(this);
        leftAvatar1.setOnClickListener(this);
        leftAvatar2.setOnClickListener(this);
        leftAvatar3.setOnClickListener(this);
        leftAvatar4.setOnClickListener(this);

        // Album thumbnails start hidden and only the ones filled in notifyUserinfo become visible.
        leftAvatar1.setVisibility(View.GONE);
        leftAvatar2.setVisibility(View.GONE);
        leftAvatar3.setVisibility(View.GONE);
        leftAvatar4.setVisibility(View.GONE);

        mLocationImage = (ImageView) findViewById(R.id.icon_location);
        mLocationTxt = (TextView) findViewById(R.id.user_location);
        mDistance =(TextView)findViewById(R.id.distance);

        mHaoBirLayout = (RelativeLayout) findViewById(R.id.gaohao_birthday_layout);

        mDividerLine = (TextView) findViewById(R.id.divider_line_1);
        mGouhaoView = (TextView) findViewById(R.id.gouhao_text);

        mGenderIcon = (ImageView) findViewById(R.id.user_icon_gender);
        mBirthday = (TextView) findViewById(R.id.user_birthday);
        mSignature = (TextView) findViewById(R.id.user_signature);
        mSignature.setOnClickListener(this);
        mNoneSignature = (TextView) findViewById(R.id.user_none_signature);
        mNoneSignature.setOnClickListener(this);
        // The empty-signature prompt starts hidden; notifySignature decides whether to show it.
        mNoneSignature.setVisibility(View.GONE);

        mGameAbilityLayout = (RelativeLayout) findViewById(R.id.game_ability_layout);
        gameAbility = (RatingBar) findViewById(R.id.game_ability_rating);

        mBlackTip = (TextView) findViewById(R.id.blacklist_tip);

        mFeedContent = (RelativeLayout) findViewById(R.id.ly_feed_content);
        mFeedContent.setOnClickListener(this);

        ivFeedImg1 = (ImageView) findViewById(R.id.iv_feed_img_1);
        ivFeedImg2 = (ImageView) findViewById(R.id.iv_feed_img_2);
        ivFeedImg3 = (ImageView) findViewById(R.id.iv_feed_img_3);
        ivFeedImg4 = (ImageView) findViewById(R.id.iv_feed_img_4);
        ivFeedImg5 = (ImageView) findViewById(R.id.iv_feed_img_5);

        ivFeedImg1FrameLayout = (FrameLayout) findViewById(R.id.iv_feed_img_1_fl);
        ivFeedImg2FrameLayout = (FrameLayout) findViewById(R.id.iv_feed_img_2_fl);
        ivFeedImg3FrameLayout = (FrameLayout) findViewById(R.id.iv_feed_img_3_fl);
        ivFeedImg4FrameLayout = (FrameLayout) findViewById(R.id.iv_feed_img_4_fl);
        ivFeedImg5FrameLayout = (FrameLayout) findViewById(R.id.iv_feed_img_5_fl);

        ivFeed1ImgIcon = (ImageView) findViewById(R.id.iv_feed_img_1_bofang);
        ivFeed2ImgIcon = (ImageView) findViewById(R.id.iv_feed_img_2_bofang);
        ivFeed3ImgIcon = (ImageView) findViewById(R.id.iv_feed_img_3_bofang);
        ivFeed4ImgIcon = (ImageView) findViewById(R.id.iv_feed_img_4_bofang);
        ivFeed5ImgIcon = (ImageView) findViewById(R.id.iv_feed_img_5_bofang);

        mLayout_gameicons = (LinearLayout)findViewById(R.id.mLayout_gameicons);

        mRoleRootContainer = (RelativeLayout) findViewById(R.id.all_role_layout);
        mGameInfoContent = (LinearLayout) findViewById(R.id.role_content);
        mNoRole = (TextView) findViewById(R.id.no_role_tip);
        mMoreRole = (TextView) findViewById(R.id.more_role);
        mMoreRole.setOnClickListener(this);

        mGroupRootContainer = (RelativeLayout) findViewById(R.id.all_group_layout);
        mGroupInfoContent = (LinearLayout) findViewById(R.id.group_content);
        mMoreGroup = (TextView) findViewById(R.id.more_group);
        groupDividerLine = (TextView) findViewById(R.id.group_divider_line);
        mMoreGroup.setOnClickListener(this);

        mSendMsgBtn = findViewById(R.id.send_msg_btn);
        mAddFriendBtn = findViewById(R.id.add_friend_btn);
        mSetInfoBtn = findViewById(R.id.set_info_btn);

        mSendMsgBtn.setOnClickListener(this);
        mAddFriendBtn.setOnClickListener(this);
        mSetInfoBtn.setOnClickListener(this);

        // Called once the bottom buttons are bound, because it touches mAddFriendBtn.
        checkBottomControlState();
        mScrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        mScrollView.setScrollViewListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Routes clicks from every view that registered this activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_msg_btn:// 发送消息

                // Messaging needs a loaded profile; before any data arrives only a toast is shown.
                if (mUserInfo == null || mUserInfo.getUserinfo() == null) {
                    ToastUtil.show(this, getResources().getString(R.string.a_0427));
                    return;
                }
                // The chat type depends on where the id is found: the friend table gives a friend
                // chat, otherwise a stranger chat, creating the stranger record when none exists.
                String friendId = mUserInfo.getUserinfo().getUser_id().toString();
                if (DaoUtils.getUserManager().isExit(friendId)) {
                    TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(friendId));
                    SingleChatActivity.startActivity(this, friendId, ChatConsts.ChatType.Friend);
                } else {
                    // Known stranger: a fresh entity is built from the shown profile, with game
                    // icons taken from the stored profile copy, and then marked as the top tag
                    // before the chat opens.
                    if (DaoUtils.getStrangerModelMangerInstance().isExitV2StrangerModel(friendId)) {
                        StrangerEntity model = new StrangerEntity();
                        model.setUserId(mUserInfo.getUserinfo().getUser_id());
                        model.setNickName(mUserInfo.getUserinfo().getUsername());
                        model.setUpdate_time(mUserInfo.getUserinfo().getUpdate_time());

                        V2UserInfoAndGameInfoListModle user = DaoUtils.getUserInfoManagerInstance().getUserFromDB(
                                mUserInfo.getUserinfo().getUser_id());
                        model.setGame_icons(DaoUtils.getStrangerModelMangerInstance()
                                .getStringStrangerGameIcon(
                                        user.getUserinfo().getGame_icons()));
                        model.setTag("");
                        TagUtils.setTopTag(model);
                        SingleChatActivity.startActivity(this, friendId, ChatConsts.ChatType.Stranger);
                    } else {
                        // Unknown user: the stranger is built from the shown profile and inserted
                        // before the chat opens, so the next tap takes the known-stranger branch.
                        StrangerEntity model = new StrangerEntity();
                        model.setUserId(mUserInfo.getUserinfo().getUser_id());
                        model.setNickName(mUserInfo.getUserinfo().getUsername());
                        model.setUpdate_time(mUserInfo.getUserinfo().getUpdate_time());
                        model.setGame_icons(DaoUtils.getStrangerModelMangerInstance()
                                .getStringStrangerGameIcon(
                                        mUserInfo.getUserinfo().getGame_icons()));
                        model.setTag("");
                        DaoUtils.getStrangerModelMangerInstance().insertStranger(model);
                        TagUtils.setTopTag(model);
                        SingleChatActivity.startActivity(this, friendId, ChatConsts.ChatType.Stranger);
                    }
                }
                break;
            // Tapping the main avatar opens the viewer at position 0, the main avatar url in
            // avatarList.
            case R.id.avatar:
                if(mUserInfo != null) {
                    final V2UserInfoModel data = mUserInfo.getUserinfo();
                    if(data != null){
                        showBigAvatars(0);
                    }
                }

                break;
            // Opens the signature editor only on one's own profile and only while the signature is
            // empty; a set signature is not editable from here.
            case R.id.user_signature:
            case R.id.user_none_signature: {
                if (mUserInfo == null) {
                    return;
                }
                V2UserInfoModel info = mUserInfo.getUserinfo();
                if (info == null) {
                    return;
                }
                if (UserInfoUtils.getUserId().equals(info.getUser_id())) {
                    if (StringUtils.isEmptyOrNull(info.getSignature())) {
                        Intent signatureIntent = new Intent(this,
                                ProfileModifyUserNameActivity.class);
                        signatureIntent.putExtra("max_len", 10);
                        signatureIntent.putExtra("type", ProfileModifyUserNameActivity.TYPE_MODIFY_SIGNATURE);
                        signatureIntent.putExtra("curr_text", info.getSignature());
                        signatureIntent.putExtra("set_title",
                                getResources().getString(R.string.a_0425));
                        signatureIntent.putExtra("back_tip", true);
                        startActivityForResult(signatureIntent, REQUEST_SET_SIGNATURE);
                    }
                }
            }
            break;
            // Maps each thumbnail back to avatarList. Example with albumSize 6: leftAvatar1 opens
            // 6 (album index 5), leftAvatar2 opens 5, leftAvatar3 opens 4, leftAvatar4 opens 3,
            // matching the thumbnails drawn in notifyUserinfo.
            case R.id.left_avatar4:
                showBigAvatars(albumSize - 3);
                break;
            case R.id.left_avatar3:
                showBigAvatars(albumSize - 2);
                break;
            case R.id.left_avatar2:
                showBigAvatars(albumSize - 1);
                break;
            case R.id.left_avatar1:
                showBigAvatars(albumSize - 0);
                break;
            case R.id.ly_feed_content: // 动态
                Intent oneListIntent = new Intent(getActivity(), MyFeedActivity.class);
                // The feed screen opens only once a profile is loaded, since it needs the
                // profile's user id.
                if(mUserInfo != null && mUserInfo.getUserinfo() != null) {
                    oneListIntent.putExtra("query_user_id", mUserInfo.getUserinfo().getUser_id());
                    startActivity(oneListIntent);
                }
                break;
            // Expands the role list in place and hides the link so it cannot be tapped again.
            case R.id.more_role:
                showGameInfoContent();
                mMoreRole.setVisibility(View.GONE);
                break;
            case R.id.more_group:
                Intent groupIntent = new Intent(this,GroupListActivity.class);
                groupIntent.putExtra("user_id",mQueryUserId);
                startActivity(groupIntent);
                break;
            // Restores the sections hidden by the failure branch of the request callback and asks
            // the server again.
            case R.id.reload_button:
                mRoleRootContainer.setVisibility(View.VISIBLE);
                mFeedContent.setVisibility(View.VISIBLE);
                mGameAbilityLayout.setVisibility(View.VISIBLE);
                mGroupRootContainer.setVisibility(View.VISIBLE);
                mLoadingFailView.setVisibility(View.GONE);
                getUserInfoAndGameInfo();
                break;
            case R.id.add_friend_btn:// 邀请好友
                Intent it = new Intent(this, InviteAddFriendActivity.class);
                it.putExtra("invite_user_id", mQueryUserId);
                startActivity(it);
                break;
            // Opens the settings screen for this user, adding the name only when a profile is
            // loaded.
            case R.id.set_info_btn:
                {
                    Intent settingIntent = new Intent(this, UserInfoSettingActivity.class);
                    settingIntent.putExtra("user_id", mQueryUserId);
                    if (mUserInfo != null) {
                        settingIntent.putExtra("name", mUserInfo.getUserinfo().getUsername());
                    }
                    startActivity(settingIntent);
                }
                break;
            case R.id.iv_title_left:
                finish();
                break;
            // The share icon is visible only on the signed-in user's own profile (see initHeader).
            case R.id.iv_title_right:
                showShareUser();
                break;
        }
    }

    /**
     * Shares the profile only when its share url is non-empty and WebViewUtils reads it as a share
     * action; any other url does nothing.
     */
    private void showShareUser() {
        if(mUserInfo != null && mUserInfo.getUserinfo() != null && !StringUtils.isEmptyOrNull(mUserInfo.getUserinfo().getShareurl())
                && WebViewUtils.getWebViewAction(mUserInfo.getUserinfo().getShareurl()) == AppConstants.WEBVIEW_ACTION.SHARE) {
            ShareEntity entity = WebViewUtils.getShareEntity(mUserInfo.getUserinfo().getShareurl());
            if(entity != null) {
                // click_type 3 is set before serializing, so the JSON stored in ext already
                // contains it.
                entity.setClick_type(3);
                // ext receives the entity's JSON as it stands before this call, so it holds the
                // previous ext value rather than itself.
                entity.setExt(JSON.toJSONString(entity));
                ShareUtil.shareAll(this, entity);
            }
        }
    }

    /**
     * Opens the image viewer with all urls from avatarList, starting at position; a position at or
     * beyond the list size opens nothing.
     */
    private void showBigAvatars(int position) {
        if (avatarList != null) {
            if (avatarList.size() > position) {
                Intent intent = new Intent(this, ShowSwitchBigImage.class);
                intent.putExtra("position", position);
                intent.putExtra("messageurls", avatarList);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles the signature editor result: a non-empty text updates the signature views, and an OK
     * result without data shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SET_SIGNATURE) {
                if (data != null) {
                    // The edited text comes back under "return_text"; an empty or null value
                    // changes nothing.
                    String mSignatureStr = data.getStringExtra("return_text");
                    if (!StringUtils.isEmptyOrNull(mSignatureStr)) {
                        // The handler is rebuilt if it was dropped, so the signature update is not
                        // lost.
                        if (mHandler == null) {
                            initHandler();
                        }
                        mHandler.obtainMessage(MSG_NOTIFY_SIGNATURE, mSignatureStr)
                                .sendToTarget();
                    }
                } else {
                    // An OK result with no data posts a toast through the handler, when one
                    // exists.
                    if (mHandler != null) {
                        mHandler.obtainMessage(MSG_TOAST,
                                getResources().getString(R.string.a_0426)).sendToTarget();
                    }
                }
            }
        }

    }

    /**
     * Fades in the title background with scroll: alpha is y / 600, capped at 0.8. Example: y = 300
     * gives 0.5, and from y = 480 on it stays at 0.8.
     */
    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx,
            int oldy) {
        float alpha = y / 600f;
        if (alpha > 0.8) {
            alpha = 0.8f;
        }
        mTitleBg.setAlpha(alpha);

    }

    /**
     * Back at the top the title background becomes fully transparent again; returning false leaves
     * any further handling to the scroll view.
     */
    @Override
    public boolean onScrollTop(ScrollView scrollView) {
        mTitleBg.setAlpha(0f);
        return false;
    }

    @Override
    public boolean onScrollBottom(ScrollView scrollView) {
        return false;
    }

    /**
     * Friend invite accepted: the add-friend button may need hiding.
     */
    @Subscribe
    public void onEvent(EventInvitePassed event) {
        checkBottomControlState();
    }

    /**
     * Friend list changed, including the post from needRefreshFriend, so the bottom buttons are
     * rechecked.
     */
    @Subscribe
    public void onEvent(EventRefreshFriendList event) {
        checkBottomControlState();
    }

    /**
     * Updates the stored friend record when the fetched profile is newer than the stored one; it
     * has to run before the new profile overwrites the stored copy.
     */
    public void needRefreshFriend(V2UserInfoAndGameInfoListModle v2UserInfoAndGameInfoListModle) {
        V2UserInfoAndGameInfoListModle oldV2UserInfoAndGameInfoListModle = DaoUtils.getUserInfoManagerInstance().getUserFromDB(mQueryUserId);
        // Only for users in the friend table who also have a stored profile; strangers and first
        // views change nothing here.
        if (DaoUtils.getUserManager().isExit(mQueryUserId) && oldV2UserInfoAndGameInfoListModle != null) {
            String oldTime = oldV2UserInfoAndGameInfoListModle.getUserinfo().getUpdate_time();
            String newTime = v2UserInfoAndGameInfoListModle.getUserinfo().getUpdate_time();
            // Times are parsed with Integer.valueOf, so both must be decimal strings within int
            // range or a NumberFormatException is thrown. Example: old "100", new "105" updates;
            // equal or older times do nothing.
            if (!StringUtils.isEmptyOrNull(oldTime) && !StringUtils.isEmptyOrNull(newTime)) {
                if (Integer.valueOf(newTime).longValue() > Integer.valueOf(oldTime).longValue()) {
                    FriendsEntity user = DaoUtils.getUserManager().getUserFromDB(mQueryUserId);
                    if (v2UserInfoAndGameInfoListModle.getUserinfo() != null && user != null) {
                        user.setUsername(v2UserInfoAndGameInfoListModle.getUserinfo().getUsername());
                        user.setGouhao(v2UserInfoAndGameInfoListModle.getUserinfo().getGouhao());
                        // The game id list is cleared and refilled from the new profile's icons
                        // rather than merged.
                        user.getGame_ids().clear();
                        user.getGame_ids().addAll(
                                DaoUtils.getStrangerModelMangerInstance()
                                        .getGameIcon(
                                                v2UserInfoAndGameInfoListModle.getUserinfo()
                                                        .getGame_icons()));
                        user.setUpdate_time(v2UserInfoAndGameInfoListModle.getUserinfo().getUpdate_time());
                        DaoUtils.getUserManager().updataUser(user);
                    }
                    // After the update the tag list is rebuilt from the friend data, and both
                    // events are posted, which also lets this screen recheck its bottom buttons.
                    UserUtils.updateTaglistWithFriendInfo(user);
                    EventBus.getDefault().post(new EventRefreshTagList());
                    EventBus.getDefault().post(new EventRefreshFriendList());
                }
            }
        }
    }

    /**
     * Background worker that repeats the store-and-reload step for a fetched JSON string; static
     * with a weak reference so the thread does not keep the activity alive.
     */
    private static class MyThread extends Thread {
        /**
         * Weak reference to the activity; once the activity is collected the thread does nothing.
         */
        WeakReference<UserInfoActivity> mThreadActivityRef;
        private String str;

        public MyThread(UserInfoActivity activity, String str) {
            mThreadActivityRef = new WeakReference<UserInfoActivity>(activity);
            this.str = str;
        }

        /**
         * Parses the JSON, refreshes the friend record, stores the profile and reloads it, all off
         * the main thread.
         */
        @Override
        public void run() {
            super.run();
            if (mThreadActivityRef == null) {
                return;
            }
            // Once the activity is gone, the JSON is neither parsed nor stored.
            UserInfoActivity activity = mThreadActivityRef.get();
            if (mThreadActivityRef.get() == null) {
                return;
            }

            // The raw string is parsed again here, since only the string is passed into the
            // thread.
            V2UserInfoAndGameInfoListModle userModels = JSON.parseObject(str,
                    V2UserInfoAndGameInfoListModle.class);

            //处理好友信息更新
            activity.needRefreshFriend(userModels);


            UserInfoModel userInfoModel = new UserInfoModel(userModels.getUserinfo().getUser_id(), str);
            DaoUtils.getUserInfoManagerInstance().insertObject(userInfoModel);
            // Ends like the callback path: getDataFromDB posts MSG_NOTIFY_UI if the handler still
            // exists.
            activity.getDataFromDB();

        }
    }


}
