/*
 * Each download call starts its own named thread. That thread runs fetch and then posts one final
 * outcome to the main looper through the shared MAIN handler. Progress events go through the same
 * handler and are posted earlier, so the listener sees them in order and always before the
 * outcome.
 */
package com.privevia.assemble.c.a;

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
 * Downloads a URL into a file on a background thread and reports progress, success and failure on
 * the main thread. A failed download deletes the partly written file, so it is not taken later
 * for a finished one.
 */
public class FileDownloader {

    /**
     * A static handler on the main looper, shared by every download for all main-thread
     * deliveries.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static FileDownloader create() {
        return new FileDownloader();
    }

    public void download(final String url, final File target, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, target, listener);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(target);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from fetch lands here, including its non-200 IOException and
                    // read timeouts. The file is deleted on this background thread before the
                    // failure is posted, so the listener never finds a partial file.
                    target.delete();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }, "FileDownloader").start();
    }

    private void fetch(String url, File target, DownloadListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 20 s between reads. A stall beyond either throws into the failure
        // path.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        try {
            // Only 200 counts as success. A 206 or 204, for example, fails too, and the target
            // file is not opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // getContentLength returns -1 when no length header is sent, and the total > 0 check
            // then turns off intermediate progress.
            long total = connection.getContentLength();
            long current = 0;
            long lastReport = 0;
            // try-with-resources closes both streams before the done event, so the file is
            // complete on disk when onSuccess runs.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    // At most one progress event per 64 KB, so the main thread is not flooded.
                    if (total > 0 && current - lastReport >= 65536) {
                        lastReport = current;
                        progress(listener, current, total, false);
                    }
                }
            }
            // The last event passes current as both values, so it stays consistent even when the
            // length was unknown or differed from the header.
            progress(listener, current, current, true);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The values are captured as finals, so each posted event keeps the numbers of the moment it
     * was sent.
     */
    private void progress(final DownloadListener listener, final long current, final long total, final boolean done) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(current, total, done);
            }
        });
    }
}
