/*
 * Download event callbacks for start, integer progress and finish, used by IDownloadAgent.
 */
package com.example.updatelib;

public interface OnDownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish();

}
