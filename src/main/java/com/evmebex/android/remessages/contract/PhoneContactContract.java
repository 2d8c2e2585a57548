/*
 * MVP contract for the phone-contacts screen. The presenter fetches contacts from the server and
 * reads stored contacts and phone numbers from the database. It pushes fresh data, cached lists or
 * an empty state to the view.
 */
package com.evmebex.android.remessages.contract;

import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.remessages.bean.ContactsListBean;

import java.util.ArrayList;
import java.util.List;

public interface PhoneContactContract {

    interface View extends MvpView {
        void notifyData(ArrayList<PhoneContact> data);

        void notDataNull();

        void getCacheData(ArrayList<PhoneContact> data);
    }

    interface Presenter extends MvpPresenter<View> {

        void getPhoneContactList(ContactsListBean bean);

        List<PhoneContact> getAllPhoneContactFromDb();

        List<String> getContactsPhoneFromDb();

        List<String> getSignContactsPhoneFromDb();

    }
}
