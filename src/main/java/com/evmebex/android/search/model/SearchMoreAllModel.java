/*
 * Singleton model with one paged search call: it asks SearchAllService, obtained via
 * ServiceHolder, for one type and page of results, passes the body through unchanged and
 * subscribes the caller's Observer with BaseModel.makeSubscribe. SearchMoreAllPresenter clears the
 * instance on detach through setInstanceNull.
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
public class SearchMoreAllModel extends BaseModel {
    private static SearchMoreAllModel instance;

    /**
     * Synchronized lazy creation; after setInstanceNull the next call builds a new model.
     */
    public static synchronized SearchMoreAllModel getInstance() {
        if (instance == null) {
            instance = new SearchMoreAllModel();
        }
        return instance;
    }

    public static void setInstanceNull() {
        instance = null;
    }

    private synchronized SearchAllService getService() {
        return ServiceHolder.getInstance().getService(SearchAllService.class);
    }

    /**
     * page is sent exactly as given; the presenter rolls back its own page counter when the result
     * is empty or fails.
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
