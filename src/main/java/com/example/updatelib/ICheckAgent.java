/*
 * Callback through which an update check reports either its info text or an UpdateError.
 */
package com.example.updatelib;

public interface ICheckAgent {

    void setInfo(String info);

    void setError(UpdateError error);

}
