// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp.callback;

import okhttp3.Call;

/** What a request reports back, on the main thread: its parsed body, or the error. */
public abstract class Callback<T> {

    /** Turns the response body into what {@link #onResponse} gets. */
    public abstract T parseResponse(String body) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T result);
}
