/*
 * Keeps one lazily created instance of each data manager class in a private static field and hands
 * it out through a static getter. Every getter takes the same steps: if its field is null it calls
 * the manager's no-argument constructor and stores the result, then returns the field. The first
 * call therefore creates the object, and every later call in the same process gets that same
 * object. No getter takes arguments, and no getter calls another, so they can be used in any
 * order.
 */
package com.evmebex.android.greendao;

import com.evmebex.android.core.cache.CacheDaoManager;
import com.evmebex.android.gamearea.dao.GameAreaBannerManager;
import com.evmebex.android.gamearea.dao.GameAreaFlowManager;
import com.evmebex.android.gamearea.dao.GameAreaManager;
import com.evmebex.android.gamearea.dao.GameAreaMenuManager;
import com.evmebex.android.gamearea.dao.GameAreaReadManager;
import com.evmebex.android.gamearea.dao.GameAreaRecManager;
import com.evmebex.android.gamearea.dao.GameAreaTitleManager;
import com.evmebex.android.greendao.dao.BiActionManager;
import com.evmebex.android.greendao.dao.ChatDraftEntityManager;
import com.evmebex.android.greendao.dao.GameIconCheckUpdateManager;
import com.evmebex.android.greendao.dao.GameIconEntityManager;
import com.evmebex.android.greendao.dao.GameIconFriendListManager;
import com.evmebex.android.greendao.dao.GameIconManager;
import com.evmebex.android.greendao.dao.GameIconProfileBindListManager;
import com.evmebex.android.greendao.dao.GameIconProfileManager;
import com.evmebex.android.greendao.dao.LoginUserInfoModelManager;
import com.evmebex.android.greendao.dao.MessageGagManager;
import com.evmebex.android.greendao.dao.PhoneContactManager;
import com.evmebex.android.greendao.dao.StrangerModelManger;
import com.evmebex.android.greendao.dao.StringBlackUserGameIconManager;
import com.evmebex.android.greendao.dao.StringStrangerGameIconManager;
import com.evmebex.android.greendao.dao.SystemMessageManager;
import com.evmebex.android.greendao.dao.TagManager;
import com.evmebex.android.greendao.dao.TagWithStateModelManager;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.greendao.dao.UserBlankModelManager;
import com.evmebex.android.greendao.dao.UserInfoManager;
import com.evmebex.android.greendao.dao.UserManager;
import com.evmebex.android.greendao.dao.UserMarkInfoEntityManager;
import com.evmebex.android.greendao.dao.V2GameInfoEntityManager;
import com.evmebex.android.greendao.dao.V2SplashConfigEntityManager;
import com.evmebex.android.me.DBManager.MyFeedManager;
import com.evmebex.android.me.DBManager.MyJoinManager;
import com.evmebex.android.me.DBManager.MyMessageManager;
import com.evmebex.android.news.dao.PublicMemberManager;
import com.evmebex.android.news.dao.PublicMessageManager;
import com.evmebex.android.regroup.db.GameNameManager;
import com.evmebex.android.regroup.db.GameNamesManager;
import com.evmebex.android.regroup.db.GroupInfoManager;
import com.evmebex.android.regroup.db.GroupManager;
import com.evmebex.android.regroup.db.GroupMemberManager;
import com.evmebex.android.regroup.db.GroupMembersRelManager;
import com.evmebex.android.regroup.db.GroupNoticeManager;
import com.evmebex.android.reyard.db.YardFocusonManager;
import com.evmebex.android.reyard.db.YradManager;

/**
 * Only static members are declared, so all callers share one manager object per type; for example,
 * after the first call getGroupManager() == getGroupManager() is true.
 */
