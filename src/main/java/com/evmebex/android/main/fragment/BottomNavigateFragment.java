package com.evmebex.android.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.greendao.model.UnreadMessagerEntity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.controller.MainCommunicateHandler;
import com.evmebex.android.main.drop.DropManager;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 主界面底部的tab栏：点击后通过MainCommunicateHandler切换页面；显示聊天的未读数和"我"的消息数。
 * 聊天的未读数可以拖出去清除(DropManager)
 */
public class BottomNavigateFragment extends Fragment implements View.OnClickListener {

    /** tab的类型，与MainActivity.notifyViewChanged一致 */
    private static final int[] TAB_TYPES = {5, 3, 1, 2, 4};
    private static final int[] TAB_IDS = {R.id.tab_game_area, R.id.tab_yard, R.id.tab_chat, R.id.tab_friend, R.id.tab_profile};

    private final View[] mTabs = new View[TAB_IDS.length];
    private TextView mChatCount;
    private TextView mProfileCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bottom_navigate, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabs[i] = root.findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(this);
        }
        mChatCount = (TextView) root.findViewById(R.id.tab_chat_count);
        mProfileCount = (TextView) root.findViewById(R.id.tab_profile_count);
        mChatCount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.setVisibility(View.INVISIBLE);
                    DropManager.getInstance().startDrag(null, mChatCount.getText().toString(),
                            event.getRawX(), event.getRawY());
                    return true;
                }
                boolean handled = DropManager.getInstance().handleDragEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    notifyTabChatCount();
                }
                return handled;
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        notifyTabChatCount();
        notifyTabProfileCount();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i] && getActivity() instanceof MainActivity) {
                Message msg = ((MainActivity) getActivity()).getCommunicateHandler()
                        .obtainMessage(MainCommunicateHandler.MSG_CHANGE_UI, TAB_TYPES[i], 0);
                msg.sendToTarget();
                return;
            }
        }
    }

    /**
     * 选中type对应的tab
     */
    public void setButtonState(int type) {
        for (int i = 0; i < TAB_TYPES.length; i++) {
            if (mTabs[i] != null) {
                mTabs[i].setSelected(TAB_TYPES[i] == type);
            }
        }
    }

    /**
     * "我"的新消息数(MyMsgNum+用户id)
     */
    public void notifyTabProfileCount() {
        if (mProfileCount == null) {
            return;
        }
        int count = SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(),
                "MyMsgNum" + UserInfoUtils.getUserId(), 0);
        showCount(mProfileCount, count);
    }

    /**
     * 聊天列表中所有会话的未读数之和
     */
    public void notifyTabChatCount() {
        if (mChatCount == null) {
            return;
        }
        int count = 0;
        String prefix = UserInfoUtils.getUserId() + "_";
        List<TagWithState> tags = DaoUtils.getTagWithStateModelManagerInstance().getTagWithStates();
        if (tags != null) {
            for (TagWithState tag : tags) {
                String key = tag.getUserId_Tagid();
                if (key != null && key.startsWith(prefix)) {
                    UnreadMessagerEntity unread = UnreadMsgEntityManager.getUnreadMsgById(key.substring(prefix.length()));
                    if (unread != null) {
                        count += unread.getUnreadCount();
                    }
                }
            }
        }
        showCount(mChatCount, count);
    }

    private void showCount(TextView view, int count) {
        if (count <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventRefreshUnreadCount event) {
        notifyTabChatCount();
    }
}
