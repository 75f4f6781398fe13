// Stand-in for the IM SDK's V2TIMGroupManager: the groups of the in-memory server.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Holds the groups in memory: maps of groups, of each group's members and attributes, and a list
 * of join applications, all changed in place by the calls and never sent anywhere else. Most calls
 * first check the login and, through allowed, the logged-in user's role in the group, and use
 * outranked when acting on another member. Each call then reports to its callback through
 * V2TIMManager.succeed or fail. After that, notify passes any event to the registered group
 * listener, but only when the logged-in user is among the users concerned. Reads hand out copies
 * built by view and fullInfo, which fill in the logged-in user's own role, receive option and
 * profile data.
 */
public class V2TIMGroupManager {
    // Member roles: 0 undefined, 200 member, 300 admin, 400 owner.
    static final int MEMBER = 200;
    static final int ADMIN = 300;
    static final int OWNER = 400;
    // Add options: 0 forbid, 1 needs approval, 2 anyone.
    static final int NEEDS_APPROVAL = 1;
    static final int ANYONE = 2;
    // Members per page of getGroupMemberList.
    static final int PAGE_SIZE = 50;

    // The server's groups by id, and each group's members by user id.
    final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    final Map<String, Map<String, V2TIMGroupMemberFullInfo>> members = new HashMap<>();
    // Each group's attributes, and the join applications of all groups, oldest first.
    final Map<String, Map<String, String>> attributes = new HashMap<>();
    final List<V2TIMGroupApplication> applications = new ArrayList<>();
    private long lastGroupNumber;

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

    private List<V2TIMGroupMemberInfo> memberInfos(String groupID, List<String> userIDs) {
        List<V2TIMGroupMemberInfo> infos = new ArrayList<>();
        for (String userID : userIDs) {
            infos.add(memberInfo(groupID, userID));
        }
        return infos;
    }

    /** A copy of a member with the profile's name and face and the logged-in user's remark. */
    private V2TIMGroupMemberFullInfo fullInfo(V2TIMGroupMemberFullInfo member) {
        // memberInfo of no group gives the profile's part and the remark.
        V2TIMGroupMemberInfo shown = memberInfo(null, member.userID);
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = member.userID;
        info.role = member.role;
        info.nameCard = member.nameCard;
        info.joinTime = member.joinTime;
        info.muteUntil = member.muteUntil;
        info.customInfo = new HashMap<>(member.customInfo);
        info.nickName = shown.nickName;
        info.faceUrl = shown.faceUrl;
        info.friendRemark = shown.friendRemark;
        return info;
    }

    /** The group as the logged-in user sees it: a copy with their own role, join time and receive option. */
    private V2TIMGroupInfo view(V2TIMGroupInfo group) {
        V2TIMGroupInfo info = group.copy();
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = members.get(group.groupID);
        V2TIMGroupMemberFullInfo mine = groupMembers.get(V2TIMManager.me());
        info.memberCount = groupMembers.size();
        // One user is logged in at a time: one member is online when that user is a member.
        info.onlineCount = mine == null ? 0 : 1;
        info.role = mine == null ? 0 : mine.role;
        info.joinTime = mine == null ? 0 : mine.joinTime;
        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        Integer opt = messageManager.receiveOpts.get(V2TIMManager.me() + "|group_" + group.groupID);
        info.recvOpt = opt == null ? 0 : opt;
        for (V2TIMMessage message : messageManager.messages) {
            if (group.groupID.equals(message.groupID)) {
                info.lastMessageTime = message.timestamp;
            }
        }
        return info;
    }

