/*
 * Final wrapper for one string, set in the constructor and only read afterward.
 */
package com.taltazo.permission.common;

public final class NamedValue {

    private String value;

    public NamedValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
