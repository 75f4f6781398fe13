// Stand-in for the IM SDK's V2TIMGroupInfoResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    V2TIMGroupInfo groupInfo;
    int resultCode;
    String resultMessage;

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
