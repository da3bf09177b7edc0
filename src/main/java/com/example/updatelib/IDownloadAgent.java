/*
 * Download agent that supplies the UpdateInfo, receives download events, and can take an error.
 */
package com.example.updatelib;

public interface IDownloadAgent extends OnDownloadListener {

    UpdateInfo getInfo();

    void setError(UpdateError error);

}
