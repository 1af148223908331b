/*
 * getThreeDesKey returns the key stored in the files directory of HttpConfig's context when that
 * file holds exactly 24 bytes. Otherwise it makes a fresh SecureRandom key and tries to write it
 * back. The method is synchronized, so two threads cannot each create and store a different key at
 * once.
 */
package com.privevia.assemble.jni;

import android.content.Context;

import com.privevia.http2.HttpConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * The HTTP cache's 3DES key. The native library that held it is not part of this project, so the key
 * is made once per install (24 random bytes) and kept in the app's private storage.
 */
public class Native {

    private static final String KEY_FILE = "http_cache.key";
    private static final int KEY_LENGTH = 24;

    public static synchronized byte[] getThreeDesKey() {
        Context context = HttpConfig.getInstance().context;
        // With no context yet there is no file, so every such call returns a new random key.
        File file = context == null ? null : new File(context.getFilesDir(), KEY_FILE);
        // A file of any other length is ignored and replaced by a new key below.
        if (file != null && file.length() == KEY_LENGTH) {
            byte[] key = new byte[KEY_LENGTH];
            try (FileInputStream in = new FileInputStream(file)) {
                if (in.read(key) == KEY_LENGTH) {
                    return key;
                }
            } catch (IOException ignored) {
                // made anew below
            }
        }
        // A new key overwrites any old one, so data encrypted under the old key cannot be
        // decrypted with it.
        byte[] key = new byte[KEY_LENGTH];
        new SecureRandom().nextBytes(key);
        if (file != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(key);
            } catch (IOException ignored) {
                // the key then lasts for this process only
            }
        }
        return key;
    }
}
