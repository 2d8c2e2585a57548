// Stand-in for lite-http's HttpBody (com.litesuits.http, not served by any registry): a request
// body that writes itself to the connection.
package com.litesuits.http.request.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class HttpBody {

    public abstract String getContentType();

    public abstract void writeTo(OutputStream out) throws IOException;
}
