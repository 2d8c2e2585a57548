/*
 * Sends the user's phone contacts to the server, saves the matches it returns in the local contact
 * database, and hands the whole stored list to the view. attachView builds the one observer that
 * getPhoneContactList passes to MessageModel for every request, so attachView has to run first or
 * a null observer is passed. Each new request calls cancelRequest on that observer before it
 * starts, and cancelRequestOnDestroy does the same. Results that arrive after the view has
 * detached are dropped.
 */
package com.evmebex.android.remessages.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.remessages.activity.PhoneContactActivity;
import com.evmebex.android.remessages.bean.ContactsListBean;
import com.evmebex.android.remessages.contract.PhoneContactContract;
import com.evmebex.android.remessages.mondel.MessageModel;
import com.evmebex.android.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactPresenter extends MvpBasePresenter<PhoneContactContract.View> implements PhoneContactContract.Presenter {

    /**
     * Created in attachView, then shared by getPhoneContactList and cancelRequestOnDestroy; it is
     * declared raw but built for ArrayList<PhoneContact>.
     */
    private LoadingObserver mMessageObserver;    //联系人信息

    private MessageModel mMessageModel;  //基础信息Model

    public PhoneContactPresenter() {
        mMessageModel = new MessageModel();

    }

    @Override
    public void attachView(PhoneContactContract.View view) {
        super.attachView(view);
        // Each attach builds a new observer in place of the old one; the old one is not cancelled
        // here.
        mMessageObserver = new LoadingObserver<ArrayList<PhoneContact>>(getMvpView(), new LoadingObserver.ObserverOnNextListener<ArrayList<PhoneContact>>() {
            @Override
            public void observerOnNext(ArrayList<PhoneContact> contacts) {
                // The view may have detached while the request was in flight, and then the
                // callback does nothing.
                if (isViewAttached()) {
                    // Set on every successful response, a null list included, before the data is
                    // checked.
                    PhoneContactActivity.IS_UPLOAD_CONTACT = true;
                    if (null != contacts) {
                        // 拿到服务器的数据了，然后更新数据库
                        ArrayList<PhoneContact> phoneContactList = updateContactToDb(contacts, true);
                        getMvpView().notifyData(phoneContactList);
                    } else {
                        getMvpView().notDataNull();
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                // Errors only show a toast, so the view gets neither notifyData nor notDataNull.
                ToastUtil.show(ex.getErrorMsg());
            }
        });

    }

    /**
     * 添加联系人的时候，更新数据库
     */
    public ArrayList<PhoneContact> updateContactToDb(ArrayList<PhoneContact> contactList, boolean isRegister) {
        // The manager decides what isRegister means on insert; re-reading with findAll returns the
        // merged table, old rows included.
        DaoUtils.getPhoneContactManager().insertPhoneContactList(contactList, isRegister);
        return getAllPhoneContactFromDb();
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Still null if attachView never ran.
        if (null != mMessageObserver)
            mMessageObserver.cancelRequest();
    }

    @Override
    public List<String> getContactsPhoneFromDb() {
        return ContactUtils.getPhoneContactsFromDB();
    }

    @Override
    public List<String> getSignContactsPhoneFromDb() {
        return ContactUtils.getSignPhoneContactsFromDB();
    }

    @Override
    public ArrayList<PhoneContact> getAllPhoneContactFromDb() {
        return DaoUtils.getPhoneContactManager().findAll();
    }

    public MessageModel getMessageModel() {
        return mMessageModel;
    }

    @Override
    public void getPhoneContactList(ContactsListBean phones) {
        // When no view is attached, nothing is sent.
        if (isViewAttached()) {
            if (null != mMessageObserver) {
                mMessageObserver.cancelRequest();
            }
            // fastjson turns the bean into the JSON string that the model sends as the request
            // body.
            String contactsListString = JSON.toJSONString(phones);
            mMessageModel.getFriendContactsList(mMessageObserver, contactsListString);
        }
    }
}
