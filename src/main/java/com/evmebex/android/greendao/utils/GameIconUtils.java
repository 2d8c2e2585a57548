/*
 * Static helpers over the greenDAO managers returned by DaoUtils, used to look up and remove game
 * icon records. The game-type helpers query the GameIconEntity table by game_type. The hash
 * helpers each read one row by id from their own table and return one hash column, or null when
 * there is no row. The URL helpers all call findGameIconUrl with a fixed type code (1, 2, 5 or 6)
 * for the given game id.
 */
package com.evmebex.android.greendao.utils;

import android.content.Context;

import com.green.dao.GameIconEntityDao;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.GameIconCheckUpdateEntity;
import com.evmebex.android.greendao.model.GameIconEntity;
import com.evmebex.android.greendao.model.GameIconFriendListEntity;
import com.evmebex.android.greendao.model.GameIconProfileBindListEntity;
import com.evmebex.android.greendao.model.GameIconProfileQueryEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GameIconUtils {
    /**
     * 判断gameicon这个表中 是否存在game_type
     *
     * @param game_type
     * @return
     */
    public static boolean ifExit(Long game_type) {
        // Builds a new query on each call; list() loads every matching row only to test whether
        // there is at least one, so the result is true for one or more matches and false for none.
        QueryBuilder<GameIconEntity> mQueryBuilder = DaoUtils.getGameIconEntityManager().getQueryBuilder(GameIconEntity.class);
        List<GameIconEntity> mGameIconEntities = mQueryBuilder
                .where(GameIconEntityDao.Properties.Game_type.eq(game_type)).list();
        return mGameIconEntities.size() > 0;
    }

    /**
     * Removes every row with this game_type, not only the first; if nothing matches, an empty list
     * goes to deleteMultObject, and that method's result is what gets returned.
     */
    public static boolean delectGameIcon(Long game_type) {
        QueryBuilder<GameIconEntity> mQueryBuilder = DaoUtils.getGameIconEntityManager().getQueryBuilder(GameIconEntity.class);
        List<GameIconEntity> mGameIconEntities = mQueryBuilder
                .where(GameIconEntityDao.Properties.Game_type.eq(game_type)).list();
        return DaoUtils.getGameIconEntityManager().deleteMultObject(mGameIconEntities, GameIconEntity.class);
    }

    /**
     * 根据游戏id查询游戏profile_query的hash值
     *
     * @param id
     * @return
     */
    public static String findQuery_hash(long id) {
        // Returns null both when no row exists for the id and when the row's hash column is null.
        GameIconProfileQueryEntity mGameIconProfileQueryEntity = DaoUtils.getGameIconProfileManager().findGameIconProfileQuery(id);
        return mGameIconProfileQueryEntity != null ? mGameIconProfileQueryEntity.getProfile_query_hash() : null;
    }

    /**
     * 根据游戏id查询profile_query的url
     *
     * @param game_id
     * @return
     */
    public static String findGameIconProfileQuery( String game_id) {
        // Type code 1 selects which URL findGameIconUrl returns for this game id.
        return DaoUtils.getGameIconEntityManager().findGameIconUrl(game_id,1L);
    }
    /**
     * 根据游戏id查询游戏bindlist的hash值
     *
     * @param id
     * @return
     */
    public static String findBindlisthash(long id) {
        GameIconProfileBindListEntity mGameIconProfileBindListEntity = DaoUtils.getGameIconProfileBindListManager().findGameIconProfileBindList(id);
        // Like findQuery_hash, but reads the bind-list table; a missing row gives null.
        return mGameIconProfileBindListEntity != null ? mGameIconProfileBindListEntity.getProfile_bindlist_hash() : null;
    }

    /**
     * 获取gameicon表中类型为2的游戏url
     * @param context
     * @param game_id
     * @return
     */
    public static String findGameIconBindlistUrl(Context context,String game_id){
        // Uses type code 2; the context argument is not used in the lookup.
        return DaoUtils.getGameIconEntityManager().findGameIconUrl(game_id,2L);
    }
    /**
     * 根据游戏id查询游戏checkUpdate的hash值
     *
     * @param id
     * @return
     */
    public static String findGameIconCheckUpdateHash(long id) {
        GameIconCheckUpdateEntity mGameIconCheckUpdateEntity = DaoUtils.getGameIconCheckUpdateManager().findGameIconCheckUpdate(id);
        // Reads the check-update table and returns its hash column, or null when no row exists for
        // the id.
        return mGameIconCheckUpdateEntity != null ? mGameIconCheckUpdateEntity.getFive_checkUpdate_hash() : null;
    }

    /**
     * 获取gameicon表中类型为5的游戏url
     * @param game_id
     * @return
     */
    public static String findGameIconCheckUpdateUrl( String game_id) {
        // Uses type code 5 for the check-update URL of this game id.
        return DaoUtils.getGameIconEntityManager().findGameIconUrl(game_id,5L);
    }


    /**
     * 根据游戏id查询游戏friend_list的hash值
     *
     * @param id
     * @return
     */
    public static String findGameIconFriendListHash(long id) {
        GameIconFriendListEntity mGameIconFriendListEntity = DaoUtils.getGameIconFriendListManager().findGameIconFriendList(id);
        // Reads the friend-list table; null when no row matches the id.
        return mGameIconFriendListEntity != null ? mGameIconFriendListEntity.getFriend_list_hash() : null;
    }

    /**
     * 根据游戏id查询friend_list的url
     *
     * @param game_id
     * @return
     */
    public static String findGameIconFriendListUrl( String game_id) {
        // Uses type code 6 for the friend-list URL.
        return DaoUtils.getGameIconEntityManager().findGameIconUrl(game_id,6L);
    }


    /**
     * 根据类型获取gameicon表中的游戏列表
     * @return
     */
    public static List<GameIconEntity> findGameIconFriendList(int type){
        // Passes type straight to findGameIconListUrl; unlike the URL helpers above, it is not
        // tied to one game id.
        return DaoUtils.getGameIconEntityManager().findGameIconListUrl(type);
    }
}
