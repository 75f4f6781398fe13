// Stand-in for the IM SDK's V2TIMGroupApplication, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMGroupApplication {
    long addTime;
    String fromUser;
    String fromUserFaceUrl;
    String fromUserNickName;
    String groupID;
    int handleResult;
    int handleStatus;
    String handledMsg;
    String requestMsg;
    String toUser;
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

    public int getHandleStatus() {
        return handleStatus;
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