    /**
     * The group's members when the logged-in user has at least the role there (0: need not be a
     * member); otherwise null, after telling onError why.
     */
    private Map<String, V2TIMGroupMemberFullInfo> allowed(String groupID, int role, BiConsumer<Integer, String> onError) {
        String me = V2TIMManager.me();
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = members.get(groupID);
        int code = V2TIMManager.ERR_NOT_ALLOWED;
        String problem = null;
        if (me.isEmpty()) {
            code = V2TIMManager.ERR_NOT_LOGGED_IN;
            problem = "not logged in";
        } else if (groupMembers == null) {
            code = V2TIMManager.ERR_NOT_FOUND;
            problem = "group not found: " + groupID;
        } else if (role > 0 && !groupMembers.containsKey(me)) {
            problem = "not a member of group " + groupID;
        } else if (groupMembers.containsKey(me) && groupMembers.get(me).role < role) {
            problem = role == OWNER ? "only the owner may do this" : "only the owner or an admin may do this";
        }
        if (problem != null) {
            V2TIMManager.refuse(onError, code, problem);
            return null;
        }
        return groupMembers;
    }

    /** The member whom the logged-in user outranks (an owner anyone else, an admin a member), or null after onError. */
    private V2TIMGroupMemberFullInfo outranked(Map<String, V2TIMGroupMemberFullInfo> groupMembers, String userID,
            BiConsumer<Integer, String> onError) {
        V2TIMGroupMemberFullInfo member = groupMembers.get(userID);
        if (member == null) {
            V2TIMManager.refuse(onError, V2TIMManager.ERR_NOT_FOUND, "not a member: " + userID);
            return null;
        }
        if (member.role >= groupMembers.get(V2TIMManager.me()).role) {
            V2TIMManager.refuse(onError, V2TIMManager.ERR_NOT_ALLOWED, "no right over " + userID);
            return null;
        }
        return member;
    }

    /** Hands an event to the group listener, after the call, when the logged-in user is one of the users. */
    private void notify(Collection<String> users, Consumer<V2TIMGroupListener> event) {
        V2TIMGroupListener listener = V2TIMManager.getInstance().groupListener;
        if (listener != null && users.contains(V2TIMManager.me())) {
            V2TIMManager.post(() -> event.accept(listener));
        }
    }

    private void addMember(String groupID, String userID, int role) {
        V2TIMGroupMemberFullInfo member = new V2TIMGroupMemberFullInfo();
        member.userID = userID;
        member.role = role;
        member.joinTime = V2TIMManager.now();
        members.get(groupID).put(userID, member);
    }

    /** The applications to groups where the logged-in user is the owner or an admin. */
    private List<V2TIMGroupApplication> myApplications() {
        List<V2TIMGroupApplication> mine = new ArrayList<>();
        for (V2TIMGroupApplication application : applications) {
            V2TIMGroupMemberFullInfo member = members.get(application.groupID).get(V2TIMManager.me());
            if (member != null && member.role >= ADMIN) {
                mine.add(application);
            }
        }
        return mine;
    }

