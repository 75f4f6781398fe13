// Stand-in for the IM SDK's V2TIMMessageManager: the messages of the in-memory server.
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
        message.timestamp = V2TIMManager.now();
        message.random = (long) (Math.random() * Integer.MAX_VALUE);
        return message;
    }

    /**
     * Stores a message of the logged-in user to a user or to a group, as sent, and delivers it to
     * whom it is for. Returns false after telling onError why it could not.
     */
    boolean send(V2TIMMessage message, String userID, String groupID, int priority, BiConsumer<Integer, String> onError) {
        boolean toGroup = groupID != null && !groupID.isEmpty();
        boolean sendable = V2TIMManager.loggedIn(onError)
                && (message != null || V2TIMManager.refuse(onError, V2TIMManager.ERR_INVALID, "no message"))
                && (toGroup ? inGroup(groupID, onError) : named(userID, "receiver", onError));
        if (!sendable) {
            if (message != null) {
                message.status = 3;
            }
            return false;
        }
        message.sender = V2TIMManager.me();
        message.receiver = toGroup ? null : userID;
        message.groupID = toGroup ? groupID : null;
        message.priority = priority;
        message.timestamp = V2TIMManager.now();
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
        Integer opt = receiveOpts.get(me + "|" + message.conversationID());
        if (!forMe(message) || (opt != null && opt == 2)) {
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

    /** Whether the message goes to the logged-in user: a C2C message to them, or one in a group they are in. */
    boolean forMe(V2TIMMessage message) {
        String me = V2TIMManager.me();
        return message.groupID == null ? me.equals(message.receiver)
                : V2TIMManager.getGroupManager().isMember(message.groupID, me);
    }

    /** The messages of a conversation that the logged-in user sees, oldest first. */
    List<V2TIMMessage> view(String conversationID) {
        List<V2TIMMessage> found = new ArrayList<>();
        for (V2TIMMessage message : messages) {
            if (message.seenBy(V2TIMManager.me()) && message.conversationID().equals(conversationID)) {
                found.add(message);
            }
        }
        return found;
    }

    /** Tells the conversations of the changed messages that they changed, once per conversation. */
    private static void changed(List<V2TIMMessage> changedMessages) {
        Set<String> told = new HashSet<>();
        for (V2TIMMessage message : changedMessages) {
            if (told.add(message.conversationID())) {
                V2TIMManager.getConversationManager().changed(message);
            }
        }
    }

    private static boolean named(String id, String what, BiConsumer<Integer, String> onError) {
        return (id != null && !id.isEmpty()) || V2TIMManager.refuse(onError, V2TIMManager.ERR_INVALID, "no " + what);
    }

    /** True when the logged-in user is a member of the group; otherwise tells onError why not. */
    private static boolean inGroup(String groupID, BiConsumer<Integer, String> onError) {
        if (!V2TIMManager.loggedIn(onError)) {
            return false;
        }
        V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();
        if (!groupManager.groups.containsKey(groupID)) {
            return V2TIMManager.refuse(onError, V2TIMManager.ERR_NOT_FOUND, "group not found: " + groupID);
        }
        return groupManager.isMember(groupID, V2TIMManager.me())
                || V2TIMManager.refuse(onError, V2TIMManager.ERR_NOT_ALLOWED, "not a member of group " + groupID);
    }

    /** True when every message is stored and in the logged-in user's view; otherwise tells onError. */
    private boolean seen(List<V2TIMMessage> list, BiConsumer<Integer, String> onError) {
        if (!V2TIMManager.loggedIn(onError)) {
            return false;
        }
        for (V2TIMMessage message : list) {
            if (message == null || !messages.contains(message) || !message.seenBy(V2TIMManager.me())) {
                return V2TIMManager.refuse(onError, V2TIMManager.ERR_NOT_FOUND, "message not found: " + (message == null ? null : message.msgID));
            }
        }
        return true;
    }

    /** True for a created message that is not stored yet; otherwise tells onError. */
    private boolean storable(V2TIMMessage message, BiConsumer<Integer, String> onError) {
        if (message == null) {
            return V2TIMManager.refuse(onError, V2TIMManager.ERR_INVALID, "no message");
        }
        return !messages.contains(message) || V2TIMManager.refuse(onError, V2TIMManager.ERR_INVALID, "message already stored: " + message.msgID);
    }

    private static String idOf(V2TIMMessage message) {
        return message == null ? "" : message.msgID;
    }

    private static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** Up to count messages of the view before (older) or after (newer) the anchor, the nearest first. */
    private void history(String conversationID, int count, V2TIMMessage lastMsg, boolean older, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> view = view(conversationID);
        int anchor = lastMsg == null ? (older ? view.size() : -1) : view.indexOf(lastMsg);
        if (lastMsg != null && anchor < 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "lastMsg is not in " + conversationID);
            return;
        }
        if (count <= 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "count must be positive");
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        int step = older ? -1 : 1;
        for (int i = anchor + step; i >= 0 && i < view.size() && result.size() < count; i += step) {
            result.add(view.get(i));
        }
        V2TIMManager.succeed(callback, result);
    }

    /** Stores a message in the logged-in user's local store only, as imported, without delivering it. */
    private String insert(V2TIMMessage message, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        message.sender = sender;
        message.localOwner = V2TIMManager.me();
        message.status = 5;
        message.timestamp = V2TIMManager.now();
        message.seq = messages.size() + 1;
        messages.add(message);
        V2TIMManager.getConversationManager().changed(message);
        V2TIMManager.succeed(callback, message);
        return message.msgID;
    }

    /** Deletes the messages from the logged-in user's view only. */
    private void hide(List<V2TIMMessage> list, V2TIMCallback callback) {
        for (V2TIMMessage message : list) {
            message.deletedBy.add(V2TIMManager.me());
        }
        changed(list);
        V2TIMManager.succeed(callback);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        advancedMsgListeners.add(listener);
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        if (V2TIMManager.loggedIn(callback::onError) && named(userID, "userID", callback::onError)) {
            hide(view("c2c_" + userID), callback);
        }
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        if (inGroup(groupID, callback::onError)) {
            hide(view("group_" + groupID), callback);
        }
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = newMessage(2);
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage message = createCustomMessage(data);
        message.customElem.description = description;
        message.customElem.extension = extension;
        return message;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage message = newMessage(8);
        message.faceElem = new V2TIMFaceElem();
        message.faceElem.index = index;
        message.faceElem.data = data;
        return message;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        if (!isFile(filePath)) {
            return null;
        }
        V2TIMMessage message = newMessage(6);
        message.fileElem = new V2TIMFileElem();
        message.fileElem.path = filePath;
        message.fileElem.fileName = fileName;
        message.fileElem.fileSize = V2TIMElem.sizeOf(filePath);
        message.fileElem.uuid = V2TIMElem.newUUID("file");
        return message;
    }

    /** A new message with the elements of the given one. */
    public V2TIMMessage createForwardMessage(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        V2TIMMessage copy = newMessage(message.elemType);
        copy.textElem = message.textElem;
        copy.customElem = message.customElem;
        copy.imageElem = message.imageElem;
        copy.soundElem = message.soundElem;
        copy.videoElem = message.videoElem;
        copy.fileElem = message.fileElem;
        copy.locationElem = message.locationElem;
        copy.faceElem = message.faceElem;
        copy.groupTipsElem = message.groupTipsElem;
        copy.mergerElem = message.mergerElem;
        copy.cloudCustomData = message.cloudCustomData;
        return copy;
    }

    /** An image message: the original, thumbnail and large images (types 0, 1, 2) are all the given file. */
    public V2TIMMessage createImageMessage(String imagePath) {
        if (!isFile(imagePath)) {
            return null;
        }
        V2TIMMessage message = newMessage(3);
        message.imageElem = new V2TIMImageElem();
        message.imageElem.path = imagePath;
        for (int type = 0; type < 3; type++) {
            V2TIMImageElem.V2TIMImage image = new V2TIMImageElem.V2TIMImage();
            image.type = type;
            image.uuid = V2TIMElem.newUUID("image");
            image.size = V2TIMElem.sizeOf(imagePath);
            image.source = imagePath;
            message.imageElem.imageList.add(image);
        }
        return message;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMMessage message = newMessage(7);
        message.locationElem = new V2TIMLocationElem();
        message.locationElem.desc = desc;
        message.locationElem.longitude = longitude;
        message.locationElem.latitude = latitude;
        return message;
    }

    public V2TIMMessage createMergerMessage(List<V2TIMMessage> messageList, String title, List<String> abstractList, String compatibleText) {
        if (messageList == null || messageList.isEmpty()) {
            return null;
        }
        V2TIMMessage message = newMessage(10);
        message.mergerElem = new V2TIMMergerElem();
        message.mergerElem.messageList.addAll(messageList);
        message.mergerElem.title = title;
        if (abstractList != null) {
            message.mergerElem.abstractList.addAll(abstractList);
        }
        message.mergerElem.compatibleText = compatibleText;
        return message;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        if (!isFile(soundPath)) {
            return null;
        }
        V2TIMMessage message = newMessage(4);
        message.soundElem = new V2TIMSoundElem();
        message.soundElem.path = soundPath;
        message.soundElem.duration = duration;
        message.soundElem.dataSize = V2TIMElem.sizeOf(soundPath);
        message.soundElem.uuid = V2TIMElem.newUUID("sound");
        return message;
    }

    /** A text message that mentions the users (the @all id among them mentions everyone). */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = createTextMessage(text);
        if (atUserList != null) {
            message.groupAtUserList.addAll(atUserList);
        }
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = newMessage(1);
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        if (!isFile(videoFilePath) || !isFile(snapshotPath)) {
            return null;
        }
        V2TIMMessage message = newMessage(5);
        V2TIMVideoElem video = new V2TIMVideoElem();
        video.videoPath = videoFilePath;
        video.videoType = type;
        video.duration = duration;
        video.videoSize = V2TIMElem.sizeOf(videoFilePath);
        video.videoUUID = V2TIMElem.newUUID("video");
        video.snapshotPath = snapshotPath;
        video.snapshotSize = V2TIMElem.sizeOf(snapshotPath);
        video.snapshotUUID = V2TIMElem.newUUID("snapshot");
        message.videoElem = video;
        return message;
    }

    /**
     * Works the same as deleteMessages in this stub, whereas the SDK removes only the local copy,
     * so the cloud history can still return the message.
     */
    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        deleteMessages(Collections.singletonList(message), callback);
    }

    /** Deletes the messages from the logged-in user's view; the other side keeps them. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        if (seen(messages, callback::onError)) {
            hide(messages, callback);
        }
    }

    /** The messages with these ids that the logged-in user sees; an unknown id is left out. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        List<V2TIMMessage> found = new ArrayList<>();
        for (String id : messageIDList) {
            for (V2TIMMessage message : messages) {
                if (message.msgID.equals(id) && message.seenBy(V2TIMManager.me())) {
                    found.add(message);
                }
            }
        }
        V2TIMManager.succeed(callback, found);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (V2TIMManager.loggedIn(callback::onError) && named(userID, "userID", callback::onError)) {
            history("c2c_" + userID, count, lastMsg, true, callback);
        }
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        List<V2TIMReceiveMessageOptInfo> result = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMReceiveMessageOptInfo info = new V2TIMReceiveMessageOptInfo();
            info.userID = userID;
            info.c2CReceiveMessageOpt = receiveOpts.getOrDefault(V2TIMManager.me() + "|c2c_" + userID, 0);
            result.add(info);
        }
        V2TIMManager.succeed(callback, result);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (inGroup(groupID, callback::onError)) {
            history("group_" + groupID, count, lastMsg, true, callback);
        }
    }

    /**
     * Get types 1 cloud older, 2 cloud newer, 3 local older, 4 local newer; the server and the
     * local store show the logged-in user the same messages here.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        boolean toGroup = option.groupID != null && !option.groupID.isEmpty();
        boolean toUser = option.userID != null && !option.userID.isEmpty();
        if (toGroup == toUser || option.getType < 1 || option.getType > 4) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "give either userID or groupID, and a get type from 1 to 4");
        } else if (!toGroup || inGroup(option.groupID, callback::onError)) {
            String conversationID = toGroup ? "group_" + option.groupID : "c2c_" + option.userID;
            history(conversationID, option.count, option.lastMsg, option.getType % 2 == 1, callback);
        }
    }

    /** Puts a message into the logged-in user's local store of the chat with the user; the sender is one of the two. */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.me();
        if (!V2TIMManager.loggedIn(callback::onError) || !storable(message, callback::onError) || !named(userID, "userID", callback::onError)) {
            return idOf(message);
        }
        if (!me.equals(sender) && !userID.equals(sender)) {
            V2TIMManager.refuse(callback::onError, V2TIMManager.ERR_INVALID, "sender must be " + me + " or " + userID);
            return idOf(message);
        }
        message.receiver = userID.equals(sender) ? me : userID;
        message.groupID = null;
        return insert(message, sender, callback);
    }

    public String insertGroupMessageToLocalStorage(V2TIMMessage message, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (!inGroup(groupID, callback::onError) || !storable(message, callback::onError) || !named(sender, "sender", callback::onError)) {
            return idOf(message);
        }
        message.receiver = null;
        message.groupID = groupID;
        return insert(message, sender, callback);
    }

    /** Marks the messages that the user sent to the logged-in user as read; the user gets a read receipt. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError) || !named(userID, "userID", callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        List<V2TIMMessage> read = new ArrayList<>();
        for (V2TIMMessage message : view("c2c_" + userID)) {
            if (me.equals(message.receiver) && message.readers.add(me)) {
                read.add(message);
            }
        }
        changed(read);
        V2TIMManager.succeed(callback);
        // The receipt goes to the other side, which is logged in only when it is oneself.
        if (userID.equals(me)) {
            V2TIMMessageReceipt receipt = new V2TIMMessageReceipt();
            receipt.userID = me;
            receipt.timestamp = V2TIMManager.now();
            List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>(advancedMsgListeners);
            V2TIMManager.post(() -> {
                for (V2TIMAdvancedMsgListener listener : listeners) {
                    listener.onRecvC2CReadReceipt(Collections.singletonList(receipt));
                }
            });
        }
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        if (!inGroup(groupID, callback::onError)) {
            return;
        }
        List<V2TIMMessage> read = new ArrayList<>();
        for (V2TIMMessage message : view("group_" + groupID)) {
            if (message.readers.add(V2TIMManager.me())) {
                read.add(message);
            }
        }
        changed(read);
        V2TIMManager.succeed(callback);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        advancedMsgListeners.remove(listener);
    }

    /** The sender revokes a sent message; whoever it went to is told when that is the logged-in user. */
    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        // This stub applies no time limit to a revoke, unlike the SDK, whose server refuses to
        // revoke a message older than the app's configured revoke window.
        if (!seen(Collections.singletonList(message), callback::onError)) {
            return;
        }
        if (!message.isSelf() || message.status != 2) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_ALLOWED, "only a sent message of your own can be revoked");
            return;
        }
        message.status = 6;
        V2TIMManager.getConversationManager().changed(message);
        V2TIMManager.succeed(callback);
        if (forMe(message)) {
            List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>(advancedMsgListeners);
            V2TIMManager.post(() -> {
                for (V2TIMAdvancedMsgListener listener : listeners) {
                    listener.onRecvMessageRevoked(message.msgID);
                }
            });
        }
    }

    /**
     * Always fails in this stub, whereas the SDK searches the locally stored messages for the
     * param's keywords.
     */
    public void searchLocalMessages(V2TIMMessageSearchParam param, V2TIMValueCallback<V2TIMMessageSearchResult> callback) {
        // Reached only past the module's licence check, which the licence server always refuses.
        V2TIMManager.fail(callback, -1, "not implemented");
    }

    /** Sends a created message to a user or a group: the id at once, then progress and the sent message, or the error. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // This stub ignores onlineUserOnly and offlinePushInfo, so every message is stored and
        // delivered; the SDK keeps an online-only message out of history and uses the push info
        // for offline receivers. onProgress also comes only once here, with 100, whereas the SDK
        // reports upload progress for a media message as the upload goes.
        if ((message == null || storable(message, callback::onError))
                && send(message, receiver, groupID, priority, callback::onError)) {
            V2TIMManager.post(() -> {
                callback.onProgress(100);
                callback.onSuccess(message);
            });
        }
        return idOf(message);
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        if (opt < 0 || opt > 2 || userIDList.contains(null) || userIDList.contains("")) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "give user ids and a receive option from 0 to 2");
            return;
        }
        for (String userID : userIDList) {
            receiveOpts.put(V2TIMManager.me() + "|c2c_" + userID, opt);
        }
        V2TIMManager.succeed(callback);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        if (!inGroup(groupID, callback::onError)) {
            return;
        }
        if (opt < 0 || opt > 2) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "give a receive option from 0 to 2");
            return;
        }
        receiveOpts.put(V2TIMManager.me() + "|group_" + groupID, opt);
        V2TIMManager.succeed(callback);
    }
}
