// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

/** Gets the body as an {@link ObjectResult} whose data is a {@code T}; with {@code Void} the data is left out. */
public abstract class BaseCallback<T> extends Callback<ObjectResult<T>> {

    private final Class<T> dataClass;

    public BaseCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public ObjectResult<T> parseResponse(String body) {
        ObjectResult<T> result = JSON.parseObject(body,
                new TypeReference<ObjectResult<T>>(dataClass == Void.class ? Object.class : dataClass) {});
        if (result != null && dataClass == Void.class) {
            result.setData(null);
        }
        return result;
    }
}
