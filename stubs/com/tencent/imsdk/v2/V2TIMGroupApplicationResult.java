// Stand-in for the IM SDK's V2TIMGroupApplicationResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupApplicationResult {
    List<V2TIMGroupApplication> groupApplicationList = new ArrayList<>();
    int unreadCount;

    public List<V2TIMGroupApplication> getGroupApplicationList() {
        return groupApplicationList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
