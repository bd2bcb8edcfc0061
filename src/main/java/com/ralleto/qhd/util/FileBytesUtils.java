/*
 * Reads whole files into memory and writes bitmaps out as JPEG files. Failures become an empty
 * array or a null path instead of exceptions.
 */
package com.ralleto.qhd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** Files as bytes: reading a file, saving a picture. */
public class FileBytesUtils {

    /** The file's bytes; none when it can't be read. */
    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            // Missing, unreadable or invalid paths all give an empty array, so an empty file and a
            // failure look alike.
            return new byte[0];
        }
    }

    /** Saves the bitmap as a JPEG in the app's pictures folder; returns its path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable; internal files
        // storage is the fallback.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Named by the current time in milliseconds plus .jpg.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // The mkdirs result is ignored; a folder that can't be made shows up as an IOException
        // when the stream opens.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 on the 0-100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
