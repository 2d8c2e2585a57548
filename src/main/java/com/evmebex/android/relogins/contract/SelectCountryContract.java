/*
 * Sets out the view and presenter pair for choosing a country; the presenter returns the country
 * code list and the view declares no callbacks.
 */
package com.evmebex.android.relogins.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.CountryCode;

import java.util.ArrayList;

public interface SelectCountryContract {
    interface View extends MvpView {
    }

    interface Presenter extends MvpPresenter<View> {
        ArrayList<CountryCode> getCountryCode();
    }
}
