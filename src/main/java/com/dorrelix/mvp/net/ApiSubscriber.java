package com.dorrelix.mvp.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * Subscriber for API calls: a failure becomes a NetError, which the registered provider may
 * handle; otherwise it goes to onFail.
 */
public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error;
        if (e instanceof JsonParseException
                || e instanceof MalformedJsonException
                || e instanceof JSONException) {
            error = new NetError(e, NetError.PARSE_ERROR);
        } else if (e instanceof UnknownHostException
                || e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            error = new NetError(e, NetError.NO_CONNECT_ERROR);
        } else if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (code == 401 || code == 403) {
                error = new NetError(e, NetError.AUTH_ERROR);
            } else {
                error = new NetError(e, NetError.BUSINESS_ERROR);
            }
        } else {
            error = new NetError(e, NetError.OTHER_ERROR);
        }

        NetProvider provider = XApi.getProvider();
        if (provider == null || !provider.handleError(error)) {
            onFail(error);
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(NetError error);
}
