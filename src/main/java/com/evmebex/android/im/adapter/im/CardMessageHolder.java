/*
 * Renders shared card chat messages. The card_type extension value picks one of four card kinds,
 * and each kind fills one common layout: a title, an avatar, a name, a location line and a row of
 * small game icons. display installs a long-press menu handler and then dispatches to the method
 * for that kind. Each kind method also sets a click action, which opens a user page, a group card,
 * a web page or a character page. Game icon rows are built by two helpers. showGameIcons clears
 * the row itself, while callers of setRolesTags clear it first. Both add 11dp icons resolved from
 * a URL or a game id.
 */
package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.regroup.activity.GroupCardActivity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import java.util.List;

public class CardMessageHolder extends MessageViewHolder {
    public CardMessageHolder(Activity activity, IMMessageAdapter adapter) {
        super(activity, adapter);
    }

    @Override
    protected View createSendView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_sent_personal_card, null);
        return view;
    }

    @Override
    protected View createReceiveView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_received_personal_card, null);
        return view;
    }

    @Override
    public void display(final int position) {
        super.display(position);
        ViewGroup messageContentView = getChildView(R.id.msg_content, ViewGroup.class);
        // card_type is read once here. Values 1 to 4 select the user, group, tag and role cards. A
        // missing or other value leaves only the base binding and the long-press handler.
        String cardType = message.getExtValue("card_type");
        if(messageContentView != null){
            // A long press opens the chat activity's menu with type 5 and the sent flag; returning
            // true keeps the press from also counting as a click.
            messageContentView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (activity instanceof IMChatActivity) {
                        ((IMChatActivity)activity).showMenu(position,5,messageDirect== ChatContentMessage.ChatMessageDirect.Send);
                    }
                    return true;
                }
            });
        }
        if (cardType != null) {
            switch (cardType) {
                case "1":
                    displayUserCard(position, messageContentView);
                    break;
                case "2":
                    displayGroupCard(position, messageContentView);
                    break;
                case "3":
                    displayTagCard(position, messageContentView);
                    break;
                case "4":
                    displayUserRoles(position, messageContentView);
                    break;
            }
        }
    }

    private void displayUserRoles(int position, ViewGroup messageContentView) {
        final String gameUrl = message.getExtValue("url");
        final String rid = message.getExtValue("rid");
        // A click action is set only when rid is non-empty. Otherwise it is cleared, so one set by
        // an earlier binding of the same view does not remain.
        if(messageContentView != null && activity != null && !StringUtils.isEmptyOrNull(rid)){
            messageContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BaseGreenWebViewActivity.class);
                    intent.putExtra("webview_url", gameUrl);
                    intent.putExtra("webview_type", "character_info");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_anim);
                }
            });
        } else if (messageContentView != null) {
            messageContentView.setOnClickListener(null);
        }

        setChildVisibility(R.id.card_user_tag, View.GONE);
        setChildText(R.id.tvItemPersonalCardTitle,activity.getString(R.string.a_1475));
        ImageView avatarView = getChildView(R.id.ivItemPersonalCardPortrait, ImageView.class);
        TextView nameView = getChildView(R.id.tvItemPersonalCardName, TextView.class);
        // Role and group cards use a fixed dark grey name colour, which replaces the gender colour
        // a user card may have set on this view.
        nameView.setTextColor(Color.parseColor("#4a4a4a"));
        setChildVisibility(R.id.ivItemPersonalCardLocation, View.GONE);
        // For role cards, rn fills the name, sa the avatar, gid the single game icon and sn the
        // location line.
        String gameName = message.getExtValue("rn");
        String gameAvatar = message.getExtValue("sa");
        String gameGame_id=message.getExtValue("gid");
        String gameService = message.getExtValue("sn");
        nameView.setText(gameName);
        ImageLoaderUtils.getInstance().load(gameAvatar, avatarView, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        setChildVisibility(R.id.tvItemPersonalCardLocation, View.VISIBLE);
        setChildText(R.id.tvItemPersonalCardLocation,gameService);

        LinearLayout linearLayout = getChildView(R.id.llItemPersonalCardGameTags, LinearLayout.class);
        // The row is cleared before setRolesTags runs, because setRolesTags only appends its one
        // icon.
        linearLayout.removeAllViews();
        setRolesTags(linearLayout,gameGame_id);
    }

    @Override
    protected void displaySend(int position) {
        super.displaySend(position);
        showStatus();
    }

    /**
     * 展示用户名片
     *
     */
    private void displayUserCard(int position, ViewGroup messageContentView) {
        // user_id and ut are captured here for both the click action and the avatar URL built
        // below.
        final String userId = message.getExtValue("user_id", "");
        final String updateTime = message.getExtValue("ut", "");
        if(messageContentView != null && activity != null){
            messageContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pUrl = message.getExtValue("user_avatar", "");
                    String pc_nick_anme = message.getExtValue("p_c_nick_name", "");

                    // Only a non-empty user id opens the user page.
                    if (!StringUtils.isEmptyOrNull(userId)) {
                        UserInfoUtils.gotoUserActivity(activity, userId, false);
                    }
                }
            });
        }
        ImageView avatarView = getChildView(R.id.ivItemPersonalCardPortrait, ImageView.class);
        ImageView card_user_tag = getChildView(R.id.card_user_tag, ImageView.class);
        TextView nameView = getChildView(R.id.tvItemPersonalCardName, TextView.class);
        // Location is shown only when the privacy value is exactly "0" and a location is present.
        // "2" is passed as the fallback, which hides it.
        String locationPrivacy = message.getExtValue("p_c_location_privacy", "2");
        setChildText(R.id.tvItemPersonalCardTitle,R.string.a_0215);
        if (locationPrivacy.equals("0")) {
            String location = message.getExtValue("p_c_location");
            if (StringUtils.isEmptyOrNull(location)) {
                setChildVisibility(R.id.ivItemPersonalCardLocation, View.GONE);
                setChildVisibility(R.id.tvItemPersonalCardLocation, View.GONE);
            } else {
                setChildVisibility(R.id.ivItemPersonalCardLocation, View.VISIBLE);
                setChildVisibility(R.id.tvItemPersonalCardLocation, View.VISIBLE);
                setChildText(R.id.tvItemPersonalCardLocation, location);
            }
        } else {
            setChildVisibility(R.id.ivItemPersonalCardLocation, View.GONE);
            setChildVisibility(R.id.tvItemPersonalCardLocation, View.GONE);
        }
        if (avatarView != null) {
            ImageLoaderUtils.getInstance().load(ImageLoaderUtils.getInstance().getUHeadUrlT(userId,updateTime), avatarView, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        }
        // The pTag badge image is shown only when its value is non-empty, and hidden otherwise.
        final String userMrakPic=message.getExtValue("pTag");
        if(!StringUtils.isEmptyOrNull(userMrakPic))
        {
            ImageLoaderUtils.getInstance().load(userMrakPic, card_user_tag
                    , 0, 0);
            card_user_tag.setVisibility(View.VISIBLE);
        }else{
            card_user_tag.setVisibility(View.GONE);
        }
        // Gender starts at 3 and stays 3 when the value is not a number. Only 2 selects
        // comment_name_f_color; every other value selects comment_name_m_color.
        int gender = 3;
        try {
            gender= Integer.parseInt(message.getExtValue("p_c_gender","3"));
        }catch (Exception e){}
        if (nameView != null) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(message.getExtValue("p_c_nick_name",activity.getResources().getString(R.string.a_0127)));
            if(gender== 2){
                nameView.setTextColor(activity.getResources().getColor(R.color.comment_name_f_color));
            }else{
                nameView.setTextColor(activity.getResources().getColor(R.color.comment_name_m_color));
            }
        }
        String gameIconsString = message.getExtValue("p_c_game_icons", "[]");
        List<String> gameIconsList = JSON.parseArray(gameIconsString, String.class);
        showGameIcons(gameIconsList, activity);
    }

    /**
     * 展示群名片
     *
     */
    private void displayGroupCard(int position, ViewGroup messageContentView) {
        // For group cards, the user_id value holds the group id.
        final String groupId = message.getExtValue("user_id", "");
        if(messageContentView != null && activity != null){
            messageContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name and avatar are read at click time and passed with the id to the
                    // group card screen.
                    String groupAvatr = message.getExtValue("user_avatar", "");
                    String groupName = message.getExtValue("p_c_nick_name", "");
                    Intent intent = new Intent(activity, GroupCardActivity.class);
                    intent.putExtra("group_id",groupId);
                    intent.putExtra("group_title",groupName);
                    intent.putExtra("group_avatar",groupAvatr);
                    activity.startActivity(intent);
                }
            });
        }
        setChildVisibility(R.id.card_user_tag, View.GONE);
        ImageView avatarView = getChildView(R.id.ivItemPersonalCardPortrait, ImageView.class);
        TextView nameView = getChildView(R.id.tvItemPersonalCardName, TextView.class);
        // The location icon is always hidden for groups, while the location text is shown only
        // when present.
        setChildText(R.id.tvItemPersonalCardTitle,R.string.a_0820);
        setChildVisibility(R.id.ivItemPersonalCardLocation, View.GONE);
        String location = message.getExtValue("p_c_location");
        nameView.setTextColor(Color.parseColor("#4a4a4a"));
        if (!StringUtils.isEmptyOrNull(location)) {
            setChildVisibility(R.id.tvItemPersonalCardLocation, View.VISIBLE);
            setChildText(R.id.tvItemPersonalCardLocation, location);
        } else {
            setChildVisibility(R.id.tvItemPersonalCardLocation, View.GONE);
        }
        if (avatarView != null) {
            String updataTime = message.getExtValue("ut", "");
            // The group avatar is loaded by group id and the ut value, with img_qun_default for
            // both image arguments.
            ImageLoaderUtils.getInstance().loadGHeadT(avatarView, groupId, updataTime, R.drawable.img_qun_default, R.drawable.img_qun_default);
        }

        if (nameView != null) {
            String name = message.getExtValue("p_c_nick_name");
            if (!StringUtils.isEmptyOrNull(name)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(name);
            } else {
                nameView.setVisibility(View.GONE);
            }
        }
        // game_id gives at most one icon for the group, added by setRolesTags after the row is
        // cleared.
        String gameicon=message.getExtValue("game_id", "");
        LinearLayout linearLayout = getChildView(R.id.llItemPersonalCardGameTags, LinearLayout.class);
        linearLayout.removeAllViews();
        setRolesTags(linearLayout,gameicon);
    }



    //展示游戏标签
    private synchronized void  setRolesTags(LinearLayout linearLayout,String gameicon){
        // An empty id hides the row. Otherwise one 11dp square icon with a 5dp left gap is
        // appended, centred vertically.
        if (StringUtils.isEmptyOrNull(gameicon)) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = SysUtils.dip2px(activity, 11);
            layoutParams.height = SysUtils.dip2px(activity, 11);
            layoutParams.leftMargin = SysUtils.dip2px(activity, 5);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
            String mGameIcon = null;
            // Values starting with http are used as the icon URL. Anything else is looked up as a
            // game id, and if the lookup is empty the loader is passed null.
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


    /**
     * 展示标签名片
     *
     */
    private void displayTagCard(int position, ViewGroup messageContentView) {
        if(messageContentView != null && activity != null){
            messageContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag id comes from user_id; without it the click does nothing.
                    String p_c_gou_id = message.getExtValue("user_id");
                    if (!StringUtils.isEmptyOrNull(p_c_gou_id)) {
                        // The share page address is the h5_address setting followed by a fixed
                        // path, the tag id and .html. For example, id 42 gives
                        // <host>/x/zh-cn/app/tagshare/tId/42.html.
                        String url = SettingUtil.readString(activity, "h5_address", "https://h5.app.example") + "/x/zh-cn/app/tagshare/tId/" +p_c_gou_id+".html";
                        Intent intent = new Intent(activity, BaseGreenWebViewActivity.class);
                        intent.putExtra("webview_url", url);
                        activity.startActivity(intent);
                    }
                }
            });
        }
        ImageView avatarView = getChildView(R.id.ivItemPersonalCardPortrait, ImageView.class);
        TextView nameView = getChildView(R.id.tvItemPersonalCardName, TextView.class);
        setChildText(R.id.tvItemPersonalCardTitle,R.string.a_0821);
        setChildVisibility(R.id.ivItemPersonalCardLocation, View.GONE);
        String location = message.getExtValue("p_c_location");
        if (!StringUtils.isEmptyOrNull(location)) {
            setChildVisibility(R.id.tvItemPersonalCardLocation, View.VISIBLE);
            setChildText(R.id.tvItemPersonalCardLocation, location);
        } else {
            setChildVisibility(R.id.tvItemPersonalCardLocation, View.GONE);
        }

        if (avatarView != null) {
            String avatar = message.getExtValue("user_avatar", "");
            ImageLoaderUtils.getInstance().load(avatar, avatarView, R.drawable.icon_tag_default, R.drawable.icon_tag_default);
        }

        // Tag cards never show game icons.
        setChildVisibility(R.id.llItemPersonalCardGameTags, View.GONE);

        if (nameView != null) {
            String name = message.getExtValue("p_c_nick_name");
            if (!StringUtils.isEmptyOrNull(name)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(name);
            } else {
                nameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 在name后展示的游戏图标
     */
    public synchronized void showGameIcons(List<String> gameIcons, Context mContext) {
        LinearLayout linearLayout = getChildView(R.id.llItemPersonalCardGameTags, LinearLayout.class);
        // A null or empty list hides the row. Otherwise the row is cleared and rebuilt, so
        // repeated calls on the same view do not pile up icons.
        if (gameIcons == null || gameIcons.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
        } else {
            if (linearLayout != null) {
                linearLayout.removeAllViews();
                linearLayout.setVisibility(View.VISIBLE);
                int mSize = gameIcons.size();
                // At most three icons are shown: a list of five yields its first three.
                if (mSize > 3) {
                    mSize = 3;
                }
                for (int i = 0; i < mSize; i++) {
                    ImageView imageView = new ImageView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = SysUtils.dip2px(mContext, 11);
                    layoutParams.height = SysUtils.dip2px(mContext, 11);
                    layoutParams.leftMargin=SysUtils.dip2px(mContext,5);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(layoutParams);
                    String mGameIcon = null;

                    // Each entry is resolved as in setRolesTags. An http prefix means a URL;
                    // anything else is a game id looked up through GameIconUtils, and the icon URL
                    // stays null if none is found.
                    if  (gameIcons.get(i).startsWith("http")) {
                        mGameIcon =  gameIcons.get(i);
                    } else {
                        if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(gameIcons.get(i)))) {
                            mGameIcon = GameIconUtils.findGameIconFriendListUrl(gameIcons.get(i));
                        }
                    }
                    ImageLoaderUtils.getInstance().load(mGameIcon, imageView, 0, 0);
                    linearLayout.addView(imageView);
                }
            }
        }
    }
}
