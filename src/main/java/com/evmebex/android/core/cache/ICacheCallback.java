/*
 * Callback receiving a result bean, whether it came from cache, and any error.
 */
package com.evmebex.android.core.cache;

import com.evmebex.android.core.IVolleyRequestResult;

public interface ICacheCallback {
	public void result(Object bean, boolean isCache, IVolleyRequestResult.ErrorMessage error);
	
}
