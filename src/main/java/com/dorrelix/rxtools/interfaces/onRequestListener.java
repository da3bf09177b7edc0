/*
 * Callback pair that reports a request's outcome as text, either a response or an error.
 */
package com.dorrelix.rxtools.interfaces;

public interface onRequestListener {
    void onSuccess(String response);
    void onError(String error);
}
