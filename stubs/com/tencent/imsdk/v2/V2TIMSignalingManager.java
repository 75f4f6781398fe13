// Stand-in for the IM SDK's V2TIMSignalingManager: the call invitations of the in-memory server.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.json.JSONObject;

public class V2TIMSignalingManager {
    // Action types: 1 invite, 2 cancel, 3 accept, 4 reject, 5 timeout.
    static final int INVITE = 1;
    static final int CANCEL = 2;
    static final int ACCEPT = 3;
    static final int REJECT = 4;

    final List<V2TIMSignalingListener> listeners = new ArrayList<>();
    // The server's invitations by invite id, and the invitees of each who may still answer.
    final Map<String, V2TIMSignalingInfo> invitations = new HashMap<>();
    final Map<String, List<String>> waiting = new HashMap<>();
    // What each signaling message carries, by message id.
    final Map<String, V2TIMSignalingInfo> carried = new HashMap<>();
    private long lastInviteNumber;

    public void addSignalingListener(V2TIMSignalingListener listener) {
        listeners.add(listener);
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        listeners.remove(listener);
    }

    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        V2TIMSignalingInfo info = newInvitation(null, Collections.singletonList(invitee), data, timeout);
        start(info, invitee, callback);
        return info.inviteID;
    }

    public String inviteInGroup(String groupID, List<String> inviteeList, String data, boolean onlineUserOnly, int timeout, V2TIMCallback callback) {
        V2TIMSignalingInfo info = newInvitation(groupID, inviteeList, data, timeout);
        V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();
        boolean strangers = inviteeList.isEmpty();
        for (String invitee : inviteeList) {
            strangers |= !groupManager.isMember(groupID, invitee);
        }
        // An unknown group, or an inviter who is no member, is left for send to report.
        if (strangers && groupManager.groups.containsKey(groupID)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "every invitee must be a member of group " + groupID);
        } else {
            start(info, null, callback);
        }
        return info.inviteID;
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        V2TIMSignalingInfo info = find(inviteID, callback);
        if (info == null) {
            return;
        }
        List<String> open = waiting.get(inviteID);
        String me = V2TIMManager.me();
        if (!me.equals(info.inviter)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_ALLOWED, "only the inviter may cancel " + inviteID);
        } else if (open.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "invitation no longer open: " + inviteID);
        } else if (signal(info, CANCEL, data, info.inviteeList, info.inviteeList.get(0), callback)) {
            V2TIMManager.succeed(callback);
            if (open.contains(me)) {
                tell(listener -> listener.onInvitationCancelled(inviteID, info.inviter, data));
            }
            open.clear();
        }
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, ACCEPT, callback);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, REJECT, callback);
    }

    /** The invitation that a signaling message carries; a message that carries none gives an empty info. */
    public V2TIMSignalingInfo getSignalingInfo(V2TIMMessage msg) {
        V2TIMSignalingInfo info = msg == null ? null : carried.get(msg.msgID);
        return info == null ? new V2TIMSignalingInfo() : info;
    }

    /** Records an invitation that came by other means (an offline push), so that it can be answered. */
    public void addInvitedSignaling(V2TIMSignalingInfo info, V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        if (info.actionType != INVITE || info.inviteID == null || info.inviteID.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "not an invitation");
        } else {
            // An invitation the server already has stays as it is.
            if (!invitations.containsKey(info.inviteID)) {
                record(info);
            }
            V2TIMManager.succeed(callback);
        }
    }

    private V2TIMSignalingInfo newInvitation(String groupID, List<String> inviteeList, String data, int timeout) {
        V2TIMSignalingInfo info = new V2TIMSignalingInfo();
        info.inviteID = "invite-" + (++lastInviteNumber);
        info.inviter = V2TIMManager.me();
        info.groupID = groupID;
        info.inviteeList = new ArrayList<>(inviteeList);
        info.data = data;
        info.timeout = timeout;
        info.actionType = INVITE;
        return info;
    }

    /** Sends a new invitation, to the invitee or to the group, and stores it once sent. */
    private void start(V2TIMSignalingInfo info, String invitee, V2TIMCallback callback) {
        if (!signal(info, INVITE, info.data, info.inviteeList, invitee, callback)) {
            return;
        }
        record(info);
        V2TIMManager.succeed(callback);
        if (info.inviteeList.contains(V2TIMManager.me())) {
            tell(listener -> listener.onReceiveNewInvitation(info.inviteID, info.inviter, info.groupID,
                    new ArrayList<>(info.inviteeList), info.data));
        }
    }

    /** Stores an invitation; with a timeout (seconds), the invitees who have not answered by then time out. */
    private void record(V2TIMSignalingInfo info) {
        invitations.put(info.inviteID, info);
        waiting.put(info.inviteID, new ArrayList<>(info.inviteeList));
        if (info.timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> timeOut(info), info.timeout * 1000L);
        }
    }

    private void timeOut(V2TIMSignalingInfo info) {
        List<String> open = waiting.get(info.inviteID);
        List<String> late = new ArrayList<>(open);
        open.clear();
        String me = V2TIMManager.me();
        if (!late.isEmpty() && (me.equals(info.inviter) || late.contains(me))) {
            tell(listener -> listener.onInvitationTimeout(info.inviteID, late));
        }
    }

    /** An accept or reject by an invitee who has not answered yet, told to the inviter. */
    private void answer(String inviteID, String data, int action, V2TIMCallback callback) {
        V2TIMSignalingInfo info = find(inviteID, callback);
        if (info == null) {
            return;
        }
        String me = V2TIMManager.me();
        if (!info.inviteeList.contains(me)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_ALLOWED, me + " is not invited by " + inviteID);
        } else if (!waiting.get(inviteID).contains(me)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "invitation no longer open: " + inviteID);
        } else if (signal(info, action, data, Collections.singletonList(me), info.inviter, callback)) {
            waiting.get(inviteID).remove(me);
            V2TIMManager.succeed(callback);
            if (me.equals(info.inviter)) {
                tell(listener -> {
                    if (action == ACCEPT) {
                        listener.onInviteeAccepted(inviteID, me, data);
                    } else {
                        listener.onInviteeRejected(inviteID, me, data);
                    }
                });
            }
        }
    }

    /** The stored invitation of that id, or null after telling onError why there is none. */
    private V2TIMSignalingInfo find(String inviteID, V2TIMCallback callback) {
        V2TIMSignalingInfo info = invitations.get(inviteID);
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return null;
        }
        if (info == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "invitation not found: " + inviteID);
        }
        return info;
    }

    /**
     * Sends the signaling message of an action on the invitation, to its group or else to the peer,
     * and remembers what it carries. Returns false after telling onError why it could not.
     */
    private boolean signal(V2TIMSignalingInfo invitation, int action, String data, List<String> invitees, String peer, V2TIMCallback callback) {
        V2TIMSignalingInfo info = new V2TIMSignalingInfo();
        info.inviteID = invitation.inviteID;
        info.inviter = invitation.inviter;
        info.groupID = invitation.groupID;
        info.inviteeList = new ArrayList<>(invitees);
        info.data = data;
        info.timeout = invitation.timeout;
        info.businessID = invitation.businessID;
        info.actionType = action;
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("inviteID", info.inviteID);
        content.put("inviter", info.inviter);
        content.put("groupID", info.groupID);
        content.put("inviteeList", info.inviteeList);
        content.put("data", data);
        content.put("timeout", info.timeout);
        content.put("actionType", action);
        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage message = messageManager.createCustomMessage(new JSONObject(content).toString().getBytes(StandardCharsets.UTF_8));
        if (!messageManager.send(message, invitation.groupID == null ? peer : null, invitation.groupID, 0, callback::onError)) {
            return false;
        }
        carried.put(message.msgID, info);
        return true;
    }

    /** Tells the listeners of an event for the logged-in user, after the call returns. */
    private void tell(Consumer<V2TIMSignalingListener> event) {
        List<V2TIMSignalingListener> now = new ArrayList<>(listeners);
        V2TIMManager.post(() -> {
            for (V2TIMSignalingListener listener : now) {
                event.accept(listener);
            }
        });
    }
}
