// Stand-in for the IM SDK's V2TIMFriendCheckResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    int resultCode;
    String resultInfo;
    int resultType;
    String userID;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public int getResultType() {
        return resultType;
    }

    public String getUserID() {
        return userID;
    }
}
