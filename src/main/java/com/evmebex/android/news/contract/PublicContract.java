package com.evmebex.android.news.contract;

import com.evmebex.android.core.parse.entity.base.PublicMsgEntity;
import com.evmebex.android.core.parse.entity.base.V2TagInfo;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

public interface PublicContract {

    /**
     * Receives the tag info that the view should refresh itself with.
     */
    interface View extends MvpView {
        void notifyData(V2TagInfo tagInfo);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * Returns a page of messages for one public account; start is the offset and pagesize the
         * number of rows.
         */
        List<PublicMsgEntity> getPublicMsgEntityList(String tid, int start, int pagesize);

        void setMsgRead(String tid);
    }
}
