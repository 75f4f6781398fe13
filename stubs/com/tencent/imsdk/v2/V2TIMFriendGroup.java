// Stand-in for the IM SDK's V2TIMFriendGroup, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendGroup {
    long friendCount;
    List<String> friendIDList = new ArrayList<>();
    String name;

    public long getFriendCount() {
        return friendCount;
    }

    public List<String> getFriendIDList() {
        return friendIDList;
    }

    public String getName() {
        return name;
    }
}
