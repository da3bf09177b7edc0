/*
 * Empty class whose instances carry no data, so only their type distinguishes them.
 */
package com.vellafen.rental.extra;

public class CloseHomeEvent {

    public CloseHomeEvent() {
    }
}
