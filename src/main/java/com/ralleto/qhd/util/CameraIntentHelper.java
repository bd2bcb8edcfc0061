/*
 * takePhoto and createImageUri work as a pair. The URI is created first and passed as
 * EXTRA_OUTPUT, and the caller keeps it to read the photo in onActivityResult. pickFromAlbum
 * instead gets the picked image's URI back in the result data.
 */
package com.ralleto.qhd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the camera or the album for a result. A photo is written to a file of the app's own
 * under files/images, handed to the camera through the app's FileProvider.
 */
public class CameraIntentHelper {

    /** A new, not yet existing image file's URI; {@code type} 1 is a photo (.jpg). */
    public static Uri createImageUri(Context context, int type) {
        File dir = new File(context.getFilesDir(), "images");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + (type == 1 ? ".jpg" : ".png"));
        // The authority must match the FileProvider declared in the manifest, and that provider's
        // paths must cover files/images, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // These grants let the camera app write to, and read, this content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
