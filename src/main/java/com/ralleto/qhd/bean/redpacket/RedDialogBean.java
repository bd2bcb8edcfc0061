package com.ralleto.qhd.bean.redpacket;

/** What the red packet dialog shows: its sender and the sender's greeting. */
public class RedDialogBean {

    private String userId;
    private String userName;
    private String words;

    public RedDialogBean(String userId, String userName, String words) {
        this.userId = userId;
        this.userName = userName;
        this.words = words;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWords() {
        return words;
    }
}
