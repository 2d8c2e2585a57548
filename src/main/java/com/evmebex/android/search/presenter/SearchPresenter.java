/*
 * Presenter for the main search screen: requestSearch sends a general or friend search and
 * requestSearchAll a typed, paged one through SearchModel, and all of them share one
 * LoadingObserver built in attachView. Responses are parsed with org.json; when errcode is 0, each
 * element of the data array becomes a result model chosen by its own type code using fastjson, and
 * the list goes to returnSearchData. Empty bodies, a nonzero errcode, parse exceptions and
 * transport errors all give the view null, so null here signals no usable result. detachView
 * clears the SearchModel singleton.
 */
package com.evmebex.android.search.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.search.contract.SearchContract;
import com.evmebex.android.search.entity.SearchDynamicResultModel;
import com.evmebex.android.search.entity.SearchGroupResultModel;
import com.evmebex.android.search.entity.SearchNewsResultModel;
import com.evmebex.android.search.entity.SearchUserResultModel;
import com.evmebex.android.search.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPresenter extends MvpBasePresenter<SearchContract.View> implements SearchContract.Presenter {

    private static final String TAG = SearchPresenter.class.getSimpleName();
    /**
     * Shared by all three request methods; each one cancels it before starting a new call.
     */
    private LoadingObserver observer;

    @Override
    public void attachView(SearchContract.View view) {
        super.attachView(view);
        observer = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<ResponseBody>() {
            @Override
            public void observerOnNext(ResponseBody response) {
                if (isViewAttached()) {
                    try {
                        String data = response.string();
                        // Unlike the paged presenter, a bare [] or {} yields null rather than an
                        // empty list.
                        if (data == null || data.equalsIgnoreCase("[]") || data.equalsIgnoreCase("{}")) {
                            getMvpView().returnSearchData(null);
                            return;
                        }
                        JSONObject object = new JSONObject(data);
                        // optInt yields 0 when errcode is absent, so a body without it is handled
                        // as success.
                        int errcode = object.optInt("errcode");
                        String errmsg = object.optString("errmsg");

                        if (errcode == 0) {
                            List<Object> objects = new ArrayList<>();
                            JSONArray array = object.optJSONArray("data");
                            // A missing or empty data array still delivers an empty list, not
                            // null.
                            if (array != null && array.length() != 0) {
                                int count = array.length();
                                for (int i = 0; i < count; i++) {
                                    // A non-object element throws and skips the whole response
                                    // through the catch, which reports null to the view.
                                    JSONObject obj = (JSONObject) array.get(i);
                                    if (obj != null) {
                                        // The type code is read per item here, so one response can
                                        // mix result kinds, and the whole item object is parsed
                                        // rather than a nested key. Unknown codes are skipped.
                                        int type = obj.optInt("type");
                                        switch (type) {
                                            case 10000000:
                                                SearchUserResultModel userModel = JSON.parseObject(obj.toString(), SearchUserResultModel.class);
                                                objects.add(userModel);
                                                break;
                                            case 100000:
                                                SearchNewsResultModel newsModel = JSON.parseObject(obj.toString(), SearchNewsResultModel.class);
                                                objects.add(newsModel);
                                                break;
                                            case 10000:
                                                SearchDynamicResultModel dynamicModel = JSON.parseObject(obj.toString(), SearchDynamicResultModel.class);
                                                objects.add(dynamicModel);
                                                break;
                                            case 1000000:
                                                SearchGroupResultModel groupModel = JSON.parseObject(obj.toString(), SearchGroupResultModel.class);
                                                objects.add(groupModel);
                                                break;
                                        }
                                    }
                                }
                                getMvpView().returnSearchData(objects);
                            } else {
                                getMvpView().returnSearchData(objects);
                            }
                        } else {
                            // For a nonzero errcode the server's errmsg is shown and the view
                            // receives null.
                            getMvpView().showError(errmsg);
                            getMvpView().returnSearchData(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getMvpView().returnSearchData(null);
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached())  {
                    // The null result is delivered first, then the error message is shown.
                    getMvpView().returnSearchData(null);
                    getMvpView().showError(e.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Guards against being called before attachView, while observer is still null.
        if (observer != null) observer.cancelRequest();
    }

    @Override
    public void detachView() {
        super.detachView();
        // The next getInstance call after detach builds a new SearchModel.
        SearchModel.setInstanceNull();
    }

    @Override
    public void requestSearch(int mSearchType, String user_id,String name, String token) {
        if (isViewAttached()) {
            if (observer != null) observer.cancelRequest();
            // 0: general search, 1: friend search
            switch (mSearchType) {
                case 0:
                    SearchModel.getInstance().appSearch(user_id,name, token,observer);
                    break;
                case 1:
                    SearchModel.getInstance().appSearchFriends(user_id, name,token, observer);
                    break;
            }
        }
    }

    @Override
    public void requestSearchAll(String user_id,String name, String token, int type, int page) {
        if (isViewAttached()) {
            if (observer != null) observer.cancelRequest();
            SearchModel.getInstance().appSearchAll(user_id,name,token, type, page, observer);
        }
    }

}
