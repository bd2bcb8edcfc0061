// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp.callback;

/** Gets the response body as it is. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseResponse(String body) {
        return body;
    }
}
