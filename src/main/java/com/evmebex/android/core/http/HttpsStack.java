package com.evmebex.android.core.http;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

/**
 * Volley transport of the https queue (the appv2 host), over HttpsURLConnection with the
 * platform's trust settings.
 */
public class HttpsStack extends HurlStack {

    public HttpsStack(Context context) {
        super();
    }
}
