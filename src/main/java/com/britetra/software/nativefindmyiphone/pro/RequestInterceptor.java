/*
 * OkHttp interceptor that lets the rest of the chain run first, so the reply code is known, then
 * writes one debug line.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the iCloud and backend clients with the reply's code, and passes it on
 * unchanged.
 */
class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // If proceed throws an IOException, nothing is logged and the exception reaches the
        // caller.
        Response response = chain.proceed(request);
        Log.d("RequestInterceptor", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
