/*
 * Replaces Robolectric's TabHost and TabSpec shadows with empty ones, so the framework's own tab
 * code runs. Tests load them through @Config shadows.
 */
package com.melmerix.callassistant.business.home;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test shadows that let TabHost and its TabSpec run their own code: Robolectric's default ones keep
 * the tabs to themselves and never add their indicators to the TabWidget, so the tab bar would be
 * empty.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    /**
     * Has no methods, so every TabSpec call runs the real code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }
}