public class DaoUtils {
	/**
	 * Each field caches the instance its getter creates and is null until that getter's first
	 * call; nothing in this class sets a field back to null, so a created manager stays reachable
	 * while the class is loaded.
	 */
	private static SystemMessageManager mSystemMessageManager;
	private static UserMarkInfoEntityManager mUserMarkInfoEntityManager;
	private static PublicMessageManager mPublicMessageManager;
	private static PublicMemberManager mPublicMemberManager;
	private static UnreadMsgEntityManager mUnreadMsgEntityManager;
	private static ChatDraftEntityManager chatDraftEntityManager;
	private static MessageGagManager messageGagManager;
	private static BiActionManager mBiActionManager;
	private static V2GameInfoEntityManager mV2GameInfoEntityManager;
	private static TagManager mTagManager;
	private static TagWithStateModelManager mTagWithStateModelManager;
	private static MyMessageManager myMessageManager;
	private static MyJoinManager myJoinManager;
	private static MyFeedManager myFeedManager;
	private static YradManager mYradManager;
	private static YardFocusonManager mYardFocusonManager;
	private static UserManager userManager;// user信息
	private static GameIconManager gameIconManager;// icon信息
	private static UserInfoManager userInfoManager;
	private static GameIconProfileManager gameIconProfileManager;
	private static GameIconEntityManager gameIconEntityManager;
	private static GameIconProfileBindListManager gameIconProfileBindListManager;
	private static GameIconCheckUpdateManager gameiconCheckUpdateManager;
	private static GameIconFriendListManager gameIconFriendListManager;
	private static UserBlankModelManager userBlankModelManager;

	/**
	 * Filled by getStringBlackUserGameIconManagerInstance; the field name drops the String prefix
	 * that its type and getter carry.
	 */
	private static StringBlackUserGameIconManager blackUserGameIconManager;
	private static StringStrangerGameIconManager stringStrangerGameIconManager;
	private static StrangerModelManger strangerModelManger;// 陌生人

	// 游戏区
	private static GameAreaBannerManager gameAreaBannerManager;
	/**
	 * These game area managers are imported from the gamearea.dao package rather than
	 * greendao.dao.
	 */
	private static GameAreaFlowManager gameAreaFlowManager;
	private static GameAreaManager gameAreaManager;
	private static GameAreaMenuManager gameAreaMenuManager;
	private static GameAreaReadManager gameAreaReadManager;
	private static GameAreaRecManager gameAreaRecManager;
	private static GameAreaTitleManager gameAreaTitleManager;
	private static LoginUserInfoModelManager loginUserInfoModelManager;

	private static PhoneContactManager phoneContactManager;

	/**
	 * Imported from the core.cache package rather than any dao package; getCacheDaoManager fills
	 * it.
	 */
	private static CacheDaoManager cacheDaoManager;

	private static V2SplashConfigEntityManager mV2SplashConfigEntityManager;

	/**
	 * The group managers in these fields, together with the two game name managers, are imported
	 * from the regroup.db package.
	 */
	private static GroupManager groupManager;

	/**
	 * The field and its getter are spelled Manger while the type is GameNameManager, so a search
	 * for the type name finds this declaration but not the getter.
	 */
	private static GameNameManager gameNameManger;

	private static GameNamesManager gameNamesManager;

	private static GroupInfoManager groupInfoManager;

	private static GroupMemberManager groupMemberManager; 
	
	private static GroupMembersRelManager groupMembersRelManager; 

	private static GroupNoticeManager groupNoticeManager;

	/**
	 * The null check is what keeps this to one instance; without it, each call would build a new
	 * SystemMessageManager and any state held in the earlier one would no longer be shared between
	 * callers.
	 */
	public static SystemMessageManager getSystemMessageManager() {
		if (mSystemMessageManager == null) {
			mSystemMessageManager = new SystemMessageManager();
		}
		return mSystemMessageManager;
	}

	/**
	 * Apart from the name, getters with and without an Instance suffix behave the same; this one
	 * hands out the single UserMarkInfoEntityManager.
	 */
	public static UserMarkInfoEntityManager getUserMarkInfoEntityManagerInstance() {
		if (mUserMarkInfoEntityManager == null) {
			mUserMarkInfoEntityManager = new UserMarkInfoEntityManager();
		}
		return mUserMarkInfoEntityManager;
	}

