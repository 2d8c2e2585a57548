// Stand-in for lite-http's FileRequest (com.litesuits.http, not served by any registry): saves the
// response body to a file, reporting progress to the listener.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileRequest extends AbstractRequest<File> {

    private final File saveFile;

    public FileRequest(String uri, String savePath) {
        super(uri);
        this.saveFile = new File(savePath);
    }

    @Override
    public File parse(InputStream in, long total, String charset) throws IOException {
        HttpListener<File> listener = getHttpListener();
        OutputStream out = new FileOutputStream(saveFile);
        try {
            byte[] buffer = new byte[8192];
            long len = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                len += n;
                if (listener != null && listener.isReadingNotify()) {
                    listener.onLoading(this, total, len);
                }
            }
        } finally {
            out.close();
        }
        return saveFile;
    }
}
