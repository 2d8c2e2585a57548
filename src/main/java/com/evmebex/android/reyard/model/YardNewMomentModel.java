/*
 * Sends a new yard post. reqYardNewMoment forwards the post fields to YardService with Build.MODEL
 * appended, maps the reply through HttpResultFunc and subscribes the caller's Observer via
 * makeSubscribe. Unlike the other yard models it has no singleton, so each caller creates its own
 * instance.
 */
package com.evmebex.android.reyard.model;

import android.os.Build;

import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.reyard.service.YardService;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Map;

public class YardNewMomentModel extends BaseModel {
    /**
     * Fetches YardService from ServiceHolder on each request.
     */
    private synchronized YardService getService(){
        return ServiceHolder.getInstance().getService(YardService.class);
    }
    public void reqYardNewMoment(final String userId, String forum_yard_id, String forum_title, String contentStr,
                                 String latitude, String longtitude, String position, String type, Observer<Map> observer) {
        final Observable<Map> records = getService().reqSaveNewYard(userId,forum_yard_id,forum_title,contentStr,latitude,longtitude,position,type, Build.MODEL)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
}
