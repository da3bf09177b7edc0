package com.dorrelix.mvp.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Settings for the OkHttp client that XApi builds, and the app-wide error hook.
 */
public interface NetProvider {
    Interceptor[] configInterceptors();

    void configHttps(OkHttpClient.Builder builder);

    /**
     * null means no cookies.
     */
    CookieJar configCookie();

    RequestHandler configHandler();

    /**
     * 0 keeps OkHttp's default.
     */
    long configConnectTimeoutMills();

    /**
     * 0 keeps OkHttp's default.
     */
    long configReadTimeoutMills();

    boolean configLogEnable();

    /**
     * Returns true when the error is handled here, so the subscriber's onFail is not called.
     */
    boolean handleError(NetError error);
}
