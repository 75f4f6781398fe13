// Stand-in for the IM SDK's V2TIMMessage: one stored message, seen from the logged-in user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V2TIMMessage {
    String cloudCustomData;
    V2TIMCustomElem customElem;
    // 0 none, 1 text, 2 custom, 3 image, 4 sound, 5 video, 6 file, 7 location, 8 face, 9 group tips, 10 merger
    int elemType;
    V2TIMFaceElem faceElem;
    V2TIMFileElem fileElem;
    List<String> groupAtUserList = new ArrayList<>();
    String groupID;
    V2TIMGroupTipsElem groupTipsElem;
    V2TIMImageElem imageElem;
    String localCustomData;
    int localCustomInt;
    V2TIMLocationElem locationElem;
    V2TIMMergerElem mergerElem;
    String msgID;
    long random;
    String sender;
    long seq;
    V2TIMSoundElem soundElem;
    // 1 sending, 2 sent, 3 send failed, 4 deleted, 5 imported to local storage, 6 revoked
    int status;
    // The user that a C2C message goes to; null for a group message.
    String receiver;
    int priority;
    // The users who have read the message.
    final Set<String> readers = new HashSet<>();
    // The users who deleted the message from their own view.
    final Set<String> deletedBy = new HashSet<>();
    // The user whose local store the message was inserted into; null for a sent message.
    String localOwner;
    V2TIMTextElem textElem;
    long timestamp;
    V2TIMVideoElem videoElem;
    boolean excludedFromLastMessage;
    boolean excludedFromUnreadCount;

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMFaceElem getFaceElem() {
        return faceElem;
    }

    public String getFaceUrl() {
        return sender == null ? null : V2TIMManager.profile(sender).faceUrl;
    }

    public V2TIMFileElem getFileElem() {
        return fileElem;
    }

    public String getFriendRemark() {
        return sender == null ? null : V2TIMManager.getFriendshipManager().remark(V2TIMManager.me(), sender);
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public V2TIMLocationElem getLocationElem() {
        return locationElem;
    }

    public V2TIMMergerElem getMergerElem() {
        return mergerElem;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getNameCard() {
        V2TIMGroupMemberInfo member = groupID == null ? null : V2TIMManager.getGroupManager().memberInfo(groupID, sender);
        return member == null ? null : member.nameCard;
    }

    public String getNickName() {
        return sender == null ? null : V2TIMManager.profile(sender).nickName;
    }

    public long getRandom() {
        return random;
    }

    public String getSender() {
        return sender;
    }

    public long getSeq() {
        return seq;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public int getStatus() {
        return deletedBy.contains(V2TIMManager.me()) ? 4 : status;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        return V2TIMManager.me().equals(sender) ? receiver : sender;
    }

    public V2TIMVideoElem getVideoElem() {
        return videoElem;
    }

    public boolean isExcludedFromLastMessage() {
        return excludedFromLastMessage;
    }

    public boolean isExcludedFromUnreadCount() {
        return excludedFromUnreadCount;
    }

    public boolean isPeerRead() {
        return receiver != null && readers.contains(receiver);
    }

    public boolean isRead() {
        return isSelf() || readers.contains(V2TIMManager.me());
    }

    public boolean isSelf() {
        return V2TIMManager.me().equals(sender);
    }

    public void setCloudCustomData(String data) {
        this.cloudCustomData = data;
    }

    public void setExcludedFromLastMessage(boolean excluded) {
        this.excludedFromLastMessage = excluded;
    }

    public void setExcludedFromUnreadCount(boolean excluded) {
        this.excludedFromUnreadCount = excluded;
    }

    public void setLocalCustomData(String data) {
        this.localCustomData = data;
    }

    public void setLocalCustomInt(int value) {
        this.localCustomInt = value;
    }

    /** Whether the user has the message in their view: a party to it, and neither deleted nor only in another's local store. */
    boolean seenBy(String user) {
        if (deletedBy.contains(user) || (localOwner != null && !localOwner.equals(user))) {
            return false;
        }
        return groupID != null ? V2TIMManager.getGroupManager().isMember(groupID, user)
                : user.equals(sender) || user.equals(receiver);
    }

    /** The id of the conversation that the message belongs to, for the logged-in user. */
    String conversationID() {
        return conversationID(V2TIMManager.me());
    }

    /** The id of the conversation that the message belongs to, for the user. */
    String conversationID(String user) {
        if (groupID != null) {
            return "group_" + groupID;
        }
        return "c2c_" + (user.equals(sender) ? receiver : sender);
    }
}
