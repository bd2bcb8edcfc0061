package com.ralleto.qhd.stubserver;

import static com.ralleto.qhd.stubserver.AccountEndpoints.biz;
import static com.ralleto.qhd.stubserver.AccountEndpoints.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in server: registration on the biz server, then on the chat server, and the chat
 * server's friend list. An account registered on the biz server only has no chat user id until it
 * registers there; on the chat side, every other account it holds is the user's friend.
 */
public class RegisterEndpoints {

    static void register(StubServer server) {
        Accounts accounts = server.accounts;
        server.on("/biz/register", (p, exchange) -> bizRegister(accounts, p));
        server.on("/im/user/register", (p, exchange) -> chatRegister(accounts, p));
        server.on("/im/friends/list", (p, exchange) -> friends(accounts, accounts.byToken(p, exchange)));
    }

    static String bizRegister(Accounts accounts, Map<String, String> p) {
        if (accounts.find(p.get("username")) != null) {
            return biz("10103", "该账号已被注册", null);
        }
        Accounts.Account a = new Accounts.Account();
        a.telephone = p.get("username");
        a.password = p.get("password");
        a.trueName = p.get("truename");
        a.userType = p.get("user_type");
        accounts.add(a);
        // The chat server holds the account once it registers there; its id is kept in bizUid till then.
        a.userId = null;
        JSONObject data = new JSONObject(true);
        data.put("uid", a.bizUid);
        data.put("token", accounts.issueBizToken(a));
        data.put("true_name", a.trueName);
        data.put("user_type", a.userType);
        return biz("00000", "注册成功", data);
    }

    /** Registers a biz account on the chat side; the new user's friends are then to be downloaded. */
    static String chatRegister(Accounts accounts, Map<String, String> p) {
        Accounts.Account a = accounts.find(p.get("telephone"));
        if (a != null && a.userId != null) {
            return im(0, "该手机号已注册", null);
        }
        if (a == null || !a.password.equals(p.get("password"))) {
            return im(0, "帐号未在业务服务器注册", null);
        }
        a.userId = a.bizUid.substring(1);
        JSONObject data = new JSONObject(true);
        data.put("userId", a.userId);
        data.put("nickName", p.get("nickname"));
        data.put("accessToken", accounts.issueAccessToken(a));
        data.put("isupdate", 1);
        return im(1, "注册成功", data);
    }

    static String friends(Accounts accounts, Accounts.Account self) {
        if (self == null) {
            return im(1030101, "访问令牌已失效", null);
        }
        JSONArray list = new JSONArray();
        for (Accounts.Account a : accounts.all()) {
            if (a != self && a.userId != null) {
                JSONObject friend = new JSONObject(true);
                friend.put("userId", a.userId);
                friend.put("nickName", a.trueName);
                list.add(friend);
            }
        }
        return im(1, null, list);
    }
}
