/*
 * Carries the text of a section header row in a list, identified by type 1.
 */
package com.melmerix.callassistant.business.call.model;

public class HeaderModel implements ListItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getType() {
        return 1;
    }
}
