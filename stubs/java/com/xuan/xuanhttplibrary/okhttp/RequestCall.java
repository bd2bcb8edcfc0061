// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.xuan.xuanhttplibrary.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** A built request: sent asynchronously with a callback, or synchronously for its body. */
public final class RequestCall {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final RequestBuilder builder;

    RequestCall(RequestBuilder builder) {
        this.builder = builder;
    }

    /** Sends in the background; the callback runs on the main thread. A non-2xx status or a body the callback can't parse is an error. */
    public <T> void execute(final Callback<T> callback) {
        CLIENT.newCall(builder.toRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    T result = callback.parseResponse(r.body().string());
                    onMain(() -> callback.onResponse(result));
                } catch (Exception e) {
                    onMain(() -> callback.onError(call, e));
                }
            }
        });
    }

    /** The body, or null on any failure (no connection, non-2xx status, bad url); never throws. */
    public String executeSync() {
        try (Response r = CLIENT.newCall(builder.toRequest()).execute()) {
            return r.isSuccessful() ? r.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