    void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupType = groupType;
        info.groupID = groupID;
        info.groupName = groupName;
        createGroup(info, null, callback);
    }

    void joinGroup(String groupID, String message, V2TIMCallback callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, 0, callback::onError);
        if (groupMembers == null) {
            return;
        }
        String me = V2TIMManager.me();
        int addOpt = groups.get(groupID).groupAddOpt;
        if (groupMembers.containsKey(me)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_ALLOWED, "already a member of group " + groupID);
        } else if (addOpt == ANYONE) {
            addMember(groupID, me, MEMBER);
            V2TIMManager.succeed(callback);
            List<V2TIMGroupMemberInfo> entered = memberInfos(groupID, List.of(me));
            notify(groupMembers.keySet(), listener -> listener.onMemberEnter(groupID, entered));
        } else if (addOpt == NEEDS_APPROVAL) {
            V2TIMUserFullInfo profile = V2TIMManager.profile(me);
            V2TIMGroupApplication application = new V2TIMGroupApplication();
            application.groupID = groupID;
            application.fromUser = me;
            application.fromUserNickName = profile.nickName;
            application.fromUserFaceUrl = profile.faceUrl;
            application.toUser = groups.get(groupID).owner;
            application.addTime = V2TIMManager.now();
            application.requestMsg = message;
            applications.add(application);
            V2TIMManager.succeed(callback);
            V2TIMGroupMemberInfo applicant = memberInfo(groupID, me);
            List<String> managers = new ArrayList<>();
            for (V2TIMGroupMemberFullInfo member : groupMembers.values()) {
                if (member.role >= ADMIN) {
                    managers.add(member.userID);
                }
            }
            notify(managers, listener -> listener.onReceiveJoinApplication(groupID, applicant, message));
        } else {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_ALLOWED, "group " + groupID + " takes no one in");
        }
    }

    void quitGroup(String groupID, V2TIMCallback callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, MEMBER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        String me = V2TIMManager.me();
        if (groupMembers.get(me).role == OWNER) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_ALLOWED, "the owner cannot quit: transfer or dismiss the group");
            return;
        }
        V2TIMGroupMemberInfo leaving = memberInfo(groupID, me);
        groupMembers.remove(me);
        V2TIMManager.succeed(callback);
        notify(List.of(me), listener -> listener.onQuitFromGroup(groupID));
        notify(groupMembers.keySet(), listener -> listener.onMemberLeave(groupID, leaving));
    }

    void dismissGroup(String groupID, V2TIMCallback callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, OWNER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        V2TIMGroupMemberInfo owner = memberInfo(groupID, V2TIMManager.me());
        groups.remove(groupID);
        members.remove(groupID);
        attributes.remove(groupID);
        applications.removeIf(application -> application.groupID.equals(groupID));
        V2TIMManager.succeed(callback);
        notify(groupMembers.keySet(), listener -> listener.onGroupDismissed(groupID, owner));
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, reason, true, callback);
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, reason, false, callback);
    }

    /** An owner or admin agrees to (the applicant joins) or refuses an unhandled application. */
    private void handle(V2TIMGroupApplication application, String reason, boolean agree, V2TIMCallback callback) {
        String groupID = application.groupID;
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, ADMIN, callback::onError);
        if (groupMembers == null) {
            return;
        }
        if (application.handler != null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_ALLOWED, "application already handled");
            return;
        }
        String me = V2TIMManager.me();
        String applicant = application.fromUser;
        boolean enters = agree && !groupMembers.containsKey(applicant);
        application.handler = me;
        application.handleResult = agree ? 1 : 0;
        application.handledMsg = reason;
        if (enters) {
            addMember(groupID, applicant, MEMBER);
        }
        V2TIMManager.succeed(callback);
        V2TIMGroupMemberInfo opUser = memberInfo(groupID, me);
        notify(List.of(applicant), listener -> listener.onApplicationProcessed(groupID, opUser, agree, reason));
        if (enters) {
            List<V2TIMGroupMemberInfo> entered = memberInfos(groupID, List.of(applicant));
            notify(groupMembers.keySet(), listener -> listener.onMemberEnter(groupID, entered));
        }
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        String problem = null;
        if (info.groupType == null || info.groupType.isEmpty() || info.groupName == null || info.groupName.isEmpty()) {
            problem = "groupType and groupName must not be empty";
        } else if (info.groupID != null && groups.containsKey(info.groupID)) {
            problem = "group id in use: " + info.groupID;
        } else if (info.groupAddOpt < 0 || info.groupAddOpt > ANYONE) {
            problem = "invalid group add option: " + info.groupAddOpt;
        }
        for (V2TIMCreateGroupMemberInfo member : memberList == null ? List.<V2TIMCreateGroupMemberInfo>of() : memberList) {
            if (problem == null && (member.userID == null || member.userID.isEmpty()
                    || (member.role != MEMBER && member.role != ADMIN))) {
                problem = "invalid member or role: " + member.userID + " " + member.role;
            }
        }
        if (problem != null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, problem);
            return;
        }
        String groupID = info.groupID;
        while (groupID == null || groupID.isEmpty() || groups.containsKey(groupID)) {
            groupID = "group-" + (++lastGroupNumber);
        }
        V2TIMGroupInfo group = info.copy();
        group.groupID = groupID;
        group.owner = me;
        group.createTime = V2TIMManager.now();
        group.lastInfoTime = group.createTime;
        // A group needs approval to join unless it was told otherwise.
        group.groupAddOpt = info.groupAddOptSet ? info.groupAddOpt : NEEDS_APPROVAL;
        groups.put(groupID, group);
        members.put(groupID, new LinkedHashMap<>());
        attributes.put(groupID, new LinkedHashMap<>());
        addMember(groupID, me, OWNER);
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo member : memberList) {
                if (!member.userID.equals(me)) {
                    addMember(groupID, member.userID, member.role);
                }
            }
        }
        V2TIMManager.succeed(callback, groupID);
        String createdID = groupID;
        notify(List.of(me), listener -> listener.onGroupCreated(createdID));
    }

    /** Changes a group's attributes for a member, then tells the members the attributes now. */
    private void changeAttributes(String groupID, V2TIMCallback callback, Consumer<Map<String, String>> change) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, MEMBER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        change.accept(attributes.get(groupID));
        Map<String, String> changed = new LinkedHashMap<>(attributes.get(groupID));
        V2TIMManager.succeed(callback);
        notify(groupMembers.keySet(), listener -> listener.onGroupAttributeChanged(groupID, changed));
    }

    public void initGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        changeAttributes(groupID, callback, stored -> {
            stored.clear();
            stored.putAll(attributes);
        });
    }

    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        changeAttributes(groupID, callback, stored -> stored.putAll(attributes));
    }

    /** Deletes the keys; an empty key list, as with getGroupAttributes, means all. */
    public void deleteGroupAttributes(String groupID, List<String> keys, V2TIMCallback callback) {
        changeAttributes(groupID, callback, stored -> {
            if (keys.isEmpty()) {
                stored.clear();
            }
            stored.keySet().removeAll(keys);
        });
    }

    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        if (allowed(groupID, MEMBER, callback::onError) == null) {
            return;
        }
        Map<String, String> stored = attributes.get(groupID);
        Map<String, String> found = new LinkedHashMap<>();
        for (String key : keys.isEmpty() ? stored.keySet() : keys) {
            if (stored.containsKey(key)) {
                found.put(key, stored.get(key));
            }
        }
        V2TIMManager.succeed(callback, found);
    }

    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        V2TIMGroupApplicationResult result = new V2TIMGroupApplicationResult();
        result.groupApplicationList = myApplications();
        for (V2TIMGroupApplication application : result.groupApplicationList) {
            if (application.handler == null && !application.readers.contains(me)) {
                result.unreadCount++;
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    public void setGroupApplicationRead(V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        for (V2TIMGroupApplication application : myApplications()) {
            application.readers.add(me);
        }
        V2TIMManager.succeed(callback);
    }

    /** A page of the members with the role of the filter (0 all, 1 owner, 2 admin, 4 common member). */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, MEMBER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        int role = filter == 0 ? 0 : filter == 1 ? OWNER : filter == 2 ? ADMIN : filter == 4 ? MEMBER : -1;
        if (role < 0 || nextSeq < 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "invalid filter or nextSeq: " + filter + " " + nextSeq);
            return;
        }
        List<V2TIMGroupMemberFullInfo> found = new ArrayList<>();
        for (V2TIMGroupMemberFullInfo member : groupMembers.values()) {
            if (role == 0 || member.role == role) {
                found.add(member);
            }
        }
        // nextSeq is where a page starts; the answer's nextSeq is 0 on the last page.
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        int end = (int) Math.min(found.size(), nextSeq + PAGE_SIZE);
        for (int i = (int) nextSeq; i < end; i++) {
            result.memberInfoList.add(fullInfo(found.get(i)));
        }
        result.nextSeq = end < found.size() ? end : 0;
        V2TIMManager.succeed(callback, result);
    }

    /** The given users who are members; the others are left out. */
    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, MEMBER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        List<V2TIMGroupMemberFullInfo> found = new ArrayList<>();
        for (String userID : memberList) {
            if (groupMembers.containsKey(userID)) {
                found.add(fullInfo(groupMembers.get(userID)));
            }
        }
        V2TIMManager.succeed(callback, found);
    }

    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        if (allowed(groupID, 0, callback::onError) != null) {
            V2TIMManager.succeed(callback, view(groups.get(groupID)).onlineCount);
        }
    }

    /** A result per id; an unknown group has a non-zero result code and only its id. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String groupID : groupIDList) {
            V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
            V2TIMGroupInfo group = groups.get(groupID);
            if (group == null) {
                result.resultCode = V2TIMManager.ERR_NOT_FOUND;
                result.resultMessage = "group not found: " + groupID;
                result.groupInfo = new V2TIMGroupInfo();
                result.groupInfo.groupID = groupID;
            } else {
                result.groupInfo = view(group);
            }
            results.add(result);
        }
        V2TIMManager.succeed(callback, results);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        if (!V2TIMManager.loggedIn(callback::onError)) {
            return;
        }
        String me = V2TIMManager.me();
        List<V2TIMGroupInfo> joined = new ArrayList<>();
        for (V2TIMGroupInfo group : groups.values()) {
            if (isMember(group.groupID, me)) {
                joined.add(view(group));
            }
        }
        V2TIMManager.succeed(callback, joined);
    }

    /** Any member may invite; a result per user: 1 added, 0 already a member, 2 no user id. */
    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, MEMBER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<String> invited = new ArrayList<>();
        for (String userID : userList) {
            int result = userID == null || userID.isEmpty() ? 2 : groupMembers.containsKey(userID) ? 0 : 1;
            if (result == 1) {
                addMember(groupID, userID, MEMBER);
                invited.add(userID);
            }
            results.add(new V2TIMGroupMemberOperationResult(userID, result));
        }
        V2TIMManager.succeed(callback, results);
        if (!invited.isEmpty()) {
            V2TIMGroupMemberInfo opUser = memberInfo(groupID, V2TIMManager.me());
            List<V2TIMGroupMemberInfo> memberInfos = memberInfos(groupID, invited);
            notify(groupMembers.keySet(), listener -> listener.onMemberInvited(groupID, opUser, memberInfos));
        }
    }

    /** For the owner or an admin; a result per user: 1 kicked, 0 not outranked, 2 not a member. */
    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, ADMIN, callback::onError);
        if (groupMembers == null) {
            return;
        }
        int myRole = groupMembers.get(V2TIMManager.me()).role;
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
        for (String userID : memberList) {
            V2TIMGroupMemberFullInfo member = groupMembers.get(userID);
            int result = member == null ? 2 : member.role >= myRole ? 0 : 1;
            if (result == 1) {
                kicked.add(memberInfo(groupID, userID));
                groupMembers.remove(userID);
            }
            results.add(new V2TIMGroupMemberOperationResult(userID, result));
        }
        V2TIMManager.succeed(callback, results);
        if (!kicked.isEmpty()) {
            V2TIMGroupMemberInfo opUser = memberInfo(groupID, V2TIMManager.me());
            notify(groupMembers.keySet(), listener -> listener.onMemberKicked(groupID, opUser, kicked));
        }
    }

    /** Mutes a member until now + seconds; 0 lifts the mute. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, ADMIN, callback::onError);
        if (groupMembers == null) {
            return;
        }
        if (seconds < 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "seconds must not be negative");
            return;
        }
        V2TIMGroupMemberFullInfo member = outranked(groupMembers, userID, callback::onError);
        if (member == null) {
            return;
        }
        member.muteUntil = seconds == 0 ? 0 : V2TIMManager.now() + seconds;
        V2TIMManager.succeed(callback);
        List<V2TIMGroupMemberChangeInfo> changes = List.of(new V2TIMGroupMemberChangeInfo(userID, seconds));
        notify(groupMembers.keySet(), listener -> listener.onMemberInfoChanged(groupID, changes));
    }

    public void searchGroupMembers(V2TIMGroupMemberSearchParam param, V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>> callback) {
        // Reached only past the module's licence check, which the licence server always refuses.
        V2TIMManager.fail(callback, -1, "not implemented");
    }

    public void searchGroups(V2TIMGroupSearchParam searchParam, V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        // Reached only past the module's licence check, which the licence server always refuses.
        V2TIMManager.fail(callback, -1, "not implemented");
    }

    /** For the owner or an admin: sets the fields that the info names. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        String groupID = info.groupID;
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, ADMIN, callback::onError);
        if (groupMembers == null) {
            return;
        }
        if (info.groupAddOptSet && (info.groupAddOpt < 0 || info.groupAddOpt > ANYONE)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "invalid group add option: " + info.groupAddOpt);
            return;
        }
        V2TIMGroupInfo group = groups.get(groupID);
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        if (info.groupName != null) {
            group.groupName = changed(changes, 1, null, info.groupName);
        }
        if (info.introduction != null) {
            group.introduction = changed(changes, 2, null, info.introduction);
        }
        if (info.notification != null) {
            group.notification = changed(changes, 3, null, info.notification);
        }
        if (info.faceUrl != null) {
            group.faceUrl = changed(changes, 4, null, info.faceUrl);
        }
        for (Map.Entry<String, byte[]> entry : info.customInfo.entrySet()) {
            group.customInfo.put(entry.getKey(), entry.getValue());
            changed(changes, 6, entry.getKey(), new String(entry.getValue(), StandardCharsets.UTF_8));
        }
        if (info.groupType != null) {
            group.groupType = info.groupType;
        }
        if (info.groupAddOptSet) {
            group.groupAddOpt = info.groupAddOpt;
        }
        if (info.allMutedSet) {
            group.allMuted = info.allMuted;
        }
        group.lastInfoTime = V2TIMManager.now();
        V2TIMManager.succeed(callback);
        if (!changes.isEmpty()) {
            notify(groupMembers.keySet(), listener -> listener.onGroupInfoChanged(groupID, changes));
        }
    }

    /** Notes a change of a group field (1 name, 2 introduction, 3 notification, 4 face url, 5 owner, 6 custom info). */
    private static String changed(List<V2TIMGroupChangeInfo> changes, int type, String key, String value) {
        changes.add(new V2TIMGroupChangeInfo(type, key, value));
        return value;
    }

    /** The member's own name card and custom info, or, for the owner or an admin, those of a member they outrank. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, MEMBER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        V2TIMGroupMemberFullInfo member = V2TIMManager.me().equals(info.userID) ? groupMembers.get(info.userID)
                : outranked(groupMembers, info.userID, callback::onError);
        if (member == null) {
            return;
        }
        if (info.nameCard != null) {
            member.nameCard = info.nameCard;
        }
        member.customInfo.putAll(info.customInfo);
        V2TIMManager.succeed(callback);
    }

    /** For the owner: makes a member an admin (300) or an admin a member (200). */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, OWNER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        if (role != MEMBER && role != ADMIN) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "role must be member or admin: " + role);
            return;
        }
        V2TIMGroupMemberFullInfo member = outranked(groupMembers, userID, callback::onError);
        if (member == null) {
            return;
        }
        int before = member.role;
        member.role = role;
        V2TIMManager.succeed(callback);
        if (before != role) {
            V2TIMGroupMemberInfo opUser = memberInfo(groupID, V2TIMManager.me());
            List<V2TIMGroupMemberInfo> changed = memberInfos(groupID, List.of(userID));
            Consumer<V2TIMGroupListener> event = role == ADMIN
                    ? listener -> listener.onGrantAdministrator(groupID, opUser, changed)
                    : listener -> listener.onRevokeAdministrator(groupID, opUser, changed);
            notify(groupMembers.keySet(), event);
        }
    }

    /** For the owner: the member becomes the owner and the owner a member. */
    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        Map<String, V2TIMGroupMemberFullInfo> groupMembers = allowed(groupID, OWNER, callback::onError);
        if (groupMembers == null) {
            return;
        }
        V2TIMGroupMemberFullInfo member = outranked(groupMembers, userID, callback::onError);
        if (member == null) {
            return;
        }
        groupMembers.get(V2TIMManager.me()).role = MEMBER;
        member.role = OWNER;
        groups.get(groupID).owner = userID;
        groups.get(groupID).lastInfoTime = V2TIMManager.now();
        V2TIMManager.succeed(callback);
        List<V2TIMGroupChangeInfo> changes = List.of(new V2TIMGroupChangeInfo(5, null, userID));
        notify(groupMembers.keySet(), listener -> listener.onGroupInfoChanged(groupID, changes));
    }
}
