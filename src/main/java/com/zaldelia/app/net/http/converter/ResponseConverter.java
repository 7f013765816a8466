package com.zaldelia.app.net.http.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads a reply body: the raw text for String (the data sources parse it themselves), else
 * fastjson into the declared type.
 */
public class ResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    public ResponseConverter(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String body = value.string();
            if (type == String.class) {
                return (T) body;
            }
            return JSON.parseObject(body, type);
        } finally {
            value.close();
        }
    }
}
