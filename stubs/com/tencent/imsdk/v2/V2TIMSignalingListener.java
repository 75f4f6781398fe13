// Stand-in for the IM SDK's V2TIMSignalingListener, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMSignalingListener {
    public void onInvitationCancelled(String inviteID, String inviter, String data) {
    }

    public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
    }

    public void onInviteeAccepted(String inviteID, String invitee, String data) {
    }

    public void onInviteeRejected(String inviteID, String invitee, String data) {
    }

    public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
    }
}
