package com.evmebex.android.reyard.contract;

import android.content.Context;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.YardGameBean;

import java.util.ArrayList;

/**
 * Contract for the full yard list and forum link data.
 */
public interface YardAllContract {
    interface Presenter extends MvpPresenter<View>{
        void getYardForumYardList();
        /**
         * Two overloads: one takes a Context, the other takes the yard id, game id and delete flag as
         * strings.
         */
        void getYardForumLinkyard(Context context);
        void getYardForumLinkyard(String yardId, String gameId, String delFlag);
    }
    interface View extends MvpView{
        void notifyData(ArrayList<YardGameBean> yardBean);
        /**
         * Signals a refresh without passing any data.
         */
        void notifyForumLinkData();
        void YardForumLink(ArrayList<YardGameBean> mYardForumLinkBean);
    }
}
