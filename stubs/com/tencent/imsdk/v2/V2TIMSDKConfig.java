// Stand-in for the IM SDK's V2TIMSDKConfig, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    int logLevel;
    V2TIMLogListener logListener;

    public V2TIMSDKConfig() {
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public void setLogListener(V2TIMLogListener listener) {
        this.logListener = listener;
    }
}
