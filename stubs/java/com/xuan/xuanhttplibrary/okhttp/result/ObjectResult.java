// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp.result;

/** A reply whose data is one object. */
public class ObjectResult<T> extends Result {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
