package com.evmebex.android.translate;

import com.evmebex.android.core.utils.SettingUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Translates a text into the phone's language with the translator's TranslateArray call. The
 * result is "" when the translation fails, so callers only need an onNext.
 */
public class TranslateTextAPI {
    public static final String KEY_TRANSLATE_ADDRESS = "translate_address";
    private static final String DEFAULT_TRANSLATE_ADDRESS = "https://api.microsofttranslator.com/V2/Http.svc/TranslateArray";

    public static Observable<String> getTranslateTextResult(final String text) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                try {
                    List<String> result = XmlParUtils.getTranslateArray(post(XmlParUtils.parseData(Collections.singletonList(text))));
                    return result == null || result.isEmpty() ? "" : result.get(0);
                } catch (Exception e) {
                    return "";
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String post(String body) throws Exception {
        URL url = new URL(SettingUtil.getString(KEY_TRANSLATE_ADDRESS, DEFAULT_TRANSLATE_ADDRESS));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("translate failed: " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
