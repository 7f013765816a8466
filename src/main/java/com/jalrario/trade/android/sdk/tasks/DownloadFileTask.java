/*
 * Sends a plain GET to url and, in parse, copies the body stream into file in 8192-byte chunks,
 * replacing whatever the file held. The task succeeds with null.
 */
package com.jalrario.trade.android.sdk.tasks;

import com.jalrario.trade.android.sdk.errors.HttpException;
import com.jalrario.trade.android.sdk.http.request.HttpRequest;
import com.jalrario.trade.android.sdk.http.request.HttpResponse;
import com.jalrario.trade.android.sdk.http.request.StreamUtils;
import com.jalrario.trade.android.sdk.request.RequestFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the body of a GET to a file; a status other than 2xx fails with HttpException.
 */
public class DownloadFileTask extends RequestTask<Void> {
    private final String url;
    private final File file;

    public DownloadFileTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    @Override
    protected HttpRequest createRequest() {
        return RequestFactory.createRequest(url);
    }

    @Override
    public Void parse(HttpResponse response) throws Exception {
        // Checked before anything is opened, so a non-2xx response never creates or truncates the
        // file.
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        InputStream in = response.getBody().getStream();
        OutputStream out;
        try {
            // FileOutputStream truncates an existing file and throws if the parent directory does
            // not exist.
            out = new FileOutputStream(file);
        } catch (Exception e) {
            // The output stream never opened, so only the input needs closing before the error is
            // rethrown.
            StreamUtils.closeQuietly(in);
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed even when a read or write throws; a copy that stops partway
            // leaves a partly written file.
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
        }
        return null;
    }
}
