// Stand-in for the IM SDK's V2TIMGroupChangeInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    String key;
    // 1 name, 2 introduction, 3 notification, 4 face url, 5 owner, 6 custom info
    int type;
    String value;

    V2TIMGroupChangeInfo(int type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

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
