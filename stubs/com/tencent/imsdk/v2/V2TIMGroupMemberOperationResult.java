// Stand-in for the IM SDK's V2TIMGroupMemberOperationResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    String memberID;
    // 0 failed, 1 succeeded, 2 invalid, 3 pending
    int result;

    V2TIMGroupMemberOperationResult(String memberID, int result) {
        this.memberID = memberID;
        this.result = result;
    }

    public String getMemberID() {
        return memberID;
    }

    public int getResult() {
        return result;
    }
}
