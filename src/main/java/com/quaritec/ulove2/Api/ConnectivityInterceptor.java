/*
 * An abstract OkHttp interceptor: subclasses report connectivity in isConnected and react in
 * onNoConnection. Both are called on whatever thread runs the request.
 */
package com.quaritec.ulove2.Api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ConnectivityInterceptor implements Interceptor {

    public abstract boolean isConnected();
    public abstract void onNoConnection();

    // Notifies about a missing connection; the request is sent on regardless.
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        if(!isConnected()) {
            onNoConnection();
        }
        // The request still proceeds, so an offline call fails inside OkHttp itself.
        return chain.proceed(request);
    }
}
