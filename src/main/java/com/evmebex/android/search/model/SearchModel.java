/*
 * Lazily created singleton model that turns three search requests into Observables from the
 * SearchAllService obtained through ServiceHolder, then hands each one with the caller's Observer
 * to BaseModel.makeSubscribe. Each method passes the response body through an identity map, so the
 * Observer receives the raw ResponseBody and does all parsing itself. Presenters clear the shared
 * instance on detach with setInstanceNull, so the next getInstance call builds a fresh object.
 */
package com.evmebex.android.search.model;

import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.search.service.SearchAllService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 * 搜索
 */
public class SearchModel extends BaseModel {
    private static SearchModel instance;

    /**
     * Synchronized so that two threads calling at once cannot both see null and create separate
     * instances.
     */
    public static synchronized SearchModel getInstance() {
        if (instance == null) {
            instance = new SearchModel();
        }
        return instance;
    }

    /**
     * Drops the shared instance; the next getInstance call creates a new one.
     */
    public static void setInstanceNull() {
        instance = null;
    }

    /**
     * Looks the service up on every call instead of caching it, so each request uses whatever
     * ServiceHolder returns at that moment.
     */
    private synchronized SearchAllService getService() {
        return ServiceHolder.getInstance().getService(SearchAllService.class);
    }

    /**
     * The map returns its input, so the Observer gets exactly the ResponseBody the service emits.
     */
    public void appSearch( String user_id, String name, String token, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getService().appSearch(user_id, name, token)
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) throws Exception {
                        return responseBody;
                    }
                });
        makeSubscribe(observable, observer);
    }


    public void appSearchFriends(String user_id, String name, String token, Observer<ResponseBody> observer){
        Observable<ResponseBody> observable = getService().appSearchFriends(user_id, name, token)
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) throws Exception {
                        return responseBody;
                    }
                });
        makeSubscribe(observable, observer);
    }

    /**
     * type and page are forwarded unchanged; SearchPresenter uses this to fetch one page of one
     * result category through the same observer as its other searches.
     */
    public void appSearchAll(String user_id, String name,String token, int type, int page, Observer<ResponseBody> observer){
        Observable<ResponseBody> observable = getService().appSearchAll(user_id, name ,token, type, page)
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) throws Exception {
                        return responseBody;
                    }
                });
        makeSubscribe(observable, observer);
    }
}
