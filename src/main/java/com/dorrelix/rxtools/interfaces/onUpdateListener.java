/*
 * Single-method callback that receives an integer progress value during an update.
 */
package com.dorrelix.rxtools.interfaces;

public interface onUpdateListener {
    void onUpdate(int progress);
}
