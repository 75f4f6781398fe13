// Stand-in for the IM SDK's V2TIMCreateGroupMemberInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    int role;
    String userID;

    public V2TIMCreateGroupMemberInfo() {
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
