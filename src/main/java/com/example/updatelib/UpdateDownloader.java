package com.example.updatelib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Default downloader: fetches over HTTP on a thread of its own, reports on the main thread.
 * Progress is in percent.
 */
public class UpdateDownloader implements IUpdateDownloader {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void download(final IDownloadAgent agent, final String url, final File path) {
        agent.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(agent, url, path);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            agent.onFinish();
                        }
                    });
                } catch (final Exception e) {
                    path.delete();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            agent.setError(new UpdateError(UpdateError.DOWNLOAD_FAILED, e.toString()));
                        }
                    });
                }
            }
        }).start();
    }

    private void fetch(final IDownloadAgent agent, String url, File path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int last = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        final int percent = (int) (read * 100 / total);
                        if (percent != last) {
                            last = percent;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    agent.onProgress(percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

}
