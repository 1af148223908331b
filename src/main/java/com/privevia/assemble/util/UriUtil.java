/*
 * getPath returns early for a null uri and for file uris. Every other uri gets one content
 * resolver query for the DATA column, and the first row's value is used.
 */
package com.privevia.assemble.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image Uri into a file path: file:// gives its path, content:// is looked up in
 * the media store's DATA column. Null when it cannot be found.
 */
public class UriUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any scheme other than file, not only content, goes to the query below.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // query returns null when no provider can answer the uri.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null. The cursor is closed on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
