/*
 * Turns a picked or captured image's URI into a path the app can open as a File. A file URI's own
 * path is used directly. Any other URI is streamed through the ContentResolver into a new file in
 * the cache folder, named after the provider's display name, and that copy's path is returned.
 */
package com.ralleto.qhd.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The file behind a picked or captured image's URI. */
public class UriUtils {

    /**
     * A file URI's path; a content URI's data is copied into the cache under its display name (which
     * keeps its extension), and that copy's path is returned. Null when it can't be read.
     */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The last path segment is the fallback when the provider gives no display name.
        String name = uri.getLastPathSegment();
        // A null cursor is allowed: try-with-resources skips closing it and the if leaves the
        // fallback name.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        // A millisecond prefix keeps copies of same-named files apart, e.g. <millis>_photo.jpg.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
