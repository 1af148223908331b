/*
 * Checks that AppInstaller, in a Robolectric app that has not been granted install permission,
 * starts a VIEW intent on the APK's file URI with the package-archive MIME type; the started
 * intent is read back from the shadow application.
 */
package com.miui.zeus.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppInstallerTest {

    @Test
    public void withoutInstallPermissionOpensTheSystemInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        // The file is never created; only the intent built from its path is checked.
        File apk = new File(app.getFilesDir(), "plugin.apk");

        new AppInstaller().install(app, apk.getPath());

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

}
