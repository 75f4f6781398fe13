// Stand-in for the IM SDK's V2TIMGroupInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupInfo {
    long createTime;
    Map<String, byte[]> customInfo = new HashMap<>();
    String faceUrl;
    int groupAddOpt;
    String groupID;
    String groupName;
    String groupType;
    String introduction;
    long joinTime;
    long lastInfoTime;
    long lastMessageTime;
    int memberCount;
    int memberMaxCount;
    String notification;
    int onlineCount;
    String owner;
    int recvOpt;
    int role;
    boolean allMuted;
    // Whether the add option and the all-muted flag were set, as a change names only what it sets.
    boolean groupAddOptSet;
    boolean allMutedSet;

    public V2TIMGroupInfo() {
    }

    /** A copy of the group's own fields, for a member to see. */
    V2TIMGroupInfo copy() {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.createTime = createTime;
        info.customInfo = new HashMap<>(customInfo);
        info.faceUrl = faceUrl;
        info.groupAddOpt = groupAddOpt;
        info.groupID = groupID;
        info.groupName = groupName;
        info.groupType = groupType;
        info.introduction = introduction;
        info.lastInfoTime = lastInfoTime;
        info.notification = notification;
        info.owner = owner;
        info.allMuted = allMuted;
        return info;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public long getLastInfoTime() {
        return lastInfoTime;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberMaxCount() {
        return memberMaxCount;
    }

    public String getNotification() {
        return notification;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public String getOwner() {
        return owner;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public int getRole() {
        return role;
    }

    public boolean isAllMuted() {
        return allMuted;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
        allMutedSet = true;
    }

    public void setCustomInfo(Map<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setGroupAddOpt(int groupAddOpt) {
        this.groupAddOpt = groupAddOpt;
        groupAddOptSet = true;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
