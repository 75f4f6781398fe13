// Stand-in for the IM SDK's V2TIMMessageListGetOption, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMMessageListGetOption {
    int count;
    int getType;
    String groupID;
    V2TIMMessage lastMsg;
    String userID;

    public V2TIMMessageListGetOption() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setLastMsg(V2TIMMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
