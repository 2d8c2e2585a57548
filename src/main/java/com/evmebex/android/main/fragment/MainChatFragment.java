package com.evmebex.android.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.utils.DateUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.events.chat.EventChatMessage;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.greendao.model.UnreadMessagerEntity;
import com.evmebex.android.main.controller.MainCommunicateHandler;
import com.evmebex.android.news.activity.PublicActivity;
import com.evmebex.android.news.activity.RecommendActivity;
import com.evmebex.android.remessages.activity.SysMessagesActivity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 聊天tab：最近会话列表(好友、陌生人、群、系统消息、小秘书、官方推荐)，带未读数；顶部搜索框和加好友、建群入口
 */
public class MainChatFragment extends BaseMainFragment {
    public static final String TAG = MainChatFragment.class.getSimpleName();

    private EditText mSearchEdit;
    private ListView mListView;
    private View mEmptyView;
    private final ArrayList<TagWithState> mTags = new ArrayList<TagWithState>();
    private ChatListAdapter mAdapter;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getFragmentResourceId() {
        return R.layout.fragment_main_chat;
    }

    @Override
    protected void initHeader(View rootView) {
        ((TextView) rootView.findViewById(R.id.txt_title)).setText(R.string.start_tab_chat);
        ImageView addFriend = (ImageView) rootView.findViewById(R.id.iv_title_right);
        addFriend.setVisibility(View.VISIBLE);
        addFriend.setOnClickListener(this);
        rootView.findViewById(R.id.chat_create_group).setOnClickListener(this);
    }

    @Override
    protected void initViews(View rootView) {
        mSearchEdit = (EditText) rootView.findViewById(R.id.chat_search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendToMain(MainCommunicateHandler.MSG_SEARCH, null);
                    return true;
                }
                return false;
            }
        });
        mListView = (ListView) rootView.findViewById(R.id.chat_list);
        mEmptyView = rootView.findViewById(R.id.chat_empty);
        mAdapter = new ChatListAdapter(mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openConversation(mTags.get(position));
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
                sendToMain(MainCommunicateHandler.MSG_SEARCH_FRIEND, null);
                break;
            case R.id.chat_create_group:
                sendToMain(MainCommunicateHandler.MSG_CREATE_GROUP, null);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索框中的关键字
     */
    public String getSearchKeyword() {
        return mSearchEdit == null ? "" : mSearchEdit.getText().toString().trim();
    }

    /**
     * 滚动到第一个有未读消息的会话
     */
    public void scrollFirstUnreadPosition() {
        if (mListView == null) {
            return;
        }
        for (int i = 0; i < mTags.size(); i++) {
            if (getUnreadCount(mTags.get(i)) > 0) {
                mListView.setSelection(i);
                return;
            }
        }
    }

    private void sendToMain(int what, Object obj) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /**
     * 会话对象的id：TagWithState的key是"当前用户id_对象id"
     */
    private static String getTargetId(TagWithState tag) {
        String key = tag.getUserId_Tagid();
        String prefix = UserInfoUtils.getUserId() + "_";
        if (key != null && key.startsWith(prefix)) {
            return key.substring(prefix.length());
        }
        return tag.getTaginfo() == null ? null : tag.getTaginfo().getId();
    }

    private static int getUnreadCount(TagWithState tag) {
        String id = getTargetId(tag);
        if (StringUtils.isEmptyOrNull(id)) {
            return 0;
        }
        UnreadMessagerEntity unread = UnreadMsgEntityManager.getUnreadMsgById(id);
        return unread == null ? 0 : unread.getUnreadCount();
    }

    private void openConversation(TagWithState tag) {
        String id = getTargetId(tag);
        TagType type = tag.getTagType();
        if (type == TagType.FRIENDS) {
            sendToMain(MainCommunicateHandler.MSG_CHAT_FRIEND, id);
        } else if (type == TagType.STRANGER) {
            sendToMain(MainCommunicateHandler.MSG_CHAT_STRANGER, id);
        } else if (type == TagType.SELF_GROUP) {
            sendToMain(MainCommunicateHandler.MSG_CHAT_SELF_GROUP, id);
        } else if (type == TagType.SYSMSG) {
            startActivity(new Intent(getActivity(), SysMessagesActivity.class));
        } else if (type == TagType.SECRETARY) {
            startActivity(new Intent(getActivity(), PublicActivity.class));
        } else if (type == TagType.RECOMMEND) {
            startActivity(new Intent(getActivity(), RecommendActivity.class));
        }
    }

    private void refreshList() {
        if (mAdapter == null) {
            return;
        }
        mTags.clear();
        List<TagWithState> tags = DaoUtils.getTagWithStateModelManagerInstance().getTagWithStates();
        if (tags != null) {
            for (TagWithState tag : tags) {
                if (tag.getTaginfo() != null) {
                    mTags.add(tag);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mTags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventRefreshTagList event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventRefreshUnreadCount event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatMessage event) {
        refreshList();
    }

    private class ChatListAdapter extends BaseLYGAdapter {

        ChatListAdapter(ListView listView) {
            super(listView.getContext(), listView, mTags);
        }

        @Override
        protected View initViewHolder() {
            View convertView = pInflater.inflate(R.layout.row_main_chat_item, null);
            ViewHolder vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.chat_item_icon);
            vh.name = (TextView) convertView.findViewById(R.id.chat_item_name);
            vh.desc = (TextView) convertView.findViewById(R.id.chat_item_desc);
            vh.time = (TextView) convertView.findViewById(R.id.chat_item_time);
            vh.count = (TextView) convertView.findViewById(R.id.chat_item_count);
            convertView.setTag(vh);
            return convertView;
        }

        @Override
        protected void fillViewHolder(Object viewHolder, Object itemData, int position, ViewGroup rootContent) {
            ViewHolder vh = (ViewHolder) viewHolder;
            TagWithState tag = (TagWithState) itemData;
            Tags info = tag.getTaginfo();
            int defaultIcon = tag.getTagType() == TagType.SELF_GROUP ? R.drawable.img_qun_default
                    : (tag.getTagType() == TagType.FRIENDS || tag.getTagType() == TagType.STRANGER)
                    ? R.drawable.img_default_avatar : tag.getTagType() == TagType.SECRETARY
                    ? R.drawable.icon_msg_secretary : R.drawable.icon_tag_default;
            if (StringUtils.isEmptyOrNull(info.getPic())) {
                vh.icon.setImageResource(defaultIcon);
            } else {
                ImageLoaderUtils.getInstance().load(info.getPic(), vh.icon, defaultIcon, defaultIcon);
            }
            vh.name.setText(info.getName());
            vh.desc.setText(info.getDescription());
            long time = info.getTime() > 0 ? info.getTime() : tag.getDateTime();
            vh.time.setText(time > 0 ? DateUtil.getDateString(time, 3) : "");
            int count = getUnreadCount(tag);
            vh.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            vh.count.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name, desc, time, count;
    }
}
