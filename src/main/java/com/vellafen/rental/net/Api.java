package com.vellafen.rental.net;

import com.dorrelix.mvp.net.XApi;

/**
 * The app's NetService. The base URL is the system property rental.api.url, read on every call,
 * so the start command and tests can point the app at another server.
 */
public class Api {
    private static final String DEFAULT_URL = "http://rental.example/";

    public static NetService getNetService() {
        return XApi.getRetrofit(System.getProperty("rental.api.url", DEFAULT_URL)).create(NetService.class);
    }
}
