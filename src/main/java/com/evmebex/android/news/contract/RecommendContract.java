package com.evmebex.android.news.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.news.bean.DBRecommend;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;

import java.util.List;

public interface RecommendContract {

    interface View extends MvpView {
        /**
         * Delivers one page of recommendations fetched by getRecommends.
         */
        void notifyData(List<DBRecommend> list);

        void notifyGroup(DBGroupBean groupBean);

        void notifyJoinSuc(String groupID);

        void notifyError(String error);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * Start is the offset of the first item and pageSize the number of items per page.
         */
        void getRecommends(String vary, int start, int pageSize);

        void getGroupInfo(String uid,String groupID);

        /**
         * Joins groupID on behalf of the public account pubID; success is reported through
         * notifyJoinSuc.
         */
        void join(String pubID,String groupID);
    }
}
