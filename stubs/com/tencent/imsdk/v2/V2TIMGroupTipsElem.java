// Stand-in for the IM SDK's V2TIMGroupTipsElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupTipsElem extends V2TIMElem {
    List<V2TIMGroupChangeInfo> groupChangeInfoList = new ArrayList<>();
    String groupID;
    List<V2TIMGroupMemberChangeInfo> memberChangeInfoList = new ArrayList<>();
    int memberCount;
    List<V2TIMGroupMemberInfo> memberList = new ArrayList<>();
    V2TIMGroupMemberInfo opMember;
    int type;

    public List<V2TIMGroupChangeInfo> getGroupChangeInfoList() {
        return groupChangeInfoList;
    }

    public String getGroupID() {
        return groupID;
    }

    public List<V2TIMGroupMemberChangeInfo> getMemberChangeInfoList() {
        return memberChangeInfoList;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<V2TIMGroupMemberInfo> getMemberList() {
        return memberList;
    }

    public V2TIMGroupMemberInfo getOpMember() {
        return opMember;
    }

    public int getType() {
        return type;
    }
}
