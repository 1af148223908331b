/*
 * Keeps string payloads as Triple-DES-encrypted files under an "http" folder in the app cache
 * directory, and a background thread prunes old and excess files. init must run before any
 * FileCache is built, because the constructor and the cleaner both read the shared static
 * cacheDir. While cacheDir is null, an instance has no file, so save returns false and read
 * returns an empty string. startCleanup copies the current static limits into a new CacheCleaner
 * thread.
 */
package com.privevia.http2;

import android.content.Context;
import android.text.TextUtils;

import com.privevia.assemble.jni.Native;
import com.privevia.assemble.util.FileNameUtils;
import com.privevia.assemble.util.crypto.TripleDes;
import com.privevia.http.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件缓存类
 */
public class FileCache {

    private static File cacheDir;
    private File file;
    /**
     * These defaults hold until init replaces them: 10 * 1024 * 1024 = 10485760 bytes, and 3 days
     * = 259200000 ms.
     */
    private static int maxSize = 10 * 1024 * 1024; // 10M
    private static long maxAge = 3 * 24 * 3600 * 1000L; // 3天
    static byte[] key = Native.getThreeDesKey();

    public FileCache(String fname) {
        if (cacheDir != null && !TextUtils.isEmpty(fname)) {
            file = new File(cacheDir, FileNameUtils.toFileName(fname));
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存指定的字符串到当前文件中
     */
    public boolean save(String msg) {
        boolean b = false;
        // Empty messages are skipped and return false; the file must already exist, which the
        // constructor arranges.
        if (!TextUtils.isEmpty(msg) && file != null && file.exists()) {
            String s_en = TripleDes.encrypt(msg, key);
            b = HttpUtils.writeFile(file, s_en);
        }
        return b;
    }

    /**
     * 读取当前文件缓存内容
     */
    public String read() {
        String ret = "";
        if (file != null && file.exists()) {
            String s = HttpUtils.readFile(file);
            // Whatever readFile returns goes to decrypt; when there is no file, the method returns
            // an empty string.
            ret = TripleDes.decrypt(s, key);
        }
        return ret;
    }


    static class CacheCleaner extends Thread {
        private final int maxSize;
        private final long maxAge;

        public CacheCleaner(int maxSize, long maxAge) {
            this.maxSize = maxSize;
            this.maxAge = maxAge;
        }

        @Override
        public void run() {
            if (cacheDir != null && cacheDir.exists()) {
                long currentTime = System.currentTimeMillis();
                // Pruning aims at three quarters of the limit: with 10485760 bytes, allowedSize is
                // 7864320.
                long allowedSize = (long) (maxSize * 0.75f);
                List<File> files = new ArrayList<>();
                long size = 0;
                for (File file : cacheDir.listFiles()) {
                    if (".".equals(file.getName()) || "..".equals(file.getName())) {
                        continue;
                    }
                    // Expired files go first; a file that fails to delete still counts toward size
                    // and stays in the size pass.
                    if (currentTime - file.lastModified() >= maxAge) {
                        if (file.delete()) {
                            continue;
                        }
                    }
                    size += file.length();
                    files.add(file);
                }
                if (size > allowedSize) {
                    // Sorted oldest first by last-modified time, so the size pass evicts the least
                    // recently written entries.
                    Collections.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File file, File anotherFile) {
                            if (file.lastModified() == anotherFile.lastModified()) {
                                return 0;
                            } else if (file.lastModified() < anotherFile.lastModified()) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                    });
                    long size2Delete = size - allowedSize;
                    long deletedSize = 0;
                    for (File file : files) {
                        long length = file.length();
                        if (file.delete()) {
                            deletedSize += length;
                        }
                        // Stops once deleted bytes exceed the excess: with 9000000 bytes stored
                        // and 7864320 allowed, files are deleted until more than 1135680 bytes are
                        // freed.
                        if (deletedSize > size2Delete) {
                            break;
                        }
                    }
                }
            }
        }
    }

    static void init(Context context, int maxSize, long maxAge) {
        if (context == null) {
            return;
        }
        // New values here affect only instances and cleaners created afterwards; a null context
        // leaves everything unchanged.
        cacheDir = new File(context.getCacheDir(), "http");
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
        FileCache.maxSize = maxSize;
        FileCache.maxAge = maxAge;
    }

    static void startCleanup() {
        new CacheCleaner(maxSize, maxAge).start();
    }
}
