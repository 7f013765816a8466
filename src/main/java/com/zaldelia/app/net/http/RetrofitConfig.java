/*
 * Holds the base URL, converter and call adapter factories, interceptors and timeouts that a
 * Retrofit client is built from; createDefault fills them in. The getters return the live lists,
 * so a caller can add factories or interceptors to a config after createDefault.
 */
package com.zaldelia.app.net.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * What RetrofitManager builds its Retrofit and OkHttp client from.
 */
public class RetrofitConfig {
    private String baseUrl;
    /**
     * Retrofit tries converter factories in list order and uses the first that handles a type, so
     * anything added later comes after FastJsonConvertFactory.
     */
    private List<Converter.Factory> converterFactories = new ArrayList<>();
    private List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
    private List<Interceptor> interceptors = new ArrayList<>();
    /**
     * In seconds; left at 0 when the config is made without createDefault, which OkHttp treats as
     * no timeout.
     */
    private long connectTimeoutSeconds;
    private long readTimeoutSeconds;

    /**
     * fastjson bodies, RxJava 2 calls, 15 s to connect and 30 s to read, no interceptors. debug
     * (App's isTestMode, false in this build) changes nothing here.
     */
    public static RetrofitConfig createDefault(String baseUrl, boolean debug) {
        RetrofitConfig config = new RetrofitConfig();
        config.baseUrl = baseUrl;
        config.converterFactories.add(new FastJsonConvertFactory());
        config.adapterFactories.add(RxJava2CallAdapterFactory.create());
        config.connectTimeoutSeconds = 15;
        config.readTimeoutSeconds = 30;
        return config;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    public List<CallAdapter.Factory> getAdapterFactories() {
        return adapterFactories;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public long getConnectTimeoutSeconds() {
        return connectTimeoutSeconds;
    }

    public long getReadTimeoutSeconds() {
        return readTimeoutSeconds;
    }
}
