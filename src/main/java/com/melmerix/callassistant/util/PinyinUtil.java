/*
 * Maps one character to an upper-case index letter, using pinyin4j's Hanyu Pinyin lookup for
 * anything that is not an ASCII letter.
 */
package com.melmerix.callassistant.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Initial letters for the contact index, through pinyin4j for Chinese characters.
 */
public class PinyinUtil {

    /**
     * 'A' to 'Z' for a Latin letter (upper-cased) or for a Chinese character (the first letter of
     * its pinyin), and ' ' for anything else.
     */
    public static char getInitial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        // A character with no reading gives null. A character with several readings gives several
        // strings, and only the first decides the letter.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins != null && pinyins.length > 0) {
            return Character.toUpperCase(pinyins[0].charAt(0));
        }
        return ' ';
    }
}
