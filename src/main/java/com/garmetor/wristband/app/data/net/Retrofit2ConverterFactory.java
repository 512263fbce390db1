/*
 * Plugs fastjson into Retrofit for response bodies only. Request bodies are left to other
 * factories, since the inherited requestBodyConverter returns null.
 */
package com.garmetor.wristband.app.data.net;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads each answer body with fastjson into the declared result type (e.g. ObjectResult<T>).
 */
class Retrofit2ConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Accepts every type, so once this factory is registered, factories added after it never
        // see response bodies.
        return new ResponseBodyConverter<>(type);
    }

    private static class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

        private final Type mType;

        ResponseBodyConverter(Type type) {
            mType = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // string() reads the whole body into memory before parsing.
                return JSON.parseObject(value.string(), mType);
            } finally {
                // Closed in finally so the connection is released even when parsing throws.
                value.close();
            }
        }
    }
}
