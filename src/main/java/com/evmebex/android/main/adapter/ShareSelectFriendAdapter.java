package com.evmebex.android.main.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.friends.adapter.FriendListAdapter;

import java.util.ArrayList;

/**
 * 分享时选择好友的列表：与好友列表相同的行和字母分组
 */
public class ShareSelectFriendAdapter extends FriendListAdapter<FriendsEntity> {

    public ShareSelectFriendAdapter(Context context, ListView listView, ArrayList<FriendsEntity> data) {
        super(context, listView, data);
    }
}
