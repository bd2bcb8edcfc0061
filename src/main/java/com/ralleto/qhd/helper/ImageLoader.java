/*
 * Fetches images over HTTP with one shared OkHttpClient, decoding on a new thread per request, and
 * posts the bitmap to the main thread. Each request tags the view with its URL, and the result is
 * applied only if the tag still matches, so a reused view shows its newest request.
 */
package com.ralleto.qhd.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.caldelin.jfsdk.core.JfSdkCore;
import com.ralleto.qhd.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from a URL into an ImageView (off the main thread; the view is set on the main
 * thread if it still asks for that URL). A URL that fails to load leaves the view as it was.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** A user's avatar on the server: the thumbnail or the original. */
    public static String getAvatarUrl(String userId, boolean thumbnail) {
        // With userId "42" and thumbnail true, the result is the configured base URL followed by
        // "avatar/t/42.jpg".
        return JfSdkCore.getInstance().getApplication().getString(R.string.api_base_url)
                + "avatar/" + (thumbnail ? "t/" : "o/") + userId + ".jpg";
    }

    public void displayAvatar(String name, String userId, ImageView imageView, boolean thumbnail) {
        imageView.setContentDescription(name);
        displayImage(getAvatarUrl(userId, thumbnail), imageView);
    }

    public void displayImage(final String url, final ImageView imageView) {
        // Set before the thread starts, so a later call on the same view replaces the tag and the
        // older result is dropped.
        imageView.setTag(R.id.image_loader_url, url);
        new Thread(() -> {
            Bitmap bitmap = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    // A non-2xx response, or a body the decoder can't read, leaves bitmap null, so
                    // nothing is shown.
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
            } catch (Exception e) {
                // an unreachable or malformed URL leaves the view as it was
            }
            final Bitmap loaded = bitmap;
            main.post(() -> {
                if (loaded != null && url.equals(imageView.getTag(R.id.image_loader_url))) {
                    imageView.setImageBitmap(loaded);
                }
            });
        }).start();
    }
}
