/*
 * Fetches text with a plain GET and stores each successful body in CacheHelper, keyed by the MD5
 * hex of the URL. execute wraps the caller's emitter. On an error it reads that same key and, if
 * the cached text is not empty, emits it as a success; otherwise it forwards the error. A listener
 * therefore cannot tell cached text from fresh text.
 */
package com.jalrario.trade.android.sdk.tasks;

import android.text.TextUtils;

import com.jalrario.trade.android.sdk.cache2.CacheHelper;
import com.jalrario.trade.android.sdk.errors.HttpException;
import com.jalrario.trade.android.sdk.http.request.HttpRequest;
import com.jalrario.trade.android.sdk.http.request.HttpResponse;
import com.jalrario.trade.android.sdk.link.Emitter;
import com.jalrario.trade.android.sdk.link.Pending;
import com.jalrario.trade.android.sdk.request.RequestFactory;
import com.jalrario.trade.android.sdk.support.ParamSigner;

/**
 * Fetches a text file (the JS injected into pages) and keeps it in the disk cache; when the fetch
 * fails, the cached copy is given instead, if there is one.
 */
public class CacheFileToTextTask extends RequestTask<String> {
    private final String url;

    public CacheFileToTextTask(String url) {
        this.url = url;
    }

    @Override
    protected HttpRequest createRequest() {
        return RequestFactory.createRequest(url);
    }

    @Override
    public Pending execute(final Emitter<String> emitter) {
        return super.execute(new Emitter<String>() {
            @Override
            public void onNext(String text) {
                emitter.onNext(text);
            }

            @Override
            public void onError(Exception exception) {
                // This is the same key parse writes, so only text fetched earlier from this exact
                // URL string is found.
                String cached = CacheHelper.getString(ParamSigner.md5Hex(url));
                // An empty cached string counts as missing.
                if (TextUtils.isEmpty(cached)) {
                    emitter.onError(exception);
                } else {
                    emitter.onNext(cached);
                }
            }
        });
    }

    @Override
    public String parse(HttpResponse response) throws Exception {
        // Any status outside 2xx is refused, so an error page is never cached.
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        String text = response.getBody().getString();
        // Stored before returning, so the cache always holds the last successful body.
        CacheHelper.putString(ParamSigner.md5Hex(url), text);
        return text;
    }
}
