// Stand-in for the IM SDK's V2TIMLogListener, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMLogListener {
    public void onLog(int logLevel, String logContent) {
    }
}
