// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

/** Gets the body as an {@link ArrayResult} whose data is a list of {@code T}. */
public abstract class ListCallback<T> extends Callback<ArrayResult<T>> {

    private final Class<T> dataClass;

    public ListCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public ArrayResult<T> parseResponse(String body) {
        return JSON.parseObject(body, new TypeReference<ArrayResult<T>>(dataClass) {});
    }
}
