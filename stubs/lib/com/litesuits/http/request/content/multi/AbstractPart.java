// Stand-in for lite-http's AbstractPart (com.litesuits.http, not served by any registry): one part
// of a multipart/form-data body.
package com.litesuits.http.request.content.multi;

import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractPart {

    protected final String key;

    protected AbstractPart(String key) {
        this.key = key;
    }

    /**
     * Writes this part's headers and content (without the boundary line).
     */
    public abstract void writeTo(OutputStream out) throws IOException;
}
