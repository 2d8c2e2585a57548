/*
 * Reads cached GameIconEntity rows by game type and game id. Each lookup catches its own
 * exceptions, logs them and returns null, and findGameIconListUrl also turns an empty result into
 * null, so callers must check for null rather than for an empty list.
 */
package com.evmebex.android.greendao.dao;

import android.text.TextUtils;

import com.green.dao.GameIconEntityDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.GameIconEntity;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class GameIconEntityManager extends BaseDao<GameIconEntity>{

    public GameIconEntity findGameName(long game_id, long game_type) {
        GameIconEntity entity;
        try{
            QueryBuilder<GameIconEntity> queryBuilder = DaoUtils.getGroupManager().getQueryBuilder(GameIconEntity.class);

            List<GameIconEntity> gameIconEntitys = queryBuilder
                    .where(GameIconEntityDao.Properties.Game_id.eq(game_id),
                            GameIconEntityDao.Properties.Game_type.eq(game_type)).build().list();
            // When several rows share the game id and type, only the first listed is used.
            entity = gameIconEntitys.isEmpty() ? null : gameIconEntitys.get(0);
        } catch (Exception e){
            L.e(TAG,e.toString());
            entity = null;
        }
        return entity;
    }

    public List<GameIconEntity> findGameIconListUrl(long gameType){
        List<GameIconEntity> list;
        try{
            // This empty list is replaced by the query result in the next steps, so it is never
            // returned.
            list = new ArrayList<>();
            GameIconEntityDao mGameIconEntityDao = DaoManager.getInstance().getDaoSession().getGameIconEntityDao();
            Query<GameIconEntity> qb = mGameIconEntityDao.queryBuilder().where(
                    GameIconEntityDao.Properties.Game_type.eq(gameType)).build();
            list = qb.list();
            // An empty result becomes null rather than an empty list.
            if(list != null && list.size() > 0){
                return list;
            }else {
                return null;
            }
        }catch (Exception e){
            L.e(TAG,e.toString());
            list = null;
        }
        return list;
    }

    public String findGameIconUrl(String game_id, long gameType) {
        String gameIcon = null;
        try{
            GameIconEntityDao mGameIconEntityDao = DaoManager.getInstance().getDaoSession().getGameIconEntityDao();
            // game_id is passed as a String here, unlike the long used by findGameName.
            Query<GameIconEntity> qb = mGameIconEntityDao.queryBuilder().where(
                    GameIconEntityDao.Properties.Game_type.eq(gameType)
                    , GameIconEntityDao.Properties.Game_id.eq(game_id)).build();
            List<GameIconEntity> mGameIconList = qb.list();
            // Only the first matching row is looked at; if its icon is empty the result is null
            // even when a later row has one.
            if(mGameIconList != null && !mGameIconList.isEmpty()){
                GameIconEntity mGameIconEntity = mGameIconList.get(0);
                if(mGameIconEntity != null && !TextUtils.isEmpty(mGameIconEntity.getGame_icon())){
                    gameIcon = mGameIconEntity.getGame_icon();
                }
            }
        } catch (Exception e){
            L.e(TAG,e.toString());
        }
        return gameIcon;
    }
}
