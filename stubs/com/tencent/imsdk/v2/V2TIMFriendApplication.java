// Stand-in for the IM SDK's V2TIMFriendApplication, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {
    String addSource;
    long addTime;
    String addWording;
    String faceUrl;
    String nickname;
    int type;
    String userID;
    // The request it came from (remark and group the sender asked for) and whether its owner has read it.
    V2TIMFriendAddApplication request;
    boolean read;

    public String getAddSource() {
        return addSource;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }
}
