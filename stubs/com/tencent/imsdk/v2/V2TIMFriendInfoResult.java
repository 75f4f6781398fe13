// Stand-in for the IM SDK's V2TIMFriendInfoResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    V2TIMFriendInfo friendInfo;
    int relation;
    int resultCode;
    String resultInfo;

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }

    public int getRelation() {
        return relation;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
