// Stand-in for the IM SDK's V2TIMConversation, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    String conversationID;
    String draftText;
    long draftTimestamp;
    String faceUrl;
    List<V2TIMGroupAtInfo> groupAtInfoList = new ArrayList<>();
    String groupID;
    String groupType;
    V2TIMMessage lastMessage;
    long orderKey;
    int recvOpt;
    String showName;
    int type;
    int unreadCount;
    String userID;
    boolean pinned;

    public String getConversationID() {
        return conversationID;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTimestamp() {
        return draftTimestamp;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return groupAtInfoList;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public String getShowName() {
        return showName;
    }

    public int getType() {
        return type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isPinned() {
        return pinned;
    }
}
