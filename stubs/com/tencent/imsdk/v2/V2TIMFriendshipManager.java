// Stand-in for the IM SDK's V2TIMFriendshipManager: friends, friend applications, friend groups and blacklists.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendshipManager {
    /** The remark that owner gave the friend, or null. */
    String remark(String owner, String friendID) {
        return null;
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int acceptType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        callback.onError(-1, "not implemented");
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        callback.onError(-1, "not implemented");
    }

    public void addFriendsToFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void createFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void deleteFriendGroup(List<String> groupNameList, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getFriendGroups(List<String> groupNameList, V2TIMValueCallback<List<V2TIMFriendGroup>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        callback.onError(-1, "not implemented");
    }

    public void renameFriendGroup(String oldName, String newName, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void searchFriends(V2TIMFriendSearchParam searchParam, V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setFriendListener(V2TIMFriendshipListener listener) {
    }
}
