package com.evmebex.android.core.services;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

/**
 * multipart/form-data POST: the text params as form fields, then the files. With a map, each entry
 * is (part name, file path); with a list, every path is sent under fileKey (e.g. "avatar[]").
 * Delivers the body as a String.
 */
public class MultipartRequest extends Request<String> {

    private static final String BOUNDARY = "----EvmebexMultipartBoundary7MA4YWxk";

    private final Response.Listener<String> mListener;
    private final Map<String, String> mParams;
    private final ArrayList<String[]> mFiles = new ArrayList<String[]>();

    public MultipartRequest(int method, String url, Map<String, String> params, Map<String, String> fileParams,
                            String fileKey, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        for (Map.Entry<String, String> entry : fileParams.entrySet()) {
            mFiles.add(new String[]{entry.getKey(), entry.getValue()});
        }
    }

    public MultipartRequest(int method, String url, Map<String, String> params, ArrayList<String> filePaths,
                            String fileKey, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        if (filePaths != null) {
            for (String path : filePaths) {
                mFiles.add(new String[]{fileKey, path});
            }
        }
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    write(out, "--" + BOUNDARY + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    write(out, entry.getValue() + "\r\n");
                }
            }
            for (String[] file : mFiles) {
                if (file[1] == null) {
                    continue;
                }
                File f = new File(file[1]);
                write(out, "--" + BOUNDARY + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + file[0] + "\"; filename=\"" + f.getName() + "\"\r\n");
                write(out, "Content-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(f);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                write(out, "\r\n");
            }
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
