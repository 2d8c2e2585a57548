/*
 * Static helpers over the followed-yard table, each scoped to the current user by matching
 * Yard_userid against UserInfoUtils.getUserId(). Every method builds a fresh query from the
 * manager returned by DaoUtils.getYardFocusonManager(). insert looks for an existing row first and
 * adds none when this user already has one for that yard id, while the delete and list methods
 * read the same user-filtered rows.
 */
package com.evmebex.android.reyard.db.utils;

import android.text.TextUtils;

import com.green.dao.MyFocusonYardBeanDao;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**存储关注的黄页
 */

public class YardFocusonUtils {
    /**
     * 插入关注的黄页
     * @param focusonYardBean 关注的黄页
     */
    public static boolean insert(MyFocusonYardBean focusonYardBean){
        // A null bean is rejected and the method falls through to return false.
        if(focusonYardBean!=null){
            // An empty yard id is rejected before any query runs.
            if(TextUtils.isEmpty(focusonYardBean.getYard_id())){
                return false;
            }
            QueryBuilder<MyFocusonYardBean> queryBuilder = DaoUtils.getYardFocusonManager().getQueryBuilder(MyFocusonYardBean.class);
            List<MyFocusonYardBean> mYardBean=queryBuilder.where(
                    MyFocusonYardBeanDao.Properties.Yard_id.eq(focusonYardBean.getYard_id()),
                    MyFocusonYardBeanDao.Properties.Yard_userid.eq( UserInfoUtils.getUserId())
            ).list();

            // A row is added only when this user has no match yet; the bean's user id is
            // overwritten with the current user, and the manager's insert result is returned.
            if(mYardBean==null||mYardBean.size()<=0){
                focusonYardBean.setYard_userid(UserInfoUtils.getUserId());
                return DaoUtils.getYardFocusonManager().insertObject(focusonYardBean);
            }
        }
        // Reached for a null bean or for a yard this user already follows.
        return false;
    }
    /**
     * 删除黄页
     * @param yardid 黄页id号
     */
    public static void delectYradId(String yardid){
        // A null or empty id does nothing.
        if(!StringUtils.isEmptyOrNull(yardid)) {
            QueryBuilder<MyFocusonYardBean> queryBuilder = DaoUtils.getYardFocusonManager().getQueryBuilder(MyFocusonYardBean.class);
            List<MyFocusonYardBean> mYardBean=queryBuilder.where(
                    MyFocusonYardBeanDao.Properties.Yard_id.eq(yardid),
                    MyFocusonYardBeanDao.Properties.Yard_userid.eq( UserInfoUtils.getUserId())
                    ).list();
            // Every matching row for this user is deleted, not only the first.
            if(mYardBean!=null) {
                DaoUtils.getYardFocusonManager().deleteMultObject(mYardBean, MyFocusonYardBean.class);
            }
        }
    }
    /**
     * Returns true when the user has nothing stored; otherwise it returns the result of the bulk
     * delete.
     */
    public static boolean delectYradAll(){
        QueryBuilder<MyFocusonYardBean> queryBuilder = DaoUtils.getYardFocusonManager().getQueryBuilder(MyFocusonYardBean.class);
        List<MyFocusonYardBean> objects=queryBuilder.where(
                MyFocusonYardBeanDao.Properties.Yard_userid.eq( UserInfoUtils.getUserId())
                ).list();
        if( objects!=null&& objects.size()>0) {
          return   DaoUtils.getYardFocusonManager().deleteMultObject(objects, MyFocusonYardBean.class);
        }else {
            return true;
        }
    }
    /**
     * 获得我关注的黄页列表
     * @return 获得我关注的黄页列表
     */
    public static  List<MyFocusonYardBean> getYradFocusonList(){
        // Rows come back in ascending Id order, and the list is returned as the query built it.
        QueryBuilder<MyFocusonYardBean> queryBuilder = DaoUtils.getYardFocusonManager().getQueryBuilder(MyFocusonYardBean.class);
        List<MyFocusonYardBean> objects=queryBuilder.where(
                MyFocusonYardBeanDao.Properties.Yard_userid.eq( UserInfoUtils.getUserId())
                )

                .orderAsc(MyFocusonYardBeanDao.Properties.Id)
                .list();
        return objects;
    }
}
