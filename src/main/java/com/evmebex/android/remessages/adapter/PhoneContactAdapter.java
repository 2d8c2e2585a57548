/*
 * Shows phone contacts in a list, registered contacts first and then the rest, each group opened
 * by a header row that shows its count. setData reorders the incoming data and records the two
 * group sizes, which isHeader then uses to decide where headers fall while fillViewHolder binds
 * each row. Registered rows lead to the user's profile or to a chat, and the other rows offer an
 * SMS invitation. Rows are reused, so binding sets the visibility of each optional view and the
 * click listeners again every time.
 */
package com.evmebex.android.remessages.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.friends.InviteAddFriendActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.me.activity.UserInfoActivity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;

public class PhoneContactAdapter extends BaseLYGAdapter {
    /**
     * Kept as an Activity because the row listeners start activities from it and binding reads
     * string resources through it.
     */
    private Activity mContext;

    public PhoneContactAdapter(Activity context, ListView items, ArrayList<PhoneContact> datas) {
        super(context, items, datas);
        this.mContext = context;
    }

    /**
     * A stable split: contacts whose getRegister() is 1 go first and all others after, each group
     * keeping its input order. For example, flags [0,1,0,1] become [1,1,0,0] with registSize 2 and
     * unregistSize 2. For null or empty input, an empty list is passed on and the two counts keep
     * the values they already had.
     */
    @Override
    public void setData(ArrayList data) {
        ArrayList<PhoneContact> dataList = data;
        ArrayList<PhoneContact> sortData = new ArrayList<PhoneContact>();
        if (dataList != null && dataList.size() > 0) {
            ArrayList<PhoneContact> registList = new ArrayList<PhoneContact>();
            ArrayList<PhoneContact> unRegistList = new ArrayList<PhoneContact>();
            for (PhoneContact entity : dataList) {
                if (entity.getRegister() == 1) {

                    registList.add(entity);

                } else {

                    unRegistList.add(entity);


                }
            }
            sortData.addAll(registList);
            sortData.addAll(unRegistList);
            registSize = registList.size();
            unregistSize = unRegistList.size();
        }
        super.setData(sortData);
    }


    /**
     * Cached row views, stored as the row's tag by initViewHolder and cast back in fillViewHolder.
     */
    private class ViewHolder {
        public TextView tvHeader;
        public CircleImageView avatar;

        public TextView userName;
        public TextView user_just;

        public TextView contactTip;
        public TextView contactName;

        public TextView btn_invite_add;

        public TextView already_add_tip;

        public View layoutItem;
    }

    /**
     * Inflates one row and starts the header, contact tip, contact name, action button and added
     * tip hidden, so that fillViewHolder only turns on what each row needs.
     */
    @Override
    protected View initViewHolder() {
        View convertView = pInflater.inflate(R.layout.row_contact_item, null);
        ViewHolder vh = new ViewHolder();
        vh.tvHeader = (TextView) convertView.findViewById(R.id.header);
        vh.tvHeader.setVisibility(View.GONE);
        vh.userName = (TextView) convertView.findViewById(R.id.user_name);
        vh.user_just = (TextView) convertView.findViewById(R.id.user_just);
        vh.contactTip = (TextView) convertView.findViewById(R.id.contact_tip);

        vh.contactTip.setVisibility(View.GONE);

        vh.contactName = (TextView) convertView.findViewById(R.id.contact_name);
        vh.contactName.setVisibility(View.GONE);

        vh.btn_invite_add = (TextView) convertView.findViewById(R.id.btn_invite_add);

        vh.btn_invite_add.setVisibility(View.GONE);

        vh.already_add_tip = (TextView) convertView.findViewById(R.id.already_add_tip);
        vh.already_add_tip.setVisibility(View.GONE);

        vh.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
        vh.layoutItem = convertView.findViewById(R.id.layout_item);

        convertView.setTag(vh);
        return convertView;
    }

    /**
     * Group sizes from the last non-empty setData. Position registSize is where the unregistered
     * group begins.
     */
    private int registSize;
    private int unregistSize;

    /**
     * A header sits on the first row of each group. With 3 registered and 5 other contacts,
     * positions 0 and 3 are headers. With no registered contacts registSize is 0, so position 0 is
     * the only header, and it shows the unregistered title because that row's flag is not 1.
     */
    private boolean isHeader(int pos) {
        if (pos == 0 || pos == registSize || pos == (registSize + unregistSize)) {
            return true;
        }
        return false;
    }

