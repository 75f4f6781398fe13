// Stand-in for the IM SDK's V2TIMGroupMemberChangeInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberChangeInfo {
    // Seconds of mute given; 0 lifts it.
    long muteTime;
    String userID;

    V2TIMGroupMemberChangeInfo(String userID, long muteTime) {
        this.userID = userID;
        this.muteTime = muteTime;
    }

    public long getMuteTime() {
        return muteTime;
    }

    public String getUserID() {
        return userID;
    }
}
