package com.ralleto.qhd.bean;

import android.text.TextUtils;

/**
 * A contact of the logged-in user on the chat side: another user, or a room (roomFlag non-zero).
 */
public class Friend {

    private String userId;
    private String nickName;
    private String remarkName;
    /** 0 for a user, else a room. */
    private int roomFlag;
    /** A room's mute end, in seconds. */
    private long roomTalkTime;
    /** A room's state: 1 kicked out, 2 disbanded, 3 disabled by the service. */
    private int groupStatus;
    private int unReadNum;
    /** When the last message with this contact was sent, in seconds; 0 when none was. */
    private long timeSend;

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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /** The remark name when there is one, else the nick name. */
    public String getShowName() {
        return TextUtils.isEmpty(remarkName) ? nickName : remarkName;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public long getRoomTalkTime() {
        return roomTalkTime;
    }

    public void setRoomTalkTime(long roomTalkTime) {
        this.roomTalkTime = roomTalkTime;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }
}
