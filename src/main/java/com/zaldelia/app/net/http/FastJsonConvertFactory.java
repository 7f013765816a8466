/*
 * Retrofit converter factory that returns the project's RequestConverter for every request body
 * and a ResponseConverter for every response body. It never returns null, so once registered it
 * handles every type.
 */
package com.zaldelia.app.net.http;

import com.zaldelia.app.net.http.converter.RequestConverter;
import com.zaldelia.app.net.http.converter.ResponseConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Description: Retrofit通过fastJSON进行内容转换类
 */

public class FastJsonConvertFactory extends Converter.Factory {
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                    Annotation[] annotations,
                                                    Retrofit retrofit) {
        // Passes the declared return type on, such as String for the post and get calls.
        return new ResponseConverter<>(type);
    }
}
