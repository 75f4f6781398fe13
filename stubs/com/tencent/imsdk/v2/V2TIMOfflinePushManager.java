// Stand-in for the IM SDK's V2TIMOfflinePushManager, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    public void doBackground(int unreadCount, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void doForeground(V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }
}
