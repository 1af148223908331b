package com.taltazo.permission.accessibilitypermission.model;

public interface PermissionItem {
    int getId();
    // icon-font glyph shown at the start of the item
    String getKey();
    String getTitle();
    /**
     * May return null, and several implementations return no subtitle.
     */
    String getSubtitle();
    boolean isGranted();
}
