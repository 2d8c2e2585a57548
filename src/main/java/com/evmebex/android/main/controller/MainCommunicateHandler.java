/*
 * Turns messages on the queue of the thread that builds it into navigation calls on the main
 * activity. The msg.what code picks the screen; arg1 carries a UI index for MSG_CHANGE_UI, and obj
 * carries an entity or a String for the detail and chat screens. The activity is held through a
 * weak reference, so a pending message cannot keep it alive, and a message that arrives after it
 * is collected is dropped.
 */
package com.evmebex.android.main.controller;

import android.os.Handler;
import android.os.Message;

import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.main.activity.MainActivity;

import java.lang.ref.WeakReference;

public class MainCommunicateHandler extends Handler {

    /**
     * The switch keys on these codes, so they must stay distinct; any what value without a
     * matching case falls to default and does nothing.
     */
    public static final int MSG_CHANGE_UI = 1;
    public static final int MSG_SEARCH = 3;
    public static final int MSG_CREATE_GROUP = 5;
    public static final int MSG_SEARCH_FRIEND = 4;
    public final static int MSG_BLACK_LIST = 9;
    public final static int MSG_SETTING = 10;
    public final static int MSG_PROFILE_SETTING = 12;
    public final static int MSG_GROUP_LIST = 8;
    public final static int MSG_MY_WALLET = 16;
    public final static int MSG_ACTION_LIST = 17;
    public final static int MSG_MY_GAMEINFO_DETAIL = 19;
    public final static int MSG_USERINFO_ACTIVITY = 22;
    public final static int MSG_CHAT_FRIEND = 23;
    public final static int MSG_CHAT_STRANGER = 24;
    public final static int MSG_CHAT_SELF_GROUP = 27;
    public final static int MSG_CHAT_SELF_YARD = 28;

    

    /**
     * Weak so that queued messages do not hold the activity in memory; it is checked before every
     * dispatch.
     */
    private WeakReference<MainActivity> mRef = null;

    /**
     * Uses the looper of the calling thread, so build it on a thread that has one.
     */
    public MainCommunicateHandler(MainActivity ac) {
        mRef = new WeakReference<MainActivity>(ac);
    }

    @Override
    public void handleMessage(Message msg) {

        // Single guard for the whole switch: a null message or a collected activity means the
        // message is ignored.
        if (msg != null && mRef != null && mRef.get() != null) {

            // One strong reference for the rest of the dispatch, so the activity cannot be
            // collected midway.
            MainActivity ac = mRef.get();

            switch (msg.what) {

                case MSG_CHANGE_UI:
                    if (ac != null) {
                        // arg1 is passed on unchanged; a message with what 1 and arg1 2 calls
                        // toChangeUI(2).
                        ac.toChangeUI(msg.arg1);
                    }
                    break;

                case MSG_SEARCH:
                    if (ac != null) {
                        ac.goToSearchUI();
                    }
                    break;

                case MSG_SEARCH_FRIEND:
                    if (ac != null) {
                        ac.goToSearchFriendUI();
                    }
                    break;

                case MSG_CREATE_GROUP:
                    if (ac != null) {
                        ac.goToCreatePersonalGroupUI();
                    }
                    break;
                    
                case MSG_GROUP_LIST:
                	if (ac != null) {
                        ac.goToGroupList();
                    }
                	break;
                // Default sits mid-switch but ends in break, so it never falls into the
                // MSG_ACTION_LIST case.
                default:
                    break;
                case MSG_ACTION_LIST:
                    if (ac != null) {
                        ac.goToActionListUI();
                    }
                    break;
                	
                case MSG_BLACK_LIST:
                	if (ac != null) {
                        ac.goToBlackList();
                    }
                	break;
                    
                case MSG_SETTING:
                	if (ac != null) {
                        ac.goToSettingUI();
                    }
                	break;
                case MSG_PROFILE_SETTING:
                	if (ac != null) {
                        ac.goToProfileSettingUI();
                    }
                	break;
                	
                case MSG_MY_GAMEINFO_DETAIL :
                    // instanceof means an obj of another type is ignored instead of raising a cast
                    // error.
                    if (ac != null && msg.obj != null && msg.obj instanceof V2GameInfoEntity) {
                        ac.goToMyGameInfoDetailUI((V2GameInfoEntity) msg.obj);
                    }
                    break;
                    
                case MSG_USERINFO_ACTIVITY :
                    if (ac != null && msg.obj != null && msg.obj instanceof FriendsEntity) {
                        ac.goToUserInfoActivity((FriendsEntity) msg.obj);
                    }
                    break;
                    
                case MSG_CHAT_FRIEND :
                    // Only null is skipped here; obj is cast to String without a type check, so
                    // senders must put a String in obj.
                    if (ac != null && msg.obj != null) {
                    	 ac.goToFriendChatActivity((String)msg.obj);
                    }
                    break;
                    
                case MSG_CHAT_STRANGER :
                    if (ac != null && msg.obj != null ) {
                        ac.goToStrangerChatActivity((String)msg.obj);
                    }
                    break;
                case MSG_CHAT_SELF_GROUP :
                    if (ac != null && msg.obj != null ) {
                        ac.goToGroupChatActivity((String)msg.obj);
                    }
                    break;
                    
            }
        }
    }
}
