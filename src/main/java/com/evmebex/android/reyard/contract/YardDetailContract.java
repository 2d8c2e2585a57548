/*
 * Pairs a presenter and a view for a yard's detail screen: loading its info, checking the create
 * right and linking it with an int flag.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;

public interface YardDetailContract {
    interface Presenter extends MvpPresenter<View> {

        void getYardInfo(String yardId);

        void checkCreateRight(String yardId);

        /**
         * The outcome is reported through linkYardSuccess or linkYardError.
         */
        void linkYard(String yardId, int isLink);
    }

    interface View extends MvpView {

        void getYardInfoSuccess(MyFocusonYardBean resultEntity);

        void goToNewFeed();

        void linkYardSuccess();
        void linkYardError();
    }
}
