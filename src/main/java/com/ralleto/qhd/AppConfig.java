package com.ralleto.qhd;

import android.content.Context;

/**
 * The servers' URLs: each is the one setting {@code api_base_url} (a string resource) plus a path.
 * Biz server paths start with biz/, the chat server's with im/.
 */
public class AppConfig {

    public String bizLoginUrl;
    public String loginUrl;
    public String bizRegisterUrl;
    public String registerUrl;
    public String friendListUrl;
    public String authorizationUrl;
    public String shareAuthUrl;

    public AppConfig(Context context) {
        String base = context.getString(R.string.api_base_url);
        bizLoginUrl = base + "biz/login";
        loginUrl = base + "im/user/login";
        bizRegisterUrl = base + "biz/register";
        registerUrl = base + "im/user/register";
        friendListUrl = base + "im/friends/list";
        authorizationUrl = base + "im/open/authorization";
        shareAuthUrl = base + "im/open/shareAuth";
    }
}
