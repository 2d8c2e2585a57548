/*
 * Loads the country code list for the country picker from the bundled raw resource R.raw.data,
 * which is a JSON array that fastjson parses into CountryCode objects. No network request is made.
 */
package com.evmebex.android.relogins.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.relogins.contract.SelectCountryContract;
import com.evmebex.android.relogins.entity.CountryCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SelectCountryPresenter extends MvpBasePresenter<SelectCountryContract.View> implements SelectCountryContract.Presenter {

    /**
     * There is nothing to cancel, since the list is read synchronously from a local resource.
     */
    @Override
    public void cancelRequestOnDestroy() {

    }

    @Override
    public ArrayList<CountryCode> getCountryCode() {
        // Returns null when no view is attached, because the resource is opened through the view's
        // context.
        if (!isViewAttached())
            return null;
        InputStream inputStream = getMvpView().getContext().getResources().openRawResource(R.raw.data);
        return (ArrayList<CountryCode>) getCountryCodeList(inputStream);
    }

    /**
     * Reads the whole stream as UTF-8 line by line, rejoins the lines with newlines, and then
     * parses the text as a JSON array. An IOException while reading returns null, and the reader
     * and the stream are closed in the finally block.
     */
    public List<CountryCode> getCountryCodeList(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return JSON.parseArray(sb.toString(), CountryCode.class);
    }
}
