// Stand-in for the IM SDK's V2TIMReceiveMessageOptInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMReceiveMessageOptInfo {
    int c2CReceiveMessageOpt;
    String userID;

    public int getC2CReceiveMessageOpt() {
        return c2CReceiveMessageOpt;
    }

    public String getUserID() {
        return userID;
    }
}
