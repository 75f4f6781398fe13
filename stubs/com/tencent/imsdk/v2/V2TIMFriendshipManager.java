// Stand-in for the IM SDK's V2TIMFriendshipManager: friends, friend applications, friend groups and blacklists.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Unlike the SDK, which keeps friendships on the server, this stub keeps every user's friends,
 * applications, friend groups and blacklist in this one object's maps, so what one logged-in user
 * changes is what another user sees after logging in to the same instance.
 */
public class V2TIMFriendshipManager {
    // Friend type (add, check, delete): 1 one-way, 2 both ways.
    // Relation: 0 none, 1 in my list, 2 in their list, 3 both.
    static final int ONE_WAY = 1;
    static final int BOTH_WAYS = 2;
    // Friend application type: 1 coming in, 2 going out. Accept type: 0 agree, 1 agree and add.
    static final int COMING_IN = 1;
    static final int GOING_OUT = 2;
    static final int AGREE = 0;
    static final int AGREE_AND_ADD = 1;
    // Allow type of a profile: 0 anyone, 1 needs confirmation, 2 nobody.
    static final int NEEDS_CONFIRMATION = 1;
    static final int NOBODY = 2;

    // Each user's own data, by owner id: friends (with the owner's remark and custom info for them),
    // applications (newest first), friend groups (name -> friend ids) and blacklist.
    private final Map<String, Map<String, V2TIMFriendInfo>> friends = new HashMap<>();
    private final Map<String, List<V2TIMFriendApplication>> applications = new HashMap<>();
    private final Map<String, Map<String, List<String>>> friendGroups = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private V2TIMFriendshipListener listener;

    /** The remark that owner gave the friend, or null. */
    String remark(String owner, String friendID) {
        V2TIMFriendInfo entry = friends(owner).get(friendID);
        return entry == null ? null : entry.friendRemark;
    }