	/**
	 * PublicMessageManager and PublicMemberManager come from the news.dao package; each has its
	 * own field, so creating one does not create the other.
	 */
	public static PublicMessageManager getPublicMessageManager() {
		if (mPublicMessageManager == null) {
			mPublicMessageManager = new PublicMessageManager();
		}
		return mPublicMessageManager;
	}

	public static PublicMemberManager getPublicMemberManager() {
		if (mPublicMemberManager == null) {
			mPublicMemberManager = new PublicMemberManager();
		}
		return mPublicMemberManager;
	}

	/**
	 * The UnreadMsgEntityManager is constructed on whichever thread first calls this getter, so
	 * any work in its constructor runs there at that moment.
	 */
	public static UnreadMsgEntityManager getUnreadMsgEntityManagerInstance() {
		if (mUnreadMsgEntityManager == null) {
			mUnreadMsgEntityManager = new UnreadMsgEntityManager();
		}
		return mUnreadMsgEntityManager;
	}

	public static ChatDraftEntityManager getChatDraftEntityManagerInstance() {
		if (chatDraftEntityManager == null) {
			chatDraftEntityManager = new ChatDraftEntityManager();
		}
		return chatDraftEntityManager;
	}

	/**
	 * The lower-case m after get is part of the public name, so callers must write
	 * getmessageGagManagerInstance exactly.
	 */
	public static MessageGagManager getmessageGagManagerInstance() {
		if (messageGagManager == null) {
			messageGagManager = new MessageGagManager();
		}
		return messageGagManager;
	}

	/**
	 * A BiActionManager is created only when first requested; a run of the app that never calls
	 * this getter never constructs one.
	 */
	public static BiActionManager getBiActionManager() {
		if (mBiActionManager == null) {
			mBiActionManager = new BiActionManager();
		}
		return mBiActionManager;
	}

	public static V2GameInfoEntityManager getV2GameInfoEntityManagerInstance() {
		if (mV2GameInfoEntityManager == null) {
			mV2GameInfoEntityManager = new V2GameInfoEntityManager();
		}
		return mV2GameInfoEntityManager;
	}
	/**
	 * 标签通用
	 * @return
	 */
	public static TagManager getTagsInstance(){
		// Returns a TagManager despite the getTagsInstance name; TagWithStateModelManager in the
		// next getter is a separate type with its own cached field.
		if (mTagManager == null) {
			mTagManager = new TagManager();
		}
		return mTagManager;
	}
	/**
	 * 标签末尾带状态
	 * @return
	 */
	public static TagWithStateModelManager getTagWithStateModelManagerInstance(){
		if (mTagWithStateModelManager == null) {
			mTagWithStateModelManager = new TagWithStateModelManager();
		}
		return mTagWithStateModelManager;
	}
	/**
	 * The me.DBManager package supplies this manager and the two that follow, and each one is
	 * cached independently.
	 */
	public static MyMessageManager getmyMessageManagerInstance(){
		if(myMessageManager==null){
			myMessageManager=new MyMessageManager();
		}
		return myMessageManager;
	}

	public static MyJoinManager getmyJoinManagerInstance(){
		if(myJoinManager==null){
			myJoinManager=new MyJoinManager();
		}
		return myJoinManager;
	}

	public static MyFeedManager getmyFeedManagerInstance(){
		if (myFeedManager == null) {
			myFeedManager = new MyFeedManager();
		}
		return myFeedManager;
	}

	/**
	 * The getter name keeps the m prefix of its field mYradManager and returns a YradManager from
	 * the reyard.db package.
	 */
	public static YradManager getmYradManagerInstance(){
		if (mYradManager == null) {
			mYradManager = new YradManager();
		}
		return mYradManager;
	}

