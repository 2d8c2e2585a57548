/*
 * Caches game-area data in a local database, with every row scoped to the current user id. Titles
 * are replaced as a whole per user. A page's content is one GameAreaEntity row plus four child
 * tables (banners, menus, recommended users and flow items), all keyed by user id and game id:
 * insert deletes the old rows first, and query attaches the children to the returned entity. Flow
 * read records are appended, looked up newest first, and trimmed to a fixed cap in the background.
 * Every method except clearOldFlowRead runs synchronously on the caller's thread.
 */
package com.evmebex.android.gamearea.dao;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.green.dao.BannerEntityDao;
import com.green.dao.GameAreaEntityDao;
import com.green.dao.GameAreaFlowReadDao;
import com.green.dao.GameEntityDao;
import com.green.dao.MenuEntityDao;
import com.green.dao.MixedFlowEntityDao;
import com.green.dao.RecommendedUserEntityDao;
import com.evmebex.android.gamearea.entity.BannerEntity;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.entity.GameAreaFlowRead;
import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.gamearea.entity.MenuEntity;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.gamearea.entity.RecommendedUserEntity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

public class GameAreaDao {


    /**
     * Cap on flow read rows kept in the whole table, counted across all users and games.
     */
    private static final int maxFlowReadCount = 1000;

    /**
     * 插入游戏标题tab数据
     *
     * @param game_list 需要存储的内容
     */
    public static void insertGameTitles(List<GameEntity> game_list) {
        // A null or empty list returns early, so the user's existing titles stay in place.
        if (game_list != null && !game_list.isEmpty()) {
            String userId = UserInfoUtils.getUserId();
            // Only the current user's titles are removed; rows of other users are not touched.
            List<GameEntity> oldlist = DaoUtils.getGameAreaTitleManagerInstance().getQueryBuilder(GameEntity.class).
                    where(GameEntityDao.Properties.Cur_user_id.eq(userId)).list();
            //删除旧标题
            DaoUtils.getGameAreaTitleManagerInstance().deleteMultObject(oldlist, GameEntity.class);
            //插入新标题
            for (int i = 0, size = game_list.size(); i < size; i++) {
                GameEntity game = game_list.get(i);
                // Each title is stamped with the user id so that queryGameAreaTitle finds it.
                game.setCur_user_id(userId);
                DaoUtils.getGameAreaTitleManagerInstance().insertObject(game);
            }
        }
    }

    /**
     * 查询游戏标题
     */
    public static List<GameEntity> queryGameAreaTitle() {
        String userId = UserInfoUtils.getUserId();
        List<GameEntity> game_list = DaoUtils.getGameAreaTitleManagerInstance().getQueryBuilder(GameEntity.class).
                where(GameEntityDao.Properties.Cur_user_id.eq(userId)).orderAsc(GameEntityDao.Properties._id).list();
        return game_list;
    }

    /**
     * 查询游戏区列表首页内容
     */
    public static GameAreaEntity queryGameAreaContent(String gameId) {
        String userId = UserInfoUtils.getUserId();
        // insertGameContent deletes the old row before inserting, which keeps at most one row per
        // user and game for unique() to return. The result is null when nothing is cached.
        GameAreaEntity cache = DaoUtils.getGameAreaManagerInstance().getQueryBuilder(GameAreaEntity.class).where(
                GameAreaEntityDao.Properties.Cur_user_id.eq(userId),
                GameAreaEntityDao.Properties.Cur_game_id.eq(gameId)).build().unique();
        if (cache != null) {
            // Children are matched on the ids stored in the parent row, which equal the current
            // user id and gameId.
            List<BannerEntity> carousel = DaoUtils.getGameAreaBannerManagerInstance().getQueryBuilder(BannerEntity.class).where(
                    BannerEntityDao.Properties.Cur_user_id.eq(cache.getCur_user_id()),
                    BannerEntityDao.Properties.Cur_game_id.eq(cache.getCur_game_id())).list();

            List<MenuEntity> menu = DaoUtils.getGameAreaMenuManagerInstance().getQueryBuilder(MenuEntity.class).where(
                    MenuEntityDao.Properties.Cur_user_id.eq(cache.getCur_user_id()),
                    MenuEntityDao.Properties.Cur_game_id.eq(cache.getCur_game_id())).list();

            List<RecommendedUserEntity> rec_user = DaoUtils.getGameAreaRecManagerInstance().getQueryBuilder(RecommendedUserEntity.class).where(
                    RecommendedUserEntityDao.Properties.Cur_user_id.eq(cache.getCur_user_id()),
                    RecommendedUserEntityDao.Properties.Cur_game_id.eq(cache.getCur_game_id())).list();

            List<MixedFlowEntity> mixed_item = DaoUtils.getGameAreaFlowManagerInstance().getQueryBuilder(MixedFlowEntity.class).where(
                    MixedFlowEntityDao.Properties.Cur_user_id.eq(cache.getCur_user_id()),
                    MixedFlowEntityDao.Properties.Cur_game_id.eq(cache.getCur_game_id())).list();

            // The children are attached to the returned entity, so callers get the whole page from
            // one call.
            cache.setCarousel(carousel);
            cache.setMenu(menu);
            cache.setRec_user(rec_user);
            cache.setMixed_item(mixed_item);
        }
        return cache;
    }


