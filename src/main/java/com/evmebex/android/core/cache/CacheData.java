/*
 * Holds one cache entry: a key, a payload kept both as an object and as fastjson text, and an
 * absolute expiry time in milliseconds. Callers build it from a key, data and a relative lifetime,
 * and getJsonForData must run before the entry is stored so that jsonData holds the serialized
 * payload. After loading through the four-argument constructor only jsonData is set, and one of
 * getDataObject, getDataArray or getDataMap rebuilds data from it. An expiration of -1 marks an
 * entry that never expires.
 */
package com.evmebex.android.core.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.utils.StringUtils;

import java.util.Map;

/**
 * 基础缓存数据结构
 * 
 * @param <T>
 * 
 */
@Deprecated
public class CacheData<T> implements Parcelable {

	/**
	 * Boxed so it can stay null, as it does after the two public data constructors.
	 */
	private Long _id;
	// 最后数据更新时间
	private long lastUpdated;
	// 数据KEY，根据参数来
	private String key;
	// 数据实体类,需返回的值
	private T data;
	// 数据对应的json
	private String jsonData;
	// 过期时间，绝对时间，加上当前时间后得到
	private Long expiration;
	// 默认缓存超时时间
	private static final long EXPIRATION_TIME = 1 * 60 * 1000;

	@Deprecated
	public CacheData(String key, T data) {
		this(key, data, EXPIRATION_TIME);
	}

	@Deprecated
	public CacheData(String key, T data, long expiration) {
		this.key = key;

		// -1 is kept as is; any other value is relative, e.g. 30000 passed at time 1000 stores
		// 31000.
		if (expiration == -1) {
			this.expiration = -1l;
		} else {
			this.expiration = System.currentTimeMillis() + expiration;
		}

		this.setData(data);
	}

	/**
	 * Used when loading a stored row: data stays null until a getData* parser runs, and
	 * lastUpdated stays 0.
	 */
	public CacheData(Long _id, String key, String jsonData, Long expiration) {
		this._id = _id;
		this.key = key;

		this.jsonData = jsonData;
		this.expiration = expiration;
	}

	public CacheData() {

	}

	@Deprecated
	public Long get_id() {
		return _id;
	}

	@Deprecated
	public void set_id(Long _id) {
		this._id = _id;
	}

	@Deprecated
	public long getLastUpdated() {
		return lastUpdated;
	}

	@Deprecated
	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	@Deprecated
	public String getKey() {
		return key;
	}

	@Deprecated
	public void setKey(String key) {
		this.key = key;
	}

	@Deprecated
	public T getData() {
		return data;
	}

	@Deprecated
	@SuppressWarnings("unchecked")
	public T getDataMap(Class<T> c, Class valueClass) {
		// If jsonData is empty nothing is parsed and the previous data is returned unchanged.
		if (!StringUtils.isEmpty(jsonData)) {
			data = JSON.parseObject(jsonData, c);
			getJsonMapValue(valueClass);
		}
		return data;
	}

	@Deprecated
	private void getJsonMapValue(Class valueClass) {
		if (data != null) {
			Map<String, Object> map = (Map<String, Object>) data;

			for (String key : map.keySet()) {
				Object object = map.get(key);
				// Each value is written back to JSON and reparsed, so that generic JSON objects
				// become valueClass instances; put on an existing key does not change the key set
				// being iterated.
				String json = JSON.toJSONString(object);
				map.put(key, JSON.parseObject(json, valueClass));
			}

			data = (T) map;
		}
	}

	@Deprecated
	public T getDataObject(Class<T> c) {
		if (!StringUtils.isEmpty(jsonData)) {
			data = JSON.parseObject(jsonData, c);
		}
		return data;
	}

	@Deprecated
	@SuppressWarnings("unchecked")
	public T getDataArray(Class c) {
		if (!StringUtils.isEmpty(jsonData)) {
			// The parsed list is cast to T, so T should be a List of c.
			data = (T) JSON.parseArray(jsonData, c);
		}
		return data;
	}

	@Deprecated
	public void setData(T data) {
		this.data = data;
		this.lastUpdated = System.currentTimeMillis();
	}

	@Deprecated
	public void getJsonForData() {
		if (data != null) {
			// Leaves jsonData unchanged when data is null, so an older serialization survives.
			jsonData = JSON.toJSONString(data);
		}
	}

	@Deprecated
	public String getJsonData() {
		return jsonData;
	}

	@Deprecated
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	@Deprecated
	public long getExpiration() {
		return expiration;
	}

	/**
	 * 传入相对时长，保存为当前时间加上该时长的绝对时间；-1 表示永不过期
	 * 
	 * @param expiration
	 */
	@Deprecated
	public void setExpiration(long expiration) {
		if (expiration == -1) {
			this.expiration = -1l;
		} else {
			this.expiration = System.currentTimeMillis() + expiration;
		}
	}

	/**
	 * @return 返回该缓存是否有效(即判断缓存已经过期)
	 */
	@Deprecated
	public boolean isValid() {

		// Example: expiration 31000 is valid at time 30000 and invalid at 31000, since the test is
		// strictly greater.
		boolean valid = expiration == -1
				|| expiration > System.currentTimeMillis();
		return valid;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this._id);
		dest.writeLong(this.lastUpdated);
		dest.writeString(this.key);
		// data must be Parcelable or null for this cast, and the order of writes must match the
		// reads in the Parcel constructor.
		dest.writeParcelable((Parcelable) this.data, flags);
		dest.writeString(this.jsonData);
		dest.writeLong(this.expiration);
	}

	/**
	 * Unlike setExpiration(long), this overload stores the value as given with no current time
	 * added; a Long argument selects it.
	 */
	public void setExpiration(Long expiration) {
		this.expiration = expiration;
	}

	protected CacheData(Parcel in) {
		this._id = (Long) in.readValue(Long.class.getClassLoader());
		this.lastUpdated = in.readLong();
		this.key = in.readString();
		// Uses this class's loader, so the payload class must be visible to it.
		this.data = in.readParcelable(getClass().getClassLoader());
		this.jsonData = in.readString();
		this.expiration = in.readLong();
	}

	public static final Parcelable.Creator<CacheData> CREATOR = new Parcelable.Creator<CacheData>() {
		@Override
		public CacheData createFromParcel(Parcel source) {
			return new CacheData(source);
		}

		@Override
		public CacheData[] newArray(int size) {
			return new CacheData[size];
		}
	};
}
