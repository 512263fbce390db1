/*
 * Re-sends a request while its response is null or unsuccessful, up to maxRetry extra times, and
 * closes each discarded response. It returns the last response even if that one failed too.
 */
package com.garmetor.wristband.app.data.net;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryNum = 0;
        // With maxRetry 2 and constant failure there are three requests in total; a maxRetry of 0
        // or less sends one. An IOException from proceed ends the loop at once.
        while ((response == null || !response.isSuccessful()) && retryNum < maxRetry) {
            retryNum++;
            Log.e("RetryInterceptor", "retryNum=" + retryNum);
            if (response != null) {
                response.close();
            }
            response = chain.proceed(request);
        }
        return response;
    }

}
