/*
 * Every path is built as new File(dir, name). getStorageDir gives the external storage root that
 * callers pass as dir.
 */
package com.privevia.assemble.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Storage paths and file names for downloads. Each job has two names here, as the callers use
 * both: getFileName/getFileNameFromUrl, exists/isFileExist, getFile/createFile.
 */
public class FileUtils {

    public static String getStorageDir() {
        // Writing there needs the storage permission that
        // PermissionHelper.requestStoragePermission asks for.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The last path segment of a URL.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getFileNameFromUrl(String url) {
        return getFileName(url);
    }

    public static boolean exists(String dir, String name) {
        return new File(dir, name).exists();
    }

    public static boolean isFileExist(String dir, String name) {
        return exists(dir, name);
    }

    /**
     * Makes the directory and an empty file when missing, and returns the file.
     */
    public static File getFile(String dir, String name) {
        File file = new File(dir, name);
        // createNewFile leaves an existing file untouched and does not empty it.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            // The failure is only logged, and the file is still returned even though it may not
            // exist.
            LogUtil.logError("createFile " + file + ": " + e.getMessage());
        }
        return file;
    }

    public static File createFile(String dir, String name) {
        return getFile(dir, name);
    }
}
