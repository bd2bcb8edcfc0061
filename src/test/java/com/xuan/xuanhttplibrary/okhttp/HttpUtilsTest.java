package com.xuan.xuanhttplibrary.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.stubserver.StubServer;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.Callback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private static final String BASE = "http://127.0.0.1:8092/";

    public static class Item {
        public String name;
    }

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(8092);
        server.on("/echo", (params, exchange) -> JSON.toJSONString(Map.of("method", exchange.getRequestMethod(),
                "query", String.valueOf(exchange.getRequestURI().getRawQuery()), "params", params,
                "token", String.valueOf(exchange.getRequestHeaders().getFirst("token")))));
        server.on("/xinhu", (params, exchange) -> "{\"code\":200,\"msg\":\"\",\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
        server.on("/im", (params, exchange) -> "1".equals(params.get("ok"))
                ? "{\"resultCode\":1,\"data\":{\"name\":\"c\"}}" : "{\"resultCode\":0,\"resultMsg\":\"refused\"}");
        server.on("/biz", (params, exchange) -> "{\"code\":\"00000\",\"msg\":\"ok\",\"data\":{\"name\":\"d\"}}");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void paramsAreMergedAndSentAsQueryOrForm() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 2);
        params.put("missing", null);
        JSONObject get = JSON.parseObject(HttpUtils.get().url(BASE + "echo").params(params).build().executeSync());
        assertEquals("GET", get.getString("method"));
        assertEquals("page=2", get.getString("query"));

        JSONObject post = JSON.parseObject(HttpUtils.post().url(BASE + "echo").addHeader("token", "t1")
                .addParam("token", "t1").params(params).params(Map.of("name", "张三 & co")).build().executeSync());
        assertEquals("POST", post.getString("method"));
        assertEquals("null", post.getString("query"));
        assertEquals("t1", post.getString("token"));
        assertEquals(Map.of("token", "t1", "page", "2", "name", "张三 & co"), post.getJSONObject("params"));
    }

    @Test
    public void callbacksRunOnTheMainThreadAndFailuresGiveErrorOrNull() {
        Object[] ok = await(HttpUtils.post().url(BASE + "echo").build(), new StringCallback() {
            @Override public void onError(Call call, Exception e) { }
            @Override public void onResponse(String result) { }
        });
        assertTrue(ok[0] instanceof String);
        assertSame(Looper.getMainLooper().getThread(), ok[1]);

        Object[] notFound = await(HttpUtils.get().url(BASE + "nothing").build(), new StringCallback() {
            @Override public void onError(Call call, Exception e) { }
            @Override public void onResponse(String result) { }
        });
        assertTrue(notFound[0] instanceof Exception);
        assertSame(Looper.getMainLooper().getThread(), notFound[1]);

        assertNull(HttpUtils.post().url(BASE + "nothing").build().executeSync());
        assertNull(HttpUtils.post().url("http://127.0.0.1:8093/echo").build().executeSync());
        assertNull(HttpUtils.get().url("not a url").build().executeSync());
    }

    @Test
    public void theThreeReplyConventions() {
        // Xinhu: code 200, a list
        ArrayResult<?> xinhu = (ArrayResult<?>) await(HttpUtils.get().url(BASE + "xinhu").build(), new ListCallback<Item>(Item.class) {
            @Override public void onError(Call call, Exception e) { }
            @Override public void onResponse(ArrayResult<Item> result) { }
        })[0];
        assertTrue(xinhu.isPHPSuccessful());
        assertEquals("b", ((Item) xinhu.getData().get(1)).name);
        ObjectResult<?> noData = (ObjectResult<?>) await(HttpUtils.post().url(BASE + "xinhu").build(), new BaseCallback<Void>(Void.class) {
            @Override public void onError(Call call, Exception e) { }
            @Override public void onResponse(ObjectResult<Void> result) { }
        })[0];
        assertTrue(noData.isPHPSuccessful());
        assertNull(noData.getData());

        // chat server: resultCode 1, else resultMsg (shown by defaultParser)
        ObjectResult<?> im = (ObjectResult<?>) await(HttpUtils.get().url(BASE + "im").params(Map.of("ok", "1")).build(),
                new BaseCallback<Item>(Item.class) {
                    @Override public void onError(Call call, Exception e) { }
                    @Override public void onResponse(ObjectResult<Item> result) { }
                })[0];
        assertTrue(Result.checkSuccess(RuntimeEnvironment.getApplication(), im));
        assertEquals("c", ((Item) im.getData()).name);
        Result refused = JSON.parseObject(HttpUtils.post().url(BASE + "im").build().executeSync(), Result.class);
        assertFalse(Result.defaultParser(RuntimeEnvironment.getApplication(), refused, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
        assertFalse(Result.checkSuccess(RuntimeEnvironment.getApplication(), null));

        // biz: code "00000", read as a String; as a typed result it is neither of the others' success
        ObjectResult<?> biz = (ObjectResult<?>) await(HttpUtils.post().url(BASE + "biz").build(), new BaseCallback<String>(String.class) {
            @Override public void onError(Call call, Exception e) { }
            @Override public void onResponse(ObjectResult<String> result) { }
        })[0];
        assertEquals("d", JSON.parseObject((String) biz.getData()).getString("name"));
        assertFalse(biz.isPHPSuccessful());
        assertFalse(Result.checkSuccess(RuntimeEnvironment.getApplication(), biz));
        assertEquals("ok", biz.getMsg());
    }

    /** Runs the call and returns {what the callback got, the thread it ran on}. */
    private static <T> Object[] await(RequestCall call, Callback<T> target) {
        Object[] got = new Object[2];
        call.execute(new Callback<T>() {
            @Override public T parseResponse(String body) throws Exception { return target.parseResponse(body); }
            @Override public void onError(Call c, Exception e) { got[1] = Thread.currentThread(); got[0] = e; }
            @Override public void onResponse(T result) { got[1] = Thread.currentThread(); got[0] = result; }
        });
        for (long end = System.currentTimeMillis() + 5000; got[1] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return got;
    }
}
