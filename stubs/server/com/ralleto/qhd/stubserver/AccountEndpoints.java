package com.ralleto.qhd.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in server: the biz login and the chat server's login, with the reply envelopes the
 * app parses (biz {@code {code:"00000", msg, data}}, chat {@code {resultCode:1, resultMsg, data}}, Xinhu
 * {@code {code:200, msg, data}}).
 */
public class AccountEndpoints {

    /** The biz server's answer to a token it no longer holds. */
    public static final String TOKEN_EXPIRED = biz("10114", "令牌已失效", null);

    static void register(StubServer server) {
        Accounts accounts = server.accounts;
        server.on("/biz/login", (p, exchange) -> bizLogin(accounts, p));
        server.on("/im/user/login", (p, exchange) -> chatLogin(accounts, p));
    }

    /** A biz reply; data is never null (the app treats a reply without data as broken). */
    public static String biz(String code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data == null ? new JSONObject() : data);
        return reply.toJSONString();
    }

    /** A Xinhu office server reply: code 200 is success. */
    public static String xinhu(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply.toJSONString();
    }

    /** A chat server reply: resultCode 1 is success. */
    public static String im(int resultCode, String resultMsg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("resultCode", resultCode);
        reply.put("resultMsg", resultMsg);
        reply.put("data", data);
        return reply.toJSONString();
    }

    static String bizLogin(Accounts accounts, Map<String, String> p) {
        Accounts.Account a = accounts.check(p.get("username"), p.get("password"));
        if (a == null) {
            return biz("10104", "用户名或密码错误", null);
        }
        if (!a.userType.equals(p.get("user_type"))) {
            return biz("10105", "用户类型不符", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("uid", a.bizUid);
        data.put("token", accounts.issueBizToken(a));
        data.put("team_tid", a.teamTid);
        data.put("role_id", a.roleId);
        data.put("true_name", a.trueName);
        data.put("district_code", a.districtCode);
        data.put("town_code", a.townCode);
        data.put("village_code", a.villageCode);
        data.put("user_type", a.userType);
        return biz("00000", "登录成功", data);
    }

    /** The chat login takes the telephone with or without the 86 area code. */
    static String chatLogin(Accounts accounts, Map<String, String> p) {
        String telephone = p.getOrDefault("telephone", "").replaceFirst("^\\+?86", "");
        Accounts.Account a = accounts.check(telephone, p.get("password"));
        if (a == null || a.userId == null) {
            return im(0, "帐号或密码错误", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("userId", a.userId);
        data.put("nickName", a.trueName);
        data.put("accessToken", accounts.issueAccessToken(a));
        data.put("isupdate", 1);
        return im(1, "登录成功", data);
    }
}
