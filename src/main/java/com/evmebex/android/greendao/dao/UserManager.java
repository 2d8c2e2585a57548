/*
 * Stores the current user's contacts as FriendsEntity rows, each tied to the signed-in user:
 * ParentId holds that user's id, and CompositeKeys joins the contact's id and that user's id with
 * an underscore. Writes go through insertObject, which also rebuilds the contact's GameIconsString
 * rows. insertMultObject runs a batch of those writes on greenDAO's async session. Reads and
 * deletes rebuild the same composite key from UserInfoUtils.getUserId(), so results follow
 * whichever user is signed in.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.green.dao.FriendsEntityDao;
import com.green.dao.GameIconsStringDao;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.UserUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserManager extends BaseDao<FriendsEntity> {

	public FriendsEntityDao getUserDao() {
		return DaoManager.getInstance().getDaoSession().getFriendsEntityDao();
	}

	/**
	 * Returns false at once for a null or empty list. runInTx on the async session only queues the
	 * runnable, so true means the batch was queued, not that it was written. Exceptions thrown
	 * inside the runnable are not caught by this try, and the callback fires only after the whole
	 * loop finishes inside that transaction.
	 */
	public boolean  insertMultObject(final List<FriendsEntity> objects, final ResultCallBack resultCallBack) {
		boolean flag = false;
		if (objects == null || objects.isEmpty()) {
			return flag;
		}
		try {
			DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {

				@Override
				public void run() {
					for (FriendsEntity object : objects) {
						//本地数据表如果陌生人已经存在 那么直接从陌生人表中移除
						DaoUtils.getStrangerModelMangerInstance().removeStranger(object.getUser_id());
						//对user_TagList添加字段
						UserUtils.updateTaglistWithFriendInfo(object);
						//更新（插入）联系人
						DaoUtils.getUserManager().insertObject(object);
					}
					if (resultCallBack != null) {
						resultCallBack.succeedCallBack();
					}
				}
			});
			flag = true;
		}catch (Exception e){
			Log.e(TAG, e.toString());
			flag = false;
		}
		return flag;
	}

	/**
	 * True when at least one row of the given class has ParentId equal to parent; hasData calls it
	 * with FriendsEntity and the current user id.
	 */
	public boolean isExitObject(String parent, Class object) {
		QueryBuilder<?> qb = DaoManager.getInstance().getDaoSession().getDao(object).queryBuilder();
		qb.where(FriendsEntityDao.Properties.ParentId.eq(parent));
		return qb.buildCount().count() > 0;
	}

	/**
	 * The return value reflects only the insertOrReplace of the friend. A failure while replacing
	 * icons is logged and leaves the flag as it was already set.
	 */
	@Override
	public boolean insertObject(FriendsEntity object) {
		boolean flag = false;
		try {
			if ((DaoManager.getInstance().getDaoSession().insertOrReplace(object)) != -1) {
				flag = true;
			}else{
				flag = false;
			}
			// GameIconsString rows are linked to a friend through Valid, which holds the friend's
			// composite key. The old set is deleted before the new one is inserted, so icons do
			// not pile up across repeated saves of the same friend.
			QueryBuilder<GameIconsString> queryBuilder = DaoUtils.getGameIconInstance().getQueryBuilder(GameIconsString.class);
			List<GameIconsString> objects = queryBuilder.where(GameIconsStringDao.Properties.Valid.eq(object.getCompositeKeys())).list();
			if (objects != null && !objects.isEmpty()) {
				DaoUtils.getGameIconInstance().deleteMultObject(objects,GameIconsString.class);
			}
			List<GameIconsString> gameIconsStrings = object.getGame_ids();
			if (gameIconsStrings != null && !gameIconsStrings.isEmpty()) {
				for (GameIconsString gameIconsString : gameIconsStrings) {
					// Tag each icon with its owner's key, e.g. "42_7", so the delete above finds
					// it on the next save.
					gameIconsString.setValid(object.getCompositeKeys());
					DaoUtils.getGameIconInstance().insertObject(gameIconsString);
				}
			}
		}catch (Exception e){
			Log.e(TAG, e.toString());
		}
		return flag;
	}

	public void insertListDB(final List<FriendsEntity> users, final ResultCallBack resultCallBack){
		insertMultObject(users,resultCallBack);
	}

	/**
	 * Builds the key as contactId_currentUserId and also requires ParentId to be the current user.
	 * For example, contact "42" with current user "7" gives "42_7" and ParentId "7"; the result is
	 * true if any row matches both.
	 */
	public boolean isExit(String userId) {
		FriendsEntityDao mFriendsEntityDao = DaoManager.getInstance().getDaoSession().getFriendsEntityDao();
		QueryBuilder qb=mFriendsEntityDao.queryBuilder();
		qb.where(qb.and(FriendsEntityDao.Properties.CompositeKeys.eq(userId + "_" + UserInfoUtils.getUserId()),FriendsEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())));
		List<FriendsEntity> users=qb.list();
		if (users != null && !users.isEmpty()) {
			return true;
		}
		return false;
	}

	public void removeFromContactById(String userId) {
		FriendsEntityDao dao = DaoManager.getInstance().getDaoSession().getFriendsEntityDao();
		QueryBuilder qb=dao.queryBuilder();
		qb.where(qb.and(FriendsEntityDao.Properties.CompositeKeys.eq(userId + "_" + UserInfoUtils.getUserId()),FriendsEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())));
		List<FriendsEntity> users=qb.list();

		if (users != null && !users.isEmpty()) {
			// Only the first matching row is deleted.
			UserManager.this.deleteObject(users.get(0));
		}

	}

	public List<FriendsEntity> findAll() {
		FriendsEntityDao mFriendsEntityDao = DaoManager.getInstance().getDaoSession().getFriendsEntityDao();
		QueryBuilder<FriendsEntity> qb = mFriendsEntityDao.queryBuilder();
		List<FriendsEntity> userList=qb.where(FriendsEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())).list();
		return userList;
	}

	/**
	 * Returns the current user's contacts sorted by User_id ascending.
	 */
	public List<FriendsEntity> findAllOrderByUserIdDec() {
		QueryBuilder<FriendsEntity> queryBuilder = DaoUtils.getUserManager().getQueryBuilder(FriendsEntity.class);
		List<FriendsEntity> objects = queryBuilder.where(FriendsEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())).orderAsc(FriendsEntityDao.Properties.User_id).list();
		return objects;
	}

	public void delectAllUsers() {
		QueryBuilder<FriendsEntity> queryBuilder = DaoUtils.getUserManager().getQueryBuilder(FriendsEntity.class);
		// Keeps the current user's own row: with current id "7", every row with ParentId "7" is
		// deleted except the one keyed "7_7".
		List<FriendsEntity> objects = queryBuilder.where(queryBuilder.and(FriendsEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId()),FriendsEntityDao.Properties.CompositeKeys.notEq("" + UserInfoUtils.getUserId() + "_" + UserInfoUtils.getUserId()))).list();
		deleteMultObject(objects,FriendsEntity.class);
	}

	public boolean hasData(){
		return DaoUtils.getUserManager().isExitObject(UserInfoUtils.getUserId(),FriendsEntity.class);
	}

	public void insertUserFromDB(FriendsEntity user){
		insertObject(user);
	}

	/**
	 * Uses the same key and ParentId filter as isExit and returns the first match, or null when
	 * there is none.
	 */
	public FriendsEntity getUserFromDB(String userId){
		FriendsEntityDao mFriendsEntityDao = DaoManager.getInstance().getDaoSession().getFriendsEntityDao();
		QueryBuilder qb=mFriendsEntityDao.queryBuilder();
		qb.where(qb.and(FriendsEntityDao.Properties.CompositeKeys.eq(userId+"_"+ UserInfoUtils.getUserId()),FriendsEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())));
		List<FriendsEntity> users=qb.build().list();
		if (users != null && !users.isEmpty()) {
			return users.get(0);
		}
		return null;
	}

	public void updataUser(FriendsEntity user){
		updateObject(user);
	}

}
