// Stand-in for the IM SDK's V2TIMGroupMemberChangeInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberChangeInfo {
    long muteTime;
    String userID;

    public long getMuteTime() {
        return muteTime;
    }

    public String getUserID() {
        return userID;
    }
}
