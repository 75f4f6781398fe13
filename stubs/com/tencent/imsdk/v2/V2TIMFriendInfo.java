// Stand-in for the IM SDK's V2TIMFriendInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMFriendInfo {
    Map<String, byte[]> friendCustomInfo = new HashMap<>();
    List<String> friendGroups = new ArrayList<>();
    String friendRemark;
    String userID;
    V2TIMUserFullInfo userProfile;

    public V2TIMFriendInfo() {
    }

    public Map<String, byte[]> getFriendCustomInfo() {
        return friendCustomInfo;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getUserID() {
        return userID;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }

    public void setFriendCustomInfo(HashMap<String, byte[]> customInfo) {
        this.friendCustomInfo = customInfo;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
