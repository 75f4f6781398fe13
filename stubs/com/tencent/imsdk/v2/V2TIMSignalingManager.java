// Stand-in for the IM SDK's V2TIMSignalingManager, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMSignalingManager {
    public void accept(String inviteID, String data, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void addInvitedSignaling(V2TIMSignalingInfo info, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public V2TIMSignalingInfo getSignalingInfo(V2TIMMessage msg) {
        return null;
    }

    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
        return null;
    }

    public String inviteInGroup(String groupID, List<String> inviteeList, String data, boolean onlineUserOnly, int timeout, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
        return null;
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
    }
}
