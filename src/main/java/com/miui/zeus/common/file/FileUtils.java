/*
 * File helpers: existence checks that accept null, stream-to-file copy, replace-by-rename, and
 * delete-if-present. Failures come back as false rather than exceptions.
 */
package com.miui.zeus.common.file;

import com.miui.zeus.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        return path != null && exists(new File(path));
    }

    /**
     * Writes the whole stream to the file, making its folder first.
     */
    public static boolean copy(InputStream in, File target) {
        // copy closes only its output; the input belongs to the caller, and saveToFile is the
        // variant that closes it.
        OutputStream out = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if the folder can't be made, opening the
                // stream throws, and the copy returns false.
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so a shorter new content leaves no old
            // tail.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "Copy to " + target + " failed", e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean saveToFile(InputStream in, String path) {
        try {
            // The input is closed in finally, whether copy succeeds, fails or throws.
            return copy(in, new File(path));
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Replaces the target with the source file.
     */
    public static boolean move(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return false;
        }
        // The old target is removed first because renameTo may not overwrite. If that removal
        // fails, the source is left where it was.
        if (target.exists() && !target.delete()) {
            return false;
        }
        // renameTo reports false instead of throwing, for example when the two paths lie on
        // different filesystems.
        return source.renameTo(target);
    }

    public static boolean delete(String path) {
        File file = new File(path);
        // A path that doesn't exist counts as deleted, so repeated calls return true.
        return !file.exists() || file.delete();
    }

}
