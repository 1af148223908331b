/*
 * Computes MD5 digests as 32-character hex strings from bytes, strings or files. The byte and
 * string forms return lowercase and "" on failure; the file form returns uppercase, and null when
 * the file is missing or cannot be read.
 */
package com.miui.zeus.common;

import com.miui.zeus.common.file.FileUtils;
import com.miui.zeus.common.file.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Utils {

    private final static String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String md5(byte[] bytes) {
        String value = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            // Signum 1 keeps the digest positive, and %032X pads with leading zeros, so a digest
            // starting with byte 0x00 still yields 32 characters.
            BigInteger bi = new BigInteger(1, digest.digest());
            value = String.format("%1$032X", bi);
        } catch (Exception e) {
        }
        return value.toLowerCase();
    }

    public static String md5(String string) {
        if (string == null) {
            string = "";
        }
        // Encodes with the platform default charset.
        return md5(string.getBytes());
    }

    public static String md5(File file) {
        if (!FileUtils.exists(file)) {
            return null;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int readBytes;
            // read returns -1 only at end of stream; a zero-length read just updates the digest
            // with nothing.
            while ((readBytes = in.read(buffer)) >= 0) {
                digest.update(buffer, 0, readBytes);
            }
            BigInteger bi = new BigInteger(1, digest.digest());
            return String.format("%1$032X", bi);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

}
