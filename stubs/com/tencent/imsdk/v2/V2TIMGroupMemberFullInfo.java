// Stand-in for the IM SDK's V2TIMGroupMemberFullInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupMemberFullInfo {
    Map<String, byte[]> customInfo = new HashMap<>();
    String faceUrl;
    String friendRemark;
    long joinTime;
    long muteUntil;
    String nameCard;
    String nickName;
    int role;
    String userID;

    public V2TIMGroupMemberFullInfo() {
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public long getMuteUntil() {
        return muteUntil;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRole() {
        return role;
    }

    public String getUserID() {
        return userID;
    }

    public void setCustomInfo(HashMap<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
