// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp.result;

import java.util.List;

/** A reply whose data is a list. */
public class ArrayResult<T> extends Result {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
