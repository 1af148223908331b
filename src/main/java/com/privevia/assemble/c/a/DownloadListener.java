/*
 * Callback contract of FileDownloader: zero or more onProgress calls come first, then exactly one
 * of onSuccess or onFailure.
 */
package com.privevia.assemble.c.a;

import java.io.File;

/**
 * Download events, all delivered on the main thread.
 */
public interface DownloadListener {

    void onFailure(Exception e);

    void onSuccess(File file);

    /**
     * @param done true on the last call, when all bytes are written
     */
    void onProgress(long currentBytes, long totalBytes, boolean done);
}
