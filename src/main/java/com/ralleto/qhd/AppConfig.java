package com.ralleto.qhd;

import android.content.Context;

/**
 * The servers' URLs: each is the one setting {@code api_base_url} (a string resource) plus a path.
 * Biz server paths start with biz/, the chat server's with im/.
 */
public class AppConfig {

    public String bizLoginUrl;
    public String loginUrl;
    public String applicationFormUrl;
    public String timeAxisUrl;
    public String policyListUrl;
    public String uploadImageUrl;
    public String BIZ_SERVER_APPLY_USER_TYPE_1;
    public String BIZ_SERVER_APPLY_DEFAULT;
    public String submitRuhuSurveyUrl;
    public String bizRegisterUrl;
    public String registerUrl;
    public String friendListUrl;

    public AppConfig(Context context) {
        String base = context.getString(R.string.api_base_url);
        bizLoginUrl = base + "biz/login";
        loginUrl = base + "im/user/login";
        applicationFormUrl = base + "xinhu/application/submit";
        timeAxisUrl = base + "biz/apply/time_axis";
        policyListUrl = base + "biz/policy/list";
        uploadImageUrl = base + "biz/upload/image";
        BIZ_SERVER_APPLY_USER_TYPE_1 = base + "biz/apply/add_by_nh";
        BIZ_SERVER_APPLY_DEFAULT = base + "biz/apply/add";
        submitRuhuSurveyUrl = base + "biz/apply/ruhu_survey";
        bizRegisterUrl = base + "biz/register";
        registerUrl = base + "im/user/register";
        friendListUrl = base + "im/friends/list";
    }
}
