/*
 * Stores, reads and deletes CacheData rows through the DAO from DaoUtils, keyed by the entry's key
 * string. init should run first: it creates the singleton and purges expired rows. addCache
 * serializes the payload and removes any row with the same key before inserting, so writes through
 * it leave at most one row per key. getCache returns the stored row without parsing its payload;
 * callers then use CacheData's getData* methods and isValid.
 */
package com.evmebex.android.core.cache;

import android.content.Context;

import com.green.dao.CacheDataDao;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoUtils;

import java.util.List;

/**
 * 缓存数据管理类：新增、读取、删除缓存，并在初始化时清除过期缓存
 */
@Deprecated
public class CacheManager {
	private static CacheManager instance;

	private CacheManager() {

	}

	@Deprecated
	public static void init(Context context) {
		getInstance().resetDB();
	}

	@Deprecated
	public static CacheManager getInstance() {
		if (null == instance) {
			synchronized (CacheManager.class) {
				if (null == instance) {
					instance = new CacheManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 删除已过期的缓存数据
	 */
	@Deprecated
	private void resetDB() {
		// A stored -1 would also match lt(now), so notEq(-1) keeps never-expiring entries.
		DaoUtils.getCacheDaoManager()
				.getQueryBuilder(CacheData.class)
				.where(CacheDataDao.Properties.Expiration.lt(System
						.currentTimeMillis()),
						CacheDataDao.Properties.Expiration.notEq(-1))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	@Deprecated
	private void closeDB() {
	}

	/**
	 * 新增缓存
	 */
	@Deprecated
	public void addCache(CacheData value) {
		if (null != value) {
			replaceCacheData(value);
		}
	}

	@Deprecated
	private void replaceCacheData(CacheData value) {
		if (null != value && !StringUtils.isEmpty(value.getKey())) {
			// Serializing first fills jsonData before the insert; the count-then-delete step keeps
			// the key from gaining a second row.
			value.getJsonForData();
			if (DaoUtils.getCacheDaoManager()
					.getQueryBuilder(CacheData.class)
					.where(CacheDataDao.Properties.Key.eq(value.getKey()))
					.count() > 0) {
				deleteCacheData(value.getKey());
			}
			DaoUtils.getCacheDaoManager().insertObject(value);
		}
	}

	@Deprecated
	public CacheData getCache(String key) {
		CacheData obj = null;
		// Null, empty or whitespace-only keys return null without a query.
		if (null == key || key.trim().equalsIgnoreCase("")) {
			return obj;
		}
		obj = getCacheData(key);
		if (null == obj) {
			return null;
		}
		return obj;
	}

	@Deprecated
	private CacheData getCacheData(String key) {
		CacheData data = null;
		List<CacheData> dataList = DaoUtils.getCacheDaoManager()
				.getQueryBuilder(CacheData.class)
				.where(CacheDataDao.Properties.Key.eq(key)).list();

		if (dataList == null || dataList.isEmpty()) {
			return data;
		} else {
			// Only the first match is returned if several rows share the key.
			data = dataList.get(0);
		}
		return data;
	}

	@Deprecated
	public void deleteCache(String key) {
		if (null == key || key.trim().equalsIgnoreCase("")) {
			return;
		}
		deleteCacheData(key);
	}

	@Deprecated
	private void deleteCacheData(String key) {
		if (null != key && !key.trim().equalsIgnoreCase("")) {
			DaoUtils.getCacheDaoManager().getQueryBuilder(CacheData.class)
					.where(CacheDataDao.Properties.Key.eq(key)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
	}
}
