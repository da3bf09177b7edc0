/*
 * Two no-argument hooks, onRequestBefore and onRequestLater, called around a permissions request.
 */
package com.dorrelix.rxtools.interfaces;

public interface onRequestPermissionsListener {
    void onRequestBefore();
    void onRequestLater();
}
