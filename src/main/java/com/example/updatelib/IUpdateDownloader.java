/*
 * Downloads from a URL into a file and reports through an IDownloadAgent.
 */
package com.example.updatelib;

import java.io.File;

public interface IUpdateDownloader {

    void download(IDownloadAgent agent, String url, File path);

}
