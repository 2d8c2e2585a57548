/*
 * Presenter for a paged list of a single search result type: requestSearchAll records the page,
 * cancels the pending request and asks SearchMoreAllModel for that page, and one LoadingObserver
 * built in attachView receives every response. On success the body is parsed with org.json, each
 * item's nested object becomes a bean chosen by the response's type code using fastjson, and the
 * list goes to the view. On empty bodies, parse failures or API errors the page counter steps back
 * by one and the reduced number is handed to the view. Requests are only sent once attachView has
 * attached the view and built the observer.
 */
package com.evmebex.android.search.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.search.contract.SearchMoreAllContract;
import com.evmebex.android.search.entity.FeedInfoBean;
import com.evmebex.android.search.entity.GroupInfoBean;
import com.evmebex.android.search.entity.TagInfoBean;
import com.evmebex.android.search.entity.UserInfoBean;
import com.evmebex.android.search.model.SearchMoreAllModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchMoreAllPresenter extends MvpBasePresenter<SearchMoreAllContract.View> implements SearchMoreAllContract.Presenter {

    private static final String TAG = SearchMoreAllPresenter.class.getSimpleName();
    /**
     * One observer for the presenter's lifetime; every request reuses it, and it is cancelled
     * before the next request starts.
     */
    private LoadingObserver observer;
    /**
     * Page of the request in flight; set by requestSearchAll and decremented by mReductionPage
     * when that page yields nothing or fails.
     */
    private int mPage;

    @Override
    public void attachView(SearchMoreAllContract.View view) {
        super.attachView(view);
        // Both callbacks check isViewAttached first, because a response can arrive after
        // detachView and the view must not be touched then.
        observer = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<ResponseBody>() {
            @Override
            public void observerOnNext(ResponseBody response) {
                if (isViewAttached()) {
                    try {
                        // The body is read once into a string, and all further parsing works on
                        // that text.
                        String data = response.string();
                        // A bare [] or {} counts as no results: the page is rolled back and
                        // dateNull receives the reduced number, e.g. page 3 becomes 2.
                        if (data == null || data.equalsIgnoreCase("[]") || data.equalsIgnoreCase("{}")) {
                            mReductionPage();
                            getMvpView().dateNull(mPage);
                            return;
                        }
                        JSONObject object = new JSONObject(data);
                        List<Object> objects = new ArrayList<>();
                        // Expected shape is a data object holding an integer type and an items
                        // array, so one type applies to every item on the page. With no data
                        // object the list stays empty and is still delivered below.
                        JSONObject optObj = object.optJSONObject("data");
                        if (optObj != null) {
                            int type = optObj.optInt("type");
                            JSONArray array = optObj.optJSONArray("items");
                            if (array != null) {
                                int count = array.length();
                                for (int i = 0; i < count; i++) {
                                    // A non-object element throws ClassCastException here. The
                                    // catch below then drops the whole page and reports a
                                    // failure to the view.
                                    JSONObject obj = (JSONObject) array.get(i);
                                    if (obj != null) {
                                        // The type code selects which nested key is read and which
                                        // bean it becomes; an unknown code adds nothing for that
                                        // item.
                                        switch (type) {
                                            case 10000000:
                                                // If "userinfo" is missing, this item is skipped
                                                // and the rest of the response is kept.
                                                JSONObject userInfo = obj.optJSONObject("userinfo");
                                                if (userInfo != null) {
                                                    UserInfoBean userInfoBean = JSON.parseObject(userInfo.toString(), UserInfoBean.class);
                                                    objects.add(userInfoBean);
                                                }
                                                break;
                                            case 100000:
                                                JSONObject tagInfo = obj.optJSONObject("taginfo");
                                                if (tagInfo != null) {
                                                    TagInfoBean tagInfoBean = JSON.parseObject(tagInfo.toString(), TagInfoBean.class);
                                                    objects.add(tagInfoBean);
                                                }
                                                break;
                                            case 10000:
                                                JSONObject feedinfo = obj.optJSONObject("feedinfo");
                                                if (feedinfo != null) {
                                                    FeedInfoBean feedInfoBean = JSON.parseObject(feedinfo.toString(), FeedInfoBean.class);
                                                    objects.add(feedInfoBean);
                                                }
                                                break;
                                            case 1000000:
                                                JSONObject groupinfo = obj.optJSONObject("groupinfo");
                                                if (groupinfo != null) {
                                                    GroupInfoBean groupBean = JSON.parseObject(groupinfo.toString(), GroupInfoBean.class);
                                                    objects.add(groupBean);
                                                }
                                                break;
                                        }
                                    }
                                }
                            } else {
                                // With no items array the page is rolled back and dateNull is
                                // called, then execution continues and the empty list is also
                                // delivered along with closeLoadMore.
                                mReductionPage();
                                getMvpView().dateNull(mPage);
                            }
                        }
                        getMvpView().returnSearchData(objects);
                        getMvpView().closeLoadMore();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mReductionPage();
                        getMvpView().dataFail(mPage);
                        getMvpView().closeLoadMore();
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                // showError runs for every error code before the code-specific handling.
                if (isViewAttached())  {
                    getMvpView().showError(e.getErrorMsg());
                    // Code -10001 goes to requestTimeout and -10002 to noNewWork, each finishing
                    // both the load-more and refresh states; any other code goes to dataFail,
                    // shows a toast and closes load-more.
                    if (e.getErrorCode() == -10001) {
                        mReductionPage();
                        getMvpView().requestTimeout(mPage);
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().completeLoadMore();
                        getMvpView().completeRefresh();
                    } else if (e.getErrorCode() == -10002) {
                        mReductionPage();
                        getMvpView().noNewWork(mPage);
                        getMvpView().completeLoadMore();
                        getMvpView().completeRefresh();
                    } else {
                        mReductionPage();
                        getMvpView().dataFail(mPage);
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().closeLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Guards against being called before attachView, while observer is still null.
        if (observer != null) observer.cancelRequest();
    }

    /**
     * Never drops below zero: page 0 stays 0, page 1 becomes 0.
     */
    private void mReductionPage(){
        if (mPage > 0) {
            mPage--;
        }
    }

    @Override
    public void requestSearchAll(String user_id,String name,String token, int type, int page) {
        // Stored before the attached check, so mPage changes even when no request is sent.
        mPage = page;
        if (isViewAttached()) {
            // Cancels whatever request the shared observer is tracking before reusing it for this
            // one.
            if (observer != null) observer.cancelRequest();
            SearchMoreAllModel.getInstance().appSearchAll( user_id,name,token, type, page, observer);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing the singleton means a later presenter gets a new SearchMoreAllModel.
        SearchMoreAllModel.setInstanceNull();
    }

}
