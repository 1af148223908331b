/*
 * Lazily builds one shared factory and turns an int id into a guide item backed by FixedGuidePage.
 */
package com.taltazo.permission.guide.fixed;

import com.taltazo.permission.tutorial.item.GuideItem;

public class FixedGuideFactory {
    /**
     * Volatile so a thread that reads the field outside the lock sees a fully constructed factory,
     * not a half-built one.
     */
    private static volatile FixedGuideFactory instance;

    private FixedGuideFactory() {
    }

    public static FixedGuideFactory getInstance() {
        if (instance == null) {
            synchronized (FixedGuideFactory.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a factory.
                if (instance == null) {
                    instance = new FixedGuideFactory();
                }
            }
        }
        return instance;
    }

    public GuideItem create(int id) {
        return new FixedGuidePage(id);
    }


}
