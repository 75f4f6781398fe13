// Stand-in for the IM SDK's V2TIMUserInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {
    String faceUrl;
    String nickName;
    String userID;

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }
}
