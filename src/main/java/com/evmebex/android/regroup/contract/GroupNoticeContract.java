/*
 * Declares the presenter for reading and publishing a group's notice, with View callbacks carrying
 * the DBGroupNoticeBean, a successful publish, or an error message.
 */
package com.evmebex.android.regroup.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;

public interface GroupNoticeContract {
    interface Presenter extends MvpPresenter<View>{
        void getGroupNotice(String groupId);

        void publishGroupNotice(String groupId, String content);
    }

    interface View extends MvpView{
        void notifyData(DBGroupNoticeBean groupNoticeBean);

        void notifyPublishSuc();

        void notifyFailed(String errorMsg);
    }
}
