// Stand-in for the IM SDK's V2TIMGroupApplication, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.HashSet;
import java.util.Set;

public class V2TIMGroupApplication {
    long addTime;
    String fromUser;
    String fromUserFaceUrl;
    String fromUserNickName;
    String groupID;
    // 0 refused, 1 agreed
    int handleResult;
    // Who handled it (null: not yet), and the users who have read it.
    String handler;
    final Set<String> readers = new HashSet<>();
    String handledMsg;
    String requestMsg;
    String toUser;
    // 0 join request, 1 invitation
    int type;

    public long getAddTime() {
        return addTime;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getFromUserFaceUrl() {
        return fromUserFaceUrl;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getHandleResult() {
        return handleResult;
    }

    /** 0 unhandled, 1 handled by another, 2 handled by the logged-in user. */
    public int getHandleStatus() {
        return handler == null ? 0 : handler.equals(V2TIMManager.me()) ? 2 : 1;
    }

    public String getHandledMsg() {
        return handledMsg;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public String getToUser() {
        return toUser;
    }

    public int getType() {
        return type;
    }
}