	/**
	 * Returns the object held in userManager; UserInfoManager below has its own field and getter,
	 * and calling one never creates the other.
	 */
	public static UserManager getUserManager() {
		if (userManager == null) {
			userManager = new UserManager();
		}

		return userManager;
	}

	/**
	 * getGameIconInstance returns GameIconManager; GameIconProfileManager, GameIconEntityManager
	 * and the related managers below are other types, each with its own getter.
	 */
	public static GameIconManager getGameIconInstance() {
		if (gameIconManager == null) {
			gameIconManager = new GameIconManager();
		}
		return gameIconManager;
	}

	public static UserInfoManager getUserInfoManagerInstance() {
		if (userInfoManager == null) {
			userInfoManager = new UserInfoManager();
		}

		return userInfoManager;
	}

	public static GameIconProfileManager getGameIconProfileManager() {
		if (gameIconProfileManager == null) {
			gameIconProfileManager = new GameIconProfileManager();
		}
		return gameIconProfileManager;
	}

	public static GameIconEntityManager getGameIconEntityManager() {
		if (gameIconEntityManager == null) {
			gameIconEntityManager = new GameIconEntityManager();
		}
		return gameIconEntityManager;
	}

	public static GameIconProfileBindListManager getGameIconProfileBindListManager() {
		if (gameIconProfileBindListManager == null) {
			gameIconProfileBindListManager = new GameIconProfileBindListManager();
		}
		return gameIconProfileBindListManager;
	}

	/**
	 * The field uses a lower-case icon (gameiconCheckUpdateManager), while the type and the getter
	 * use GameIcon.
	 */
	public static GameIconCheckUpdateManager getGameIconCheckUpdateManager() {
		if (gameiconCheckUpdateManager == null) {
			gameiconCheckUpdateManager = new GameIconCheckUpdateManager();
		}
		return gameiconCheckUpdateManager;
	}

	public static GameIconFriendListManager getGameIconFriendListManager() {
		if (gameIconFriendListManager == null) {
			gameIconFriendListManager = new GameIconFriendListManager();
		}
		return gameIconFriendListManager;
	}


	//追踪数据
	public static YardFocusonManager getYardFocusonManager(){
		// YardFocusonManager comes from the reyard.db package like YradManager, but it is cached
		// in a different field, so the two getters return unrelated objects.
		if (mYardFocusonManager == null) {
			mYardFocusonManager = new YardFocusonManager();
		}
		return mYardFocusonManager;
	}

	/**
	 * 缓存的用户黑名单
	 * @return
	 */
	public static UserBlankModelManager getUserBlankModelManagerInstance(){
		if(userBlankModelManager == null){
			userBlankModelManager = new UserBlankModelManager();
		}
		return userBlankModelManager;
	}

	/**
	 * 拉入黑名单成功的的游戏icon
	 * @return
	 */
	public static StringBlackUserGameIconManager getStringBlackUserGameIconManagerInstance(){
		if(blackUserGameIconManager == null){
			blackUserGameIconManager = new StringBlackUserGameIconManager();
		}
		return blackUserGameIconManager;
	}

	/**
	 * 陌生人房间
	 * @return
	 */
	public static StringStrangerGameIconManager getStringStrangerGameIconManagerInstance(){
		if(stringStrangerGameIconManager == null){
			stringStrangerGameIconManager = new StringStrangerGameIconManager();
		}
		return stringStrangerGameIconManager;
	}

	/**
	 * 缓存的陌生人
	 * @return
	 */
	public static StrangerModelManger getStrangerModelMangerInstance(){
		if(strangerModelManger == null){
			strangerModelManger = new StrangerModelManger();
		}
		return strangerModelManger;
	}

	/**
	 * Each game area getter fills only its own field; for example, calling this one leaves
	 * gameAreaFlowManager null until getGameAreaFlowManagerInstance runs.
	 */
	public static GameAreaBannerManager getGameAreaBannerManagerInstance(){
		if(gameAreaBannerManager == null){
			gameAreaBannerManager = new GameAreaBannerManager();
		}
		return gameAreaBannerManager;
	}

