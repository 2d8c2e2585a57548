/*
 * MVP contract for a game-area child page. Each of the presenter's three requests (initial load,
 * refresh and load more) takes a game id and a limit, and each has a matching success callback on
 * the view that receives a GameAreaEntity and a failure callback that receives a message.
 * insertFirstData hands an entity and a game id to the presenter.
 */
package com.evmebex.android.gamearea.contract;

import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface GameAreaChildContract {
    interface View extends MvpView {
        //1:初始化
        void initBackSuc(GameAreaEntity gameAreaEntity);

        void initBackFail(String msg);

        //2:刷新
        void refreshBackSuc(GameAreaEntity gameAreaEntity);

        void refreshBackFali(String msg);

        //3:加载更多
        void moreBackSuc(GameAreaEntity gameAreaEntity);

        void moreBackFail(String msg);
    }

    interface Presenter extends MvpPresenter<GameAreaChildContract.View> {
        void reqInitData(String game_id, int limit);

        void reqRefreshData(String game_id, int limit);

        /**
         * Load more also takes last_id, alongside the game id and limit.
         */
        void reqMoreData(String game_id, String last_id, int limit);

        void insertFirstData(GameAreaEntity gameAreaEntity, String gameId);
    }
}
