/*
 * Turns any request value into a JSON body with fastjson, tagged as application/json in UTF-8.
 */
package com.zaldelia.app.net.http.converter;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Writes a request body as fastjson JSON.
 */
public class RequestConverter<T> implements Converter<T, RequestBody> {
    /**
     * Parsed once and shared by every body this class makes.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
