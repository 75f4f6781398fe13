// Stand-in for the IM SDK's V2TIMGroupChangeInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    String key;
    int type;
    String value;

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
