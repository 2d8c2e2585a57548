/*
 * Network side of the messages feature. Each method builds a Retrofit call on MessageService and
 * maps the response through HttpResultFunc to its payload type. It then passes that observable and
 * the caller's observer to BaseModel's makeSubscribe.
 */
package com.evmebex.android.remessages.mondel;

import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.remessages.service.MessageService;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MessageModel extends BaseModel {

    /**
     * Looked up from the shared ServiceHolder on every call rather than cached in a field.
     */
    private synchronized MessageService getService(){

        return ServiceHolder.getInstance().getPlutoService(MessageService.class);
    }

    public  void getFriendContactsList(Observer<ArrayList<PhoneContact>> observer, String contactsJson){
        // The contacts JSON is posted as the raw request body with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), contactsJson);
        Observable<ArrayList<PhoneContact>> contactsListObservable = getService().getFriendContactsList(requestBody).map(new HttpResultFunc<ArrayList<PhoneContact>>());
        makeSubscribe(contactsListObservable,observer);
    }

    public  void getFriendAdd(String friendid, Observer<Object> observer){

        // The request carries the signed-in user's id and token from UserInfoUtils together with
        // the target friend id.
        Observable<Object> getfriendAddObservable = getService().getFriendadd(UserInfoUtils.getUserId() ,friendid,UserInfoUtils.getToken()).map(new HttpResultFunc<Object>());

        makeSubscribe(getfriendAddObservable,observer);
    }

}