    public static void insertGameContent(GameAreaEntity gameEntity, String gameId) {
        // A null entity does nothing, so the old content stays cached.
        if (gameEntity != null) {
            String userId = UserInfoUtils.getUserId();
            //删除旧内容
            GameAreaEntity oldContent = queryGameAreaContent(gameId);
            if (oldContent != null) {
                List<BannerEntity> carousel = oldContent.getCarousels();
                List<MenuEntity> menu = oldContent.getMenus();
                List<RecommendedUserEntity> rec_user = oldContent.getRec_users();
                List<MixedFlowEntity> mixed_item = oldContent.getMixed_items();
                deleteGameBanners(carousel);
                deleteGameMenus(menu);
                deleteGameRecs(rec_user);
                deleteGameFlows(mixed_item);
                DaoUtils.getGameAreaManagerInstance().deleteObject(oldContent);
            }
            //插入新内容
            gameEntity.setCur_user_id(userId);
            gameEntity.setCur_game_id(gameId);
            List<BannerEntity> carousel = gameEntity.getCarousels();
            List<MenuEntity> menu = gameEntity.getMenus();
            List<RecommendedUserEntity> rec_user = gameEntity.getRec_users();
            List<MixedFlowEntity> mixed_item = gameEntity.getMixed_items();
            DaoUtils.getGameAreaManagerInstance().insertObject(gameEntity);
            //插入banner
            insertGameBanner(carousel, userId, gameId);
            //插入menu
            insertGameMenu(menu, userId, gameId);
            //插入 用户推荐
            insertGameRec(rec_user, userId, gameId);
            //插入 图文流
            insertGameFlow(mixed_item, userId, gameId);
        }

    }


    /**
     * 删除旧的banner列表内容
     */
    private static void deleteGameBanners(List<BannerEntity> carousel) {
        // Each delete helper removes the given list through its own manager, with one helper per
        // child table.
        DaoUtils.getGameAreaBannerManagerInstance().deleteMultObject(carousel, BannerEntity.class);
    }

    /**
     * 删除旧的热门图标菜单内容
     *
     * @param menu 菜单内容
     */
    private static void deleteGameMenus(List<MenuEntity> menu) {
        DaoUtils.getGameAreaMenuManagerInstance().deleteMultObject(menu, MenuEntity.class);

    }

    /**
     * 删除旧的推荐用户内容
     *
     * @param rec_user 用户推荐信息
     */
    private static void deleteGameRecs(List<RecommendedUserEntity> rec_user) {
        DaoUtils.getGameAreaRecManagerInstance().deleteMultObject(rec_user, RecommendedUserEntity.class);

    }

    /**
     * 删除旧的图文流内容
     *
     * @param mixed_item 图文流
     */
    private static void deleteGameFlows(List<MixedFlowEntity> mixed_item) {
        DaoUtils.getGameAreaFlowManagerInstance().deleteMultObject(mixed_item, MixedFlowEntity.class);

    }


    /**
     * 插入游戏banner
     *
     * @param carousel 滑动内容
     * @param userId   用户id
     * @param gameId   游戏id
     */
    private static void insertGameBanner(List<BannerEntity> carousel, String userId, String gameId) {
        if (carousel != null && !carousel.isEmpty()) {
            for (int i = 0, size = carousel.size(); i < size; i++) {
                BannerEntity banner = carousel.get(i);
                banner.setCur_user_id(userId);
                banner.setCur_game_id(gameId);
                DaoUtils.getGameAreaBannerManagerInstance().insertObject(banner);
            }
        }
    }

    /**
     * 插入游戏menu
     *
     * @param menu   图标菜单
     * @param userId 用户信息
     * @param gameId 游戏信息
     */
    private static void insertGameMenu(List<MenuEntity> menu, String userId, String gameId) {
        if (menu != null && !menu.isEmpty()) {
            for (int i = 0, size = menu.size(); i < size; i++) {
                MenuEntity menuItem = menu.get(i);
                menuItem.setCur_user_id(userId);
                menuItem.setCur_game_id(gameId);
                DaoUtils.getGameAreaMenuManagerInstance().insertObject(menuItem);
            }
        }

    }

