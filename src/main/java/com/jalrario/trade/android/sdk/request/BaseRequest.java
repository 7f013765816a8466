/*
 * Holds the mutable state of an HTTP request: URL, parameters, headers, an executor, and a
 * parameter processor. The adders return the concrete subtype named by METHOD, so calls can be
 * chained. Params and headers live in insertion-ordered maps, and the getters hand out those live
 * maps.
 */
package com.jalrario.trade.android.sdk.request;

import com.jalrario.trade.android.sdk.http.request.RequestExecutor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * METHOD is meant to be the subclass itself; the adders cast this to it without a check.
 */
public abstract class BaseRequest<METHOD extends BaseRequest, CALLBACK> {
    private String url;
    /**
     * No setter for charset or the timeouts exists in this class, so they keep these defaults (0
     * for the ints) unless a subclass assigns them.
     */
    private String charset = "UTF-8";
    /**
     * A LinkedHashMap keeps insertion order; putting an existing key replaces its value but keeps
     * its original position.
     */
    private Map<String, Object> params = new LinkedHashMap<String, Object>();
    private Map<String, String> headers = new LinkedHashMap<String, String>();
    private RequestExecutor interceptor;
    private ParamsProcessor paramsProcessor;

    private int connectTimeout;
    private int readTimeout;

    public BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the live map, so changes made through it affect this request directly.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public METHOD addHeader(String key, String value) {
        headers.put(key, value);
        // Unchecked cast: if METHOD is not the runtime type, the ClassCastException shows up at
        // the caller's assignment.
        return (METHOD) this;
    }

    public METHOD addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (METHOD) this;
    }

    /**
     * Numbers are stored as strings, for example addIntParam("page", 2) stores "2".
     */
    public METHOD addIntParam(String key, int value) {
        params.put(key, String.valueOf(value));
        return (METHOD) this;
    }

    public METHOD addLongParam(String key, long value) {
        params.put(key, String.valueOf(value));
        return (METHOD) this;
    }

    public METHOD addParam(String key, String value) {
        params.put(key, value);
        return (METHOD) this;
    }

    public METHOD addParams(Map<String, ?> params) {
        // putAll throws NullPointerException for a null map.
        this.params.putAll(params);
        return (METHOD) this;
    }

    public RequestExecutor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(RequestExecutor interceptor) {
        this.interceptor = interceptor;
    }

    public ParamsProcessor getParamsProcessor() {
        return paramsProcessor;
    }

    public void setParamsProcessor(ParamsProcessor paramsProcessor) {
        this.paramsProcessor = paramsProcessor;
    }

    public String getCharset() {
        return charset;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
