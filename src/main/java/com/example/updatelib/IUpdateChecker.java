/*
 * Checks the given URL for an update and reports the outcome to an ICheckAgent.
 */
package com.example.updatelib;

public interface IUpdateChecker {

    void check(ICheckAgent agent, String url);

}