    /**
     * 插入游戏推荐用户
     *
     * @param rec_user 推荐用户
     * @param userId   用户信息
     * @param gameId   游戏信息
     */
    private static void insertGameRec(List<RecommendedUserEntity> rec_user, String userId, String gameId) {
        if (rec_user != null && !rec_user.isEmpty()) {
            for (int i = 0, size = rec_user.size(); i < size; i++) {
                RecommendedUserEntity recUser = rec_user.get(i);
                recUser.setCur_user_id(userId);
                recUser.setCur_game_id(gameId);
                DaoUtils.getGameAreaRecManagerInstance().insertObject(recUser);
            }
        }

    }

    /**
     * 插入图文流
     *
     * @param mixed_item 混合的item
     * @param userId     userId
     * @param gameId     gameId
     */
    private static void insertGameFlow(List<MixedFlowEntity> mixed_item, String userId, String gameId) {
        if (mixed_item != null && !mixed_item.isEmpty()) {
            for (int i = 0, size = mixed_item.size(); i < size; i++) {
                MixedFlowEntity flowItem = mixed_item.get(i);
                flowItem.setCur_user_id(userId);
                flowItem.setCur_game_id(gameId);
                DaoUtils.getGameAreaFlowManagerInstance().insertObject(flowItem);
            }

        }
    }


    /**
     * 插入一条图文流已读数据
     */
    public static void insertFlowRead(String game_id, String flow_id, String mixed_item_type) {
        // Every call appends a new row even if the same flow was read before; queryFlowRead uses
        // the newest one, and clearOldFlowRead bounds the total.
        GameAreaFlowRead read = new GameAreaFlowRead(UserInfoUtils.getUserId(),
                game_id, flow_id, mixed_item_type);
        DaoUtils.getGameAreaReadManagerInstance().insertObject(read);
    }


    /**
     * 查询图文流已读情况
     *
     * @param game_id         游戏id
     * @param flow_id         图文流id
     * @param mixed_item_type 图文流类型
     * @return true:已读
     */
    public static boolean queryFlowRead(String game_id, String flow_id, String mixed_item_type) {
        // All four keys must match; the newest row by ReadTime is taken, and limit(1) leaves at
        // most one row for unique().
        GameAreaFlowRead readEntity = DaoUtils.getGameAreaReadManagerInstance().getQueryBuilder(GameAreaFlowRead.class).where(
                GameAreaFlowReadDao.Properties.Cur_user_id.eq(UserInfoUtils.getUserId()),
                GameAreaFlowReadDao.Properties.Cur_game_id.eq(game_id),
                GameAreaFlowReadDao.Properties.Flow_id.eq(flow_id),
                GameAreaFlowReadDao.Properties.Mixed_item_type.eq(mixed_item_type))
                .orderDesc(GameAreaFlowReadDao.Properties.ReadTime).limit(1).build().unique();
        // The result is false both when no row exists and when the newest row has isRead false.
        return readEntity != null && readEntity.getIsRead();
    }


    /**
     * The task is created in a static method, so it captures no outer instance; the annotation
     * silences lint's leak warning for the anonymous AsyncTask.
     */
    @SuppressLint("StaticFieldLeak")
    public static void clearOldFlowRead() {
        // The work runs on a background thread, so this method returns before any rows are
        // deleted.
        new AsyncTask<Object, Integer, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                // The count covers the whole table, not just the current user.
                int flowReadCount = (int) DaoUtils.getGameAreaReadManagerInstance().getQueryBuilder(GameAreaFlowRead.class).count();
                // Example: 1250 rows gives 250 to delete, leaving 1000; 900 rows gives 0, and
                // nothing is deleted.
                int mayDeleteCount = flowReadCount > maxFlowReadCount ? (flowReadCount - maxFlowReadCount) : 0;
                if (mayDeleteCount != 0) {
                    int offset = 0;
                    // The oldest rows by ReadTime come first, so exactly the surplus is removed,
                    // starting from the least recent reads.
                    List<GameAreaFlowRead> list = DaoUtils.getGameAreaReadManagerInstance().getQueryBuilder(GameAreaFlowRead.class)
                            .orderAsc(GameAreaFlowReadDao.Properties.ReadTime).
                                    offset(offset).limit(mayDeleteCount).list();
                    DaoUtils.getGameAreaReadManagerInstance().deleteMultObject(list, GameAreaFlowRead.class);
                }
                return "";
            }
        }.execute();
    }


}
