/*
 * Sends the game-area list request through the shared GameAreaService and hands the result to an
 * observer the caller supplies. One lazily created instance is kept; setInstanceNull drops it so
 * the next getInstance call builds a fresh one.
 */
package com.evmebex.android.gamearea.model;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.gamearea.service.GameAreaService;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Map;

public class GameAreaModel extends BaseModel {
    private static GameAreaModel instance;
    public static synchronized GameAreaModel getInstance(){
        if(instance==null){
            instance=new GameAreaModel();
        }
        return instance;
    }

    public static void setInstanceNull(){
        instance=null;
    }

    private GameAreaModel(){
    }

    private GameAreaService getService(){
        return ServiceHolder.getInstance().getService(GameAreaService.class);
    }

    /**
     * An empty gameId means no game is chosen. It is sent as an empty string, and isSwitch is
     * forced to 2 whatever the caller passed. For example, (null, 1, ...) goes out as game_id=""
     * and isSwitch=2. An empty last_time is also sent as "". The user id and token are read at
     * call time.
     */
    public void reqGameAreaData(String gameId, int isSwitch, String last_time, int page, Observer<Map> observer){
        if(StringUtils.isEmpty(gameId)){
            gameId="";
            isSwitch=2;
        }
        if(StringUtils.isEmpty(last_time)){
            last_time="";
        }
        // The response passes through HttpResultFunc before makeSubscribe from BaseModel attaches
        // the observer.
        Observable observable=getService().reqGameAreaData(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),page,isSwitch,gameId,last_time).map(new HttpResultFunc<>());
        makeSubscribe(observable,observer);
    }

}
