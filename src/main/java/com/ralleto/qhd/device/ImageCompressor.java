/*
 * Decodes an image file at a reduced sample size and writes it as a JPEG to the cache directory,
 * then reports the new path or the error to a callback on the main thread.
 */
package com.ralleto.qhd.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked image for upload: scaled down by powers of two to at most {@link #MAX_SIDE} on its
 * longer side and saved as a JPEG in the cache. Works on a background thread; the callback runs on
 * the main thread.
 */
public class ImageCompressor {

    public static final int MAX_SIDE = 1280;

    public interface Callback {
        void onResult(boolean success, String outPath, Throwable error);
    }

    public static void compressPath(Context context, String path, Callback callback) {
        // The handler and the cache directory are taken on the calling thread before the worker
        // starts.
        Handler main = new Handler(Looper.getMainLooper());
        File dir = context.getCacheDir();
        new Thread(() -> {
            try {
                String out = compress(path, dir);
                main.post(() -> callback.onResult(true, out, null));
            } catch (Exception e) {
                main.post(() -> callback.onResult(false, null, e));
            }
        }).start();
    }

    private static String compress(String path, File dir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles until the longer side fits: 4000 x 3000 gives 4000, then 2000, then 1000, so
        // inSampleSize is 4. Integer division counts 2561 / 2 = 1280 as fitting.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file the decoder can't read gives null here.
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        // The nanosecond stamp gives each call its own file, which is left for the caller.
        File out = new File(dir, "compressed_" + System.nanoTime() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        return out.getPath();
    }
}
