package com.ralleto.qhd.bean;

/**
 * The app fields of what another app shares into a chat (the JSON of the extra_share_content extra,
 * which is sent on whole).
 */
public class SKShareBean {

    private String appId;
    private String appSecret;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
