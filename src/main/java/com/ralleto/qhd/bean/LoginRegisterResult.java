package com.ralleto.qhd.bean;

/**
 * The chat server's answer to a login or registration: the user's id, nick name and access token.
 */
public class LoginRegisterResult {

    private String userId;
    private String nickName;
    private String accessToken;
    /** 1 when the user's data (friends) is to be downloaded to the device. */
    private int isupdate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }
}
