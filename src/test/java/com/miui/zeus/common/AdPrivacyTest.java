/*
 * Checks that AdPrivacy's gates follow the static BuildFlags, the device-provisioned setting and
 * the default locale. The flags and the locale are process-wide, so the single test changes them
 * in sequence, and each assertion depends on the state the lines before it left. The @After method
 * resets them for later tests.
 */
package com.miui.zeus.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.build.flags.BuildFlags;

@RunWith(RobolectricTestRunner.class)
public class AdPrivacyTest {

    /**
     * Captured when the instance is built, before the test changes the default, so restore can put
     * it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        BuildFlags.CTA_RESTRICTED = false;
        BuildFlags.GDPR_SWITCH_ON = false;
        BuildFlags.TYPE_S = false;
        BuildFlags.TYPE_D = false;
        Locale.setDefault(locale);
    }

    @Test
    public void gatesAnswerFromBuildFlagsAndRegion() {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the device provisioned leaves only CTA_RESTRICTED to decide the next two checks;
        // setting the value to 0 later makes shouldSkipNetwork true even with the flag cleared.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        assertFalse(AdPrivacy.shouldSkipNetwork(app, "test"));
        BuildFlags.CTA_RESTRICTED = true;
        assertTrue(AdPrivacy.shouldSkipNetwork(app, "test"));
        BuildFlags.CTA_RESTRICTED = false;
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        assertTrue(AdPrivacy.shouldSkipNetwork(app, "test"));

        Locale.setDefault(Locale.GERMANY);
        // Germany counts as a GDPR region only once GDPR_SWITCH_ON is set.
        assertFalse(AdPrivacy.isGdprRegion());
        // with the GDPR switch off no GDPR rule holds ads back
        assertTrue(AdPrivacy.isAdsAllowed(app));
        BuildFlags.GDPR_SWITCH_ON = true;
        assertTrue(AdPrivacy.isGdprRegion());
        // no personalized-ad consent on this device
        assertFalse(AdPrivacy.isAdsAllowed(app));
        Locale.setDefault(Locale.CHINA);
        assertFalse(AdPrivacy.isGdprRegion());
        assertTrue(AdPrivacy.isAdsAllowed(app));

        // With TYPE_D and TYPE_S unset the region code is UNKNOWN.
        assertEquals("UNKNOWN", AdPrivacy.getRegionCode());
        BuildFlags.TYPE_D = true;
        // With both flags set the code is S, so TYPE_S wins over TYPE_D.
        BuildFlags.TYPE_S = true;
        assertEquals("S", AdPrivacy.getRegionCode());
    }

}
