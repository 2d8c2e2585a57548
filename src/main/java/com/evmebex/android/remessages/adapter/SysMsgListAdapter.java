/*
 * Feeds a ListView of stored system messages. It picks one of eleven row layouts from each
 * message's numeric type and fills that row from the message's JSON ext string, which fastjson
 * parses. getItemViewType maps the type code to a layout, createViewByType inflates the layout,
 * and getView finds the views once, keeps them in a ViewHolder stored as a view tag, and binds
 * them on every call. Group-apply and group-invite rows are filled by two helpers whose accept
 * buttons call GroupManagerUtil; on success they rewrite the message type, save it, reload the
 * whole list from DaoUtils and redraw. Work the adapter hands to its host, such as loading
 * indicators, the invite accept and the version check, goes through the optional OnClickListener.
 */
package com.evmebex.android.remessages.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.main.systemmsg.GroupApplyMsg;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.main.systemmsg.QuitGroupMsg;
import com.evmebex.android.receiver.extras.JPushPullGroupExtras;
import com.evmebex.android.receiver.extras.JPushUnforbidExtras;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.observer.AgreeJoinGroupObserver;
import com.evmebex.android.regroup.observer.ApplyJoinGroupObserver;
import com.evmebex.android.regroup.utils.GroupManagerUtil;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.HighlightClickSpanUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.List;

public class SysMsgListAdapter extends BaseAdapter {

    /**
     * The row layout types. The -1 value equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView
     * neither keeps unknown-type rows for reuse nor hands them a recycled view. The other types
     * run 0 to 10, which is what getViewTypeCount relies on.
     */
    private final int UI_TYPE_UNKNOW = -1;
    private final int UI_TYPE_UNFORBID = 0;
    private final int UI_TYPE_FORBID = 1;
    private final int UI_TYPE_INVITE_MSG = 2;
    private final int UI_TYPE_INVITE_PASSED = 3;
    private final int UI_TYPE_PULL_GROUP = 4;
    private final int UI_TYPE_INFORMATION = 5;
    private final int UI_TYPE_APPLY_GROUP = 6;
    private final int UI_TYPE_APPLY_GROUP_PASSED = 7;
    private final int UI_TYPE_INVITE_GROUP = 8;
    private final int UI_TYPE_INVITE_GROUP_PASSED = 9;
    private final int UI_TYPE_QUIT_GROUP = 10;

    /**
     * The list being shown, held by reference rather than copied. It is replaced by
     * setMsgDataSetChanged, and also by a fresh DaoUtils query after a successful group accept.
     */
    private List<SystemMessage> mMessageList;
    private Context mContext;

    /**
     * Optional host callbacks. Every call site checks for null, so clicks that only notify the
     * host do nothing until a listener is set.
     */
    private OnClickListener mOnClickListener;

