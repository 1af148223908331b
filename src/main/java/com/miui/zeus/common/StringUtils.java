package com.miui.zeus.common;

public final class StringUtils {

    /**
     * 转换null到空字符串
     * @param original 原始字符串
     * @return 空字符串或者原字符串
     */
    public static String nullToEmpty(String original) {
        // Never returns null.
        return (original == null ? "" : original);
    }

}
