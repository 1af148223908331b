/*
 * Runs requests against a local content server under Robolectric: one through CallShowApi, the
 * rest directly through RequestExecutor. The tests check success, a 404 failure, the encrypted
 * on-disk cache and the HTTPS configuration checks. Answers arrive on the main looper, so each
 * asynchronous test blocks in waitFor, which keeps idling that looper until a callback has stored
 * a result. setUp starts the server and initialises the HTTP layer before each test.
 */
package com.melmerix.callassistant.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melmerix.callassistant.api.domain.CallShowDO;
import com.privevia.assemble.util.FileNameUtils;
import com.privevia.assemble.util.crypto.TripleDes;
import com.privevia.http.HttpInitializer;
import com.privevia.http.request.RequestExecutor;
import com.privevia.http.request.ResultCallback;
import com.privevia.http.util.HttpUtils;
import com.privevia.http2.FileCache;
import com.privevia.http2.HttpConfig;
import com.privevia.http2.LogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import stubs.ContentServer;

/** An HTTP JSON GET through CallShowApi, the http2 request class and the encrypted file cache. */
@RunWith(RobolectricTestRunner.class)
public class CallShowApiTest {

    /**
     * A page the content server serves with several entries; the cache test also derives its file
     * name from this URL.
     */
    private static final String PAGE = "http://oss.example/data/CallerShow/json_v2/mengchong/mengchong1.json";

    private Context context;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        context = RuntimeEnvironment.getApplication();
        // Initialisation must come before every request below, so it runs in each test after the
        // server is up.
        HttpInitializer.init(context, false);
    }

    @Test
    public void loadsPageOfCallShowsFromServer() {
        final AtomicReference<List<CallShowDO>> result = new AtomicReference<>();
        new CallShowApi().loadCallShows(PAGE, new CallShowApi.CallShowCallback() {
            @Override
            public void onSuccess(List<CallShowDO> callShowDOS) {
                result.set(callShowDOS);
            }

            @Override
            public void onFailure() {
            }
        });
        // The callback only stores the list and onFailure leaves the reference null, so a failed
        // load ends as the timeout assertion in waitFor.
        waitFor(result);
        assertTrue(result.get().size() > 1);
        assertEquals("萌宠1", result.get().get(0).title);
        assertTrue(result.get().get(0).url_video.endsWith(".mp4"));
    }

    @Test
    public void failedRequestReachesOnFailure() {
        final AtomicReference<String> failure = new AtomicReference<>();
        new RequestExecutor().request(LogConfig.create("http://oss.example/data/none.json"),
                new TypeReference<JSONObject>() {
                }, new ResultCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                    }

                    @Override
                    public void onFailure(String info) {
                        failure.set(info);
                    }
                });
        waitFor(failure);
        // The server has no such file, so the failure text carries the status code.
        assertEquals("response 404", failure.get());
    }

    @Test
    public void cacheIsWrittenEncryptedAndReadBack() throws Exception {
        final AtomicReference<JSONObject> fresh = new AtomicReference<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                fresh.set(data);
            }

            @Override
            public void onFailure(String info) {
            }
        };
        new RequestExecutor().request(LogConfig.create(PAGE), new TypeReference<JSONObject>() {
        }, callback);
        waitFor(fresh);

        // The cache file sits under cacheDir/http and is named from the request URL by
        // FileNameUtils.
        File file = new File(new File(context.getCacheDir(), "http"), FileNameUtils.toFileName(PAGE));
        String stored = HttpUtils.readFile(file);
        // The stored text must not contain the entry title, which shows it is not plain JSON.
        assertFalse(stored.contains("萌宠"));
        // The key is a static field, read by reflection so the test can decrypt the file and
        // compare it with the live answer.
        Field key = Class.forName("com.privevia.http2.FileCache").getDeclaredField("key");
        key.setAccessible(true);
        assertEquals(fresh.get(), JSONObject.parseObject(TripleDes.decrypt(stored, (byte[]) key.get(null))));

        // With the file in place, request returns the cached object straight away, so no waiting
        // is needed before the asserts.
        JSONObject cached = new RequestExecutor().request(LogConfig.create(PAGE), new TypeReference<JSONObject>() {
        }, callback);
        assertNotNull(cached);
        assertEquals(fresh.get(), cached);

        // a cache without a name has no file: nothing is saved and nothing is read
        assertFalse(new FileCache("").save("{}"));
        assertEquals("", new FileCache("").read());
    }

    @Test
    public void unreadablePinnedCertificateAndForeignHostAreRefused() throws Exception {
        AssertionError refused = null;
        try {
            // A stream that is not a certificate must make setCertificates throw an AssertionError
            // rather than carry on with the platform's trust store.
            HttpConfig.getInstance().setCertificates(new ByteArrayInputStream("no certificate".getBytes()));
        } catch (AssertionError e) {
            refused = e;
        }
        assertNotNull("an unreadable pinned certificate fell back to the default trust store", refused);

        // trustAll configures the shared instance; its private hostname verifier is pulled out by
        // reflection so the test can call it directly.
        HttpConfig config = HttpConfig.getInstance().trustAll();
        Field field = HttpConfig.class.getDeclaredField("hostnameVerifier");
        field.setAccessible(true);
        // a session whose peer shows no certificate for the host
        SSLSession session = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
                new Class<?>[]{SSLSession.class}, (proxy, method, args) -> {
                    throw new SSLPeerUnverifiedException("no peer certificate");
                });
        try {
            assertFalse(((HostnameVerifier) field.get(config)).verify("oss.example", session));
        } finally {
            // Clearing the verifier in finally stops the shared instance from carrying this test's
            // setting into later tests.
            config.setHostnameVerifier(null);
        }
    }

    /**
     * Polls for up to 10 seconds, idling the paused main looper and sleeping 20 ms between checks;
     * fails with "no answer in time" if the reference is still null.
     */
    private static void waitFor(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertNotNull("no answer in time", ref.get());
    }
}
