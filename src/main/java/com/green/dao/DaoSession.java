package com.green.dao;

import java.util.Map;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.parse.entity.base.BindRecord;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.core.services.entitys.BlankEntity;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.gamearea.entity.BannerEntity;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.entity.GameAreaFlowRead;
import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.gamearea.entity.MenuEntity;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.gamearea.entity.RecommendedUserEntity;
import com.evmebex.android.greendao.model.BiAction;
import com.evmebex.android.greendao.model.ChatDraftEntity;
import com.evmebex.android.greendao.model.GameIconCheckUpdateEntity;
import com.evmebex.android.greendao.model.GameIconEntity;
import com.evmebex.android.greendao.model.GameIconFriendListEntity;
import com.evmebex.android.greendao.model.GameIconProfileBindListEntity;
import com.evmebex.android.greendao.model.GameIconProfileQueryEntity;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.greendao.model.LoginUserInfoModel;
import com.evmebex.android.greendao.model.MessageGagEntity;
import com.evmebex.android.greendao.model.UnreadMessagerEntity;
import com.evmebex.android.greendao.model.UserInfoModel;
import com.evmebex.android.greendao.model.UserMarkInfoModel;
import com.evmebex.android.greendao.model.val.StringBlackUserGameIcon;
import com.evmebex.android.greendao.model.val.StringStrangerGameIcon;
import com.evmebex.android.me.bean.DataBean.DBFeedBean;
import com.evmebex.android.me.bean.DataBean.DBJoinBean;
import com.evmebex.android.me.bean.DataBean.DBMsgBean;
import com.evmebex.android.news.bean.DBRecommend;
import com.evmebex.android.news.entity.PublicMember;
import com.evmebex.android.news.entity.PublicMessage;
import com.evmebex.android.regroup.bean.dbbean.DBGameNameBean;
import com.evmebex.android.regroup.bean.dbbean.DBGameNamesBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.dbbean.DbYearBean;
import com.evmebex.android.search.entity.History;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig systemMessageDaoConfig;
    private final DaoConfig cacheDataDaoConfig;
    private final DaoConfig bindRecordDaoConfig;
    private final DaoConfig tagsDaoConfig;
    private final DaoConfig tagWithStateDaoConfig;
    private final DaoConfig v2GameInfoEntityDaoConfig;
    private final DaoConfig v2SplashConfigEntityDaoConfig;
    private final DaoConfig blankEntityDaoConfig;
    private final DaoConfig friendsEntityDaoConfig;
    private final DaoConfig phoneContactDaoConfig;
    private final DaoConfig strangerEntityDaoConfig;
    private final DaoConfig bannerEntityDaoConfig;
    private final DaoConfig gameAreaEntityDaoConfig;
    private final DaoConfig gameAreaFlowReadDaoConfig;
    private final DaoConfig gameEntityDaoConfig;
    private final DaoConfig menuEntityDaoConfig;
    private final DaoConfig mixedFlowEntityDaoConfig;
    private final DaoConfig recommendedUserEntityDaoConfig;
    private final DaoConfig biActionDaoConfig;
    private final DaoConfig chatDraftEntityDaoConfig;
    private final DaoConfig gameIconCheckUpdateEntityDaoConfig;
    private final DaoConfig gameIconEntityDaoConfig;
    private final DaoConfig gameIconFriendListEntityDaoConfig;
    private final DaoConfig gameIconProfileBindListEntityDaoConfig;
    private final DaoConfig gameIconProfileQueryEntityDaoConfig;
    private final DaoConfig gameIconsStringDaoConfig;
    private final DaoConfig loginUserInfoModelDaoConfig;
    private final DaoConfig messageGagEntityDaoConfig;
    private final DaoConfig unreadMessagerEntityDaoConfig;
    private final DaoConfig userInfoModelDaoConfig;
    private final DaoConfig userMarkInfoModelDaoConfig;
    private final DaoConfig stringBlackUserGameIconDaoConfig;
    private final DaoConfig stringStrangerGameIconDaoConfig;
    private final DaoConfig dBFeedBeanDaoConfig;
    private final DaoConfig dBJoinBeanDaoConfig;
    private final DaoConfig dBMsgBeanDaoConfig;
    private final DaoConfig dBRecommendDaoConfig;
    private final DaoConfig publicMemberDaoConfig;
    private final DaoConfig publicMessageDaoConfig;
    private final DaoConfig dBGameNameBeanDaoConfig;
    private final DaoConfig dBGameNamesBeanDaoConfig;
    private final DaoConfig dBGroupBeanDaoConfig;
    private final DaoConfig dBGroupInfoBeanDaoConfig;
    private final DaoConfig dBGroupMemberBeanDaoConfig;
    private final DaoConfig dBGroupMembersRelBeanDaoConfig;
    private final DaoConfig dBGroupNoticeBeanDaoConfig;
    private final DaoConfig dbYearBeanDaoConfig;
    private final DaoConfig myFocusonYardBeanDaoConfig;
    private final DaoConfig historyDaoConfig;

    private final SystemMessageDao systemMessageDao;
    private final CacheDataDao cacheDataDao;
    private final BindRecordDao bindRecordDao;
    private final TagsDao tagsDao;
    private final TagWithStateDao tagWithStateDao;
    private final V2GameInfoEntityDao v2GameInfoEntityDao;
    private final V2SplashConfigEntityDao v2SplashConfigEntityDao;
    private final BlankEntityDao blankEntityDao;
    private final FriendsEntityDao friendsEntityDao;
    private final PhoneContactDao phoneContactDao;
    private final StrangerEntityDao strangerEntityDao;
    private final BannerEntityDao bannerEntityDao;
    private final GameAreaEntityDao gameAreaEntityDao;
    private final GameAreaFlowReadDao gameAreaFlowReadDao;
    private final GameEntityDao gameEntityDao;
    private final MenuEntityDao menuEntityDao;
    private final MixedFlowEntityDao mixedFlowEntityDao;
    private final RecommendedUserEntityDao recommendedUserEntityDao;
    private final BiActionDao biActionDao;
    private final ChatDraftEntityDao chatDraftEntityDao;
    private final GameIconCheckUpdateEntityDao gameIconCheckUpdateEntityDao;
    private final GameIconEntityDao gameIconEntityDao;
    private final GameIconFriendListEntityDao gameIconFriendListEntityDao;
    private final GameIconProfileBindListEntityDao gameIconProfileBindListEntityDao;
    private final GameIconProfileQueryEntityDao gameIconProfileQueryEntityDao;
    private final GameIconsStringDao gameIconsStringDao;
    private final LoginUserInfoModelDao loginUserInfoModelDao;
    private final MessageGagEntityDao messageGagEntityDao;
    private final UnreadMessagerEntityDao unreadMessagerEntityDao;
    private final UserInfoModelDao userInfoModelDao;
    private final UserMarkInfoModelDao userMarkInfoModelDao;
    private final StringBlackUserGameIconDao stringBlackUserGameIconDao;
    private final StringStrangerGameIconDao stringStrangerGameIconDao;
    private final DBFeedBeanDao dBFeedBeanDao;
    private final DBJoinBeanDao dBJoinBeanDao;
    private final DBMsgBeanDao dBMsgBeanDao;
    private final DBRecommendDao dBRecommendDao;
    private final PublicMemberDao publicMemberDao;
    private final PublicMessageDao publicMessageDao;
    private final DBGameNameBeanDao dBGameNameBeanDao;
    private final DBGameNamesBeanDao dBGameNamesBeanDao;
    private final DBGroupBeanDao dBGroupBeanDao;
    private final DBGroupInfoBeanDao dBGroupInfoBeanDao;
    private final DBGroupMemberBeanDao dBGroupMemberBeanDao;
    private final DBGroupMembersRelBeanDao dBGroupMembersRelBeanDao;
    private final DBGroupNoticeBeanDao dBGroupNoticeBeanDao;
    private final DbYearBeanDao dbYearBeanDao;
    private final MyFocusonYardBeanDao myFocusonYardBeanDao;
    private final HistoryDao historyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        cacheDataDaoConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataDaoConfig.initIdentityScope(type);

        bindRecordDaoConfig = daoConfigMap.get(BindRecordDao.class).clone();
        bindRecordDaoConfig.initIdentityScope(type);

        tagsDaoConfig = daoConfigMap.get(TagsDao.class).clone();
        tagsDaoConfig.initIdentityScope(type);

        tagWithStateDaoConfig = daoConfigMap.get(TagWithStateDao.class).clone();
        tagWithStateDaoConfig.initIdentityScope(type);

        v2GameInfoEntityDaoConfig = daoConfigMap.get(V2GameInfoEntityDao.class).clone();
        v2GameInfoEntityDaoConfig.initIdentityScope(type);

        v2SplashConfigEntityDaoConfig = daoConfigMap.get(V2SplashConfigEntityDao.class).clone();
        v2SplashConfigEntityDaoConfig.initIdentityScope(type);

        blankEntityDaoConfig = daoConfigMap.get(BlankEntityDao.class).clone();
        blankEntityDaoConfig.initIdentityScope(type);

        friendsEntityDaoConfig = daoConfigMap.get(FriendsEntityDao.class).clone();
        friendsEntityDaoConfig.initIdentityScope(type);

        phoneContactDaoConfig = daoConfigMap.get(PhoneContactDao.class).clone();
        phoneContactDaoConfig.initIdentityScope(type);

        strangerEntityDaoConfig = daoConfigMap.get(StrangerEntityDao.class).clone();
        strangerEntityDaoConfig.initIdentityScope(type);

        bannerEntityDaoConfig = daoConfigMap.get(BannerEntityDao.class).clone();
        bannerEntityDaoConfig.initIdentityScope(type);

        gameAreaEntityDaoConfig = daoConfigMap.get(GameAreaEntityDao.class).clone();
        gameAreaEntityDaoConfig.initIdentityScope(type);

        gameAreaFlowReadDaoConfig = daoConfigMap.get(GameAreaFlowReadDao.class).clone();
        gameAreaFlowReadDaoConfig.initIdentityScope(type);

        gameEntityDaoConfig = daoConfigMap.get(GameEntityDao.class).clone();
        gameEntityDaoConfig.initIdentityScope(type);

        menuEntityDaoConfig = daoConfigMap.get(MenuEntityDao.class).clone();
        menuEntityDaoConfig.initIdentityScope(type);

        mixedFlowEntityDaoConfig = daoConfigMap.get(MixedFlowEntityDao.class).clone();
        mixedFlowEntityDaoConfig.initIdentityScope(type);

        recommendedUserEntityDaoConfig = daoConfigMap.get(RecommendedUserEntityDao.class).clone();
        recommendedUserEntityDaoConfig.initIdentityScope(type);

        biActionDaoConfig = daoConfigMap.get(BiActionDao.class).clone();
        biActionDaoConfig.initIdentityScope(type);

        chatDraftEntityDaoConfig = daoConfigMap.get(ChatDraftEntityDao.class).clone();
        chatDraftEntityDaoConfig.initIdentityScope(type);

        gameIconCheckUpdateEntityDaoConfig = daoConfigMap.get(GameIconCheckUpdateEntityDao.class).clone();
        gameIconCheckUpdateEntityDaoConfig.initIdentityScope(type);

        gameIconEntityDaoConfig = daoConfigMap.get(GameIconEntityDao.class).clone();
        gameIconEntityDaoConfig.initIdentityScope(type);

        gameIconFriendListEntityDaoConfig = daoConfigMap.get(GameIconFriendListEntityDao.class).clone();
        gameIconFriendListEntityDaoConfig.initIdentityScope(type);

        gameIconProfileBindListEntityDaoConfig = daoConfigMap.get(GameIconProfileBindListEntityDao.class).clone();
        gameIconProfileBindListEntityDaoConfig.initIdentityScope(type);

        gameIconProfileQueryEntityDaoConfig = daoConfigMap.get(GameIconProfileQueryEntityDao.class).clone();
        gameIconProfileQueryEntityDaoConfig.initIdentityScope(type);

        gameIconsStringDaoConfig = daoConfigMap.get(GameIconsStringDao.class).clone();
        gameIconsStringDaoConfig.initIdentityScope(type);

        loginUserInfoModelDaoConfig = daoConfigMap.get(LoginUserInfoModelDao.class).clone();
        loginUserInfoModelDaoConfig.initIdentityScope(type);

        messageGagEntityDaoConfig = daoConfigMap.get(MessageGagEntityDao.class).clone();
        messageGagEntityDaoConfig.initIdentityScope(type);

        unreadMessagerEntityDaoConfig = daoConfigMap.get(UnreadMessagerEntityDao.class).clone();
        unreadMessagerEntityDaoConfig.initIdentityScope(type);

        userInfoModelDaoConfig = daoConfigMap.get(UserInfoModelDao.class).clone();
        userInfoModelDaoConfig.initIdentityScope(type);

        userMarkInfoModelDaoConfig = daoConfigMap.get(UserMarkInfoModelDao.class).clone();
        userMarkInfoModelDaoConfig.initIdentityScope(type);

        stringBlackUserGameIconDaoConfig = daoConfigMap.get(StringBlackUserGameIconDao.class).clone();
        stringBlackUserGameIconDaoConfig.initIdentityScope(type);

        stringStrangerGameIconDaoConfig = daoConfigMap.get(StringStrangerGameIconDao.class).clone();
        stringStrangerGameIconDaoConfig.initIdentityScope(type);

        dBFeedBeanDaoConfig = daoConfigMap.get(DBFeedBeanDao.class).clone();
        dBFeedBeanDaoConfig.initIdentityScope(type);

        dBJoinBeanDaoConfig = daoConfigMap.get(DBJoinBeanDao.class).clone();
        dBJoinBeanDaoConfig.initIdentityScope(type);

        dBMsgBeanDaoConfig = daoConfigMap.get(DBMsgBeanDao.class).clone();
        dBMsgBeanDaoConfig.initIdentityScope(type);

        dBRecommendDaoConfig = daoConfigMap.get(DBRecommendDao.class).clone();
        dBRecommendDaoConfig.initIdentityScope(type);

        publicMemberDaoConfig = daoConfigMap.get(PublicMemberDao.class).clone();
        publicMemberDaoConfig.initIdentityScope(type);

        publicMessageDaoConfig = daoConfigMap.get(PublicMessageDao.class).clone();
        publicMessageDaoConfig.initIdentityScope(type);

        dBGameNameBeanDaoConfig = daoConfigMap.get(DBGameNameBeanDao.class).clone();
        dBGameNameBeanDaoConfig.initIdentityScope(type);

        dBGameNamesBeanDaoConfig = daoConfigMap.get(DBGameNamesBeanDao.class).clone();
        dBGameNamesBeanDaoConfig.initIdentityScope(type);

        dBGroupBeanDaoConfig = daoConfigMap.get(DBGroupBeanDao.class).clone();
        dBGroupBeanDaoConfig.initIdentityScope(type);

        dBGroupInfoBeanDaoConfig = daoConfigMap.get(DBGroupInfoBeanDao.class).clone();
        dBGroupInfoBeanDaoConfig.initIdentityScope(type);

        dBGroupMemberBeanDaoConfig = daoConfigMap.get(DBGroupMemberBeanDao.class).clone();
        dBGroupMemberBeanDaoConfig.initIdentityScope(type);

        dBGroupMembersRelBeanDaoConfig = daoConfigMap.get(DBGroupMembersRelBeanDao.class).clone();
        dBGroupMembersRelBeanDaoConfig.initIdentityScope(type);

        dBGroupNoticeBeanDaoConfig = daoConfigMap.get(DBGroupNoticeBeanDao.class).clone();
        dBGroupNoticeBeanDaoConfig.initIdentityScope(type);

        dbYearBeanDaoConfig = daoConfigMap.get(DbYearBeanDao.class).clone();
        dbYearBeanDaoConfig.initIdentityScope(type);

        myFocusonYardBeanDaoConfig = daoConfigMap.get(MyFocusonYardBeanDao.class).clone();
        myFocusonYardBeanDaoConfig.initIdentityScope(type);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);
        cacheDataDao = new CacheDataDao(cacheDataDaoConfig, this);
        bindRecordDao = new BindRecordDao(bindRecordDaoConfig, this);
        tagsDao = new TagsDao(tagsDaoConfig, this);
        tagWithStateDao = new TagWithStateDao(tagWithStateDaoConfig, this);
        v2GameInfoEntityDao = new V2GameInfoEntityDao(v2GameInfoEntityDaoConfig, this);
        v2SplashConfigEntityDao = new V2SplashConfigEntityDao(v2SplashConfigEntityDaoConfig, this);
        blankEntityDao = new BlankEntityDao(blankEntityDaoConfig, this);
        friendsEntityDao = new FriendsEntityDao(friendsEntityDaoConfig, this);
        phoneContactDao = new PhoneContactDao(phoneContactDaoConfig, this);
        strangerEntityDao = new StrangerEntityDao(strangerEntityDaoConfig, this);
        bannerEntityDao = new BannerEntityDao(bannerEntityDaoConfig, this);
        gameAreaEntityDao = new GameAreaEntityDao(gameAreaEntityDaoConfig, this);
        gameAreaFlowReadDao = new GameAreaFlowReadDao(gameAreaFlowReadDaoConfig, this);
        gameEntityDao = new GameEntityDao(gameEntityDaoConfig, this);
        menuEntityDao = new MenuEntityDao(menuEntityDaoConfig, this);
        mixedFlowEntityDao = new MixedFlowEntityDao(mixedFlowEntityDaoConfig, this);
        recommendedUserEntityDao = new RecommendedUserEntityDao(recommendedUserEntityDaoConfig, this);
        biActionDao = new BiActionDao(biActionDaoConfig, this);
        chatDraftEntityDao = new ChatDraftEntityDao(chatDraftEntityDaoConfig, this);
        gameIconCheckUpdateEntityDao = new GameIconCheckUpdateEntityDao(gameIconCheckUpdateEntityDaoConfig, this);
        gameIconEntityDao = new GameIconEntityDao(gameIconEntityDaoConfig, this);
        gameIconFriendListEntityDao = new GameIconFriendListEntityDao(gameIconFriendListEntityDaoConfig, this);
        gameIconProfileBindListEntityDao = new GameIconProfileBindListEntityDao(gameIconProfileBindListEntityDaoConfig, this);
        gameIconProfileQueryEntityDao = new GameIconProfileQueryEntityDao(gameIconProfileQueryEntityDaoConfig, this);
        gameIconsStringDao = new GameIconsStringDao(gameIconsStringDaoConfig, this);
        loginUserInfoModelDao = new LoginUserInfoModelDao(loginUserInfoModelDaoConfig, this);
        messageGagEntityDao = new MessageGagEntityDao(messageGagEntityDaoConfig, this);
        unreadMessagerEntityDao = new UnreadMessagerEntityDao(unreadMessagerEntityDaoConfig, this);
        userInfoModelDao = new UserInfoModelDao(userInfoModelDaoConfig, this);
        userMarkInfoModelDao = new UserMarkInfoModelDao(userMarkInfoModelDaoConfig, this);
        stringBlackUserGameIconDao = new StringBlackUserGameIconDao(stringBlackUserGameIconDaoConfig, this);
        stringStrangerGameIconDao = new StringStrangerGameIconDao(stringStrangerGameIconDaoConfig, this);
        dBFeedBeanDao = new DBFeedBeanDao(dBFeedBeanDaoConfig, this);
        dBJoinBeanDao = new DBJoinBeanDao(dBJoinBeanDaoConfig, this);
        dBMsgBeanDao = new DBMsgBeanDao(dBMsgBeanDaoConfig, this);
        dBRecommendDao = new DBRecommendDao(dBRecommendDaoConfig, this);
        publicMemberDao = new PublicMemberDao(publicMemberDaoConfig, this);
        publicMessageDao = new PublicMessageDao(publicMessageDaoConfig, this);
        dBGameNameBeanDao = new DBGameNameBeanDao(dBGameNameBeanDaoConfig, this);
        dBGameNamesBeanDao = new DBGameNamesBeanDao(dBGameNamesBeanDaoConfig, this);
        dBGroupBeanDao = new DBGroupBeanDao(dBGroupBeanDaoConfig, this);
        dBGroupInfoBeanDao = new DBGroupInfoBeanDao(dBGroupInfoBeanDaoConfig, this);
        dBGroupMemberBeanDao = new DBGroupMemberBeanDao(dBGroupMemberBeanDaoConfig, this);
        dBGroupMembersRelBeanDao = new DBGroupMembersRelBeanDao(dBGroupMembersRelBeanDaoConfig, this);
        dBGroupNoticeBeanDao = new DBGroupNoticeBeanDao(dBGroupNoticeBeanDaoConfig, this);
        dbYearBeanDao = new DbYearBeanDao(dbYearBeanDaoConfig, this);
        myFocusonYardBeanDao = new MyFocusonYardBeanDao(myFocusonYardBeanDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);

        registerDao(SystemMessage.class, systemMessageDao);
        registerDao(CacheData.class, cacheDataDao);
        registerDao(BindRecord.class, bindRecordDao);
        registerDao(Tags.class, tagsDao);
        registerDao(TagWithState.class, tagWithStateDao);
        registerDao(V2GameInfoEntity.class, v2GameInfoEntityDao);
        registerDao(V2SplashConfigEntity.class, v2SplashConfigEntityDao);
        registerDao(BlankEntity.class, blankEntityDao);
        registerDao(FriendsEntity.class, friendsEntityDao);
        registerDao(PhoneContact.class, phoneContactDao);
        registerDao(StrangerEntity.class, strangerEntityDao);
        registerDao(BannerEntity.class, bannerEntityDao);
        registerDao(GameAreaEntity.class, gameAreaEntityDao);
        registerDao(GameAreaFlowRead.class, gameAreaFlowReadDao);
        registerDao(GameEntity.class, gameEntityDao);
        registerDao(MenuEntity.class, menuEntityDao);
        registerDao(MixedFlowEntity.class, mixedFlowEntityDao);
        registerDao(RecommendedUserEntity.class, recommendedUserEntityDao);
        registerDao(BiAction.class, biActionDao);
        registerDao(ChatDraftEntity.class, chatDraftEntityDao);
        registerDao(GameIconCheckUpdateEntity.class, gameIconCheckUpdateEntityDao);
        registerDao(GameIconEntity.class, gameIconEntityDao);
        registerDao(GameIconFriendListEntity.class, gameIconFriendListEntityDao);
        registerDao(GameIconProfileBindListEntity.class, gameIconProfileBindListEntityDao);
        registerDao(GameIconProfileQueryEntity.class, gameIconProfileQueryEntityDao);
        registerDao(GameIconsString.class, gameIconsStringDao);
        registerDao(LoginUserInfoModel.class, loginUserInfoModelDao);
        registerDao(MessageGagEntity.class, messageGagEntityDao);
        registerDao(UnreadMessagerEntity.class, unreadMessagerEntityDao);
        registerDao(UserInfoModel.class, userInfoModelDao);
        registerDao(UserMarkInfoModel.class, userMarkInfoModelDao);
        registerDao(StringBlackUserGameIcon.class, stringBlackUserGameIconDao);
        registerDao(StringStrangerGameIcon.class, stringStrangerGameIconDao);
        registerDao(DBFeedBean.class, dBFeedBeanDao);
        registerDao(DBJoinBean.class, dBJoinBeanDao);
        registerDao(DBMsgBean.class, dBMsgBeanDao);
        registerDao(DBRecommend.class, dBRecommendDao);
        registerDao(PublicMember.class, publicMemberDao);
        registerDao(PublicMessage.class, publicMessageDao);
        registerDao(DBGameNameBean.class, dBGameNameBeanDao);
        registerDao(DBGameNamesBean.class, dBGameNamesBeanDao);
        registerDao(DBGroupBean.class, dBGroupBeanDao);
        registerDao(DBGroupInfoBean.class, dBGroupInfoBeanDao);
        registerDao(DBGroupMemberBean.class, dBGroupMemberBeanDao);
        registerDao(DBGroupMembersRelBean.class, dBGroupMembersRelBeanDao);
        registerDao(DBGroupNoticeBean.class, dBGroupNoticeBeanDao);
        registerDao(DbYearBean.class, dbYearBeanDao);
        registerDao(MyFocusonYardBean.class, myFocusonYardBeanDao);
        registerDao(History.class, historyDao);
    }

    public void clear() {
        systemMessageDaoConfig.clearIdentityScope();
        cacheDataDaoConfig.clearIdentityScope();
        bindRecordDaoConfig.clearIdentityScope();
        tagsDaoConfig.clearIdentityScope();
        tagWithStateDaoConfig.clearIdentityScope();
        v2GameInfoEntityDaoConfig.clearIdentityScope();
        v2SplashConfigEntityDaoConfig.clearIdentityScope();
        blankEntityDaoConfig.clearIdentityScope();
        friendsEntityDaoConfig.clearIdentityScope();
        phoneContactDaoConfig.clearIdentityScope();
        strangerEntityDaoConfig.clearIdentityScope();
        bannerEntityDaoConfig.clearIdentityScope();
        gameAreaEntityDaoConfig.clearIdentityScope();
        gameAreaFlowReadDaoConfig.clearIdentityScope();
        gameEntityDaoConfig.clearIdentityScope();
        menuEntityDaoConfig.clearIdentityScope();
        mixedFlowEntityDaoConfig.clearIdentityScope();
        recommendedUserEntityDaoConfig.clearIdentityScope();
        biActionDaoConfig.clearIdentityScope();
        chatDraftEntityDaoConfig.clearIdentityScope();
        gameIconCheckUpdateEntityDaoConfig.clearIdentityScope();
        gameIconEntityDaoConfig.clearIdentityScope();
        gameIconFriendListEntityDaoConfig.clearIdentityScope();
        gameIconProfileBindListEntityDaoConfig.clearIdentityScope();
        gameIconProfileQueryEntityDaoConfig.clearIdentityScope();
        gameIconsStringDaoConfig.clearIdentityScope();
        loginUserInfoModelDaoConfig.clearIdentityScope();
        messageGagEntityDaoConfig.clearIdentityScope();
        unreadMessagerEntityDaoConfig.clearIdentityScope();
        userInfoModelDaoConfig.clearIdentityScope();
        userMarkInfoModelDaoConfig.clearIdentityScope();
        stringBlackUserGameIconDaoConfig.clearIdentityScope();
        stringStrangerGameIconDaoConfig.clearIdentityScope();
        dBFeedBeanDaoConfig.clearIdentityScope();
        dBJoinBeanDaoConfig.clearIdentityScope();
        dBMsgBeanDaoConfig.clearIdentityScope();
        dBRecommendDaoConfig.clearIdentityScope();
        publicMemberDaoConfig.clearIdentityScope();
        publicMessageDaoConfig.clearIdentityScope();
        dBGameNameBeanDaoConfig.clearIdentityScope();
        dBGameNamesBeanDaoConfig.clearIdentityScope();
        dBGroupBeanDaoConfig.clearIdentityScope();
        dBGroupInfoBeanDaoConfig.clearIdentityScope();
        dBGroupMemberBeanDaoConfig.clearIdentityScope();
        dBGroupMembersRelBeanDaoConfig.clearIdentityScope();
        dBGroupNoticeBeanDaoConfig.clearIdentityScope();
        dbYearBeanDaoConfig.clearIdentityScope();
        myFocusonYardBeanDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

    public BindRecordDao getBindRecordDao() {
        return bindRecordDao;
    }

    public TagsDao getTagsDao() {
        return tagsDao;
    }

    public TagWithStateDao getTagWithStateDao() {
        return tagWithStateDao;
    }

    public V2GameInfoEntityDao getV2GameInfoEntityDao() {
        return v2GameInfoEntityDao;
    }

    public V2SplashConfigEntityDao getV2SplashConfigEntityDao() {
        return v2SplashConfigEntityDao;
    }

    public BlankEntityDao getBlankEntityDao() {
        return blankEntityDao;
    }

    public FriendsEntityDao getFriendsEntityDao() {
        return friendsEntityDao;
    }

    public PhoneContactDao getPhoneContactDao() {
        return phoneContactDao;
    }

    public StrangerEntityDao getStrangerEntityDao() {
        return strangerEntityDao;
    }

    public BannerEntityDao getBannerEntityDao() {
        return bannerEntityDao;
    }

    public GameAreaEntityDao getGameAreaEntityDao() {
        return gameAreaEntityDao;
    }

    public GameAreaFlowReadDao getGameAreaFlowReadDao() {
        return gameAreaFlowReadDao;
    }

    public GameEntityDao getGameEntityDao() {
        return gameEntityDao;
    }

    public MenuEntityDao getMenuEntityDao() {
        return menuEntityDao;
    }

    public MixedFlowEntityDao getMixedFlowEntityDao() {
        return mixedFlowEntityDao;
    }

    public RecommendedUserEntityDao getRecommendedUserEntityDao() {
        return recommendedUserEntityDao;
    }

    public BiActionDao getBiActionDao() {
        return biActionDao;
    }

    public ChatDraftEntityDao getChatDraftEntityDao() {
        return chatDraftEntityDao;
    }

    public GameIconCheckUpdateEntityDao getGameIconCheckUpdateEntityDao() {
        return gameIconCheckUpdateEntityDao;
    }

    public GameIconEntityDao getGameIconEntityDao() {
        return gameIconEntityDao;
    }

    public GameIconFriendListEntityDao getGameIconFriendListEntityDao() {
        return gameIconFriendListEntityDao;
    }

    public GameIconProfileBindListEntityDao getGameIconProfileBindListEntityDao() {
        return gameIconProfileBindListEntityDao;
    }

    public GameIconProfileQueryEntityDao getGameIconProfileQueryEntityDao() {
        return gameIconProfileQueryEntityDao;
    }

    public GameIconsStringDao getGameIconsStringDao() {
        return gameIconsStringDao;
    }

    public LoginUserInfoModelDao getLoginUserInfoModelDao() {
        return loginUserInfoModelDao;
    }

    public MessageGagEntityDao getMessageGagEntityDao() {
        return messageGagEntityDao;
    }

    public UnreadMessagerEntityDao getUnreadMessagerEntityDao() {
        return unreadMessagerEntityDao;
    }

    public UserInfoModelDao getUserInfoModelDao() {
        return userInfoModelDao;
    }

    public UserMarkInfoModelDao getUserMarkInfoModelDao() {
        return userMarkInfoModelDao;
    }

    public StringBlackUserGameIconDao getStringBlackUserGameIconDao() {
        return stringBlackUserGameIconDao;
    }

    public StringStrangerGameIconDao getStringStrangerGameIconDao() {
        return stringStrangerGameIconDao;
    }

    public DBFeedBeanDao getDBFeedBeanDao() {
        return dBFeedBeanDao;
    }

    public DBJoinBeanDao getDBJoinBeanDao() {
        return dBJoinBeanDao;
    }

    public DBMsgBeanDao getDBMsgBeanDao() {
        return dBMsgBeanDao;
    }

    public DBRecommendDao getDBRecommendDao() {
        return dBRecommendDao;
    }

    public PublicMemberDao getPublicMemberDao() {
        return publicMemberDao;
    }

    public PublicMessageDao getPublicMessageDao() {
        return publicMessageDao;
    }

    public DBGameNameBeanDao getDBGameNameBeanDao() {
        return dBGameNameBeanDao;
    }

    public DBGameNamesBeanDao getDBGameNamesBeanDao() {
        return dBGameNamesBeanDao;
    }

    public DBGroupBeanDao getDBGroupBeanDao() {
        return dBGroupBeanDao;
    }

    public DBGroupInfoBeanDao getDBGroupInfoBeanDao() {
        return dBGroupInfoBeanDao;
    }

    public DBGroupMemberBeanDao getDBGroupMemberBeanDao() {
        return dBGroupMemberBeanDao;
    }

    public DBGroupMembersRelBeanDao getDBGroupMembersRelBeanDao() {
        return dBGroupMembersRelBeanDao;
    }

    public DBGroupNoticeBeanDao getDBGroupNoticeBeanDao() {
        return dBGroupNoticeBeanDao;
    }

    public DbYearBeanDao getDbYearBeanDao() {
        return dbYearBeanDao;
    }

    public MyFocusonYardBeanDao getMyFocusonYardBeanDao() {
        return myFocusonYardBeanDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

}
