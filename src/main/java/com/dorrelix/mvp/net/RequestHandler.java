package com.dorrelix.mvp.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hooks that XApi runs around every request.
 */
public interface RequestHandler {
    /**
     * The returned request is sent instead of the given one.
     */
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    /**
     * Sees every response; a non-null request is sent in its place (the first response is closed).
     */
    Request onTokenAuth(Response response);

    /**
     * A non-null response replaces the given one. uid is the request URL.
     */
    Response onAfterRequest(String uid, Response response);
}
