// Stand-in for the IM SDK's V2TIMGroupMemberInfoResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupMemberInfoResult {
    List<V2TIMGroupMemberFullInfo> memberInfoList = new ArrayList<>();
    long nextSeq;

    public List<V2TIMGroupMemberFullInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public long getNextSeq() {
        return nextSeq;
    }
}
