/*
 * Declares a game-choosing screen's presenter actions and view callbacks: the presenter loads tag
 * groups, binds or wishes for a game by id and logs out, and the view shows the tags and reacts to
 * each result.
 */
package com.evmebex.android.rebindgames.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.rebindgames.entity.BindGameTag;

import java.util.ArrayList;

public interface ChooseGameContract {

    interface Presenter extends MvpPresenter<View> {
        void start();
        void bindGameWithNoData(String gameId);
        void setWishGame(String gameId);
        void logout();
    }

    interface View extends MvpView {
        void setAdapterData(ArrayList<BindGameTag> tagList);
        void bindGameWithNoDataSuccess(int status);
        void transToBindPhone();
        void logoutSuccess();
    }
}
