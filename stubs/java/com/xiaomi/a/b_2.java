package com.xiaomi.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stats SDK's entry point (the SDK is not served here): it makes events and
 * records, instead of sending, each event it is handed, with the config key it came under.
 */
public final class b_2 {

    private static final List<String> keys = new ArrayList<String>();
    private static final List<a_2> events = new ArrayList<a_2>();

    private b_2() {
    }

    /** A new, empty event. */
    public static a_2 a() {
        return new a_2();
    }

    /** Takes an event to report under the config key. */
    public static synchronized void a(String configKey, a_2 event) {
        keys.add(configKey);
        events.add(event);
    }

    /** The events handed in under the config key, oldest first. */
    public static synchronized List<a_2> recorded(String configKey) {
        List<a_2> result = new ArrayList<a_2>();
        for (int i = 0; i < events.size(); i++) {
            if (keys.get(i).equals(configKey)) {
                result.add(events.get(i));
            }
        }
        return result;
    }

}
