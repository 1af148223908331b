/*
 * Wraps a name-to-value header map: put overwrites, putAll adds only names not yet present, and
 * toHeaders hands the map to OkHttp's Headers.of.
 */
package com.privevia.http2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Header接口, 通过Config设置和request中单独设置
 */
public class HttpHeaders {

    Map<String, String> map = new HashMap<>();

    /**
     * 添加/更新一个header
     */
    HttpHeaders put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key cannot be null");
        }
        this.map.put(key, value);
        return this;
    }

    /**
     * 添加/更新header
     */
    HttpHeaders putAll(HttpHeaders header) {
        if (header == null) {
            return this;
        }
        return putAll(header.map);
    }

    /**
     * 添加header，已存在的key不覆盖
     */
    HttpHeaders putAll(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            for (String key :
                    map.keySet()) {
                // Existing entries win: merging {A:1} into {A:2} keeps A:2.
                if (!this.map.containsKey(key)) {
                    this.map.put(key, map.get(key));
                }
            }
        }
        return this;
    }

    /**
     * 转换为okhttp中的headers对象
     */
    Headers toHeaders() {
        // Headers.of rejects null values, so a null value stored by put surfaces only at this
        // point.
        return Headers.of(map);
    }

}
