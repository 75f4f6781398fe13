// Stand-in for the IM SDK's V2TIMGroupAtInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupAtInfo {
    int atType;
    long seq;

    public int getAtType() {
        return atType;
    }

    public long getSeq() {
        return seq;
    }
}
