/*
 * Singleton that keeps at most one BindGameGetService request in flight. Each
 * getBindGameGetService call cancels the pending request, builds a new one with the given version
 * and callback, and queues it on ServiceManager. setInstanceNull drops the shared instance, and
 * the next getInstance call creates a fresh one.
 */
package com.evmebex.android.utils;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.BindGameGetService;
import com.evmebex.android.core.services.ServiceManager;

public class BindGameUtils {
    
    /**
     * The request most recently queued; it is null before the first call and after a cancel.
     */
    private BindGameGetService mBindGameGetService;
    
    private BindGameUtils() {
    }
    
    private static class SingletonHolder {
        private static BindGameUtils INSTANCE = new BindGameUtils();
    }
    
    public final static BindGameUtils getInstance() {
        // After setInstanceNull, the holder field is null and is refilled here.
        if(SingletonHolder.INSTANCE == null) {
            SingletonHolder.INSTANCE = new BindGameUtils(); 
        }
        return SingletonHolder.INSTANCE;
    }
    
    public static void setInstanceNull() {
        SingletonHolder.INSTANCE = null;
    }
    
    public void getBindGameGetService(Context context, String version, IVolleyRequestResult callback) {
        // Cancels first, so the earlier request's reference is dropped before the new one replaces
        // it.
        cancelBindGameGetService();
        mBindGameGetService = new BindGameGetService(context);
        mBindGameGetService.setParams(version);
        mBindGameGetService.setCallback(callback);
        ServiceManager.getInstance().addRequest(mBindGameGetService);
    }
    
    public void cancelBindGameGetService() {
        if(mBindGameGetService != null) {
            mBindGameGetService.cancel();
            mBindGameGetService = null;
        }
    }
    
}
