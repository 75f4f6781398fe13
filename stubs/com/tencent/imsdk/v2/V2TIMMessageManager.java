// Stand-in for the IM SDK's V2TIMMessageManager: the messages of the in-memory server.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class V2TIMMessageManager {
    // Every message of the server, oldest first.
    final List<V2TIMMessage> messages = new ArrayList<>();
    final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new ArrayList<>();
    // Receive options (0 receive, 1 receive without notice, 2 do not receive), by owner + "|" + conversation id.
    final Map<String, Integer> receiveOpts = new HashMap<>();
    private long lastMsgNumber;

    V2TIMMessage newMessage(int elemType) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = "msg-" + (++lastMsgNumber);
        message.sender = V2TIMManager.me();
        message.elemType = elemType;
        message.status = 1;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.random = (long) (Math.random() * Integer.MAX_VALUE);
        return message;
    }

    /**
     * Stores a message of the logged-in user to a user or to a group, as sent, and delivers it to
     * whom it is for. Returns false after telling onError why it could not.
     */
    boolean send(V2TIMMessage message, String userID, String groupID, int priority, BiConsumer<Integer, String> onError) {
        String me = V2TIMManager.me();
        boolean toGroup = groupID != null && !groupID.isEmpty();
        String problem = null;
        int code = V2TIMManager.ERR_INVALID;
        if (me.isEmpty()) {
            code = V2TIMManager.ERR_NOT_LOGGED_IN;
            problem = "not logged in";
        } else if (message == null) {
            problem = "no message";
        } else if (!toGroup && (userID == null || userID.isEmpty())) {
            problem = "no receiver";
        } else if (toGroup && !V2TIMManager.getGroupManager().groups.containsKey(groupID)) {
            code = V2TIMManager.ERR_NOT_FOUND;
            problem = "group not found: " + groupID;
        } else if (toGroup && !V2TIMManager.getGroupManager().isMember(groupID, me)) {
            code = V2TIMManager.ERR_NOT_ALLOWED;
            problem = "not a member of group " + groupID;
        }
        if (problem != null) {
            if (message != null) {
                message.status = 3;
            }
            int errorCode = code;
            String desc = problem;
            V2TIMManager.post(() -> onError.accept(errorCode, desc));
            return false;
        }
        message.sender = me;
        message.receiver = toGroup ? null : userID;
        message.groupID = toGroup ? groupID : null;
        message.priority = priority;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.seq = messages.size() + 1;
        message.status = 2;
        messages.add(message);
        deliver(message);
        return true;
    }

    /** Hands a stored message to the receive listeners when it is for the logged-in user. */
    void deliver(V2TIMMessage message) {
        V2TIMManager.getConversationManager().changed(message);
        String me = V2TIMManager.me();
        boolean forMe = message.groupID == null ? me.equals(message.receiver)
                : V2TIMManager.getGroupManager().isMember(message.groupID, me);
        Integer opt = receiveOpts.get(me + "|" + message.conversationID());
        if (!forMe || (opt != null && opt == 2)) {
            return;
        }
        List<V2TIMAdvancedMsgListener> advanced = new ArrayList<>(advancedMsgListeners);
        List<V2TIMSimpleMsgListener> simple = new ArrayList<>(V2TIMManager.getInstance().simpleMsgListeners);
        V2TIMManager.post(() -> {
            for (V2TIMAdvancedMsgListener listener : advanced) {
                listener.onRecvNewMessage(message);
            }
            for (V2TIMSimpleMsgListener listener : simple) {
                if (message.groupID == null && message.elemType == 1) {
                    listener.onRecvC2CTextMessage(message.msgID, V2TIMManager.userInfo(message.sender), message.textElem.text);
                } else if (message.groupID == null && message.elemType == 2) {
                    listener.onRecvC2CCustomMessage(message.msgID, V2TIMManager.userInfo(message.sender), message.customElem.data);
                } else if (message.elemType == 1) {
                    listener.onRecvGroupTextMessage(message.msgID, message.groupID,
                            V2TIMManager.getGroupManager().memberInfo(message.groupID, message.sender), message.textElem.text);
                } else if (message.elemType == 2) {
                    listener.onRecvGroupCustomMessage(message.msgID, message.groupID,
                            V2TIMManager.getGroupManager().memberInfo(message.groupID, message.sender), message.customElem.data);
                }
            }
        });
    }

    /** The simple sends of V2TIMManager: the id at once, then the sent message or the error. */
    String sendSimple(V2TIMMessage message, String userID, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        if (send(message, userID, groupID, priority, callback::onError)) {
            V2TIMManager.succeed(callback, message);
        }
        return message.msgID;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        advancedMsgListeners.add(listener);
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = newMessage(2);
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return null;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        return null;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        return null;
    }

    public V2TIMMessage createForwardMessage(V2TIMMessage message) {
        return null;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return null;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        return null;
    }

    public V2TIMMessage createMergerMessage(List<V2TIMMessage> messageList, String title, List<String> abstractList, String compatibleText) {
        return null;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return null;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        return null;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = newMessage(1);
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        return null;
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onError(-1, "not implemented");
    }

    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        callback.onError(-1, "not implemented");
        return null;
    }

    public String insertGroupMessageToLocalStorage(V2TIMMessage message, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        callback.onError(-1, "not implemented");
        return null;
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void searchLocalMessages(V2TIMMessageSearchParam param, V2TIMValueCallback<V2TIMMessageSearchResult> callback) {
        callback.onError(-1, "not implemented");
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        callback.onError(-1, "not implemented");
        return null;
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }
}
