package com.ralleto.qhd.bean;

/**
 * The logged-in user: the chat server's identity (user id, nick name), the login's telephone and password
 * (as EncryptUtil gives it), and the biz server's values.
 */
public class User {

    private String userId;
    private String nickName;
    private String telephone;
    private String password;
    private String bizUid;
    private String bizToken;
    private String bizTeamid;
    private String bizRoleid;
    private String bizRealName;
    private String bizXianCode;
    private String bizZhenCode;
    private String bizCunCode;
    private String bizUserType;
    /** The chat profile's sex and birthday (seconds); 0 when not set. */
    private int sex;
    private long birthday;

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

    /** The login account: the telephone. */
    public String getAccount() {
        return telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBizUid() {
        return bizUid;
    }

    public void setBizUid(String bizUid) {
        this.bizUid = bizUid;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getBizTeamid() {
        return bizTeamid;
    }

    public void setBizTeamid(String bizTeamid) {
        this.bizTeamid = bizTeamid;
    }

    public String getBizRoleid() {
        return bizRoleid;
    }

    public void setBizRoleid(String bizRoleid) {
        this.bizRoleid = bizRoleid;
    }

    public String getBizRealName() {
        return bizRealName;
    }

    public void setBizRealName(String bizRealName) {
        this.bizRealName = bizRealName;
    }

    public String getBizXianCode() {
        return bizXianCode;
    }

    public void setBizXianCode(String bizXianCode) {
        this.bizXianCode = bizXianCode;
    }

    public String getBizZhenCode() {
        return bizZhenCode;
    }

    public void setBizZhenCode(String bizZhenCode) {
        this.bizZhenCode = bizZhenCode;
    }

    public String getBizCunCode() {
        return bizCunCode;
    }

    public void setBizCunCode(String bizCunCode) {
        this.bizCunCode = bizCunCode;
    }

    public String getBizUserType() {
        return bizUserType;
    }

    public void setBizUserType(String bizUserType) {
        this.bizUserType = bizUserType;
    }

    public int getSex() {
        return sex;
    }

    public long getBirthday() {
        return birthday;
    }
}
