/*
 * Builds one Retrofit service proxy per client instance. It configures an OkHttp client with
 * 30-second connect, read and write timeouts, optional logging and any interceptors the subclass
 * supplies. It then binds that client to BASE_URL with a custom converter and the RxJava2 call
 * adapter. Subclasses name the service interface through getServiceClass and reach the proxy
 * through getService.
 */
package com.garmetor.wristband.app.data.net;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

abstract class AbstractApiClient<T> {

    static final String BASE_URL = "http://dl.vendor.example:8380/open/";

    private static final HttpLoggingInterceptor.Level DEFAULT_LOGGING_LEVEL = HttpLoggingInterceptor.Level.NONE;

    private T mService;

    /**
     * The default level is NONE, so no logging interceptor is added.
     */
    AbstractApiClient() {
        this(DEFAULT_LOGGING_LEVEL);
    }

    AbstractApiClient(HttpLoggingInterceptor.Level level) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // Added before the extra interceptors, so it is outermost and logs the request as the
        // caller sent it.
        if (level != HttpLoggingInterceptor.Level.NONE) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(level);
            builder.interceptors().add(httpLoggingInterceptor);
        }
        // Called from the base constructor before the subclass's own fields are initialised, so
        // implementations must not rely on instance state; null or an empty list adds nothing.
        List<Interceptor> extraInterceptors = extraInterceptors();
        if (extraInterceptors != null && extraInterceptors.size() > 0) {
            builder.interceptors().addAll(extraInterceptors);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
        // Created once here; getService returns this same proxy for every call.
        mService = retrofit.create(getServiceClass());
    }

    protected abstract Class<T> getServiceClass();

    protected abstract List<Interceptor> extraInterceptors();

    T getService() {
        return mService;
    }

}
