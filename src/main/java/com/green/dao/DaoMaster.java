/*
 * Ties the app's greenDAO schema together at version 7. It creates or drops every entity table,
 * registers each DAO class and hands out DaoSession objects built from the registered
 * configurations. A DaoMaster is built on an open database, its constructor registers the DAOs,
 * and newSession then creates sessions from the resulting config map. The nested OpenHelper
 * creates all tables when the database file is first made. DevOpenHelper handles a version change
 * by dropping and recreating them, which discards stored rows. newDevSession chains these steps
 * into one call.
 */
package com.green.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helpers and to the base class; raising it makes an existing database
     * go through onUpgrade, which for DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE; with ifNotExists false, a table that already exists
        // makes execSQL throw and the remaining creates do not run.
        SystemMessageDao.createTable(db, ifNotExists);
        CacheDataDao.createTable(db, ifNotExists);
        BindRecordDao.createTable(db, ifNotExists);
        TagsDao.createTable(db, ifNotExists);
        TagWithStateDao.createTable(db, ifNotExists);
        V2GameInfoEntityDao.createTable(db, ifNotExists);
        V2SplashConfigEntityDao.createTable(db, ifNotExists);
        BlankEntityDao.createTable(db, ifNotExists);
        FriendsEntityDao.createTable(db, ifNotExists);
        PhoneContactDao.createTable(db, ifNotExists);
        StrangerEntityDao.createTable(db, ifNotExists);
        BannerEntityDao.createTable(db, ifNotExists);
        GameAreaEntityDao.createTable(db, ifNotExists);
        GameAreaFlowReadDao.createTable(db, ifNotExists);
        GameEntityDao.createTable(db, ifNotExists);
        MenuEntityDao.createTable(db, ifNotExists);
        MixedFlowEntityDao.createTable(db, ifNotExists);
        RecommendedUserEntityDao.createTable(db, ifNotExists);
        BiActionDao.createTable(db, ifNotExists);
        ChatDraftEntityDao.createTable(db, ifNotExists);
        GameIconCheckUpdateEntityDao.createTable(db, ifNotExists);
        GameIconEntityDao.createTable(db, ifNotExists);
        GameIconFriendListEntityDao.createTable(db, ifNotExists);
        GameIconProfileBindListEntityDao.createTable(db, ifNotExists);
        GameIconProfileQueryEntityDao.createTable(db, ifNotExists);
        GameIconsStringDao.createTable(db, ifNotExists);
        LoginUserInfoModelDao.createTable(db, ifNotExists);
        MessageGagEntityDao.createTable(db, ifNotExists);
        UnreadMessagerEntityDao.createTable(db, ifNotExists);
        UserInfoModelDao.createTable(db, ifNotExists);
        UserMarkInfoModelDao.createTable(db, ifNotExists);
        StringBlackUserGameIconDao.createTable(db, ifNotExists);
        StringStrangerGameIconDao.createTable(db, ifNotExists);
        DBFeedBeanDao.createTable(db, ifNotExists);
        DBJoinBeanDao.createTable(db, ifNotExists);
        DBMsgBeanDao.createTable(db, ifNotExists);
        DBRecommendDao.createTable(db, ifNotExists);
        PublicMemberDao.createTable(db, ifNotExists);
        PublicMessageDao.createTable(db, ifNotExists);
        DBGameNameBeanDao.createTable(db, ifNotExists);
        DBGameNamesBeanDao.createTable(db, ifNotExists);
        DBGroupBeanDao.createTable(db, ifNotExists);
        DBGroupInfoBeanDao.createTable(db, ifNotExists);
        DBGroupMemberBeanDao.createTable(db, ifNotExists);
        DBGroupMembersRelBeanDao.createTable(db, ifNotExists);
        DBGroupNoticeBeanDao.createTable(db, ifNotExists);
        DbYearBeanDao.createTable(db, ifNotExists);
        MyFocusonYardBeanDao.createTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables table for table; with ifExists false, a missing table makes
        // execSQL throw, which is why the upgrade path passes true.
        SystemMessageDao.dropTable(db, ifExists);
        CacheDataDao.dropTable(db, ifExists);
        BindRecordDao.dropTable(db, ifExists);
        TagsDao.dropTable(db, ifExists);
        TagWithStateDao.dropTable(db, ifExists);
        V2GameInfoEntityDao.dropTable(db, ifExists);
        V2SplashConfigEntityDao.dropTable(db, ifExists);
        BlankEntityDao.dropTable(db, ifExists);
        FriendsEntityDao.dropTable(db, ifExists);
        PhoneContactDao.dropTable(db, ifExists);
        StrangerEntityDao.dropTable(db, ifExists);
        BannerEntityDao.dropTable(db, ifExists);
        GameAreaEntityDao.dropTable(db, ifExists);
        GameAreaFlowReadDao.dropTable(db, ifExists);
        GameEntityDao.dropTable(db, ifExists);
        MenuEntityDao.dropTable(db, ifExists);
        MixedFlowEntityDao.dropTable(db, ifExists);
        RecommendedUserEntityDao.dropTable(db, ifExists);
        BiActionDao.dropTable(db, ifExists);
        ChatDraftEntityDao.dropTable(db, ifExists);
        GameIconCheckUpdateEntityDao.dropTable(db, ifExists);
        GameIconEntityDao.dropTable(db, ifExists);
        GameIconFriendListEntityDao.dropTable(db, ifExists);
        GameIconProfileBindListEntityDao.dropTable(db, ifExists);
        GameIconProfileQueryEntityDao.dropTable(db, ifExists);
        GameIconsStringDao.dropTable(db, ifExists);
        LoginUserInfoModelDao.dropTable(db, ifExists);
        MessageGagEntityDao.dropTable(db, ifExists);
        UnreadMessagerEntityDao.dropTable(db, ifExists);
        UserInfoModelDao.dropTable(db, ifExists);
        UserMarkInfoModelDao.dropTable(db, ifExists);
        StringBlackUserGameIconDao.dropTable(db, ifExists);
        StringStrangerGameIconDao.dropTable(db, ifExists);
        DBFeedBeanDao.dropTable(db, ifExists);
        DBJoinBeanDao.dropTable(db, ifExists);
        DBMsgBeanDao.dropTable(db, ifExists);
        DBRecommendDao.dropTable(db, ifExists);
        PublicMemberDao.dropTable(db, ifExists);
        PublicMessageDao.dropTable(db, ifExists);
        DBGameNameBeanDao.dropTable(db, ifExists);
        DBGameNamesBeanDao.dropTable(db, ifExists);
        DBGroupBeanDao.dropTable(db, ifExists);
        DBGroupInfoBeanDao.dropTable(db, ifExists);
        DBGroupMemberBeanDao.dropTable(db, ifExists);
        DBGroupMembersRelBeanDao.dropTable(db, ifExists);
        DBGroupNoticeBeanDao.dropTable(db, ifExists);
        DbYearBeanDao.dropTable(db, ifExists);
        MyFocusonYardBeanDao.dropTable(db, ifExists);
        HistoryDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Getting the writable database opens or creates the file, and that is when onCreate or
        // onUpgrade runs, before any DAO is built on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database adapter so both constructors share
        // the same registration path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // The base class stores db and the schema version; each registerDaoClass call then builds
        // a DaoConfig for that DAO in daoConfigMap, which newSession passes on. A DAO class left
        // out here gets no entry in that map.
        super(db, SCHEMA_VERSION);
        registerDaoClass(SystemMessageDao.class);
        registerDaoClass(CacheDataDao.class);
        registerDaoClass(BindRecordDao.class);
        registerDaoClass(TagsDao.class);
        registerDaoClass(TagWithStateDao.class);
        registerDaoClass(V2GameInfoEntityDao.class);
        registerDaoClass(V2SplashConfigEntityDao.class);
        registerDaoClass(BlankEntityDao.class);
        registerDaoClass(FriendsEntityDao.class);
        registerDaoClass(PhoneContactDao.class);
        registerDaoClass(StrangerEntityDao.class);
        registerDaoClass(BannerEntityDao.class);
        registerDaoClass(GameAreaEntityDao.class);
        registerDaoClass(GameAreaFlowReadDao.class);
        registerDaoClass(GameEntityDao.class);
        registerDaoClass(MenuEntityDao.class);
        registerDaoClass(MixedFlowEntityDao.class);
        registerDaoClass(RecommendedUserEntityDao.class);
        registerDaoClass(BiActionDao.class);
        registerDaoClass(ChatDraftEntityDao.class);
        registerDaoClass(GameIconCheckUpdateEntityDao.class);
        registerDaoClass(GameIconEntityDao.class);
        registerDaoClass(GameIconFriendListEntityDao.class);
        registerDaoClass(GameIconProfileBindListEntityDao.class);
        registerDaoClass(GameIconProfileQueryEntityDao.class);
        registerDaoClass(GameIconsStringDao.class);
        registerDaoClass(LoginUserInfoModelDao.class);
        registerDaoClass(MessageGagEntityDao.class);
        registerDaoClass(UnreadMessagerEntityDao.class);
        registerDaoClass(UserInfoModelDao.class);
        registerDaoClass(UserMarkInfoModelDao.class);
        registerDaoClass(StringBlackUserGameIconDao.class);
        registerDaoClass(StringStrangerGameIconDao.class);
        registerDaoClass(DBFeedBeanDao.class);
        registerDaoClass(DBJoinBeanDao.class);
        registerDaoClass(DBMsgBeanDao.class);
        registerDaoClass(DBRecommendDao.class);
        registerDaoClass(PublicMemberDao.class);
        registerDaoClass(PublicMessageDao.class);
        registerDaoClass(DBGameNameBeanDao.class);
        registerDaoClass(DBGameNamesBeanDao.class);
        registerDaoClass(DBGroupBeanDao.class);
        registerDaoClass(DBGroupInfoBeanDao.class);
        registerDaoClass(DBGroupMemberBeanDao.class);
        registerDaoClass(DBGroupMembersRelBeanDao.class);
        registerDaoClass(DBGroupNoticeBeanDao.class);
        registerDaoClass(DbYearBeanDao.class);
        registerDaoClass(MyFocusonYardBeanDao.class);
        registerDaoClass(HistoryDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches entities by key within one session, so loading the same key twice
        // through it returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to skip the
        // per-session entity cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // This version is compared with the one stored in the database file to decide between
            // onCreate and onUpgrade when the database is opened.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a fresh database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            // Adds only the destructive onUpgrade; table creation comes unchanged from OpenHelper.
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // No migration is attempted whatever oldVersion is; rows in every table are lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables absent from the old schema, such as ones added in the
            // new version.
            dropAllTables(db, true);
            // Rebuilds the full current schema through the inherited onCreate; since every table
            // was just dropped, creating without IF NOT EXISTS cannot collide.
            onCreate(db);
        }
    }
    
}