	public static GameAreaFlowManager getGameAreaFlowManagerInstance(){
		if(gameAreaFlowManager == null){
			gameAreaFlowManager = new GameAreaFlowManager();
		}
		return gameAreaFlowManager;
	}

	public static GameAreaManager getGameAreaManagerInstance(){
		if(gameAreaManager == null){
			gameAreaManager = new GameAreaManager();
		}
		return gameAreaManager;
	}

	public static GameAreaMenuManager getGameAreaMenuManagerInstance(){
		if(gameAreaMenuManager == null){
			gameAreaMenuManager = new GameAreaMenuManager();
		}
		return gameAreaMenuManager;
	}

	public static GameAreaRecManager getGameAreaRecManagerInstance(){
		if(gameAreaRecManager == null){
			gameAreaRecManager = new GameAreaRecManager();
		}
		return gameAreaRecManager;
	}

	public static GameAreaTitleManager getGameAreaTitleManagerInstance(){
		if(gameAreaTitleManager == null){
			gameAreaTitleManager = new GameAreaTitleManager();
		}
		return gameAreaTitleManager;
	}
	public static LoginUserInfoModelManager getLoginUserInfoModelManagerInstance(){
		if (loginUserInfoModelManager == null) {
			loginUserInfoModelManager = new LoginUserInfoModelManager();
		}
		return loginUserInfoModelManager;
	}

	public static PhoneContactManager getPhoneContactManager(){
		if (phoneContactManager == null) {
			phoneContactManager = new PhoneContactManager();
		}
		return phoneContactManager;
	}

	public static CacheDaoManager getCacheDaoManager() {
		if(cacheDaoManager == null){
			cacheDaoManager = new CacheDaoManager();
		}
		return cacheDaoManager;
	}

	public static V2SplashConfigEntityManager getV2SplashConfigEntityManager() {
		if (mV2SplashConfigEntityManager == null) {
			mV2SplashConfigEntityManager = new V2SplashConfigEntityManager();
		}
		return mV2SplashConfigEntityManager;
	}



	public static GroupManager getGroupManager() {

		if (groupManager == null) {
			groupManager = new GroupManager();
		}

		return groupManager;
	}


	public static GameNameManager getGameNameManger(){
		if(gameNameManger == null){
			gameNameManger = new GameNameManager();
		}
		return gameNameManger;
	}


	public static GameNamesManager getGameNamesManager(){
		if(gameNamesManager == null){
			gameNamesManager = new GameNamesManager();
		}
		return gameNamesManager;
	}



	public static GroupInfoManager getGroupInfoManager(){
		if(groupInfoManager == null){
			groupInfoManager = new GroupInfoManager();
		}
		return groupInfoManager;
	}


	/**
	 * GroupMemberManager and GroupMembersRelManager differ by one word but are separate types,
	 * each cached in its own field behind its own getter.
	 */
	public static GroupMemberManager getGroupMemberManager(){
		if(groupMemberManager == null){
			groupMemberManager = new GroupMemberManager();
		}
		return groupMemberManager;
	}
	
	
	public static GroupMembersRelManager getGroupMembersRelManager(){
		if (groupMembersRelManager == null) {
			groupMembersRelManager = new GroupMembersRelManager();
		}
		return groupMembersRelManager;
	}
	
	
	public static GroupNoticeManager getGroupNoticeManager(){
		if(groupNoticeManager == null){
			groupNoticeManager = new GroupNoticeManager();
		}
		return groupNoticeManager;
	}

    /**
     * gameAreaReadManager is declared with the other game area fields, but this getter at the end
     * of the class is the only code that assigns it.
     */
    public static GameAreaReadManager getGameAreaReadManagerInstance(){
        if(gameAreaReadManager == null){
            gameAreaReadManager = new GameAreaReadManager();
        }
        return gameAreaReadManager;
    }
}
