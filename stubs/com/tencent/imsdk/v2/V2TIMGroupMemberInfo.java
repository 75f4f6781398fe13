// Stand-in for the IM SDK's V2TIMGroupMemberInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String faceUrl;
    String friendRemark;
    String nameCard;
    String nickName;
    String userID;

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }
}
