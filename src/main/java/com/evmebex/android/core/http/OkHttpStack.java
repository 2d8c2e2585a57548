package com.evmebex.android.core.http;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

/**
 * Volley transport of the app's API queue, over HttpURLConnection; timeouts come from each
 * request's retry policy.
 */
public class OkHttpStack extends HurlStack {

    public OkHttpStack(Context context) {
        super();
    }
}