    private Map<String, V2TIMFriendInfo> friends(String owner) {
        return friends.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private List<V2TIMFriendApplication> applications(String owner) {
        return applications.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    private Map<String, List<String>> friendGroups(String owner) {
        return friendGroups.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private Set<String> blackList(String owner) {
        return blackLists.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    /** 0 none, 1 userID is in owner's list, 2 owner is in userID's list, 3 both. */
    private int relation(String owner, String userID) {
        return (friends(owner).containsKey(userID) ? 1 : 0) + (friends(userID).containsKey(owner) ? 2 : 0);
    }

    /** What owner sees of the user: the user's profile, with owner's remark, custom info and groups for them. */
    private V2TIMFriendInfo info(String owner, String userID) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = userID;
        info.userProfile = V2TIMManager.profile(userID);
        V2TIMFriendInfo entry = friends(owner).get(userID);
        if (entry != null) {
            info.friendRemark = entry.friendRemark;
            info.friendCustomInfo = new HashMap<>(entry.friendCustomInfo);
        }
        for (Map.Entry<String, List<String>> group : friendGroups(owner).entrySet()) {
            if (group.getValue().contains(userID)) {
                info.friendGroups.add(group.getKey());
            }
        }
        return info;
    }

    /** Puts friendID into owner's list, with the remark and group owner asked for (request may be null). */
    private void befriend(String owner, String friendID, V2TIMFriendAddApplication request) {
        if (friends(owner).containsKey(friendID)) {
            return;
        }
        V2TIMFriendInfo entry = new V2TIMFriendInfo();
        entry.userID = friendID;
        friends(owner).put(friendID, entry);
        if (request != null) {
            entry.friendRemark = request.friendRemark;
            if (request.friendGroup != null && !request.friendGroup.isEmpty()) {
                friendGroups(owner).computeIfAbsent(request.friendGroup, k -> new ArrayList<>()).add(friendID);
            }
        }
    }

    /** Takes friendID out of owner's list and out of owner's friend groups. */
    private void unfriend(String owner, String friendID) {
        friends(owner).remove(friendID);
        for (List<String> members : friendGroups(owner).values()) {
            members.remove(friendID);
        }
    }

    /** An application in owner's list about userID, seen with userID's profile. */
    private static V2TIMFriendApplication application(String userID, int type, V2TIMFriendAddApplication request) {
        V2TIMUserFullInfo profile = V2TIMManager.profile(userID);
        V2TIMFriendApplication application = new V2TIMFriendApplication();
        application.userID = userID;
        application.nickname = profile.nickName;
        application.faceUrl = profile.faceUrl;
        application.addWording = request.addWording;
        application.addSource = request.addSource;
        application.addTime = V2TIMManager.now();
        application.type = type;
        application.request = request;
        return application;
    }

    /** Owner's application about userID of that type, or null. */
    private V2TIMFriendApplication find(String owner, String userID, int type) {
        for (V2TIMFriendApplication application : applications(owner)) {
            if (application.userID.equals(userID) && application.type == type) {
                return application;
            }
        }
        return null;
    }

    /** Removes owner's applications about userID. */
    private void drop(String owner, String userID) {
        applications(owner).removeIf(application -> application.userID.equals(userID));
    }

    private static V2TIMFriendOperationResult result(String userID, int code, String info) {
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult();
        result.userID = userID;
        result.resultCode = code;
        result.resultInfo = info;
        return result;
    }

    /** Gives the logged-in user's friend listener an event, after the call has returned. */
    private void tell(Consumer<V2TIMFriendshipListener> event) {
        V2TIMFriendshipListener current = listener;
        if (current != null) {
            V2TIMManager.post(() -> event.accept(current));
        }
    }

    public void setFriendListener(V2TIMFriendshipListener listener) {
        this.listener = listener;
    }

    /** Follows the target's allow type: anyone at once, an application when it needs confirmation, nobody refused. */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        String target = application.userID;
        if (target == null || target.isEmpty() || target.equals(me)
                || (application.addType != ONE_WAY && application.addType != BOTH_WAYS)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "another user and an add type of 1 or 2 are needed");
            return;
        }
        int relation = relation(me, target);
        int allowType = V2TIMManager.profile(target).allowType;
        if (application.addType == ONE_WAY ? (relation & 1) != 0 : relation == 3) {
            V2TIMManager.succeed(callback, result(target, V2TIMManager.ERR_INVALID, "already a friend"));
        } else if (allowType == NOBODY) {
            V2TIMManager.succeed(callback, result(target, V2TIMManager.ERR_NOT_ALLOWED, target + " accepts no friend requests"));
        } else if (allowType == NEEDS_CONFIRMATION) {
            // The target sees it coming in, the sender going out; a newer one replaces an older one.
            V2TIMFriendApplication out = application(target, GOING_OUT, application);
            drop(me, target);
            applications(me).add(0, out);
            drop(target, me);
            applications(target).add(0, application(me, COMING_IN, application));
            V2TIMManager.succeed(callback, result(target, 0, "waiting for " + target + " to accept"));
            tell(l -> l.onFriendApplicationListAdded(Collections.singletonList(out)));
        } else {
            boolean added = (relation & 1) == 0;
            befriend(me, target, application);
            if (application.addType == BOTH_WAYS) {
                befriend(target, me, null);
            }
            V2TIMManager.succeed(callback, result(target, 0, "added"));
            if (added) {
                V2TIMFriendInfo info = info(me, target);
                tell(l -> l.onFriendListAdded(Collections.singletonList(info)));
            }
        }
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        if (deleteType != ONE_WAY && deleteType != BOTH_WAYS) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "delete type must be 1 or 2");
            return;
        }
        String me = V2TIMManager.me();
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for (String userID : userIDList) {
            int relation = relation(me, userID);
            if (deleteType == ONE_WAY ? (relation & 1) == 0 : relation == 0) {
                results.add(result(userID, V2TIMManager.ERR_NOT_FOUND, "not a friend"));
                continue;
            }
            if ((relation & 1) != 0) {
                deleted.add(userID);
            }
            unfriend(me, userID);
            if (deleteType == BOTH_WAYS) {
                unfriend(userID, me);
            }
            results.add(result(userID, 0, "deleted"));
        }
        V2TIMManager.succeed(callback, results);
        if (!deleted.isEmpty()) {
            tell(l -> l.onFriendListDeleted(deleted));
        }
    }

    /** One-way checks only the logged-in user's list (0 or 1); both ways gives the whole relation. */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        if (checkType != ONE_WAY && checkType != BOTH_WAYS) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "check type must be 1 or 2");
            return;
        }
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            int relation = relation(V2TIMManager.me(), userID);
            V2TIMFriendCheckResult result = new V2TIMFriendCheckResult();
            result.userID = userID;
            result.resultType = checkType == ONE_WAY ? relation & 1 : relation;
            result.resultInfo = "ok";
            results.add(result);
        }
        V2TIMManager.succeed(callback, results);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        List<V2TIMFriendInfo> result = new ArrayList<>();
        for (String friendID : friends(me).keySet()) {
            result.add(info(me, friendID));
        }
        V2TIMManager.succeed(callback, result);
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        List<V2TIMFriendInfoResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMFriendInfoResult result = new V2TIMFriendInfoResult();
            result.friendInfo = info(me, userID);
            result.relation = relation(me, userID);
            result.resultInfo = "ok";
            results.add(result);
        }
        V2TIMManager.succeed(callback, results);
    }

    /** Sets the remark (when given) and the given custom info keys of a friend. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        V2TIMFriendInfo entry = friends(me).get(info.userID);
        if (entry == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "not a friend: " + info.userID);
            return;
        }
        if (info.friendRemark != null) {
            entry.friendRemark = info.friendRemark;
        }
        entry.friendCustomInfo.putAll(info.friendCustomInfo);
        V2TIMManager.succeed(callback);
        V2TIMFriendInfo changed = info(me, info.userID);
        tell(l -> l.onFriendInfoChanged(Collections.singletonList(changed)));
    }

    /**
     * This stub always fails with code -1 and never returns results, unlike the SDK, which
     * searches the logged-in user's friends by keyword.
     */
    public void searchFriends(V2TIMFriendSearchParam searchParam, V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        // Reached only past the module's licence check, which the licence server always refuses.
        V2TIMManager.fail(callback, -1, "not implemented");
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        V2TIMFriendApplicationResult result = new V2TIMFriendApplicationResult();
        for (V2TIMFriendApplication application : applications(V2TIMManager.me())) {
            result.friendApplicationList.add(application);
            if (application.type == COMING_IN && !application.read) {
                result.unreadCount++;
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    /** Agree: the sender gets the logged-in user as a friend; agree and add: both ways. */
    public void acceptFriendApplication(V2TIMFriendApplication application, int acceptType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        if (acceptType != AGREE && acceptType != AGREE_AND_ADD) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "accept type must be 0 or 1");
            return;
        }
        String me = V2TIMManager.me();
        V2TIMFriendApplication stored = find(me, application.userID, COMING_IN);
        if (stored == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no application from " + application.userID);
            return;
        }
        String from = stored.userID;
        drop(me, from);
        drop(from, me);
        befriend(from, me, stored.request);
        boolean added = acceptType == AGREE_AND_ADD && !friends(me).containsKey(from);
        if (acceptType == AGREE_AND_ADD) {
            befriend(me, from, null);
        }
        V2TIMManager.succeed(callback, result(from, 0, "accepted"));
        tell(l -> l.onFriendApplicationListDeleted(Collections.singletonList(from)));
        if (added) {
            V2TIMFriendInfo info = info(me, from);
            tell(l -> l.onFriendListAdded(Collections.singletonList(info)));
        }
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        V2TIMFriendApplication stored = find(me, application.userID, COMING_IN);
        if (stored == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no application from " + application.userID);
            return;
        }
        drop(me, stored.userID);
        drop(stored.userID, me);
        V2TIMManager.succeed(callback, result(stored.userID, 0, "refused"));
        tell(l -> l.onFriendApplicationListDeleted(Collections.singletonList(stored.userID)));
    }

    /** Removes the application from the logged-in user's list only. */
    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        V2TIMFriendApplication stored = find(me, application.userID, application.type);
        if (stored == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no such application: " + application.userID);
            return;
        }
        applications(me).remove(stored);
        V2TIMManager.succeed(callback);
        tell(l -> l.onFriendApplicationListDeleted(Collections.singletonList(stored.userID)));
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        for (V2TIMFriendApplication application : applications(V2TIMManager.me())) {
            application.read = true;
        }
        V2TIMManager.succeed(callback);
        tell(V2TIMFriendshipListener::onFriendApplicationListRead);
    }

    public void createFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        Map<String, List<String>> groups = friendGroups(V2TIMManager.me());
        if (groupName == null || groupName.isEmpty() || groups.containsKey(groupName)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "a new group name is needed: " + groupName);
            return;
        }
        List<String> members = new ArrayList<>();
        groups.put(groupName, members);
        V2TIMManager.succeed(callback, addTo(members, userIDList));
    }

    /** Adds the logged-in user's friends among userIDList to members; a result per user. */
    private List<V2TIMFriendOperationResult> addTo(List<String> members, List<String> userIDList) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            if (!friends(V2TIMManager.me()).containsKey(userID)) {
                results.add(result(userID, V2TIMManager.ERR_NOT_FOUND, "not a friend"));
                continue;
            }
            if (!members.contains(userID)) {
                members.add(userID);
            }
            results.add(result(userID, 0, "ok"));
        }
        return results;
    }

    /** The named groups, or all of them when no name is given. */
    public void getFriendGroups(List<String> groupNameList, V2TIMValueCallback<List<V2TIMFriendGroup>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        List<V2TIMFriendGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : friendGroups(V2TIMManager.me()).entrySet()) {
            // A null groupNameList throws at isEmpty here, unlike the SDK, where null asks for
            // every group; in this stub only an empty list gives all groups.
            if (groupNameList.isEmpty() || groupNameList.contains(entry.getKey())) {
                V2TIMFriendGroup group = new V2TIMFriendGroup();
                group.name = entry.getKey();
                group.friendIDList = new ArrayList<>(entry.getValue());
                group.friendCount = entry.getValue().size();
                result.add(group);
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    /** Deletes the groups, none when one of them is unknown. */
    public void deleteFriendGroup(List<String> groupNameList, V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        Map<String, List<String>> groups = friendGroups(V2TIMManager.me());
        for (String groupName : groupNameList) {
            if (!groups.containsKey(groupName)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no friend group " + groupName);
                return;
            }
        }
        groups.keySet().removeAll(groupNameList);
        V2TIMManager.succeed(callback);
    }

    public void renameFriendGroup(String oldName, String newName, V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        Map<String, List<String>> groups = friendGroups(V2TIMManager.me());
        if (!groups.containsKey(oldName)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no friend group " + oldName);
            return;
        }
        if (newName == null || newName.isEmpty() || groups.containsKey(newName)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "a new group name is needed: " + newName);
            return;
        }
        groups.put(newName, groups.remove(oldName));
        V2TIMManager.succeed(callback);
    }

    public void addFriendsToFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        List<String> members = friendGroups(V2TIMManager.me()).get(groupName);
        if (members == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no friend group " + groupName);
            return;
        }
        V2TIMManager.succeed(callback, addTo(members, userIDList));
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        List<String> members = friendGroups(V2TIMManager.me()).get(groupName);
        if (members == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no friend group " + groupName);
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            boolean removed = members.remove(userID);
            results.add(removed ? result(userID, 0, "ok") : result(userID, V2TIMManager.ERR_NOT_FOUND, "not in the group"));
        }
        V2TIMManager.succeed(callback, results);
    }

    /**
     * Blocking leaves any friendship as it is in this stub, unlike the SDK, where putting a friend
     * on the blacklist also ends the friendship.
     */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<V2TIMFriendInfo> added = new ArrayList<>();
        for (String userID : userIDList) {
            if (userID == null || userID.isEmpty() || userID.equals(me)) {
                results.add(result(userID, V2TIMManager.ERR_INVALID, "cannot block this user"));
                continue;
            }
            if (blackList(me).add(userID)) {
                added.add(info(me, userID));
            }
            results.add(result(userID, 0, "ok"));
        }
        V2TIMManager.succeed(callback, results);
        if (!added.isEmpty()) {
            tell(l -> l.onBlackListAdd(added));
        }
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for (String userID : userIDList) {
            if (blackList(V2TIMManager.me()).remove(userID)) {
                deleted.add(userID);
                results.add(result(userID, 0, "ok"));
            } else {
                results.add(result(userID, V2TIMManager.ERR_NOT_FOUND, "not in the blacklist"));
            }
        }
        V2TIMManager.succeed(callback, results);
        if (!deleted.isEmpty()) {
            tell(l -> l.onBlackListDeleted(deleted));
        }
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        List<V2TIMFriendInfo> result = new ArrayList<>();
        for (String userID : blackList(me)) {
            result.add(info(me, userID));
        }
        V2TIMManager.succeed(callback, result);
    }
}