    /**
     * Keeps the caller's list reference. Later edits to that list appear only after
     * notifyDataSetChanged, and after a group action the adapter switches to its own reloaded
     * list.
     */
    public SysMsgListAdapter(List<SystemMessage> sysMsg, Context mContext) {
        mMessageList = sysMsg;
        this.mContext = mContext;
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Swaps in a new list reference and redraws. Passing null shows zero rows, because getCount
     * and getItem both treat a null list as empty.
     */
    public void setMsgDataSetChanged(List<SystemMessage> messages) {
        this.mMessageList = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Eleven is the count of the non-negative UI types 0 through 10; the -1 unknown type is
        // not counted, as ListView requires.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the stored type code to a layout type. For example, type 2004 returns 7
        // (UI_TYPE_APPLY_GROUP_PASSED). An unlisted code, or a null item, falls through to the
        // unknown type.
        SystemMessage systemMessage = (SystemMessage) getItem(position);
        if (systemMessage != null) {
            switch (systemMessage.getType()) {
                case 1001:
                    return UI_TYPE_UNFORBID;
                case 1000:
                    return UI_TYPE_FORBID;
                case 2000:
                    return UI_TYPE_INVITE_MSG;
                case 2001:
                    return UI_TYPE_INVITE_PASSED;
                case 1002:
                    return UI_TYPE_PULL_GROUP;
                case 1003:
                    return UI_TYPE_INFORMATION;
                case 2002:
                    return UI_TYPE_APPLY_GROUP;
                case 2004:
                    return UI_TYPE_APPLY_GROUP_PASSED;
                case 2005:
                    return UI_TYPE_INVITE_GROUP;
                case 2006:
                    return UI_TYPE_INVITE_GROUP_PASSED;
                case 2007:
                    return UI_TYPE_QUIT_GROUP;
                default:
                    break;
            }
        }
        return UI_TYPE_UNKNOW;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so ListView never asks for positions in that state.
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set. An out-of-range position throws from List.get.
        return mMessageList == null ? null : mMessageList.get(position);
    }

    /**
     * Inflates the layout for the row's view type, with no parent attached. It returns null only
     * when the item itself is null, which happens for a null list or a null element.
     */
    private View createViewByType(final int position) {
        View convertView = null;
        SystemMessage systemMessage = (SystemMessage) getItem(position);
        if (systemMessage != null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (getItemViewType(position)) {
                // Group apply and group invite rows reuse the plain invite layout, so they share
                // the views and ids that getView looks up for it.
                case UI_TYPE_APPLY_GROUP:
                case UI_TYPE_INVITE_GROUP:
                    convertView = inflater.inflate(
                            R.layout.msg_invite_item, null);
                    break;
                // Both group "passed" variants reuse the friend-invite passed layout.
                case UI_TYPE_APPLY_GROUP_PASSED:
                case UI_TYPE_INVITE_GROUP_PASSED:
                    convertView = inflater.inflate(
                            R.layout.msg_invite_passed_item, null);
                    break;
                case UI_TYPE_UNKNOW:
                    convertView = inflater.inflate(
                            R.layout.msg_unknown_item, null);
                    break;
                case UI_TYPE_FORBID:
                    convertView = inflater.inflate(R.layout.msg_forbid_item,
                            null);
                    break;
                case UI_TYPE_INVITE_MSG:
                    convertView = inflater.inflate(R.layout.msg_invite_item,
                            null);
                    break;
                case UI_TYPE_INVITE_PASSED:
                    convertView = inflater.inflate(
                            R.layout.msg_invite_passed_item, null);
                    break;
                case UI_TYPE_UNFORBID:
                    convertView = inflater.inflate(R.layout.msg_unforbid_item,
                            null);
                    break;
                case UI_TYPE_PULL_GROUP:
                    convertView = inflater.inflate(
                            R.layout.msg_pull_group_item, null);
                    break;
                case UI_TYPE_INFORMATION:
                    convertView = inflater.inflate(
                            R.layout.msg_infomation_item, null);
                    break;
                case UI_TYPE_QUIT_GROUP:
                    convertView = inflater.inflate(
                            R.layout.msg_quit_group_item, null);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list reloads.
        return position;
    }

    /**
     * Cached child views for one row. Which fields are set depends on the view type; those a
     * layout does not use stay null. For example, the forbid row has no look_detail, and the
     * quit-group row has no msg_detail.
     */
    public static class ViewHolder {
        private TextView msg_title;
        private TextView msg_detail;
        private TextView msg_time;
        private TextView update_button;
        private TextView look_detail;
        private TextView pass_button;
        private LinearLayout layout_game_icons;
        private CircleImageView icon_avatar;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is computed before anything else because it selects both the holder lookups and
        // the binding branch. ListView only hands back a convertView created for the same type, so
        // a reused holder has the fields that branch touches.
        final int viewType = getItemViewType(position);
        final SystemMessage systemMessage = (SystemMessage) getItem(position);
        if (systemMessage != null) {
            ViewHolder holder;
            // New row: inflate the layout and find its views once. Reused rows skip straight to
            // binding through the cached holder.
            if (convertView == null) {
                convertView = createViewByType(position);
                holder = new ViewHolder();
                switch (viewType) {
                    case UI_TYPE_INVITE_MSG:
                        holder.icon_avatar = convertView.findViewById(R.id.icon);
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        // this layout shows the reason in the look_detail view
                        holder.msg_detail = (TextView) convertView
                                .findViewById(R.id.look_detail);
                        holder.layout_game_icons = (LinearLayout) convertView
                                .findViewById(R.id.layout_game_icons);
                        holder.pass_button = convertView
                                .findViewById(R.id.pass_button);
                        break;
                    case UI_TYPE_APPLY_GROUP:
                    case UI_TYPE_INVITE_GROUP:
                        holder.icon_avatar = convertView.findViewById(R.id.icon);
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        holder.msg_detail = (TextView) convertView
                                .findViewById(R.id.msg_detail);
                        holder.look_detail = (TextView) convertView
                                .findViewById(R.id.look_detail);
                        holder.layout_game_icons = (LinearLayout) convertView
                                .findViewById(R.id.layout_game_icons);
                        holder.pass_button = convertView
                                .findViewById(R.id.pass_button);
                        break;
                    case UI_TYPE_UNKNOW:
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        holder.msg_detail = (TextView) convertView
                                .findViewById(R.id.msg_detail);
                        holder.update_button = convertView
                                .findViewById(R.id.update_button);
                        break;
                    case UI_TYPE_FORBID:
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        holder.msg_detail = (TextView) convertView
                                .findViewById(R.id.msg_detail);
                        break;
                    case UI_TYPE_INVITE_PASSED:
                    case UI_TYPE_APPLY_GROUP_PASSED:
                    case UI_TYPE_INVITE_GROUP_PASSED:
                        holder.icon_avatar = convertView.findViewById(R.id.icon);
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        holder.msg_detail = (TextView) convertView
                                .findViewById(R.id.msg_detail);
                        holder.look_detail = (TextView) convertView
                                .findViewById(R.id.look_detail);
                        holder.layout_game_icons = (LinearLayout) convertView
                                .findViewById(R.id.layout_game_icons);
                        break;
                    case UI_TYPE_UNFORBID:
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        holder.msg_detail = (TextView) convertView
                                .findViewById(R.id.msg_detail);
                        break;
                    case UI_TYPE_PULL_GROUP:
                        holder.icon_avatar = convertView.findViewById(R.id.icon);
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        holder.msg_detail = (TextView) convertView
                                .findViewById(R.id.msg_detail);
                        holder.look_detail = (TextView) convertView
                                .findViewById(R.id.look_detail);
                        holder.layout_game_icons = (LinearLayout) convertView
                                .findViewById(R.id.layout_game_icons);
                        break;
                    case UI_TYPE_INFORMATION:
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        holder.msg_detail = (TextView) convertView
                                .findViewById(R.id.msg_detail);
                        holder.look_detail = (TextView) convertView
                                .findViewById(R.id.look_detail);
                        break;
                    // Here the look_detail field points at the R.id.msg_detail view and msg_detail
                    // stays null. The quit content set through look_detail therefore shows in that
                    // view.
                    case UI_TYPE_QUIT_GROUP:
                        holder.icon_avatar = convertView.findViewById(R.id.icon);
                        holder.msg_title = (TextView) convertView
                                .findViewById(R.id.msg_title);
                        holder.msg_time = convertView
                                .findViewById(R.id.msg_time);
                        holder.look_detail = (TextView) convertView
                                .findViewById(R.id.msg_detail);
                        holder.layout_game_icons = (LinearLayout) convertView
                                .findViewById(R.id.layout_game_icons);
                        break;
                    default:
                        break;
                }
                // The holder and the type are stored under resource-id keys, which setTag(int,
                // Object) requires.
                convertView.setTag(R.id.tag_key_system_item_view, holder);
                convertView.setTag(R.id.tag_key_system_item_type, viewType);
            } else {
                // Reuse path: ListView passes only views of the same type, so the holder's field
                // set matches this row's branch.
                holder = (ViewHolder) convertView
                        .getTag(R.id.tag_key_system_item_view);
            }
            // Rows with a null ext string have their texts cleared, except the unknown-type row
            // whose fields do not depend on it.
            if (systemMessage != null && (systemMessage.getExtStr() != null || viewType == UI_TYPE_UNKNOW)) {
                switch (viewType) {
                    case UI_TYPE_UNKNOW:
                        // Unknown rows use the message's own default title and content instead of
                        // the ext string, which is why the condition above admits them even when
                        // the ext string is null. Their button asks the host to check for a new
                        // version.
                        holder.msg_title.setText(systemMessage.getDefault_title());
                        holder.msg_time
                                .setText(StringUtils
                                        .convertTimestampToMMDDHHmm(systemMessage
                                                .getReceiveTime()));
                        holder.msg_detail.setText(systemMessage.getDefault_content());
                        holder.update_button
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOnClickListener != null) {
                                            mOnClickListener.checkNewVersion();
                                        }
                                    }
                                });
                        break;
                    case UI_TYPE_UNFORBID:
                        // The unforbid payload's nested ext object carries the title and tips. The
                        // fields are set only when that object is present.
                        JPushUnforbidExtras unforbidExtras = JSON.parseObject(
                                systemMessage.getExtStr(),
                                JPushUnforbidExtras.class);
                        if (unforbidExtras.getExt() != null) {
                            holder.msg_title.setText(unforbidExtras.getExt()
                                    .getTitle());
                            holder.msg_time
                                    .setText(StringUtils
                                            .convertTimestampToMMDDHHmm(systemMessage
                                                    .getReceiveTime()));
                            holder.msg_detail.setText(unforbidExtras.getExt()
                                    .getTips());
                        }
                        break;
                    case UI_TYPE_FORBID:
                        // The forbid row is parsed with the same extras class as the unforbid row,
                        // but its detail shows the reason instead of the tips.
                        JPushUnforbidExtras forbidExtras = JSON.parseObject(systemMessage.getExtStr(), JPushUnforbidExtras.class);
                        if (forbidExtras.getExt() != null) {
                            String titleStr = forbidExtras.getExt().getTitle();
                            holder.msg_title.setText(titleStr);
                            holder.msg_time.setText(StringUtils.convertTimestampToMMDDHHmm(systemMessage.getReceiveTime()));
                            holder.msg_detail.setText(forbidExtras.getExt().getReason());
                        }
                        break;
                    case UI_TYPE_INVITE_MSG:
                        if (systemMessage.getExtStr() != null) {
                            final InviteMsg msg = JSON.parseObject(
                                    systemMessage.getExtStr(), InviteMsg.class);
                            ImageLoaderUtils.getInstance().loadUHeadT(
                                    holder.icon_avatar, msg.getUser_id(),
                                    msg.getCreatetime() + "",
                                    R.drawable.img_default_avatar,
                                    R.drawable.img_default_avatar);
                            // Unlike most rows, this one shows the invite's own creation time
                            // instead of the time the message was received.
                            holder.msg_title.setText(msg.getNickname());
                            holder.msg_time
                                    .setText(StringUtils
                                            .convertTimestampToMMDDHHmm(msg
                                                    .getCreatetime()));
                            // The detail is the a_0936 prefix followed by the reason. For this
                            // layout, msg_detail was bound to the R.id.look_detail view during the
                            // holder lookup.
                            holder.msg_detail.setText(mContext.getResources()
                                    .getString(R.string.a_0936)
                                    + msg.getReason());
                            // Icons are only added when the list is non-empty; an empty list
                            // clears the container.
                            if (msg.getGame_icons() != null
                                    && msg.getGame_icons().size() > 0) {
                                GameSmallIconUtils.showGameSmallIcons(mContext,
                                        holder.layout_game_icons, msg
                                                .getGame_icons());
                            } else {
                                holder.layout_game_icons.removeAllViews();
                            }
                            holder.pass_button = convertView.findViewById(R.id.pass_button);
                            final SystemMessage finalmsg = systemMessage;
                            // The click handler captures the parsed invite and its stored message.
                            // It calls passFriendAdd, then showName with the nickname. The
                            // listener is read at click time, so a listener set after binding
                            // still receives the click.
                            holder.pass_button
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mOnClickListener != null) {
                                                mOnClickListener.passFriendAdd(
                                                        msg, finalmsg);
                                            }
                                            if (mOnClickListener != null) {
                                                mOnClickListener
                                                        .showName(msg.getNickname());
                                            }
                                        }
                                    });
                        }
                        break;
                    case UI_TYPE_INVITE_PASSED:
                        // Passed invites show the receive time, and they put the prefixed reason
                        // in look_detail, not msg_detail.
                        if (systemMessage.getExtStr() != null) {
                            final InviteMsg msg = JSON.parseObject(
                                    systemMessage.getExtStr(), InviteMsg.class);
                            if (msg != null) {
                                ImageLoaderUtils.getInstance().loadUHeadT(
                                        holder.icon_avatar, msg.getUser_id(),
                                        msg.getCreatetime() + "",
                                        R.drawable.img_default_avatar,
                                        R.drawable.img_default_avatar);
                                holder.msg_title.setText(msg.getNickname());
                                holder.msg_time
                                        .setText(StringUtils
                                                .convertTimestampToMMDDHHmm(systemMessage
                                                        .getReceiveTime()));
                                holder.look_detail.setText(mContext
                                        .getResources().getString(
                                                R.string.a_0936)
                                        + msg.getReason());
                                if (msg.getGame_icons() != null
                                        && msg.getGame_icons().size() > 0) {
                                    GameSmallIconUtils.showGameSmallIcons(
                                            mContext,
                                            holder.layout_game_icons,
                                            msg.getGame_icons());
                                }
                            }
                        }
                        break;
                    case UI_TYPE_PULL_GROUP:
                        if (systemMessage.getExtStr() != null) {
                            // Pull-into-group row. The avatar is keyed by the inviter id from the
                            // nested ext. The title is the inviter's name, the detail holds the
                            // invitation words, and look_detail holds the group title.
                            JPushPullGroupExtras pullGroupExtras = JSON.parseObject(
                                    systemMessage.getExtStr(),
                                    JPushPullGroupExtras.class);
                            ImageLoaderUtils.getInstance().loadGHeadT(
                                    holder.icon_avatar,
                                    pullGroupExtras.getExt().getInvite_id(),
                                    pullGroupExtras.getCreate_time() + "",
                                    R.drawable.icon_tag_qunliao,
                                    R.drawable.icon_tag_qunliao);
                            holder.msg_title.setText(pullGroupExtras.getExt()
                                    .getInvite_username());
                            holder.msg_time
                                    .setText(StringUtils
                                            .convertTimestampToMMDDHHmm(pullGroupExtras
                                                    .getCreate_time()));
                            holder.msg_detail.setText(pullGroupExtras.getExt()
                                    .getWords());
                            holder.look_detail.setText(pullGroupExtras.getExt()
                                    .getGroup_title());
                            ArrayList<String> game_icons = pullGroupExtras
                                    .getExt().getInvite_game_icons();
                            if (game_icons != null && game_icons.size() > 0) {
                                GameSmallIconUtils.showGameSmallIcons(mContext,
                                        holder.layout_game_icons, game_icons);
                            }
                        }
                        break;
                    case UI_TYPE_INFORMATION:
                        if (systemMessage.getExtStr() != null) {
                            final InviteMsg infoExtras = JSON.parseObject(
                                    systemMessage.getExtStr(), InviteMsg.class);
                            if (infoExtras != null) {
                                // Title fallback chain: the ext title, then the message content,
                                // then the default title. For example, an empty ext title with
                                // content "Maintenance" shows "Maintenance"; with empty content as
                                // well, it shows the default title.
                                String titleStr = "";
                                if (!TextUtils.isEmpty(infoExtras.getTitle())) {
                                    titleStr = infoExtras.getTitle();
                                } else {
                                    if(TextUtils.isEmpty(systemMessage.getContent())){
                                        titleStr = systemMessage.getDefault_title();
                                    }else{
                                        titleStr = systemMessage.getContent();
                                    }
                                }
                                holder.msg_title.setText(titleStr);
                                holder.msg_time
                                        .setText(StringUtils
                                                .convertTimestampToMMDDHHmm(systemMessage
                                                        .getReceiveTime()));
                                // The detail prefers the ext reason and falls back to the ext
                                // content when the reason is empty.
                                if (!TextUtils.isEmpty(infoExtras.getReason())) {
                                    holder.msg_detail.setText(infoExtras
                                            .getReason());
                                } else {
                                    holder.msg_detail.setText(infoExtras.getContent());
                                }
                                // The "look" link is shown only when the ext carries a URL.
                                if (StringUtils.isEmptyOrNull(infoExtras.getUrl())) {
                                    holder.look_detail.setVisibility(View.GONE);
                                } else {
                                    holder.look_detail
                                            .setVisibility(View.VISIBLE);
                                }
                                // Opens the web view activity with the ext URL under the
                                // "webview_url" extra. The listener is attached even when the link
                                // is hidden.
                                holder.look_detail
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    View v) {
                                                Intent intent = new Intent(mContext,
                                                        BaseGreenWebViewActivity.class);
                                                intent.putExtra(
                                                        "webview_url",
                                                        infoExtras.getUrl());
                                                mContext.startActivity(intent);
                                            }
                                        });
                            }
                        }
                        break;
                    case UI_TYPE_APPLY_GROUP:
                        // Apply-to-join rows are bound, and their accept flow is wired, in
                        // fillGroupApplyMsg.
                        fillGroupApplyMsg(holder, systemMessage, convertView);
                        break;
                    case UI_TYPE_APPLY_GROUP_PASSED:
                        if (systemMessage.getExtStr() != null) {
                            // Accepted apply rows use a fixed a_1514 detail text. look_detail
                            // holds a_0936 plus the reason after StringUtils.toDBC.
                            final GroupApplyMsg msg = JSON.parseObject(
                                    systemMessage.getExtStr(), GroupApplyMsg.class);
                            ImageLoaderUtils.getInstance().loadGHeadT(
                                    holder.icon_avatar, msg.getUser_id(),
                                    msg.getCreate_time() + "",
                                    R.drawable.icon_sysmsg_group,
                                    R.drawable.icon_sysmsg_group);
                            holder.msg_title.setText(msg.getUser_username());
                            holder.msg_time
                                    .setText(StringUtils
                                            .convertTimestampToMMDDHHmm(systemMessage
                                                    .getReceiveTime()));
                            holder.look_detail.setText(mContext.getResources()
                                    .getString(R.string.a_0936)
                                    + StringUtils.toDBC(msg.getReason()));
                            holder.msg_detail.setText(mContext.getResources().getString(R.string.a_1514));
                            if (msg.getGame_icons() != null) {
                                if (msg.getGame_icons().size() > 0) {
                                    GameSmallIconUtils.showGameSmallIcons(mContext, holder.layout_game_icons, msg.getGame_icons());
                                }
                            }
                        }
                        break;
                    case UI_TYPE_INVITE_GROUP:
                        // Group-invite rows are bound in fillGroupInviteMsg.
                        fillGroupInviteMsg(holder, systemMessage, convertView);
                        break;
                    case UI_TYPE_INVITE_GROUP_PASSED:
                        if (systemMessage.getExtStr() != null) {
                            final GroupApplyMsg msg = JSON.parseObject(
                                    systemMessage.getExtStr(), GroupApplyMsg.class);
                            ImageLoaderUtils.getInstance().loadGHeadT(
                                    holder.icon_avatar, msg.getUser_id(),
                                    msg.getCreate_time() + "",
                                    R.drawable.icon_sysmsg_group,
                                    R.drawable.icon_sysmsg_group);
                            holder.msg_title.setText(msg.getUser_username());
                            holder.msg_time
                                    .setText(StringUtils
                                            .convertTimestampToMMDDHHmm(systemMessage
                                                    .getReceiveTime()));
                            holder.look_detail.setText(msg.getReason());
                            // When invitetype is 1, the detail line is hidden and look_detail
                            // takes the lyg_font_color_3 colour. Any other value shows the detail
                            // line.
                            if (systemMessage.getInvitetype() == 1) {
                                holder.msg_detail.setVisibility(View.GONE);
                                holder.look_detail.setTextColor(mContext.getResources().getColor(R.color.lyg_font_color_3));
                            } else {
                                holder.msg_detail.setVisibility(View.VISIBLE);
                            }

                            if (msg.getGame_icons() != null) {
                                if (msg.getGame_icons().size() > 0) {
                                    GameSmallIconUtils.showGameSmallIcons(mContext, holder.layout_game_icons, msg.getGame_icons());
                                }
                            }

                        }
                        break;
                    case UI_TYPE_QUIT_GROUP:
                        if (systemMessage.getExtStr() != null) {
                            // Quit-group row: the title is the leaving user's name, the time is
                            // the ext create_time, and the content goes to the msg_detail view
                            // through the look_detail field.
                            final QuitGroupMsg msg = JSON.parseObject(
                                    systemMessage.getExtStr(), QuitGroupMsg.class);
                            ImageLoaderUtils.getInstance().loadGHeadT(
                                    holder.icon_avatar, msg.getUser_id(),
                                    msg.getCreate_time() + "",
                                    R.drawable.icon_sysmsg_group,
                                    R.drawable.icon_sysmsg_group);
                            holder.msg_title.setText(msg.getUser_username());
                            holder.msg_time
                                    .setText(StringUtils
                                            .convertTimestampToMMDDHHmm(msg.getCreate_time()));
                            holder.look_detail.setText(msg.getContent());
                            if (msg.getGame_icons() != null) {
                                if (msg.getGame_icons().size() > 0) {
                                    GameSmallIconUtils.showGameSmallIcons(mContext, holder.layout_game_icons, msg.getGame_icons());
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Reached for any known type whose ext string is null. Only the text fields are
                // blanked. The null checks cover layouts that leave msg_detail or look_detail
                // unset, such as quit-group and forbid.
                holder.msg_title.setText("");
                holder.msg_time.setText("");
                if (holder.msg_detail != null) {
                    holder.msg_detail.setText("");
                }
                if (holder.look_detail != null) {
                    holder.look_detail.setText("");
                }
            }
        }
        return convertView;
    }

    /**
     * Binds an apply-to-join row from its GroupApplyMsg payload and, for non-2005 types, wires the
     * accept button. It expects the holder fields found for the msg_invite_item layout and the
     * row's convertView, because pass_button is looked up again here.
     */
    private void fillGroupApplyMsg(ViewHolder holder, final SystemMessage systemMessage, View convertView) {
        if (systemMessage.getExtStr() != null) {
            final GroupApplyMsg msg = JSON.parseObject(
                    systemMessage.getExtStr(), GroupApplyMsg.class);
            ImageLoaderUtils.getInstance().loadGHeadT(
                    holder.icon_avatar,
                    msg.getUser_id(),
                    msg.getCreate_time() + "",
                    R.drawable.icon_sysmsg_group,
                    R.drawable.icon_sysmsg_group
            );
            holder.msg_title.setText(msg.getUser_username());
            // Unlike the other rows, create_time is parsed here with Long.decode. A value that is
            // not a number throws NumberFormatException out of getView.
            holder.msg_time.setText(StringUtils.convertTimestampToMMDDHHmm(Long.decode(msg.getCreate_time())));
            holder.look_detail.setText(mContext.getResources().
                    getString(R.string.a_0936) + StringUtils.toDBC(msg.getReason()));
            // For type 2005 there is no accept action: the button is removed, the detail keeps its
            // space but is invisible, and look_detail becomes name + a_1492 + group title.
            if (systemMessage.getType() == 2005) {
                holder.pass_button = convertView.findViewById(R.id.pass_button);
                holder.pass_button.setVisibility(View.GONE);
                holder.msg_detail.setVisibility(View.INVISIBLE);
                holder.look_detail.setText(msg.getUser_username() + mContext.getString(R.string.a_1492)
                        + msg.getGroup_title());
            } else {
                // Pending application: fixed detail text, the applicant's game icons, and an
                // accept button that approves the request.
                holder.msg_detail.setText(mContext.getResources().getString(R.string.a_1514));
                if (msg.getGame_icons() != null && msg.getGame_icons().size() > 0) {
                    GameSmallIconUtils.showGameSmallIcons(mContext, holder.layout_game_icons, msg.getGame_icons());
                }
                holder.pass_button = convertView.findViewById(R.id.pass_button);
                final SystemMessage finalmsg = systemMessage;
                holder.pass_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without network the method returns before showLoading, so no dismiss is
                        // owed.
                        if (!MyApplication.getInstance()
                                .checkNetworkAndToast()) {
                            return;
                        }
                        if(mOnClickListener!=null){
                            // showLoading is called before the request and dismiss in onNext or
                            // onError, so the listener must tolerate repeated dismiss calls.
                            mOnClickListener.showLoading();
                        }
                        // Approves the applicant (the message's user_id) into the message's group.
                        // The result arrives through the observer callbacks below.
                        GroupManagerUtil.getInstance().agreeJoinGroup(msg.getGroup_id(), msg.getUser_id(), new AgreeJoinGroupObserver.ObserverCallback() {
                            @Override
                            public void onNext(Object value) {
                                if(mOnClickListener!=null){
                                    mOnClickListener.dismiss();
                                }
                                // Code 2004 maps to UI_TYPE_APPLY_GROUP_PASSED. After the save and
                                // reload, this row redraws with the passed layout and no accept
                                // button.
                                finalmsg.setType(2004);
                                DaoUtils.getSystemMessageManager().insertObject(finalmsg,2);
                                // The whole list is re-read from the database rather than edited
                                // in place, so ordering and content follow what the DAO returns.
                                mMessageList = DaoUtils.getSystemMessageManager().getSystemMessage();
                                notifyDataSetChanged();
                                // A null inviter name is treated as empty, which makes ruleCheck
                                // false.
                                String inviteUsername = msg.getInvite_username() == null ? "" : msg.getInvite_username();
                                String formatStr = "";
                                String highlightSourceText = "";
                                String meFormat = HighlightClickSpanUtils.makeSource(UserInfoUtils.getmNickName() + " ", "1", UserInfoUtils.getUserId());
                                // ruleCheck picks the group notice. With no inviter: format
                                // a_0383, and highlight text a_1199 filled with the applicant.
                                // With an inviter: a_1209 filled with the applicant and then the
                                // current user.
                                boolean ruleCheck = inviteUsername.length() > 0;
                                // If String.format throws, the error is logged, formatStr keeps
                                // whatever was already assigned, highlightSourceText stays empty,
                                // and the notice is still sent below.
                                try {
                                    if (!ruleCheck) {
                                        formatStr = mContext.getResources().getString(R.string.a_0383);
                                        highlightSourceText = String.format(mContext.getResources().getString(R.string.a_1199),
                                                HighlightClickSpanUtils.makeSource(" " + msg.getUser_username() + " ", "1", msg.getUser_id()));
                                    } else {
                                        formatStr = mContext.getResources().getString(R.string.a_1209);
                                        highlightSourceText = String
                                                .format(mContext.getResources().getString(R.string.a_1209),
                                                        HighlightClickSpanUtils.makeSource(" " + msg.getUser_username() + " ", "1", msg.getUser_id()), meFormat);
                                    }
                                } catch (Exception e) {
                                    L.e("sysmsglistadapter", e.getMessage());
                                }


                                // Sends the automatic notice into the group. Both send outcomes
                                // dismiss the loading indicator; saving the message needs no
                                // action here.
                                MessageSender sender = new MessageSender(mContext, ChatConsts.ChatType.Group, msg.getGroup_id(), new MessageSender.MessageSenderListener() {
                                    @Override
                                    public void onMessageSaved(ChatContentMessage message, boolean appended) {

                                    }

                                    @Override
                                    public void onSendSuccess(ChatContentMessage message, boolean saved) {
                                        if(mOnClickListener!=null){
                                            mOnClickListener.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onSendFailure(String error, boolean saved) {
                                        if(mOnClickListener!=null){
                                            mOnClickListener.dismiss();
                                        }
                                    }
                                });
                                sender.setGroupTitle(msg.getGroup_title());
                                sender.setExternalSend(true);
                                // The automatic-message constant follows the same ruleCheck branch
                                // as the format strings, so text and type stay paired.
                                if (ruleCheck) {
                                    sender.sendTextToGroupWithStyle(mContext, msg.getGroup_id(), formatStr, null, highlightSourceText, ChatConsts.AUTOMATIC_MSG_JOIN_GROUP_INVITATION_APPLY);
                                } else {
                                    sender.sendTextToGroupWithStyle(mContext, msg.getGroup_id(), formatStr, null, highlightSourceText, ChatConsts.AUTOMATIC_MSG_ADD_GROUP_VF);
                                }
                                /**
                                 * 将成功加入的群设置标签
                                 */
                                DBGroupBean group = GroupUtils.getGroupById(msg.getGroup_id());
                                if (group != null) {
                                    TagUtils.setTopTag(group, TagType.SELF_GROUP);
                                }
                            }

                            @Override
                            public void onError(int errCode, String message) {
                                if(mOnClickListener!=null){
                                    mOnClickListener.dismiss();
                                }
                                // Error codes -503, -505 and -515 are handled like a success: the
                                // row is marked 2004, saved and reloaded, with no toast and no
                                // group notice. Any other code only shows the server message.
                                if (errCode == -503 || errCode == -505 || errCode == -515) {
                                    finalmsg.setType(2004);
                                    DaoUtils.getSystemMessageManager().insertObject(finalmsg,2);
                                    mMessageList = DaoUtils.getSystemMessageManager().getSystemMessage();
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.show(message);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Binds a group-invite row from its GroupApplyMsg payload and wires the accept button to
     * applyJoinGroup. Like the apply helper, it relies on the msg_invite_item holder fields.
     */
    private void fillGroupInviteMsg(ViewHolder holder, final SystemMessage systemMessage, View convertView) {
        if (systemMessage.getExtStr() != null) {
            final GroupApplyMsg msg = JSON.parseObject(
                    systemMessage.getExtStr(), GroupApplyMsg.class);
            ImageLoaderUtils.getInstance().loadGHeadT(
                    holder.icon_avatar,
                    msg.getUser_id(),
                    msg.getCreate_time() + "",
                    R.drawable.icon_sysmsg_group,
                    R.drawable.icon_sysmsg_group);
            holder.msg_title.setText(msg.getUser_username());
            // pass_button is looked up again on each bind, so the holder field always points at
            // this row's button.
            holder.pass_button = convertView.findViewById(R.id.pass_button);
            // 2005 is the only code mapped to UI_TYPE_INVITE_GROUP, so rows routed here take this
            // branch. The text becomes name + a_1492 + the group title in 【】 brackets, and the
            // detail line is removed.
            if (systemMessage.getType() == 2005) {
                holder.look_detail.setText(msg.getUser_username() + mContext.getString(R.string.a_1492) + "【" + msg.getGroup_title() + "】");
                holder.look_detail.setTextColor(mContext.getResources().getColor(R.color.lyg_font_color_3));
                holder.msg_detail.setVisibility(View.GONE);
            }
            // The accept button is shown only when invitetype is 1. The click listener below is
            // attached either way.
            if (systemMessage.getInvitetype() == 1) {
                holder.pass_button.setVisibility(View.VISIBLE);
            } else {
                holder.pass_button.setVisibility(View.GONE);
            }

            if (msg.getGame_icons() != null && msg.getGame_icons().size() > 0) {
                GameSmallIconUtils.showGameSmallIcons(mContext, holder.layout_game_icons, msg.getGame_icons());
            }
            final SystemMessage finalmsg = systemMessage;
            holder.pass_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getInstance()
                            .checkNetworkAndToast()) {
                        return;
                    }
                    if(mOnClickListener!=null){
                        mOnClickListener.showLoading();
                    }
                    // Requests to join the invited group, passing the group id and the inviter id
                    // taken from the message.
                    GroupManagerUtil.getInstance().applyJoinGroup(msg.getGroup_id(), msg.getUser_id(), new ApplyJoinGroupObserver.ObserverCallback() {
                        @Override

                        public void onNext(Object value) {
                            if(mOnClickListener!=null){
                                mOnClickListener.dismiss();
                            }
                            // Code 2006 maps to UI_TYPE_INVITE_GROUP_PASSED. After the save and
                            // reload, the row redraws as the passed layout.
                            finalmsg.setType(2006);
                            DaoUtils.getSystemMessageManager().insertObject(finalmsg,2);
                            mMessageList = DaoUtils.getSystemMessageManager().getSystemMessage();
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            if(mOnClickListener!=null){
                                mOnClickListener.dismiss();
                            }
                            // On failure the stored message is left unchanged, so the button stays
                            // available. An empty server message gives no toast.
                            if (!StringUtils.isEmptyOrNull(message)) {
                                ToastUtil.show(message);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Host-side hooks. The adapter calls each one only after a null check on the listener;
     * showLoading and dismiss bracket the group accept requests.
     */
    public interface OnClickListener {
        /**
         * Called from the friend-invite accept button with the parsed invite and its stored
         * message, immediately before showName.
         */
        void passFriendAdd(InviteMsg msg, SystemMessage systemMessage);

        void showName(String teamName);

        /**
         * Called from the unknown-type row's update button.
         */
        void checkNewVersion();

        /**
         * Called before a group accept request is sent, and only after the network check passes.
         */
        void showLoading();

        void dismiss();
    }
}
