/*
 * Handles clicks on the views of one yard feed item by switching on the clicked view id. Depending
 * on the view, it opens a user profile, starts an add-friend or chat flow, or opens yard, moment,
 * news, web-page or video screens. Each constructor fills only the fields its layout needs, and
 * every field it leaves out keeps its Java default. Each branch of onClick reads its own subset:
 * the avatar and name branch reads item, and the other branches read mYardItemBean together with
 * mIsAddFriend, mFormFalg, position or mType. The chat branch reports the click through
 * YardSelfAction, then looks the user up in the local DAO tables to choose between friend and
 * stranger chat before starting SingleChatActivity.
 */
package com.evmebex.android.reyard.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.YardSelfAction;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.core.parse.entity.PlayVideoEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.friends.InviteAddFriendActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.reyard.activity.YardDetailActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.video.VideoPlayerActivity;
import com.evmebex.android.video.widget.media.youtube.YouTubePlayerActivity;

import java.util.HashMap;

/**
 * 类描述 : 监听类 不同的布局使用不用的构造方法进行区分
 * 备注消息 :R.id.yard_avatar,// 头像
 * R.id.yard_user_name,// 名字
 * R.id.yard_chat,// 发起聊天
 * R.id.yard_game_name,// 游戏名称
 * R.id.mLin_all ,//主局
 * R.id.yard_liner_deatil // 详情
 * R.id.myard_share  分享
 * R.id.yard_video_bg 视频
 */

public class OnItemYardClickListener implements View.OnClickListener {
    /**
     * Feed item read by every branch except avatar and name; it stays null with the
     * V2UserInfoModel constructor, so those branches do nothing.
     */
    private YardItemBean mYardItemBean;
    private Context context;
    /**
     * Set only by the first constructor and read only by the avatar and name branch.
     */
    private V2UserInfoModel item;
    /**
     * Defaults to false, so every constructor except the (Context, boolean, YardItemBean) one
     * sends yard_chat down the chat path.
     */
    private boolean mIsAddFriend;// true 进入添加好友  false 发起聊天
    /**
     * Sent as the "position" extra only by the moment branch of mLin_all, and is 0 when the
     * constructor does not set it.
     */
    private int position;
    /**
     * Read only by the yard_liner_deatil branch, which compares it with "4"; only the String
     * constructor sets it.
     */
    private String mType; //区分层主题详情页
    /**
     * Passed inverted as "yard_moment_from": true here sends false, and the default false sends
     * true.
     */
    private boolean mFormFalg;// 用于区分从哪里点击进入

    // item 的点击跳转
    public OnItemYardClickListener(Context context, V2UserInfoModel item) {
        // With this constructor mYardItemBean is null, so only the avatar and name views react to
        // a click.
        this.item = item;
        this.context = context;
    }

    // mFormFalg 区分主题是否从主题里面进入
    public OnItemYardClickListener(Context context, YardItemBean mYardItemBean, boolean mFormFalg, int position) {
        // Fills the fields the mLin_all branch reads, including the origin flag and the row
        // position.
        this.mYardItemBean = mYardItemBean;
        this.mFormFalg = mFormFalg;
        this.position = position;
        this.context = context;
    }

    /**
     * Same as the previous constructor with mFormFalg left false, so mLin_all sends
     * "yard_moment_from" as true.
     */
    public OnItemYardClickListener(Context context, YardItemBean mYardItemBean, int position) {
        this.mYardItemBean = mYardItemBean;
        this.position = position;
        this.context = context;
    }

    /**
     * Leaves position at 0 and mFormFalg at false.
     */
    public OnItemYardClickListener(Context context, YardItemBean mYardItemBean) {
        this.mYardItemBean = mYardItemBean;
        this.context = context;
    }

    // mIsAddFriend 区分添加好友与发起聊天
    public OnItemYardClickListener(Context context, boolean mIsAddFriend, YardItemBean mYardItemBean) {
        // Only constructor that can route yard_chat to the add-friend path.
        this.mYardItemBean = mYardItemBean;
        this.mIsAddFriend = mIsAddFriend;
        this.context = context;
    }

