package com.evmebex.android.lib.retrofit;

import com.evmebex.android.core.TokenFailEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Function;

/**
 * Unwraps the envelope: errcode 0 gives data (a null data ends in a NullPointerException in the
 * chain, which the observers turn into onNext(null)); any other code becomes an ApiException.
 * -1001/-1002 (invalid token) also post a TokenFailEvent, as the Volley services do. Some models
 * declare T wider than the service's data type (HttpResultFunc<Map> on a BaseHttpResult<YardBean>),
 * so the data is handed on as it was parsed.
 */
public class HttpResultFunc<T> implements Function<BaseHttpResult<?>, T> {

    @SuppressWarnings("unchecked")
    @Override
    public T apply(BaseHttpResult<?> result) throws Exception {
        if (result.getErrcode() != 0) {
            if (result.getErrcode() == -1001 || result.getErrcode() == -1002) {
                EventBus.getDefault().post(new TokenFailEvent());
            }
            throw new ApiException(result.getErrcode(), result.getErrmsg(), result.getData());
        }
        return (T) result.getData();
    }
}
