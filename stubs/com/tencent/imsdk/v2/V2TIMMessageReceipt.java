// Stand-in for the IM SDK's V2TIMMessageReceipt, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    long timestamp;
    String userID;

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserID() {
        return userID;
    }
}
