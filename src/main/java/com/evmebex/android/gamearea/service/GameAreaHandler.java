/*
 * Keeps per-user screen state in SharedPreferences: the selected game-area tab, a mark time and a
 * red-dot flag for each game, and one feed draft with its title and yard. Every method opens a
 * file named game_share_ plus the current user id and also puts the user id in each key, so a
 * change of user brings a separate set of values. Writes use commit, which blocks until the data
 * is stored.
 */
package com.evmebex.android.gamearea.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.utils.UserInfoUtils;

public class GameAreaHandler {

    private static final String GAME_SHARE_NAME ="game_share_";
    private static final String GAME_SELECT_TAB_KEY="game_select_tab_";
    private static final String GAME_SELECT_MARK_KEY ="game_select_tab_mark_";
    private static final String GAME_SELECT_RED_KEY ="game_select_tab_red_";
    private static final String FEED_DRAFTBOX_KEY ="feed_draftbox_key_";

    private static final String FEED_DRAFTBOX_TITLE_KEY ="feed_draftbox_title_key_";
    private static final String FEED_DRAFTBOX_YARD_ID_KEY ="feed_draftbox_yard_id_key_";
    private static final String FEED_DRAFTBOX_YARD_NAME_KEY ="feed_draftbox_yard_name_key_";

    /**
     * Taken from the application once, when the single instance is built, so the handler never
     * holds an activity context.
     */
    private Context mContext=MyApplication.getInstance().getApplicationContext();
    private static GameAreaHandler instance;
    /**
     * Creates the single instance on first use and returns the same one after that.
     */
    public static GameAreaHandler getInstance(){
        if(instance==null){
            instance=new GameAreaHandler();
        }
        return instance;
    }

    //保存游戏区选中的tab
    public void saveGameSelectTab(int currentTab){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // For user 42 the tab is stored under game_select_tab_42 in the file game_share_42.
        editor.putInt(GAME_SELECT_TAB_KEY+UserInfoUtils.getUserId(),currentTab);
        editor.commit();
    }
    public int getGameSelectTab(){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        // Returns 0 when no tab has been saved.
        return sp.getInt(GAME_SELECT_TAB_KEY+UserInfoUtils.getUserId(),0);
    }

    //保存选中游戏页面的mark--每个游戏对应的mark都不一样
    public void saveGameAreaMark(String gameId,String markTime){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // The key adds the gameId, giving for example game_select_tab_mark_42_7 for user 42 and
        // game 7, so each game keeps its own mark.
        editor.putString(GAME_SELECT_MARK_KEY+ UserInfoUtils.getUserId() + "_" + gameId,markTime);
        editor.commit();
    }
    public String getGameAreaMark(String gameId){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        // Returns an empty string for a game whose mark was never saved.
        return sp.getString(GAME_SELECT_MARK_KEY+ UserInfoUtils.getUserId() + "_" + gameId,"");
    }
    //保存游戏区选中游戏是否显示红点
    public void saveGameAreaRed(String gameId,boolean isShowRed){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // The key is built the same way as the mark key but with the red prefix, so flag and mark
        // for one game never collide.
        editor.putBoolean(GAME_SELECT_RED_KEY+ UserInfoUtils.getUserId() + "_" + gameId,isShowRed);
        editor.commit();
    }
    public boolean getGameAreaRed(String gameId){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        // Defaults to false, meaning no red dot, for games never saved.
        return sp.getBoolean(GAME_SELECT_RED_KEY+ UserInfoUtils.getUserId() + "_" + gameId,false);
    }

    //保存发表feed的草稿箱
    public void saveFeedDraftbox(String draftbox,String titleStr,String yard_id,String yard_name){
        // All four draft values go through one editor and one commit, so they are written
        // together.
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(FEED_DRAFTBOX_KEY+ UserInfoUtils.getUserId(),draftbox);
        editor.putString(FEED_DRAFTBOX_TITLE_KEY+ UserInfoUtils.getUserId(),titleStr);
        editor.putString(FEED_DRAFTBOX_YARD_ID_KEY+ UserInfoUtils.getUserId(),yard_id);
        editor.putString(FEED_DRAFTBOX_YARD_NAME_KEY+ UserInfoUtils.getUserId(),yard_name);
        editor.commit();
    }
    public String getFeedDraftbox(){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        // Returns an empty string when no draft has been saved.
        return sp.getString(FEED_DRAFTBOX_KEY+ UserInfoUtils.getUserId(),"");
    }

    public String getFeedDraftboxTitle(){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        return sp.getString(FEED_DRAFTBOX_TITLE_KEY+ UserInfoUtils.getUserId(),"");
    }

    public MyFocusonYardBean getFeedDraftboxYard(){
        SharedPreferences sp= mContext.getSharedPreferences(GAME_SHARE_NAME+ UserInfoUtils.getUserId(),Context.MODE_PRIVATE);
        String yard_id=sp.getString(FEED_DRAFTBOX_YARD_ID_KEY+ UserInfoUtils.getUserId(),"");
        String yard_name=sp.getString(FEED_DRAFTBOX_YARD_NAME_KEY+UserInfoUtils.getUserId(),"");
        MyFocusonYardBean bean=null;
        // Returns null unless both the yard id and the yard name are non-empty, so a draft with
        // only one of them gives no bean.
        if(!StringUtils.isEmpty(yard_id)&&!StringUtils.isEmpty(yard_name)){
            bean=new MyFocusonYardBean();
            bean.setYard_id(yard_id);
            bean.setYard_name(yard_name);
        }
        return bean;
    }
}
