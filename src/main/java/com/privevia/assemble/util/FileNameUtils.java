package com.privevia.assemble.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件名工具
 */
public class FileNameUtils {

    /**
     * 由url或名字生成唯一、可用作文件名的名字（MD5十六进制）
     */
    public static String toFileName(String urlOrName) {
        try {
            // MD5 gives 16 bytes, so the name is always 32 lowercase hex characters, and the same
            // input always maps to the same name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(urlOrName.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned, so -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // "a/b?c" becomes "a_b_c". Unlike the hash, different inputs can end up with the same
            // name here.
            return urlOrName.replaceAll("[^A-Za-z0-9._-]", "_");
        }
    }
}
