// Stand-in for the IM SDK's V2TIMFriendOperationResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    int resultCode;
    String resultInfo;
    String userID;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getUserID() {
        return userID;
    }
}