    @Override
    protected void fillViewHolder(Object viewHold, Object itemData, final int position, ViewGroup rootContent) {

        ViewHolder vh = (ViewHolder) viewHold;

        if (itemData != null) {

            final PhoneContact info = (PhoneContact) itemData;

            final int status = info.getRegister();

            // Which header title appears depends on the register flag of the header row itself, so
            // one position check serves both groups.
            if (isHeader(position)) {

                if (status == 1) {

                    vh.tvHeader.setVisibility(View.VISIBLE);

                    // The resource is used as a format pattern. Its argument is the group size as
                    // text, for example "3" for three registered contacts.
                    String headerText = mContext.getResources().getString(R.string.a_0627);

                    headerText = String.format(headerText, "" + registSize);


                    vh.tvHeader.setText(headerText);

                } else {

                    String headerText = mContext.getResources().getString(R.string.a_0628);

                    headerText = String.format(headerText, "" + unregistSize);

                    vh.tvHeader.setVisibility(View.VISIBLE);


                    vh.tvHeader.setText(headerText);


                }

            } else {

                // Non-header rows must hide the header explicitly, because a reused view may have
                // shown one.
                vh.tvHeader.setVisibility(View.GONE);

            }

            // The remote avatar is requested only for registered contacts that have both a user id
            // and an update time. Every other row, including a registered entry missing either
            // value, gets the default image, which also replaces any picture left on a reused
            // view.
            if (status == 1 && info.getUpdate_time() != null && info.getUser_id() != null) {

                ImageLoaderUtils.getInstance().loadUHeadT(vh.avatar, info.getUser_id(), info.getUpdate_time(), R.drawable.img_default_avatar, R.drawable.img_default_avatar);

            } else {

                vh.avatar.setImageResource(R.drawable.img_default_avatar);

            }

            if (status == 1) {

                if (!StringUtils.isEmptyOrNull(info.getUsername())) {
                    vh.userName.setText(info.getUsername());
                } else {

                    // Fallback label used when a registered contact has no username.
                    vh.userName.setText(mContext.getResources().getString(R.string.a_0127));
                }

                if (!StringUtils.isEmptyOrNull(info.getSubtitle())) {
                    vh.user_just.setVisibility(View.VISIBLE);
                    vh.user_just.setText(info.getSubtitle());
                } else {
                    vh.user_just.setVisibility(View.GONE);
                }


                vh.already_add_tip.setVisibility(View.VISIBLE);
                vh.contactTip.setVisibility(View.VISIBLE);
                vh.contactName.setVisibility(View.VISIBLE);
                // For registered rows, the phone-book name is shown next to the account name.
                vh.contactName.setText(info.getThecontacttname());

                vh.btn_invite_add.setVisibility(View.VISIBLE);

                vh.btn_invite_add.setText(R.string.a_0361);


                // Does nothing when the contact has no user id. A stored friend gets a friend
                // chat. A user already in the stranger store gets a stranger chat built from a
                // fresh entity. Any other user is first inserted as a stranger record. Each branch
                // passes the chat partner to TagUtils.setTopTag before starting
                // SingleChatActivity.
                vh.btn_invite_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmptyOrNull(info.getUser_id())) {

                            String friendId = info.getUser_id();

                            if ((DaoUtils.getUserManager()).isExit(friendId)) {

                                TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(friendId));

                                SingleChatActivity.startActivity(mContext, friendId, ChatConsts.ChatType.Friend);

                            } else if (DaoUtils.getStrangerModelMangerInstance().isExitV2StrangerModel(friendId)) {
                                StrangerEntity stranger = new StrangerEntity();
                                stranger.setUserId(info.getUser_id());
                                stranger.setNickName(info.getUsername());
                                stranger.setUpdate_time(info.getUpdate_time());
                                DaoUtils.getUserInfoManagerInstance().getUserFromDB(info.getUser_id());

                                stranger.setTag("");
                                TagUtils.setTopTag(stranger);
                                SingleChatActivity.startActivity(mContext, friendId, ChatConsts.ChatType.Stranger);


                            } else {
                                StrangerEntity stranger = new StrangerEntity();
                                stranger.setUserId(info.getUser_id());
                                stranger.setNickName(info.getUsername());
                                stranger.setUpdate_time(info.getUpdate_time());
                                stranger.setTag("");
                                DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);
                                TagUtils.setTopTag(stranger);
                                SingleChatActivity.startActivity(mContext, friendId, ChatConsts.ChatType.Stranger);


                            }

                        }
                    }
                });


                // Tapping the row body opens the profile screen for this user id, with need_finish
                // set to false.
                vh.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserInfoActivity.class);
                        intent.putExtra("user_id", info.getUser_id());
                        intent.putExtra("need_finish", false);
                        mContext.startActivity(intent);
                    }
                });


            } else {


                // Unregistered rows have no account, so the phone-book name fills the name slot
                // and the account-only views are hidden.
                vh.userName.setText(info.getThecontacttname());

                vh.contactTip.setVisibility(View.GONE);
                vh.contactName.setVisibility(View.GONE);
                vh.already_add_tip.setVisibility(View.GONE);

                vh.user_just.setVisibility(View.GONE);

                // a recycled row may still carry a registered contact's profile listener
                vh.layoutItem.setOnClickListener(null);


                vh.btn_invite_add.setVisibility(View.VISIBLE);

                vh.btn_invite_add.setText(R.string.a_0175);

                // Invites by SMS. The message body is the a_0795 string filled in with the value
                // from UserInfoUtils.getGouHao().
                vh.btn_invite_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String gouhao = UserInfoUtils.getGouHao();
                        sendSMS(info.getPhone(), mContext.getResources().getString(R.string.a_0795, gouhao));
                    }
                });


            }

        }

    }


    /**
     * Opens the invite screen, passing the target user id as invite_user_id.
     */
    private void addFriend(String uid) {

        Intent it = new Intent(mContext, InviteAddFriendActivity.class);
        it.putExtra("invite_user_id", uid);

        mContext.startActivity(it);

    }

    /**
     * ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient filled in and the
     * text prefilled through sms_body. The message itself is not sent here.
     */
    private void sendSMS(String phoneNum, String content) {
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", content);
        mContext.startActivity(sendIntent);
    }

}
