/*
 * Backs a view that shows messages stored locally per gid. attachView builds an observer for tag
 * detail results that forwards the record or the error text to the view, but only while the view
 * is still attached. setMsgRead marks a gid's stored messages read. getPublicMsgEntityList turns
 * one page of stored PublicMessage rows into PublicMsgEntity objects and parses each row's ext
 * JSON according to its CTT type. attachView must run before the observer exists, and
 * cancelRequestOnDestroy stops any request that observer still owns.
 */
package com.evmebex.android.news.presenter;

import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.core.parse.entity.base.PublicMsgEntity;
import com.evmebex.android.core.parse.entity.base.V2TagInfo;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.news.contract.PublicContract;
import com.evmebex.android.news.entity.PublicMessage;
import com.evmebex.android.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class PublicMsgPresent extends MvpBasePresenter<PublicContract.View> implements PublicContract.Presenter {
    /**
     * CTT values this presenter decodes: 8 carries one JSON object in the ext string, 9 carries a
     * JSON array; any other CTT yields an entity with no ext list set.
     */
    public final static int CTT_SINGLE_MSG = 8;
    public final static int CTT_MULTI_MSG = 9;

    private LoadingObserver getDetailObserver;

    @Override
    public void attachView(PublicContract.View mvpView) {
        super.attachView(mvpView);
        // Rebuilt on every attachView. Both callbacks check isViewAttached because a response can
        // arrive after the view has detached.
        getDetailObserver = new LoadingObserver<V2TagInfo>(getMvpView(), new LoadingObserver.ObserverOnNextListener<V2TagInfo>() {
            @Override
            public void observerOnNext(V2TagInfo rsp) {
                if (isViewAttached())
                    getMvpView().notifyData(rsp);
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException rsp) {
                if (isViewAttached())
                    getMvpView().showError(rsp.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (getDetailObserver != null) {
            getDetailObserver.cancelRequest();
        }
    }

    @Override
    public void setMsgRead(String gid) {
        // Loads every stored message for gid, flags each one read, then writes the whole list back
        // in one batch update; a null result skips the write.
        List<PublicMessage> publicMessageList = DaoUtils.getPublicMessageManager().getPublicMessage(gid);
        if (publicMessageList != null) {
            for (PublicMessage publicMessage : publicMessageList) {
                publicMessage.setIsReaded(true);
            }
            DaoUtils.getPublicMessageManager().updateMultObject(publicMessageList, PublicMessage.class);
        }
    }

    /**
     * 具体填充数据
     *
     * @param gid
     * @return
     */
    @Override
    public List<PublicMsgEntity> getPublicMsgEntityList(String gid, int page, int msgNum) {
        List<PublicMsgEntity> publicMsgEntityList = null;
        // Offset is page * msgNum, so with msgNum 20, page 0 reads rows 0–19 and page 2 starts at
        // row 40. An empty or null query result makes the method return null rather than an empty
        // list.
        List<PublicMessage> publicMessageList = DaoUtils.getPublicMessageManager().getPublicMessage(gid, page * msgNum, msgNum);
        if (EmptyUtils.isNotEmpty(publicMessageList)) {
            publicMsgEntityList = new ArrayList<>();
            for (PublicMessage publicMessage : publicMessageList) {
                PublicMsgEntity publicMsgEntity = new PublicMsgEntity();
                int CTT = publicMessage.getCTT();
                publicMsgEntity.setCTT(CTT);
                publicMsgEntity.setTime(publicMessage.getTime());
                publicMsgEntity.setUuid(publicMessage.getUuid());
                // extList is used only in the single-message case; the multi case sets the parsed
                // array instead.
                List<PublicMsgEntity.Ext> extList = new ArrayList<>();
                String extJsonStr = publicMessage.getExtStr();
                if (CTT == CTT_SINGLE_MSG) {
                    PublicMsgEntity.Ext ext = JSONObject.parseObject(extJsonStr, PublicMsgEntity.Ext.class);
                    extList.add(ext);
                    publicMsgEntity.setExtList(extList);
                } else if (CTT == CTT_MULTI_MSG) {
                    List<PublicMsgEntity.Ext> exts = JSONObject.parseArray(extJsonStr, PublicMsgEntity.Ext.class);
                    publicMsgEntity.setExtList(exts);
                }
                publicMsgEntityList.add(publicMsgEntity);
            }
        }
        return publicMsgEntityList;
    }
}
