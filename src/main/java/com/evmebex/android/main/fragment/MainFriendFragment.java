package com.evmebex.android.main.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.friends.adapter.FriendListAdapter;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.main.controller.MainCommunicateHandler;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 好友tab：按名字首字母排序的好友列表，列表头部是添加好友、我的群组、黑名单的入口
 */
public class MainFriendFragment extends BaseMainFragment {
    public static final String TAG = MainFriendFragment.class.getSimpleName();

    private ListView mListView;
    private View mEmptyView;
    private final ArrayList<FriendsEntity> mFriends = new ArrayList<FriendsEntity>();
    private FriendListAdapter<FriendsEntity> mAdapter;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getFragmentResourceId() {
        return R.layout.fragment_main_friend;
    }

    @Override
    protected void initHeader(View rootView) {
        ((TextView) rootView.findViewById(R.id.txt_title)).setText(R.string.start_tab_friends);
        ImageView add = (ImageView) rootView.findViewById(R.id.iv_title_right);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);
    }

    @Override
    protected void initViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.friend_list);
        mEmptyView = rootView.findViewById(R.id.friend_empty);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_main_friend, mListView, false);
        header.findViewById(R.id.friend_header_add).setOnClickListener(this);
        header.findViewById(R.id.friend_header_groups).setOnClickListener(this);
        header.findViewById(R.id.friend_header_black).setOnClickListener(this);
        mListView.addHeaderView(header, null, false);
        mAdapter = new FriendListAdapter<FriendsEntity>(getActivity(), mListView, mFriends);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof FriendsEntity) {
                    sendToMain(MainCommunicateHandler.MSG_USERINFO_ACTIVITY, item);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshList();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
            case R.id.friend_header_add:
                sendToMain(MainCommunicateHandler.MSG_SEARCH_FRIEND, null);
                break;
            case R.id.friend_header_groups:
                sendToMain(MainCommunicateHandler.MSG_GROUP_LIST, null);
                break;
            case R.id.friend_header_black:
                sendToMain(MainCommunicateHandler.MSG_BLACK_LIST, null);
                break;
            default:
                break;
        }
    }

    private void sendToMain(int what, Object obj) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /**
     * 从数据库读取好友(不含自己)，按名字首字母排序
     */
    private void refreshList() {
        if (mAdapter == null) {
            return;
        }
        mFriends.clear();
        List<FriendsEntity> all = DaoUtils.getUserManager().findAll();
        String selfId = UserInfoUtils.getUserId();
        if (all != null) {
            for (FriendsEntity friend : all) {
                if (friend != null && !selfId.equals(friend.getUser_id())) {
                    mFriends.add(friend);
                }
            }
        }
        Collections.sort(mFriends, new Comparator<FriendsEntity>() {
            @Override
            public int compare(FriendsEntity o1, FriendsEntity o2) {
                return sortKey(o1).compareTo(sortKey(o2));
            }
        });
        mAdapter.setDataDataSetChanged(mFriends);
        mEmptyView.setVisibility(mFriends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static String sortKey(FriendsEntity friend) {
        String name = friend.getName_cn();
        return name == null ? "" : name.toUpperCase();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventRefreshFriendList event) {
        refreshList();
    }
}
