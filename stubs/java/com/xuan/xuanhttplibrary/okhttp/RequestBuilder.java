// Stand-in for the app's outside HTTP library (com.xuan.xuanhttplibrary), which can't be had here:
// a small working client on okhttp3 and fastjson with the members the app calls.
package com.xuan.xuanhttplibrary.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** Collects url, headers and params; params are merged, each value as String.valueOf, nulls skipped. */
public final class RequestBuilder {

    private final boolean post;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public RequestBuilder addParam(String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
        return this;
    }

    public RequestBuilder params(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    this.params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** The okhttp request; throws on a malformed url. */
    Request toRequest() {
        Request.Builder request = new Request.Builder().headers(headers.build());
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return request.url(url).post(form.build()).build();
        }
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.addQueryParameter(e.getKey(), e.getValue());
        }
        return request.url(query.build()).build();
    }
}
