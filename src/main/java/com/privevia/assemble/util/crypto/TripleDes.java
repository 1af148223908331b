/*
 * encrypt and decrypt share cipher(), which builds a new Cipher from the key on every call, so
 * nothing is kept between calls. Text is converted with UTF-8 both ways.
 */
package com.privevia.assemble.util.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密，密文为Base64文本。失败时返回空串
 */
public class TripleDes {

    /**
     * ECB encrypts each 8-byte block alone, so the same text under the same key always gives the
     * same ciphertext.
     */
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String plain, byte[] key) {
        try {
            // PKCS5 pads to whole 8-byte blocks. 5 bytes become 8, which is 12 Base64 characters,
            // and 8 bytes become 16. Even "" yields one full block, so a successful encrypt never
            // returns "".
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String cipherB64, byte[] key) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which ends in "".
            byte[] in = Base64.decode(cipherB64, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // DESedeKeySpec uses the first 24 key bytes. A shorter or null key throws, and the public
        // method returns "".
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        return cipher;
    }
}
