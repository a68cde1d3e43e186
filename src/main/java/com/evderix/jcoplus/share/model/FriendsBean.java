package com.evderix.jcoplus.share.model;

/**
 * A friend the account shares with: the friend's account name and the remark given to it.
 */
public class FriendsBean {
    private String friendName;
    private String remark;

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
