// Stand-in for the IM SDK's V2TIMFriendApplicationResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendApplicationResult {
    List<V2TIMFriendApplication> friendApplicationList = new ArrayList<>();
    int unreadCount;

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        return friendApplicationList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
