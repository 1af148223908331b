/*
 * Lazily builds one shared factory that wraps any int id in a FixedVendorPage guide item.
 */
package com.taltazo.permission.vendor.generic;

import com.taltazo.permission.tutorial.item.GuideItem;

public class VendorGuideFactory {
    /**
     * Volatile so a thread reading the field outside the lock sees a fully built factory.
     */
    private static volatile VendorGuideFactory instance;

    private VendorGuideFactory() {
    }

    public static VendorGuideFactory getInstance() {
        if (instance == null) {
            synchronized (VendorGuideFactory.class) {
                if (instance == null) {
                    // Reached only when the field is still null inside the lock, so racing threads
                    // cannot create two factories.
                    instance = new VendorGuideFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Each call returns a new FixedVendorPage, even for a repeated id.
     */
    public GuideItem create(int id) {
        return new FixedVendorPage(id);
    }
}
