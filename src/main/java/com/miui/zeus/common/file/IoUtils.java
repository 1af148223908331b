/*
 * Closes any Closeable without throwing, and compares two streams byte by byte.
 */
package com.miui.zeus.common.file;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is dropped, and a null argument is ignored.
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Reads both streams to the end, or to the first difference.
     */
    public static boolean contentEquals(InputStream a, InputStream b) throws IOException {
        // The buffered wrappers make the single-byte reads cheap. Neither stream is closed here.
        InputStream first = new BufferedInputStream(a);
        InputStream second = new BufferedInputStream(b);
        int c;
        while ((c = first.read()) != -1) {
            if (c != second.read()) {
                return false;
            }
        }
        // Once the first stream ends, the second must end too: "ab" against "abc" gives false.
        return second.read() == -1;
    }

}