    // 区分层主题详情页
    public OnItemYardClickListener(Context context, String mType, YardItemBean mYardItemBean) {
        // Only constructor that sets mType, which the yard_liner_deatil branch compares with "4".
        this.mYardItemBean = mYardItemBean;
        this.mType = mType;
        this.context = context;

    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.yard_avatar:// 头像
            case R.id.yard_user_name:// 名字
                if (item != null) {
                    // Opens the profile for item's user id, passing false as the third argument.
                    UserInfoUtils.gotoUserActivity(context, item.getUser_id(), false);
                }
                break;

            case R.id.yard_chat:// 发起聊天

                if (mYardItemBean != null) {


                    if (mIsAddFriend) {
                        // Without feedinfo the click is reported with yard id "0" and a second
                        // argument of "record" if military_exploits exists, else "pgc"; with
                        // feedinfo the real yard id and feed id are sent.
                        if (mYardItemBean.getFeedinfo() == null) {
                            if (mYardItemBean.getMilitary_exploits() != null) {
                                new YardSelfAction(context).yardAddFriend("0", "record");
                            } else {
                                new YardSelfAction(context).yardAddFriend("0", "pgc");
                            }
                        } else {
                            new YardSelfAction(context).yardAddFriend(mYardItemBean.getFeedinfo().getYard_id(), mYardItemBean.getFeedinfo().getFeed_id());
                        }
                        // The invite screen opens only when userinfo has a non-empty user id not
                        // already in the local user table; a stored friend gets the
                        // R.string.a_1529 toast instead.
                        if (mYardItemBean.getUserinfo() != null && !TextUtils.isEmpty(mYardItemBean.getUserinfo().getUser_id())) {
                            if (DaoUtils.getUserManager().isExit(mYardItemBean.getUserinfo().getUser_id())) {
                                ToastUtil.show(context.getResources().getString(R.string.a_1529));
                            } else {
                                Intent mIntentUser = new Intent(context, InviteAddFriendActivity.class);
                                mIntentUser.putExtra("invite_user_id", mYardItemBean.getUserinfo().getUser_id());
                                context.startActivity(mIntentUser);
                            }
                        }
                    } else {
                        // Reports the click the same way as the add-friend path, but through
                        // yardChat.
                        if (mYardItemBean.getFeedinfo() == null) {
                            if (mYardItemBean.getMilitary_exploits() != null) {
                                new YardSelfAction(context).yardChat("0", "record");
                            } else {
                                new YardSelfAction(context).yardChat("0", "pgc");
                            }
                        } else {
                            new YardSelfAction(context).yardChat(mYardItemBean.getFeedinfo().getYard_id(), mYardItemBean.getFeedinfo().getFeed_id());
                        }

                        String friendId = mYardItemBean.getUserinfo().getUser_id().toString();
                        /**
                         * 判断用户是陌生人还是好友
                         */
                        if (DaoUtils.getUserManager().isExit(friendId)) {
                            // Friend: the stored user record becomes the top tag before the chat
                            // opens as a friend chat.
                            TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(friendId));

                            // Casts context to Activity, so this branch needs the listener built
                            // with an Activity context.
                            SingleChatActivity.startActivity((Activity) context, friendId, ChatConsts.ChatType.Friend);

                        } else if (DaoUtils.getStrangerModelMangerInstance().isExitV2StrangerModel(friendId)) {
                            // Known stranger: builds the entity from the feed's userinfo, and
                            // takes game icons from cached user info only when that record has a
                            // non-empty icon list; it is not inserted again because it is already
                            // stored.
                            StrangerEntity stranger = new StrangerEntity();
                            stranger.setUserId(mYardItemBean.getUserinfo().getUser_id());
                            stranger.setNickName(mYardItemBean.getUserinfo().getUsername());
                            stranger.setUpdate_time(mYardItemBean.getUserinfo().getUpdate_time());
                            V2UserInfoAndGameInfoListModle user = DaoUtils.getUserInfoManagerInstance().getUserFromDB(mYardItemBean.getUserinfo().getUser_id());
                            if (user != null && user.getUserinfo() != null && !user.getUserinfo().getGame_icons().isEmpty()) {
                                stranger.setGame_icons(DaoUtils.getStrangerModelMangerInstance().getStringStrangerGameIcon(user.getUserinfo().getGame_icons()));
                            }
                            stranger.setTag("");

                            TagUtils.setTopTag(stranger);
                            SingleChatActivity.startActivity((Activity) context, friendId, ChatConsts.ChatType.Stranger);
                        } else {

                            // Unknown user: takes game icons from the feed's userinfo and stores
                            // the stranger before chatting, so a later click on the same user
                            // takes the known-stranger branch.
                            StrangerEntity stranger = new StrangerEntity();
                            stranger.setUserId(mYardItemBean.getUserinfo().getUser_id());
                            stranger.setNickName(mYardItemBean.getUserinfo().getUsername());
                            stranger.setUpdate_time(mYardItemBean.getUserinfo().getUpdate_time());
                            stranger.setGame_icons(DaoUtils.getStrangerModelMangerInstance().getStringStrangerGameIcon(mYardItemBean.getUserinfo().getGame_icons()));
                            stranger.setTag("");
                            DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);
                            TagUtils.setTopTag(stranger);
                            SingleChatActivity.startActivity((Activity) context, friendId, ChatConsts.ChatType.Stranger);
                        }
                    }
                }
                break;

            case R.id.yard_game_name:// 游戏名称
                if (mYardItemBean != null) {
                    // The yard detail screen always opens; the yard id and name are copied only
                    // when feedinfo has non-empty values, otherwise the bean is sent with them
                    // unset.
                    MyFocusonYardBean mMyFocusonYardBean = new MyFocusonYardBean();
                    Intent mIntentDetail = new Intent(context, YardDetailActivity.class);
                    if (mYardItemBean.getFeedinfo() != null && !TextUtils.isEmpty(mYardItemBean.getFeedinfo().getYard_id())) {
                        mMyFocusonYardBean.setYard_id(mYardItemBean.getFeedinfo().getYard_id());
                    }
                    if (mYardItemBean.getFeedinfo() != null && !TextUtils.isEmpty(mYardItemBean.getFeedinfo().getYard_name())) {
                        mMyFocusonYardBean.setYard_name(mYardItemBean.getFeedinfo().getYard_name());
                    }
                    mIntentDetail.putExtra("YardBean", mMyFocusonYardBean);
                    context.startActivity(mIntentDetail);
                }

                break;


            case R.id.mLin_all:// 主局

                if (mYardItemBean != null) {
                    // An item with military_exploits opens a web page with that title and H5 url
                    // and an empty params map.
                    if (mYardItemBean.getMilitary_exploits() != null) {
                        Intent it = new Intent(context, BaseGreenWebViewActivity.class);
                        HashMap<String, String> params = new HashMap<String, String>();
                        it.putExtra("webview_title", mYardItemBean.getMilitary_exploits().getTitle());
                        it.putExtra("webview_url", mYardItemBean.getMilitary_exploits().getH5_url());
                        it.putExtra("webview_params", params);
                        context.startActivity(it);
                    } else {
                        // Without military_exploits the moment detail opens; the feed id is added
                        // only when feedinfo has one.
                        Intent mIntent = new Intent(context, YardMomentDetailActivity.class);
                        if (mYardItemBean.getFeedinfo() != null && !TextUtils.isEmpty(mYardItemBean.getFeedinfo().getFeed_id())) {
                            mIntent.putExtra("yard_moment_id", mYardItemBean.getFeedinfo().getFeed_id());
                        }

                        // mFormFalg true sends false and false sends true, so for example the
                        // three-argument constructor always yields true.
                        if (mFormFalg) {
                            mIntent.putExtra("yard_moment_from", false);
                        } else {
                            mIntent.putExtra("yard_moment_from", true);
                        }
                        // The whole bean goes under "yardItemBean" here, while the detail branch
                        // below uses the key "yard_myarditembean".
                        mIntent.putExtra("yardItemBean", mYardItemBean);
                        mIntent.putExtra("position", position);
                        context.startActivity(mIntent);

                    }


                }
                break;

            case R.id.yard_liner_deatil:// 详情跳转

                if (mYardItemBean != null) {
                    // Only mType "4" opens NewsDetailActivity, with the information id added when
                    // present; any other value opens the moment detail.
                    if (mType.equals("4")) {
                        Intent mIntentNewsDetail = new Intent(context, NewsDetailActivity.class);
                        if (mYardItemBean.getInformationinfo() != null && !StringUtils.isEmptyOrNull(mYardItemBean.getInformationinfo().getInformation_id())) {
                            mIntentNewsDetail.putExtra("new_id", mYardItemBean.getInformationinfo().getInformation_id());
                        }
                        context.startActivity(mIntentNewsDetail);
                    } else {
                        Intent mIntentDetail = new Intent(context, YardMomentDetailActivity.class);
                        if (mYardItemBean.getFeedinfo() != null && !TextUtils.isEmpty(mYardItemBean.getFeedinfo().getFeed_id())) {
                            mIntentDetail.putExtra("yard_moment_id", mYardItemBean.getFeedinfo().getFeed_id());
                        }
                        // Unlike the mLin_all branch, this path always sends true as the origin
                        // flag and sends no position.
                        mIntentDetail.putExtra("yard_moment_from", true);
                        mIntentDetail.putExtra("yard_myarditembean", mYardItemBean);
                        context.startActivity(mIntentDetail);
                    }


                }

                break;

            case R.id.myard_share:// 分享
                if (mYardItemBean != null) {
                    // NewsDetailActivity is started even when no "new_id" extra is added, which
                    // happens when shareinfo or its ext is missing or empty.
                    Intent mNewsDetail = new Intent(context, NewsDetailActivity.class);
                    if (mYardItemBean.getShareinfo() != null && !StringUtils.isEmptyOrNull(mYardItemBean.getShareinfo().getExt())) {
                        mNewsDetail.putExtra("new_id", mYardItemBean.getShareinfo().getExt());
                    }
                    context.startActivity(mNewsDetail);
                }
                break;

            case R.id.yard_video_bg:// 视频图片的点击事件

                if (mYardItemBean != null) {
                    // Parses the forum video url from feedinfo into a PlayVideoEntity, which picks
                    // the player below.
                    PlayVideoEntity videoEntity = WebViewUtils.getPlayVideoEntity(mYardItemBean.getFeedinfo().getForum_videos().getVideo_url());
                    Intent intentvideo = new Intent();
                    // VideoPlayerActivity is the default target and is replaced only in the case
                    // checked next.
                    intentvideo.setClass(context, VideoPlayerActivity.class);
                    // src 为 "5" 时使用 YouTube 播放
                    if (videoEntity != null && !StringUtils.isEmptyOrNull(videoEntity.getSrc()) && videoEntity.getSrc().equals("5")) {
                        intentvideo.setClass(context, YouTubePlayerActivity.class);
                    }
                    // The entity is passed even when parsing returned null.
                    intentvideo.putExtra("video_entity", videoEntity);
                    context.startActivity(intentvideo);
                }

                break;
        }
    }


}
