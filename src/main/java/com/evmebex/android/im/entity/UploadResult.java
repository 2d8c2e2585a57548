/*
 * Holds the url value returned for an upload, with its type left to the caller through T.
 */
package com.evmebex.android.im.entity;

import java.io.Serializable;

public class UploadResult<T> implements Serializable {
    private static final long serialVersionUID = -810770424622661883L;
    private T url;

    public T getUrl() {
        return url;
    }

    public void setUrl(T url) {
        this.url = url;
    }
}
