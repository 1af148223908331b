/*
 * Runs PluginManager's load and update flow end to end. Real APKs are packaged with aapt and
 * signed with jarsigner; a host APK that carries one of them as an asset is added to the app's
 * AssetManager, and PluginUpdateServer serves newer builds from a temp directory. Each test calls
 * GlobalHolder.init before createPlugin, then reads the outcome from the Plugin object, from the
 * app's private plugin directory and from event maps recorded under STATS_KEY. The signing key is
 * made once per class, and the MD5 of its certificate is what the params pass as the expected
 * signature.
 */
package com.miui.zeus.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;
import android.provider.Settings;

import com.miui.zeus.common.GlobalHolder;
import com.miui.zeus.common.Version;
import com.xiaomi.a.a_2;
import com.xiaomi.a.b_2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import stubs.PluginUpdateServer;

/**
 * The caller's path (init, params, createPlugin) with an asset plugin APK that the test builds
 * with aapt and signs, and the update check against the update server stand-in. Under
 * Robolectric the DexClassLoader loads no code, so the launcher is not attached.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private static final String STATS_KEY = "systemadsolution_sdkdiagnosislog";
    /**
     * A temp directory shared by every test; keytool, aapt and jarsigner run in it, so the
     * relative keystore name ks resolves here.
     */
    private static File work;
    /**
     * Lowercase hex MD5 of the DER-encoded signing certificate, always 32 characters long.
     */
    private static String certMd5;

    private Application app;
    private File published;
    private PluginUpdateServer server;
    /**
     * A cursor into the recorded event list: events before it were already consumed by an earlier
     * event() call or an earlier test.
     */
    private int seenEvents;

    @BeforeClass
    public static void signingKey() throws Exception {
        work = Files.createTempDirectory("zeus").toFile();
        // A 2048-bit RSA key pair under alias p, valid for 3650 days; buildPlugin signs every
        // plugin APK with it.
        run(work, tool("keytool"), "-genkeypair", "-keystore", "ks", "-storepass", "secret", "-keypass", "secret",
                "-alias", "p", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=plugin", "-validity", "3650");
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(new File(work, "ks"))) {
            ks.load(in, "secret".toCharArray());
        }
        certMd5 = md5(ks.getCertificate("p").getEncoded());
    }

    @Before
    public void setUp() throws Exception {
        // the manager and the holder are process singletons: start each test from a fresh process
        setStatic(PluginManager.class, "instance", null);
        setStatic(GlobalHolder.class, "appContext", null);
        app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        // The plugin is built into this directory, and aapt -A packs its contents as the host
        // APK's assets, so demo_asset.apk becomes reachable through app.getAssets().
        File assets = new File(Files.createTempDirectory(work.toPath(), "assets").toFile(), "assets");
        buildPlugin("1.0.0", new File(assets, "demo_asset.apk"));
        File host = new File(assets.getParentFile(), "host.apk");
        run(work, "aapt", "package", "-M", manifest("com.example.host", "1.0.0"), "-A", assets.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", host.getPath());
        // addAssetPath is not public API, so it is called by reflection; after the call the app's
        // AssetManager also serves host.apk's assets.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), host.getPath());
        published = Files.createTempDirectory(work.toPath(), "server").toFile();
        server = PluginUpdateServer.start(published);
        // The cursor starts at the current count, so events from earlier tests are never matched.
        seenEvents = b_2.recorded(STATS_KEY).size();
    }

    @After
    public void tearDown() {
        // setUp starts a new server for each test, so each one is stopped here.
        server.stop();
    }

    @Test
    public void createPluginLoadsAssetPluginThenInstallsNewerDownload() throws Exception {
        // Publishes the newer build; the url the event reports ends in /files/demo/1.1.0.apk.
        buildPlugin("1.1.0", new File(published, "demo/1.1.0.apk"));

        // the caller's part
        GlobalHolder.init(app);
        PluginUpdateParams params = new PluginUpdateParams("demo", new Version(1, 0, 0), new Version(1, 0, 0),
                "demo-plugin", "demo plugin", server.getUpdateUrl(), certMd5, false);
        // createPlugin returns the 1.0.0 asset plugin straight away, and the update to 1.1.0 is
        // reported later as a PLUGIN_UPDATE event, which event() polls for.
        Plugin plugin = PluginManager.getInstance().createPlugin(params);

        assertTrue(plugin.isLoaded());
        assertEquals(new Version(1, 0, 0), plugin.getVersion());
        // The asset APK is copied into the app's demo directory before it is loaded.
        assertTrue(new File(app.getDir("demo", 0), "demo_asset.apk").isFile());
        assertNull("no dex code runs under Robolectric", plugin.getLauncher());
        Map<String, Object> load = event("PLUGIN_LOAD");
        assertEquals("load_success", load.get("r"));
        assertEquals("1.0.0", load.get("pver"));

        Map<String, Object> update = event("PLUGIN_UPDATE");
        assertEquals("success", update.get("r"));
        assertEquals("demo", update.get("biz"));
        assertEquals("1.0.0", update.get("ver"));
        assertEquals("1.1.0", update.get("pver"));
        assertEquals(app.getPackageName(), update.get("pn"));
        assertEquals(GlobalHolder.getInstanceId(), update.get("traceId"));
        assertTrue(((String) update.get("url")).endsWith("/files/demo/1.1.0.apk"));
        // The expected value is a boxed long from File.length, so the event must hold fs as a Long
        // for the values to be equal.
        assertEquals(new File(published, "demo/1.1.0.apk").length(), update.get("fs"));
        assertNotNull(update.get("n"));

        // the next start uses the installed download
        Plugin next = PluginManager.getInstance().createPlugin(params);
        assertEquals(new Version(1, 1, 0), next.getVersion());
        assertTrue(next.getFilePath().endsWith("demo_download.apk"));
    }

    @Test
    public void updatesFailingTheirChecksAreNotInstalled() throws Exception {
        File apk = new File(published, "demo/1.1.0.apk");
        buildPlugin("1.1.0", apk);
        File md5 = new File(apk.getPath() + ".md5");
        // The .md5 file holds the MD5 of one zero byte, which does not match the APK, so the
        // download is rejected as MD5_mismatched and neither the final file nor the .tmp file is
        // left behind.
        Files.write(md5.toPath(), md5(new byte[1]).getBytes(StandardCharsets.UTF_8));
        GlobalHolder.init(app);

        PluginManager.getInstance().createPlugin(params(certMd5));
        Map<String, Object> update = event("PLUGIN_UPDATE");
        assertEquals("download_fail", update.get("r"));
        assertEquals("MD5_mismatched", update.get("msg"));
        File dir = app.getDir("demo", 0);
        assertFalse(new File(dir, "demo_download.apk").exists());
        assertFalse(new File(dir, "demo_download.apk.tmp").exists());

        // the right file, signed by another key than the caller trusts
        md5.delete();
        app.getSharedPreferences("plugin_updater", 0).edit().clear().commit();
        // The expected signature MD5 is not the signing certificate's, so the same APK fails with
        // verifySignatureFailed and is not installed.
        PluginManager.getInstance().createPlugin(params("00000000000000000000000000000000"));
        assertEquals("verifySignatureFailed", event("PLUGIN_UPDATE").get("msg"));
        assertFalse(new File(dir, "demo_download.apk").exists());
    }

    @Test
    public void withoutLocalPluginCreatePluginDownloadsOne() throws Exception {
        // Only the server has a build for other; the host's assets hold demo_asset.apk alone.
        buildPlugin("1.1.0", new File(published, "other/1.1.0.apk"));
        GlobalHolder.init(app);

        // With no local plugin for other, createPlugin is expected to return the downloaded 1.1.0
        // build already loaded, so here the download finishes before the call returns.
        Plugin plugin = PluginManager.getInstance().createPlugin(new PluginUpdateParams("other", new Version(1, 0, 0),
                new Version(1, 0, 0), "other-plugin", "other plugin", server.getUpdateUrl(), certMd5, false));

        assertTrue(plugin.isLoaded());
        assertEquals(new Version(1, 1, 0), plugin.getVersion());
        assertTrue(plugin.getFilePath().endsWith("other_download.apk"));
    }

    private PluginUpdateParams params(String signatureMd5) {
        return new PluginUpdateParams("demo", new Version(1, 0, 0), new Version(1, 0, 0), "demo-plugin",
                "demo plugin", server.getUpdateUrl(), signatureMd5, false);
    }

    /** Waits for the next stats event of that name the stats SDK was handed. */
    private Map<String, Object> event(String name) throws InterruptedException {
        // Polls up to 600 times at 50 ms intervals, about 30 seconds, scanning only events past
        // seenEvents; a match moves the cursor past it, so a later call for the same name finds
        // the next event instead of this one.
        for (int i = 0; i < 600; i++) {
            List<a_2> events = b_2.recorded(STATS_KEY);
            for (int j = seenEvents; j < events.size(); j++) {
                if (name.equals(events.get(j).values().get("e"))) {
                    seenEvents = j + 1;
                    return events.get(j).values();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + name + " event");
    }

    /** A signed plugin APK: only a manifest with its version and Launcher meta-data. */
    private static void buildPlugin(String version, File apk) throws Exception {
        // Creates parent directories such as demo/ inside the server directory.
        apk.getParentFile().mkdirs();
        run(work, "aapt", "package", "-M", manifest("com.example.plugin", version),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath());
        // Signs in place with the class key, so the APK's certificate MD5 equals certMd5.
        run(work, tool("jarsigner"), "-keystore", "ks", "-storepass", "secret", apk.getPath(), "p");
    }

    private static String manifest(String pkg, String version) throws Exception {
        // Each call writes into its own temp directory, so the host and plugin manifests never
        // overwrite each other; the APK holds no dex, so the class named in Launcher is never
        // present.
        File file = new File(Files.createTempDirectory(work.toPath(), "manifest").toFile(), "AndroidManifest.xml");
        Files.write(file.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + pkg + "\" android:versionName=\"" + version + "\"><application><meta-data android:name=\"Launcher\""
                + " android:value=\"com.example.plugin.Launcher\"/></application></manifest>").getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static String tool(String name) {
        // keytool and jarsigner come from the running Java installation's bin directory, while
        // aapt is found on PATH.
        return new File(System.getProperty("java.home"), "bin/" + name).getPath();
    }

    private static void run(File dir, String... command) throws Exception {
        // stderr is merged into stdout and all output is read before waitFor, so the tool cannot
        // block on a full pipe and a failure message includes its output.
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + out);
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        // A BigInteger with signum 1 reads the digest as unsigned, and %032x puts back leading
        // zeros; a digest that starts with byte 0x0a still prints as 0a.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        // getDeclaredField finds fields, private ones included, declared on that class only; a
        // null target passed to set writes the static field.
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
