// Stand-in for the IM SDK's V2TIMGroupMemberOperationResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    String memberID;
    int result;

    public String getMemberID() {
        return memberID;
    }

    public int getResult() {
        return result;
    }
}
