// Stand-in for the IM SDK's V2TIMGroupManager: the groups of the in-memory server.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    // The server's groups by id, and each group's members by user id.
    final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    final Map<String, Map<String, V2TIMGroupMemberFullInfo>> members = new HashMap<>();

    boolean isMember(String groupID, String userID) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = members.get(groupID);
        return groupMembers != null && groupMembers.containsKey(userID);
    }

    /** A member as the listeners and messages show it; a user who is no member has only the profile. */
    V2TIMGroupMemberInfo memberInfo(String groupID, String userID) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = members.get(groupID);
        V2TIMGroupMemberFullInfo member = groupMembers == null ? null : groupMembers.get(userID);
        V2TIMUserFullInfo profile = V2TIMManager.profile(userID);
        V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo();
        info.userID = userID;
        info.nickName = profile.nickName;
        info.faceUrl = profile.faceUrl;
        info.nameCard = member == null ? null : member.nameCard;
        info.friendRemark = V2TIMManager.getFriendshipManager().remark(V2TIMManager.me(), userID);
        return info;
    }

    void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        callback.onError(-1, "not implemented");
    }

    void joinGroup(String groupID, String message, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    void quitGroup(String groupID, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    void dismissGroup(String groupID, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        callback.onError(-1, "not implemented");
    }

    public void deleteGroupAttributes(String groupID, List<String> keys, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void initGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void searchGroupMembers(V2TIMGroupMemberSearchParam param, V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void searchGroups(V2TIMGroupSearchParam searchParam, V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void setGroupApplicationRead(V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }
}
