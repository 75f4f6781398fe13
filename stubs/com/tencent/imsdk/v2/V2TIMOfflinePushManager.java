// Stand-in for the IM SDK's V2TIMOfflinePushManager: whether each user's app is in the background, on the in-memory server.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMOfflinePushManager {
    // The unread count to show by user, for each user whose app is in the background.
    final Map<String, Integer> background = new HashMap<>();

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        String me = V2TIMManager.me();
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        if (unreadCount < 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "unreadCount must not be negative");
        } else {
            background.put(me, unreadCount);
            V2TIMManager.succeed(callback);
        }
    }

    public void doForeground(V2TIMCallback callback) {
        if (V2TIMManager.loggedIn(callback::onError)) {
            background.remove(V2TIMManager.me());
            V2TIMManager.succeed(callback);
        }
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        // Reached only past the module's licence check, which the licence server always refuses.
        V2TIMManager.fail(callback, -1, "not implemented");
    }
}
