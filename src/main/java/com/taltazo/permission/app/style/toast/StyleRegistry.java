/*
 * Keeps four int-to-int sparse maps that subclass hooks fill while the base constructor runs.
 * createStyle finds which map holds a request id: that map's position, from 1 to 4, picks the
 * guide item class, and its stored value becomes the second constructor argument. getAllKeys joins
 * the keys of all four maps once and caches the result.
 */
package com.taltazo.permission.app.style.toast;

import android.util.SparseIntArray;

import com.taltazo.permission.tutorial.item.GuideItem;

public abstract class StyleRegistry {

    private final SparseIntArray pureImageStyles = new SparseIntArray();
    private final SparseIntArray toastBannerStyles = new SparseIntArray();
    private final SparseIntArray switchLayoutStyles = new SparseIntArray();
    private final SparseIntArray desktopDownStyles = new SparseIntArray();

    /**
     * The array order defines the type number as index + 1, so reordering it changes which class
     * createStyle builds for an id.
     */
    private final SparseIntArray[] allStyles = new SparseIntArray[]{
            pureImageStyles,         // Type 1
            toastBannerStyles,       // Type 2
            switchLayoutStyles,      // Type 3
            desktopDownStyles        // Type 4
    };

    /**
     * The hooks run from the base constructor, before a subclass's own field initializers, so they
     * must not depend on subclass fields.
     */
    public StyleRegistry() {
        fillPlainStyles(pureImageStyles);
        fillToastStyles(toastBannerStyles);
        fillSwitchStyles(switchLayoutStyles);
        fillTrustStyles(desktopDownStyles);
    }

    /**
     * SparseIntArray.get returns 0 for absent keys, so an id stored with value 0 counts as
     * missing. When an id is in several maps, the earliest one wins.
     */
    private SparseIntArray findMapFor(int requestId) {
        for (SparseIntArray style : allStyles) {
            if (style.get(requestId) != 0) return style;
        }
        throw new RuntimeException("No map found.");
    }

    /**
     * Example: an id found only in toastBannerStyles fails at i = 0 and matches at i = 1, giving
     * type 2.
     */
    private int findStyleType(int requestId) {
        for (int i = 0; i < allStyles.length; i++) {
            SparseIntArray style = allStyles[i];
            if (style.get(requestId) != 0) return i + 1;
        }
        throw new RuntimeException("No correct type found.");
    }

    /**
     * Type 1 gives SwitchLayoutStyle, 2 ToastBannerStyle and 3 ToastTextStyle, each with the
     * stored value; type 4 uses only the id. An unknown id throws from findStyleType.
     */
    public GuideItem createStyle(int requestId) {
        int type = findStyleType(requestId);
        switch (type) {
            case 1:
                return new SwitchLayoutStyle(requestId, findMapFor(requestId).get(requestId));
            case 2:
                return new ToastBannerStyle(requestId, findMapFor(requestId).get(requestId));
            case 3:
                return new ToastTextStyle(requestId, findMapFor(requestId).get(requestId));
            case 4:
                return new HintViewStyle(requestId);
            default:
                throw new RuntimeException("Wrong given style type.");
        }
    }

    /**
     * Built on the first call and never refreshed. Keys come map by map in array order, ascending
     * within each map, and an id in two maps appears twice. The cached array itself is returned,
     * so a caller's writes change later results.
     */
    public int[] getAllKeys() {
        if (cachedKeys != null) return cachedKeys;

        int totalSize = 0;
        for (SparseIntArray style : allStyles) {
            totalSize += style.size();
        }

        cachedKeys = new int[totalSize];
        int index = 0;

        for (int i = 0; i < pureImageStyles.size(); i++) {
            cachedKeys[index++] = pureImageStyles.keyAt(i);
        }

        for (int i = 0; i < toastBannerStyles.size(); i++) {
            cachedKeys[index++] = toastBannerStyles.keyAt(i);
        }

        for (int i = 0; i < switchLayoutStyles.size(); i++) {
            cachedKeys[index++] = switchLayoutStyles.keyAt(i);
        }

        for (int i = 0; i < desktopDownStyles.size(); i++) {
            cachedKeys[index++] = desktopDownStyles.keyAt(i);
        }

        return cachedKeys;
    }

    /**
     * Stays null until the first getAllKeys call fills it.
     */
    private int[] cachedKeys = null;

    /**
     * Subclass hook; the base version adds nothing, so a map a subclass does not fill stays empty
     * and never matches in lookups.
     */
    protected void fillPlainStyles(SparseIntArray target) {
        // TODO put any data Sub class wants.
    }

    protected void fillToastStyles(SparseIntArray target) {
        // TODO put any data Sub class wants.
    }

    protected void fillSwitchStyles(SparseIntArray target) {
        // TODO put any data Sub class wants.
    }

    protected void fillTrustStyles(SparseIntArray target) {
        // TODO put any data Sub class wants.
    }

}
