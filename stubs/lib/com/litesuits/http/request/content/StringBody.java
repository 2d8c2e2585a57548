// Stand-in for lite-http's StringBody (com.litesuits.http, not served by any registry): a text body.
package com.litesuits.http.request.content;

import java.io.IOException;
import java.io.OutputStream;

public class StringBody extends HttpBody {

    private final String string;
    private final String mimeType;
    private final String charset;

    public StringBody(String string, String mimeType, String charset) {
        this.string = string;
        this.mimeType = mimeType;
        this.charset = charset;
    }

    @Override
    public String getContentType() {
        return mimeType + "; charset=" + charset;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(string.getBytes(charset));
    }
}
