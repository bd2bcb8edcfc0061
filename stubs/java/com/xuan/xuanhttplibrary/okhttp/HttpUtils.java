// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp;

/** Entry point: a GET or POST request builder. */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** Params go in the query string. */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    /** Params go in a form body. */
    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }
}
