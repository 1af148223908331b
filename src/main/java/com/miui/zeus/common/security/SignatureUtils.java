/*
 * Hashes a certificate's bytes with Md5Utils and compares the digest string to the expected one,
 * ignoring case.
 */
package com.miui.zeus.common.security;

import com.miui.zeus.common.Md5Utils;

/**
 * Checks a signing certificate against the MD5 its publisher gave.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static boolean verify(byte[] certBytes, String expectedMd5) {
        // Null bytes give false, and so does a null expectedMd5, since equalsIgnoreCase(null) is
        // false.
        return certBytes != null && Md5Utils.md5(certBytes).equalsIgnoreCase(expectedMd5);
    }

}
