/*
 * Loads every yard grouped by game, puts a built-in group holding the user's followed yards at the
 * front, and caches the grouped list per user in settings as JSON; it also sends link or unlink
 * requests between a yard and a game. The in-memory dataList is shared by the network callback and
 * by getYardForumLinkyard(Context). That method shows the memory copy at once, then reads the
 * cached JSON on an io thread. It shows the cached list on the main thread only if no network
 * result has replaced dataList in the meantime.
 */
package com.evmebex.android.reyard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evmebex.android.R;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardAllBean;
import com.evmebex.android.reyard.bean.YardGameBean;
import com.evmebex.android.reyard.contract.YardAllContract;
import com.evmebex.android.reyard.model.YardALLModel;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public class YardAllPresenter extends MvpBasePresenter<YardAllContract.View>
    implements YardAllContract.Presenter {

    private LoadingObserver mYardAllObserver ;
    private LoadingObserver mYardForumLinkObserver ;
    /**
     * Each response replaces this with a new list object, and getYardForumLinkyard(Context) relies
     * on that change of reference to notice newer data. It starts empty.
     */
    private ArrayList<YardGameBean> dataList;
    private Context mContext;
    public YardAllPresenter() {
      dataList = new ArrayList<>();
    }

    @Override
    public void attachView(YardAllContract.View view) {
        super.attachView(view);
        mYardAllObserver = new LoadingObserver<YardAllBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<YardAllBean>() {
            @Override
            public void observerOnNext(YardAllBean value) {
                // Null responses are ignored. The error callback below skips the attach check
                // because it only shows a toast.
                if(isViewAttached()&&value!=null){
                    getMvpView().notifyData(setDataList(value));
                    // The key is "allYARD" plus the user id, so different accounts keep separate
                    // caches; getYardForumLinkyard(Context) reads the same key.
                    SettingUtil.write(getMvpView().getContext(),"allYARD"+UserInfoUtils.getUserId(), JSONArray.toJSONString(setDataList(value)));
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                ToastUtil.show(e.getErrorMsg());
            }
        });
        mYardForumLinkObserver = new LoadingObserver<Map>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Map>() {
            @Override
            public void observerOnNext(Map value) {
                if(isViewAttached()){
                    // On success the view gets a fixed localized message and a refresh call; the
                    // returned map's contents are not read.
                    ToastUtil.show(getMvpView().getContext().getResources().getString(R.string.a_0069));
                    getMvpView().notifyForumLinkData();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                ToastUtil.show(e.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {

    }

    /**
     * Builds a new list: first a built-in group with game id "0" and a localized name holding the
     * followed yards, each tagged yard_type "1", then the server's game groups in their order. For
     * example, 3 followed yards and 2 game groups give 3 entries, the first holding 3 yards. If
     * value or its game list is null, the current dataList is returned unchanged.
     */
    private ArrayList<YardGameBean> setDataList(YardAllBean value){
        if(value!=null&&value.getGame_yard_list()!=null){
            dataList = new ArrayList<>();
            YardGameBean mYardGameBean = new  YardGameBean();
            mYardGameBean.setGame_name(getMvpView().getContext().getResources().getString(R.string.a_1445));
            mYardGameBean.setGame_id("0");
            if(value!=null&&value.getMy_yard_list()!=null&&value.getMy_yard_list().size()>0){
                ArrayList<MyFocusonYardBean> myFocusonYardBeanArrayList = value.getMy_yard_list();
                if(myFocusonYardBeanArrayList != null && !myFocusonYardBeanArrayList.isEmpty()){
                    ArrayList<MyFocusonYardBean> my_yard_list = new ArrayList<>();
                    for (MyFocusonYardBean mMyFocusonYardBean : value.getMy_yard_list()) {
                        mMyFocusonYardBean.setYard_type("1");
                        my_yard_list.add(mMyFocusonYardBean);
                    }
                    // With no followed yards, game_yards is never set on the built-in group,
                    // though the group is still added.
                    mYardGameBean.setGame_yards(my_yard_list);
                }
            }
            // Inserted at index 0 of the new list, so the followed-yards group always comes first.
            dataList.add(0,mYardGameBean);
           // An empty game list still yields a one-entry list holding only the built-in group.
           if( value.getGame_yard_list()!=null&&value.getGame_yard_list().size()>0){
               dataList.addAll(value.getGame_yard_list());
           }
        }
        return dataList;
    }

    @Override
    public void getYardForumYardList() {
        if(isViewAttached()){
            if(mYardAllObserver!=null){
                mYardAllObserver.cancelRequest();
            }
            YardALLModel.getInstance().getYardForumYardList(mYardAllObserver);
        }
    }

    @Override
    public void getYardForumLinkyard(String yardId, String gameId, String delFlag) {
        if(isViewAttached()){
            if(mYardForumLinkObserver!=null){
                mYardForumLinkObserver.cancelRequest();
            }
            YardALLModel.getInstance().getYardForumLinkyard(yardId,gameId,delFlag,mYardForumLinkObserver);
        }
    }

    @Override
    public void getYardForumLinkyard(Context mContext) {
        // Stored so that the io-thread cache read has a Context.
        this.mContext = mContext;
        // The memory copy is shown first, so the view has something to display while the cache is
        // read.
        if(dataList!=null&&dataList.size()>0){
            getMvpView().YardForumLink(dataList);
        }
        // This reference is kept so the callback can check whether dataList was replaced while the
        // cache was being read.
        final ArrayList<YardGameBean> mMemList = dataList;

        Observable.create(new ObservableOnSubscribe<ArrayList<YardGameBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<YardGameBean>> e) throws Exception {
                String mStr = SettingUtil.readString(mContext,"allYARD"+UserInfoUtils.getUserId(),"");

                ArrayList<YardGameBean> mList = mMemList;
                // A missing or empty cache falls back to the memory snapshot, so the view may
                // receive the same list twice.
                if( !TextUtils.isEmpty(mStr) ){
                    // The cached copy is parsed into a local list here.
                    mList = (ArrayList) JSON.parseArray(mStr,YardGameBean.class);
                }
                // Nothing is emitted for a null or empty list, so the view is never handed an
                // empty list from this path.
                if( mList != null && !mList.isEmpty() ){
                    e.onNext(mList);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ArrayList<YardGameBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<YardGameBean> value) {
                // A list that came from the network while the cache was read is newer, so the
                // cached copy is dropped.
                if( dataList != mMemList ){
                    return;
                }
                // The cached list becomes the in-memory list, so later calls start from it.
                dataList = value;
                getMvpView().YardForumLink(value);
            }

            // A failure while reading or parsing the cache is dropped, and the view keeps what it
            // already shows.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
