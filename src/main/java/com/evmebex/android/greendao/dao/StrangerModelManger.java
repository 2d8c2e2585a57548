/*
 * Persists stranger records (StrangerEntity) for the signed-in user, together with their game icon
 * rows. A stranger's composite key is the stranger's user id, an underscore, then the current user
 * id, and its ParentId is the current user id; lookup, removal and existence checks filter on
 * both. A save writes the stranger, deletes the icon rows whose Valid equals that key, then
 * reinserts the entity's icons stamped with it. Batch saves run those single saves inside one
 * async transaction. The other helpers convert between strings and the icon wrapper types.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.green.dao.StrangerEntityDao;
import com.green.dao.StringStrangerGameIconDao;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.greendao.model.val.StringStrangerGameIcon;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class StrangerModelManger extends BaseDao<StrangerEntity> {

    /**
     * Fetches the DAO from the shared session on each call.
     */
    public StrangerEntityDao getV2StrangerModelDao() {
        return DaoManager.getInstance().getDaoSession().getStrangerEntityDao();
    }

    /**
     * 判断是否存在用户
     *
     * @param parent
     *            父ID
     * @param object
     *            所属对象
     * @return
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public boolean isExitObject(int parent, Class object) {
        // The Class argument picks the DAO, but the filter is always the stranger ParentId
        // property; returns true when one or more rows match.
        QueryBuilder qb = DaoManager.getInstance().getDaoSession().getDao(object).queryBuilder();
        qb.where(StrangerEntityDao.Properties.ParentId.eq(parent));
        return qb.buildCount().count() > 0;
    }

    /**
     * Returns true once the transaction is handed to the async session, before the inserts run, so
     * the callback, not the return value, signals completion. Inside the transaction each stranger
     * goes through insertObject. A false result throws, which rolls the transaction back and skips
     * the callback. A null or empty list returns false and queues nothing.
     */
    public boolean insertMultObject(final List<StrangerEntity> objects, final ResultCallBack resultCallBack) {
        boolean flag = false;
        if (objects != null && !objects.isEmpty()) {
            try {
                DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        for (StrangerEntity object : objects) {
                            if (!DaoUtils.getStrangerModelMangerInstance().insertObject(object)) {
                                throw new RuntimeException("Could not store stranger " + object.getCompositeKeys());
                            }
                        }
                        if (resultCallBack != null) {
                            resultCallBack.succeedCallBack();
                        }
                    }
                });
                flag = true;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return flag;
    }

    /**
     * The result reflects only the stranger row, since icon writes are not checked. An exception
     * in any step is logged and returns false, even if the stranger row was already written.
     */
    public boolean insertObject(StrangerEntity object) {
        boolean flag = false;
        try {
            if(DaoManager.getInstance().getDaoSession().insertOrReplace(object) != -1){
                flag = true;
            }else{
                flag = false;
            }

            // Old icons are deleted before the new ones are inserted, so a save with fewer icons
            // leaves no stale rows. For key "9_42", every icon with Valid "9_42" is replaced.
            QueryBuilder<StringStrangerGameIcon> queryBuilder = DaoUtils.getStringStrangerGameIconManagerInstance().getQueryBuilder(StringStrangerGameIcon.class);
            List<StringStrangerGameIcon> objects = queryBuilder.where(StringStrangerGameIconDao.Properties.Valid.eq(object.getCompositeKeys())).list();
            if (objects != null && !objects.isEmpty()) {
                DaoUtils.getStringStrangerGameIconManagerInstance().deleteMultObject(objects, StringStrangerGameIcon.class);
            }
            List<StringStrangerGameIcon> gameIconsStrings = object.getGame_icons();
            if(gameIconsStrings!=null&&!gameIconsStrings.isEmpty()){
                for(StringStrangerGameIcon gameIconsString:gameIconsStrings){
                    // Stamps each icon with its owner's key so the next save can find it by Valid.
                    gameIconsString.setValid(object.getCompositeKeys());
                    DaoUtils.getStringStrangerGameIconManagerInstance().insertObject(gameIconsString);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            flag = false;
        }
        return flag;
    }



    /**
     * 插入用户
     *
     * @param v2StrangerModels
     */
    public void insertStrangerList(List<StrangerEntity> v2StrangerModels, final ResultCallBack resultCallBack) {

        // Discards insertMultObject's result; completion is reported only through resultCallBack.
        insertMultObject(v2StrangerModels, resultCallBack);
    }

    /**
     * 插入用户
     *
     * @param v2StrangerModel
     */
    public void insertStranger(StrangerEntity v2StrangerModel) {
        insertObject(v2StrangerModel);
    }

    /**
     * 移除陌生人
     *
     * @param user_id
     */
    public boolean removeStranger(String user_id) {
        // Deletes only the first matching row. For stranger "9" and current user "42", it searches
        // key "9_42" with ParentId "42". Returns false when nothing matched.
        boolean removed = false;
        QueryBuilder qb = DaoUtils.getStrangerModelMangerInstance().getV2StrangerModelDao().queryBuilder();
        qb.where(qb.and(StrangerEntityDao.Properties.CompositeKeys.eq(user_id + "_" + UserInfoUtils.getUserId()), StrangerEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())));
        @SuppressWarnings("unchecked")
        List<StrangerEntity> users = qb.list();
        if (users != null && !users.isEmpty()) {
            StrangerEntity v2StrangerModel = users.get(0);
            DaoUtils.getStrangerModelMangerInstance().deleteObject(v2StrangerModel);
            removed = true;
        }
        return removed;
    }

    /**
     * 获取对应的陌生人
     *
     * @param user_id
     * @return
     */

    public StrangerEntity getV2StrangerModel(String user_id) {
        // Uses the same key and ParentId filter as removeStranger; returns the first match or
        // null.
        QueryBuilder qb = DaoUtils.getStrangerModelMangerInstance().getV2StrangerModelDao().queryBuilder();
        qb.where(qb.and(StrangerEntityDao.Properties.CompositeKeys.eq(user_id + "_" + UserInfoUtils.getUserId()), StrangerEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())));
        @SuppressWarnings("unchecked")
        List<StrangerEntity> users = qb.list();
        if (users != null && !users.isEmpty()) {
            return users.get(0);
        } else {
            return null;
        }


    }

    /**
     * 查询是否存在此用户
     *
     * @param user_id
     * @return
     */
    public boolean isExitV2StrangerModel(String user_id) {
        QueryBuilder qb = DaoUtils.getStrangerModelMangerInstance().getV2StrangerModelDao().queryBuilder();
        qb.where(qb.and(StrangerEntityDao.Properties.CompositeKeys.eq(user_id + "_" + UserInfoUtils.getUserId()), StrangerEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())));
        @SuppressWarnings("unchecked")
        List<StrangerEntity> users = qb.list();
        return users != null && !users.isEmpty();
    }

    public boolean hasV2StrangerModel() {
        // Integer.valueOf throws NumberFormatException when the current user id is not a decimal
        // integer.
        return isExitObject(Integer.valueOf(UserInfoUtils.getUserId()), StrangerEntity.class);
    }

    /**
     * 查询当前用户的所有陌生人
     *
     * @return
     */
    public List<StrangerEntity> findAllStrangerModel() {
        // Returns every stranger whose ParentId is the current user id; with none, the list is
        // empty.
        List<StrangerEntity> userList = DaoUtils.getStrangerModelMangerInstance().getV2StrangerModelDao().queryBuilder()
                .where(StrangerEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())).list();
        return userList;
    }

    /**
     * Wraps each string in a new GameIconsString with only val set; null or empty input gives an
     * empty list. This overload is chosen when the argument's static type is ArrayList.
     */
    public ArrayList<GameIconsString>getGameIcon(ArrayList<String> gameicons){
        ArrayList<GameIconsString> gameIconsStrings=new ArrayList<>();
        if(gameicons!=null&&!gameicons.isEmpty()){
            for(String s:gameicons){
                GameIconsString iconsString=new GameIconsString();
                iconsString.setVal(s);
                gameIconsStrings.add(iconsString);
            }
        }
        return gameIconsStrings;
    }
    /**
     * Wraps strings the same way as the ArrayList overload, for other List types.
     */
    public ArrayList<GameIconsString>getGameIcon(List<String> gameicons){
        ArrayList<GameIconsString> gameIconsStrings=new ArrayList<>();
        if(gameicons!=null&&!gameicons.isEmpty()){
            for(String s:gameicons){
                GameIconsString iconsString=new GameIconsString();
                iconsString.setVal(s);
                gameIconsStrings.add(iconsString);
            }
        }
        return gameIconsStrings;
    }

    /**
     * Unwraps the values and skips null or empty ones, so the result can be shorter than the
     * input.
     */
    public ArrayList<String>getGameIcons(List<GameIconsString> gameicons){
        ArrayList<String> gameIconsStrings=new ArrayList<>();
        if(gameicons!=null&&!gameicons.isEmpty()){
            for(GameIconsString s:gameicons){
                if(!StringUtils.isEmptyOrNull(s.getVal())){
                    gameIconsStrings.add(s.getVal());
                }
            }
        }
        return gameIconsStrings;
    }
    /**
     * Copies both val and valid into new GameIconsString objects, keeping their order.
     */
    public ArrayList<GameIconsString>getGameIconsString(List<StringStrangerGameIcon> gameicons){
        ArrayList<GameIconsString> gameIconsStrings=new ArrayList<>();
        if(gameicons!=null&&!gameicons.isEmpty()){
            for(StringStrangerGameIcon s:gameicons){
                GameIconsString iconsString=new GameIconsString();
                iconsString.setVal(s.getVal());
                iconsString.setValid(s.getValid());
                gameIconsStrings.add(iconsString);
            }
        }
        return gameIconsStrings;
    }

    /**
     * Unlike getGameIcons, keeps null or empty values.
     */
    public  ArrayList<String>getGameIconsStrings(List<StringStrangerGameIcon> gameicons){
        ArrayList<String> gameIconsStrings=new ArrayList<>();
        if(gameicons!=null&&!gameicons.isEmpty()){
            for(StringStrangerGameIcon s:gameicons){
                gameIconsStrings.add(s.getVal());
            }
        }
        return gameIconsStrings;
    }
   /**
    * Builds icon rows with only val set; insertObject later fills in valid with the owner's key.
    */
   public ArrayList<StringStrangerGameIcon> getStringStrangerGameIcon(List<String> gameicons){
       ArrayList<StringStrangerGameIcon> gameIconsStrings=new ArrayList<>();
       if(gameicons!=null&&!gameicons.isEmpty()){
           for(String s:gameicons){
               StringStrangerGameIcon iconsString=new StringStrangerGameIcon();
               iconsString.setVal(s);
               gameIconsStrings.add(iconsString);
           }
       }
       return gameIconsStrings;
    }
}
