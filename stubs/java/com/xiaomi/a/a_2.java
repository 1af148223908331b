package com.xiaomi.a;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the stats SDK's event (the SDK is not served here): the key/value pairs of one
 * event, in the order they were put.
 */
public class a_2 {

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** Puts one field; returns this for chaining. */
    public a_2 a(String key, Object value) {
        values.put(key, value);
        return this;
    }

    /** The fields put so far. */
    public Map<String, Object> values() {
        return Collections.unmodifiableMap(values);
    }

}
