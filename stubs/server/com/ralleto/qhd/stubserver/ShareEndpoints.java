package com.ralleto.qhd.stubserver;

import static com.ralleto.qhd.stubserver.AccountEndpoints.im;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in server: the chat server's checks of another app that asks for a login
 * authorization or shares into a chat. The app id and secret must be ones the server knows, and
 * {@code secret} must be md5("test" + appId + userId + md5(access_token + time) + md5(appSecret)).
 */
public class ShareEndpoints {

    /** The apps the server knows: app id to app secret. */
    public static final Map<String, String> APPS = Map.of("sk7a01c3d9", "5f0e9b2c41d8");

    static void register(StubServer server) {
        Accounts accounts = server.accounts;
        server.on("/im/open/authorization", (p, exchange) -> {
            Accounts.Account self = accounts.byToken(p, exchange);
            String denied = check(self, p);
            return denied != null ? denied : im(1, null, new JSONObject().fluentPut("userId", self.userId).toJSONString());
        });
        server.on("/im/open/shareAuth", (p, exchange) -> {
            String denied = check(accounts.byToken(p, exchange), p);
            return denied != null ? denied : im(1, null, null);
        });
    }

    /** The refusal, or null when the request passes. */
    static String check(Accounts.Account self, Map<String, String> p) {
        if (self == null) {
            return im(1030101, "访问令牌已失效", null);
        }
        String appId = p.get("appId");
        String appSecret = p.get("appSecret");
        if (appSecret == null || !appSecret.equals(APPS.get(appId))) {
            return im(0, "应用未获授权", null);
        }
        String secret = Accounts.md5("test" + appId + self.userId
                + Accounts.md5(p.get("access_token") + p.get("time")) + Accounts.md5(appSecret));
        if (!self.userId.equals(p.get("userId")) || !secret.equals(p.get("secret"))) {
            return im(0, "签名错误", null);
        }
        return null;
    }
}
