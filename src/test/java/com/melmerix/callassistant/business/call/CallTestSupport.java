/*
 * Helpers shared by the Robolectric caller-show tests. waitUntil drives the main looper, where
 * asynchronous answers land. resetRepository clears the repository's static singleton so that a
 * test's new database is used. windowViews reads what the window manager shadow holds, and
 * installContacts registers a fake contacts provider that returns fixed rows whatever the query.
 */
package com.melmerix.callassistant.business.call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;

import com.melmerix.callassistant.business.call.repository.CallShowRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the caller-show tests: waiting on the main looper, a fresh repository, a phone book. */
public final class CallTestSupport {

    private CallTestSupport() {
    }

    /** Runs the main looper until the condition holds (network and download answers arrive there). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The 10-second deadline is wall-clock time. Each round idles the main looper, then sleeps
        // 20 ms so background threads can post more work.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt stops the waiting, but the final assertion still runs and fails if
                // the condition is false.
                break;
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The repository keeps the DAO of the first database it saw; each test has a new one. */
    public static void resetRepository() throws Exception {
        Field instance = CallShowRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field means the repository held from an earlier test can no longer be
        // reached through it.
        instance.set(null, null);
    }

    /** The views the app has added to the window manager (the caller-show overlay). */
    public static List<View> windowViews() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Shadow.extract gives the Robolectric shadow behind the service, which records the views
        // added to it.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** Installs a phone book whose rows are {contact id, name, number, sort key}, in sort-key order. */
    public static void installContacts(String[]... rows) {
        // Rows are kept in a static field because Robolectric creates the provider itself; query
        // reads them each time it is called.
        Contacts.rows = rows;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * A minimal provider for the contacts authority: only query does anything, and writes are
     * accepted but change nothing.
     */
    public static class Contacts extends ContentProvider {
        static String[][] rows = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are fixed, and projection, selection, arguments and sort order are all
            // ignored, so rows come back exactly in the order given, null numbers included.
            MatrixCursor cursor = new MatrixCursor(new String[]{"contact_id", "display_name", "data1", "sort_key"});
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
