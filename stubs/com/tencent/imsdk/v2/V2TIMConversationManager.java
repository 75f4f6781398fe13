// Stand-in for the IM SDK's V2TIMConversationManager: the conversations that follow from the stored messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMConversationManager {
    // The @all id that createTextAtMessage puts in a message's @ list.
    static final String AT_ALL = "__kImSDK_MesssageAtALL__";

    /** What a user keeps of one conversation beside its messages; dropped when the conversation leaves the view. */
    private static class State {
        boolean known;
        String draftText;
        long draftTimestamp;
        boolean pinned;
    }

    // By user + "|" + conversation id.
    private final Map<String, State> states = new HashMap<>();
    // Each user's total unread count when last worked out.
    private final Map<String, Long> totals = new HashMap<>();
    private V2TIMConversationListener listener;

    private State state(String user, String conversationID) {
        return states.computeIfAbsent(user + "|" + conversationID, key -> new State());
    }

    /** Called when a message is stored or changed, so that its conversations follow. */
    void changed(V2TIMMessage message) {
        Set<String> users = new LinkedHashSet<>();
        if (message.localOwner != null) {
            users.add(message.localOwner);
        } else if (message.groupID != null) {
            users.addAll(V2TIMManager.getGroupManager().members.getOrDefault(message.groupID, Collections.emptyMap()).keySet());
        } else {
            users.add(message.sender);
            users.add(message.receiver);
        }
        for (String user : users) {
            refresh(user, message.conversationID(user));
        }
    }

    /** The messages the user sees, by conversation id, oldest first. */
    private static Map<String, List<V2TIMMessage>> view(String user) {
        Map<String, List<V2TIMMessage>> view = new LinkedHashMap<>();
        for (V2TIMMessage message : V2TIMManager.getMessageManager().messages) {
            if (message.seenBy(user)) {
                view.computeIfAbsent(message.conversationID(user), id -> new ArrayList<>()).add(message);
            }
        }
        return view;
    }

    private static boolean unread(V2TIMMessage message, String user) {
        return !user.equals(message.sender) && !message.readers.contains(user) && !message.excludedFromUnreadCount;
    }

    /** The user's conversation with these messages (at least one, oldest first). */
    private V2TIMConversation conversation(String user, String conversationID, List<V2TIMMessage> messages) {
        V2TIMConversation conversation = new V2TIMConversation();
        V2TIMMessage last = messages.get(messages.size() - 1);
        conversation.conversationID = conversationID;
        conversation.lastMessage = last;
        conversation.orderKey = last.seq;
        conversation.recvOpt = V2TIMManager.getMessageManager().receiveOpts.getOrDefault(user + "|" + conversationID, 0);
        State state = states.getOrDefault(user + "|" + conversationID, new State());
        conversation.draftText = state.draftText;
        conversation.draftTimestamp = state.draftTimestamp;
        conversation.pinned = state.pinned;
        if (last.groupID != null) {
            V2TIMGroupInfo group = V2TIMManager.getGroupManager().groups.get(last.groupID);
            conversation.type = 2;
            conversation.groupID = last.groupID;
            conversation.groupType = group.groupType;
            conversation.showName = group.groupName;
            conversation.faceUrl = group.faceUrl;
        } else {
            String peer = conversationID.substring("c2c_".length());
            V2TIMUserFullInfo profile = V2TIMManager.profile(peer);
            conversation.type = 1;
            conversation.userID = peer;
            boolean named = profile.nickName != null && !profile.nickName.isEmpty();
            conversation.showName = named ? profile.nickName : peer;
            conversation.faceUrl = profile.faceUrl;
        }
        for (V2TIMMessage message : messages) {
            if (!unread(message, user)) {
                continue;
            }
            conversation.unreadCount++;
            // @ type 1 @me, 2 @all, 3 both.
            int atType = (message.groupAtUserList.contains(user) ? 1 : 0) + (message.groupAtUserList.contains(AT_ALL) ? 2 : 0);
            if (message.groupID != null && atType > 0) {
                V2TIMGroupAtInfo atInfo = new V2TIMGroupAtInfo();
                atInfo.atType = atType;
                atInfo.seq = message.seq;
                conversation.groupAtInfoList.add(atInfo);
            }
        }
        return conversation;
    }

    /** The user's conversations: pinned first, then by last message, newest first. */
    private List<V2TIMConversation> conversations(String user) {
        List<V2TIMConversation> list = new ArrayList<>();
        view(user).forEach((id, messages) -> list.add(conversation(user, id, messages)));
        list.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.orderKey, a.orderKey));
        return list;
    }

    /** The logged-in user's conversation with the id, or null when it is not in their view. */
    private V2TIMConversation find(String conversationID) {
        List<V2TIMMessage> messages = V2TIMManager.getMessageManager().view(conversationID);
        return messages.isEmpty() ? null : conversation(V2TIMManager.me(), conversationID, messages);
    }

    private static long total(List<V2TIMConversation> conversations) {
        long total = 0;
        for (V2TIMConversation conversation : conversations) {
            total += conversation.unreadCount;
        }
        return total;
    }

    /**
     * Brings the user's state of the conversation up to date after a change, and tells the listener
     * of the logged-in user what changed.
     */
    private void refresh(String user, String conversationID) {
        List<V2TIMConversation> all = conversations(user);
        V2TIMConversation changed = null;
        for (V2TIMConversation conversation : all) {
            if (conversation.conversationID.equals(conversationID)) {
                changed = conversation;
            }
        }
        boolean isNew = changed != null && !state(user, conversationID).known;
        if (changed == null) {
            states.remove(user + "|" + conversationID);
        } else {
            state(user, conversationID).known = true;
        }
        long total = total(all);
        Long before = totals.put(user, total);
        V2TIMConversationListener told = listener;
        if (told == null || !user.equals(V2TIMManager.me())) {
            return;
        }
        if (changed != null) {
            List<V2TIMConversation> list = Collections.singletonList(changed);
            V2TIMManager.post(() -> {
                if (isNew) {
                    told.onNewConversation(list);
                } else {
                    told.onConversationChanged(list);
                }
            });
        }
        if (total != (before == null ? 0 : before)) {
            V2TIMManager.post(() -> told.onTotalUnreadMessageCountChanged(total));
        }
    }

    /** True when the logged-in user has the conversation; otherwise tells onError. */
    private boolean known(String conversationID, V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return false;
        }
        if (find(conversationID) == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "conversation not found: " + conversationID);
            return false;
        }
        return true;
    }

    /** Removes the conversation and its messages from the logged-in user's view; a later message brings it back. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (!known(conversationID, callback)) {
            return;
        }
        String me = V2TIMManager.me();
        for (V2TIMMessage message : V2TIMManager.getMessageManager().view(conversationID)) {
            message.deletedBy.add(me);
        }
        V2TIMManager.succeed(callback);
        refresh(me, conversationID);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        V2TIMConversation conversation = find(conversationID);
        if (conversation == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "conversation not found: " + conversationID);
        } else {
            V2TIMManager.succeed(callback, conversation);
        }
    }

    /** A page of the logged-in user's conversations: nextSeq is the position of the first one. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        if (nextSeq < 0 || count <= 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "nextSeq must not be negative and count must be positive");
            return;
        }
        List<V2TIMConversation> all = conversations(V2TIMManager.me());
        int end = (int) Math.min(all.size(), nextSeq + count);
        V2TIMConversationResult result = new V2TIMConversationResult();
        if (nextSeq < end) {
            result.conversationList.addAll(all.subList((int) nextSeq, end));
        }
        result.nextSeq = Math.max(nextSeq, end);
        result.finished = result.nextSeq >= all.size();
        V2TIMManager.succeed(callback, result);
    }

    /** The logged-in user's conversations with these ids, in their order; an unknown id is left out. */
    public void getConversationList(List<String> conversationIDList, V2TIMValueCallback<List<V2TIMConversation>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        List<V2TIMConversation> found = new ArrayList<>();
        for (String conversationID : conversationIDList) {
            V2TIMConversation conversation = find(conversationID);
            if (conversation != null) {
                found.add(conversation);
            }
        }
        V2TIMManager.succeed(callback, found);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        V2TIMManager.succeed(callback, total(conversations(V2TIMManager.me())));
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        if (!known(conversationID, callback)) {
            return;
        }
        state(V2TIMManager.me(), conversationID).pinned = isPinned;
        V2TIMManager.succeed(callback);
        refresh(V2TIMManager.me(), conversationID);
    }

    /** Sets the draft, with the time it was set; a null text clears it. */
    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        if (!known(conversationID, callback)) {
            return;
        }
        State state = state(V2TIMManager.me(), conversationID);
        state.draftText = draftText;
        state.draftTimestamp = draftText == null ? 0 : V2TIMManager.now();
        V2TIMManager.succeed(callback);
        refresh(V2TIMManager.me(), conversationID);
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }
}
