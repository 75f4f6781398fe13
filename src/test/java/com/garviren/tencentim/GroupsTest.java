/*
 * Runs the group methods the way the JS side calls them, logging in and out as test users so that
 * each side's view of a group is checked. Groups are created with member lists and an add option,
 * changed, given attributes and dismissed. Members are listed by role filter and in pages, given
 * roles, muted, invited, kicked and handed the group. Join applications are listed, marked read,
 * accepted and refused by index into the list last fetched. Listener events and per-user result
 * codes are asserted next to the returned data, and the last tests cover missing parameters,
 * unknown groups, rank checks and the JS number mappings.
 */
package com.garviren.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 7, 8 and 9: groups, group members and join applications, called as JS calls them. */
public class GroupsTest extends ModuleTestBase {

    /** One user is logged in at a time: log out and in as the other side. */
    /** The logged-in user creates a group with the add option (JS) and the members, given as user id, JS role. */
    private String createGroup(String name, int addOpt, Object... userIdsAndRoles) throws Exception {
        // The varargs alternate a user id and a JS role, so they must come in pairs. The loop
        // reads index i + 1 for every even i.
        JSONArray memberList = new JSONArray();
        for (int i = 0; i < userIdsAndRoles.length; i += 2) {
            memberList.put(new JSONObject().put("userId", userIdsAndRoles[i]).put("role", userIdsAndRoles[i + 1]));
        }
        // The group id is the test id of the name, so the group can be found again through
        // id(name), and the answer must echo that id.
        JSONObject groupInfo = new JSONObject().put("groupId", id(name)).put("groupType", "Work")
                .put("groupName", name).put("groupAddOpt", addOpt);
        Answers created = call("createGroupWithMemberList", "groupInfo", groupInfo, "memberList", memberList);
        assertEquals(id(name), created.first().getString("groupId"));
        return id(name);
    }

    private static JSONArray array(Object... items) {
        // List.of throws on null items, so only non-null values can be passed here.
        return new JSONArray(List.of(items));
    }

    /** The values of one key of every object of a JSON array, joined with spaces. */
    private static String values(JSONArray objects, String key) throws Exception {
        // optString gives an empty string for a missing key, so an absent field shows up as an
        // empty entry in the joined text instead of failing.
        List<String> found = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            found.add(objects.getJSONObject(i).optString(key));
        }
        return String.join(" ", found);
    }

    /**
     * filter takes JS numbers and nextSeq is where the page starts; only the memberList of the
     * first answer is returned.
     */
    private JSONArray members(String groupId, int filter, int nextSeq) throws Exception {
        return call("getGroupMemberList", "groupId", groupId, "filter", filter, "nextSeq", nextSeq)
                .first().getJSONArray("memberList");
    }

    private JSONObject member(String groupId, String userId) throws Exception {
        return call("getGroupMembersInfo", "groupId", groupId, "memberList", array(userId))
                .first().getJSONArray("memberList").getJSONObject(0);
    }

    /**
     * The failing answer's JSON is used as the assertion message, so a wrong code shows the whole
     * answer.
     */
    private static void assertError(int code, Answers answers) throws Exception {
        assertFalse(answers.ok());
        assertEquals(answers.first().toString(), code, answers.first().getInt("code"));
    }

    @Test
    public void groupsAreCreatedChangedSeenPerUserAndDismissed() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        initAndLogin(alice);
        Answers events = call("setGroupListener");
        // With no groupId given, createGroup answers with an assigned id, and the same id arrives
        // in onGroupCreated.
        Answers created = call("createGroup", "groupType", "Public", "groupName", "Walkers");
        String groupId = created.first().getString("groupId");
        assertEquals(groupId, events.events("onGroupCreated").get(0).getString("groupId"));

        // Setting the name, the notification and a custom info gives one change each, with JS
        // types 0, 2 and 5 in that order. The add option change adds no entry to this list; it is
        // checked through getGroupsInfo below.
        assertTrue(call("setGroupInfo", "groupId", groupId, "groupName", "Hikers", "notification", "Sunday",
                "groupAddOpt", 2, "customInfo", new JSONObject().put("level", "easy")).ok());
        JSONArray changes = events.events("onGroupInfoChanged").get(0).getJSONArray("infoList");
        assertEquals("0 2 5", values(changes, "type"));
        assertEquals("Hikers Sunday easy", values(changes, "value"));

        call("setGroupAttributes", "groupId", groupId, "attributeList", new JSONObject().put("topic", "maps"));
        assertEquals("maps", events.events("onGroupAttributeChanged").get(0).getJSONObject("attributes").getString("topic"));
        // After init with a and b, deleting a leaves only b=2. The topic set just before is gone
        // as well, so init replaces the attributes rather than adding to them.
        call("initGroupAttributes", "groupId", groupId, "attributeList", new JSONObject().put("a", "1").put("b", "2"));
        call("deleteGroupAttributes", "groupId", groupId, "keyList", array("a"));
        JSONArray attributes = call("getGroupAttributes", "groupId", groupId).first().getJSONArray("attributeList");
        assertEquals("b", values(attributes, "key"));
        assertEquals("2", values(attributes, "value"));

        JSONObject info = call("getGroupsInfo", "groupIdList", array(groupId)).first()
                .getJSONArray("groupResultList").getJSONObject(0);
        assertEquals(0, info.getInt("resultCode"));
        JSONObject groupInfo = info.getJSONObject("groupInfo");
        assertEquals("Hikers Public Sunday " + alice + " easy", groupInfo.getString("groupName") + " "
                + groupInfo.getString("groupType") + " " + groupInfo.getString("notification") + " "
                + groupInfo.getString("owner") + " " + groupInfo.getJSONObject("customInfo").getString("level"));
        // role 2 is the owner in JS numbers, and alice created the group.
        assertEquals(2, groupInfo.getInt("role"));
        assertEquals(2, groupInfo.getInt("groupAddOpt"));

        // Role, join time and online count are the logged-in user's own.
        loginAs(bob);
        // The group's add option is 2 (open), so bob joins at once.
        assertTrue(call("joinGroup", "groupId", groupId, "msg", "hi").ok());
        JSONObject joined = call("getJoinedGroupList").first().getJSONArray("groupList").getJSONObject(0);
        assertEquals(groupId, joined.getString("groupId"));
        assertEquals(0, joined.getInt("role"));
        // memberCount 2 counts alice and bob. The online count is 1 because only bob is logged in.
        assertEquals(2, joined.getInt("memberCount"));
        assertEquals(1, call("getGroupOnlineMemberCount", "groupId", groupId).first().getInt("count"));
        // bob's quit arrives as onQuitFromGroup on the listener set earlier in the test. His
        // joined list and the online count then drop to 0.
        assertTrue(call("quitGroup", "groupId", groupId).ok());
        assertEquals(groupId, events.events("onQuitFromGroup").get(0).getString("groupId"));
        assertEquals(0, call("getJoinedGroupList").first().getJSONArray("groupList").length());
        assertEquals(0, call("getGroupOnlineMemberCount", "groupId", groupId).first().getInt("count"));

        loginAs(alice);
        assertTrue(call("dismissGroup", "groupId", groupId).ok());
        assertEquals(alice, events.events("onGroupDismissed").get(0).getJSONObject("opUser").getString("userId"));
        // A dismissed group answers 6004 in its result, but the result still names the group id.
        info = call("getGroupsInfo", "groupIdList", array(groupId)).first().getJSONArray("groupResultList").getJSONObject(0);
        assertEquals(6004, info.getInt("resultCode"));
        assertEquals(groupId, info.getJSONObject("groupInfo").getString("groupId"));
    }

    @Test
    public void membersAreListedChangedMutedInvitedKickedAndGivenTheGroup() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        String carol = id("carol");
        String erin = id("erin");
        initAndLogin(alice);
        Answers events = call("setGroupListener");
        // Add option 2, with bob and carol as common members (role 0). The list starts with the
        // owner and then follows the given order.
        String groupId = createGroup("team", 2, bob, 0, carol, 0);
        assertEquals(alice + " " + bob + " " + carol, values(members(groupId, 0, 0), "userId"));

        assertTrue(call("setGroupMemberRole", "groupId", groupId, "userId", bob, "role", 1).ok());
        assertEquals(bob, values(events.events("onGrantAdministrator").get(0).getJSONArray("memberList"), "userId"));
        assertEquals(1, member(groupId, bob).getInt("role"));

        // now is taken before muting, so muteUntil must fall 600 to 610 seconds after it, which
        // leaves room for slow calls.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(call("muteGroupMember", "groupId", groupId, "userId", carol, "seconds", 600).ok());
        long muteUntil = member(groupId, carol).getLong("muteUntil");
        assertTrue(muteUntil + " against " + now, muteUntil >= now + 600 && muteUntil <= now + 610);
        assertEquals("600", values(events.events("onMemberInfoChanged").get(0).getJSONArray("infoList"), "muteTime"));
        // Muting for 0 seconds lifts the mute, so muteUntil goes back to 0.
        call("muteGroupMember", "groupId", groupId, "userId", carol, "seconds", 0);
        assertEquals(0, member(groupId, carol).getLong("muteUntil"));

        call("setGroupMemberInfo", "groupId", groupId, "info", new JSONObject().put("userId", carol)
                .put("nameCard", "Caz").put("customInfo", new JSONObject().put("desk", "4")));
        assertEquals("Caz 4", member(groupId, carol).getString("nameCard") + " "
                + member(groupId, carol).getJSONObject("customInfo").getString("desk"));

        // Results per user: 1 succeeded, 0 failed, 2 invalid.
        JSONArray invited = call("inviteUserToGroup", "groupId", groupId, "userIdList", array(erin, bob))
                .first().getJSONArray("resultList");
        // erin is invited (1), while bob is already a member and fails (0).
        assertEquals("1 0", values(invited, "result"));
        assertEquals(erin, values(events.events("onMemberInvited").get(0).getJSONArray("memberList"), "userId"));
        // carol is kicked (1), and the unknown zed is invalid (2), so the members left are alice,
        // bob and erin.
        JSONArray kicked = call("kickGroupMember", "groupId", groupId, "memberList", array(carol, id("zed")), "reason", "")
                .first().getJSONArray("resultList");
        assertEquals("1 2", values(kicked, "result"));
        assertEquals(carol, values(events.events("onMemberKicked").get(0).getJSONArray("memberList"), "userId"));
        assertEquals(alice + " " + bob + " " + erin, values(members(groupId, 0, 0), "userId"));

        // The transfer makes bob the owner (2) and alice a common member (0). The change arrives
        // as info type 4 carrying bob's id, and alice can no longer dismiss the group (6005).
        assertTrue(call("transferGroupOwner", "groupId", groupId, "userId", bob).ok());
        assertEquals("0 2", member(groupId, alice).getInt("role") + " " + member(groupId, bob).getInt("role"));
        JSONObject change = events.events("onGroupInfoChanged").get(0).getJSONArray("infoList").getJSONObject(0);
        assertEquals("4 " + bob, change.getInt("type") + " " + change.getString("value"));
        assertError(6005, call("dismissGroup", "groupId", groupId));
    }

    @Test
    public void joinApplicationsAreListedReadAcceptedAndRefused() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        String carol = id("carol");
        initAndLogin(alice);
        // Add option 1 needs approval, so bob's join succeeds but leaves him outside the group
        // until someone accepts it.
        String groupId = createGroup("club", 1);
        loginAs(bob);
        assertTrue(call("joinGroup", "groupId", groupId, "msg", "hi").ok());
        assertEquals(0, call("getJoinedGroupList").first().getJSONArray("groupList").length());
        loginAs(carol);
        call("joinGroup", "groupId", groupId, "msg", "me too");

        loginAs(alice);
        // Before the list has been fetched in this login, an index is refused with 911.
        assertError(911, call("acceptGroupApplication", "index", 0, "reason", "before the list"));
        Answers events = call("setGroupListener");
        // Both applications are unread, unhandled (0) and of get type 0, in join order: bob, then
        // carol.
        JSONObject list = call("getGroupApplicationList").first();
        assertEquals(2, list.getInt("unreadCount"));
        JSONArray applications = list.getJSONArray("applicationList");
        assertEquals(bob + " " + carol, values(applications, "fromUser"));
        assertEquals("hi me too", values(applications, "requestMsg"));
        assertEquals("0 0", values(applications, "handleStatus"));
        assertEquals("0 0", values(applications, "getType"));
        assertTrue(call("setGroupApplicationRead").ok());
        assertEquals(0, call("getGroupApplicationList").first().getInt("unreadCount"));

        // Accepting index 0 lets bob in, which shows as onMemberEnter. Refusing index 1 turns
        // carol away.
        assertTrue(call("acceptGroupApplication", "index", 0, "reason", "welcome").ok());
        assertEquals(bob, values(events.events("onMemberEnter").get(0).getJSONArray("memberList"), "userId"));
        assertTrue(call("refuseGroupApplication", "index", 1, "reason", "full").ok());
        applications = call("getGroupApplicationList").first().getJSONArray("applicationList");
        // Handled by me (2); the module shows agreed (SDK 1) as 0 and refused (SDK 0) as 1.
        assertEquals("2 2", values(applications, "handleStatus"));
        assertEquals("0 1", values(applications, "handleResult"));
        assertEquals("welcome full", values(applications, "handleMsg"));
        assertEquals(alice + " " + bob, values(members(groupId, 0, 0), "userId"));
        // Index 1 is carol's application, which has already been handled, so accepting it now
        // fails with 6005. Index 2 is past the end of the two-entry list and gets 911.
        assertError(6005, call("acceptGroupApplication", "index", 1, "reason", "after all"));
        assertError(911, call("refuseGroupApplication", "index", 2, "reason", "out of range"));

        // Only the owner and admins see a group's applications.
        loginAs(bob);
        // bob is now a common member, and he gets an empty list rather than an error.
        assertEquals(0, call("getGroupApplicationList").first().getJSONArray("applicationList").length());
    }

    @Test
    public void missingParametersAndLicenceGatedSearchesAreRefused() throws Exception {
        initAndLogin(id("alice"));
        // Each row is a method and at most one parameter name. That parameter is sent with the
        // value x, so the other required ones are still missing.
        String[][] calls = {
            {"createGroup", "groupType"}, {"joinGroup", "groupId"}, {"quitGroup"}, {"dismissGroup"},
            {"getGroupsInfo"}, {"setGroupInfo"}, {"initGroupAttributes", "groupId"}, {"getGroupAttributes"},
            {"getGroupOnlineMemberCount"}, {"getGroupMemberList", "groupId"}, {"getGroupMembersInfo", "groupId"},
            {"setGroupMemberInfo", "groupId"}, {"muteGroupMember", "groupId"}, {"kickGroupMember", "groupId"},
            {"setGroupMemberRole", "groupId"}, {"transferGroupOwner", "groupId"}, {"searchGroups"},
            {"searchGroupMembers"}, {"refuseGroupApplication", "reason"},
        };
        for (String[] method : calls) {
            // Rows with a single entry are called with no parameters at all, and each call must
            // answer once with error code 110.
            Answers answers = method.length > 1 ? call(method[0], method[1], "x") : call(method[0]);
            assertEquals(method[0], 1, answers.json.size());
            assertError(110, answers);
        }
        for (String search : new String[] {"searchGroups", "searchGroupMembers"}) {
            // With keywords given, both searches answer with the module's licence message instead
            // of results.
            assertEquals("您未注册sdktoken平台应用, 请先开通", call(search, "keywordList", array("a")).first().getString("msg"));
        }
        // acceptGroupApplication answers its missing parameters with the failure code.
        assertError(911, call("acceptGroupApplication", "index", 0));
    }

    @Test
    public void unknownGroupsNonMembersAndNobodyLoggedInGetErrors() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        String unknown = id("nosuchgroup");
        // Each method that names an unknown group answers 6004.
        assertError(6004, call("joinGroup", "groupId", unknown, "msg", ""));
        assertError(6004, call("quitGroup", "groupId", unknown));
        assertError(6004, call("dismissGroup", "groupId", unknown));
        assertError(6004, call("setGroupInfo", "groupId", unknown, "groupName", "x"));
        assertError(6004, call("setGroupAttributes", "groupId", unknown, "attributeList", new JSONObject()));
        assertError(6004, call("getGroupMemberList", "groupId", unknown, "filter", 0, "nextSeq", 0));
        assertError(6004, call("getGroupOnlineMemberCount", "groupId", unknown));

        // Add option 0 forbids joining, so bob stays outside this group and gets 6005 from the
        // calls that need membership.
        String groupId = createGroup("closed", 0);
        // Creating a group with an id that is already taken gives 6003.
        assertError(6003, call("createGroup", "groupType", "Work", "groupName", "again", "groupId", groupId));
        loginAs(id("bob"));
        assertError(6005, call("quitGroup", "groupId", groupId));
        assertError(6005, call("getGroupAttributes", "groupId", groupId));
        assertError(6005, call("getGroupMembersInfo", "groupId", groupId, "memberList", array(alice)));
        assertError(6005, call("inviteUserToGroup", "groupId", groupId, "userIdList", array(id("bob"))));

        call("logout");
        // After logout, calls that need a login answer 6002.
        assertError(6002, call("createGroup", "groupType", "Work", "groupName", "nobody"));
        assertError(6002, call("getJoinedGroupList"));
        assertError(6002, call("getGroupApplicationList"));
    }

    @Test
    public void onlyTheOwnerOrAnAdminMayDoWhatTheGroupKeepsToThem() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        String carol = id("carol");
        String dave = id("dave");
        initAndLogin(alice);
        // bob and dave are admins (role 1), and carol is a common member.
        String groupId = createGroup("ranks", 2, bob, 1, carol, 0, dave, 1);
        // The owner may not quit (6005), transfer the group to a non-member (6004) or mute for a
        // negative time (6003).
        assertError(6005, call("quitGroup", "groupId", groupId));
        assertError(6004, call("transferGroupOwner", "groupId", groupId, "userId", id("zed")));
        assertError(6003, call("muteGroupMember", "groupId", groupId, "userId", carol, "seconds", -1));

        // bob is an admin: he may mute and kick common members, not the owner or another admin.
        loginAs(bob);
        assertError(6005, call("dismissGroup", "groupId", groupId));
        assertError(6005, call("setGroupMemberRole", "groupId", groupId, "userId", carol, "role", 1));
        assertError(6005, call("transferGroupOwner", "groupId", groupId, "userId", bob));
        assertError(6005, call("muteGroupMember", "groupId", groupId, "userId", alice, "seconds", 60));
        // bob's kick fails for the owner alice and for the admin dave (0), and succeeds for carol,
        // a common member (1).
        JSONArray kicked = call("kickGroupMember", "groupId", groupId, "memberList", array(alice, dave, carol), "reason", "")
                .first().getJSONArray("resultList");
        assertEquals("0 0 1", values(kicked, "result"));
        // An admin may change the group info.
        assertTrue(call("setGroupInfo", "groupId", groupId, "introduction", "by an admin").ok());

        // carol, a common member again, may change only her own member info.
        loginAs(carol);
        // carol was kicked, so she joins again first; add option 2 lets her straight back in as a
        // common member.
        call("joinGroup", "groupId", groupId, "msg", "");
        assertError(6005, call("setGroupInfo", "groupId", groupId, "groupName", "mine"));
        assertError(6005, call("muteGroupMember", "groupId", groupId, "userId", dave, "seconds", 60));
        assertError(6005, call("kickGroupMember", "groupId", groupId, "memberList", array(dave), "reason", ""));
        // Changing another member's info fails with 6005, while her own name card is accepted and
        // read back.
        assertError(6005, call("setGroupMemberInfo", "groupId", groupId, "info", new JSONObject().put("userId", dave).put("nameCard", "D")));
        assertTrue(call("setGroupMemberInfo", "groupId", groupId, "info", new JSONObject().put("userId", carol).put("nameCard", "C")).ok());
        assertEquals("C", member(groupId, carol).getString("nameCard"));
    }

    @Test
    public void joiningFollowsTheGroupAddOption() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        initAndLogin(alice);
        // One group for each JS add option: 0 forbidden, 1 needs approval, 2 open.
        String forbidden = createGroup("forbidden", 0);
        String approval = createGroup("approval", 1);
        String open = createGroup("open", 2);
        JSONObject badOpt = new JSONObject().put("groupType", "Work").put("groupName", "bad").put("groupAddOpt", 5);
        // Add option 5 is out of range, both at creation and when changed.
        assertError(6003, call("createGroupWithMemberList", "groupInfo", badOpt));
        assertError(6003, call("setGroupInfo", "groupId", open, "groupAddOpt", 5));

        loginAs(bob);
        // bob's listener sees onMemberEnter only for the open group, because the approval join
        // adds no member.
        Answers events = call("setGroupListener");
        assertError(6005, call("joinGroup", "groupId", forbidden, "msg", ""));
        assertTrue(call("joinGroup", "groupId", approval, "msg", "").ok());
        assertTrue(call("joinGroup", "groupId", open, "msg", "").ok());
        assertEquals(open, events.events("onMemberEnter").get(0).getString("groupId"));
        assertEquals(1, events.events("onMemberEnter").size());
        assertEquals(open, values(call("getJoinedGroupList").first().getJSONArray("groupList"), "groupId"));
        // Joining a group he is already in is refused with 6005.
        assertError(6005, call("joinGroup", "groupId", open, "msg", ""));

        loginAs(alice);
        // The approval join appears in alice's application list, with that group and bob as the
        // sender.
        JSONArray applications = call("getGroupApplicationList").first().getJSONArray("applicationList");
        assertEquals(approval + " " + bob, values(applications, "groupId") + " " + values(applications, "fromUser"));
    }

    @Test
    public void memberRolesAndFiltersAreMappedAndListsComeInPages() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        String carol = id("carol");
        String dave = id("dave");
        initAndLogin(alice);
        // JS roles: 0 member, 1 admin, 2 owner, 3 undefined; JS filters: 0 all, 1 common member, 2 admin, 3 owner.
        String groupId = createGroup("roles", 2, bob, 0, carol, 1, dave, 0);
        // The owner comes first as role 2, followed by the members in the given order with their
        // JS roles.
        assertEquals("2 0 1 0", values(members(groupId, 0, 0), "role"));
        assertEquals(bob + " " + dave, values(members(groupId, 1, 0), "userId"));
        assertEquals(carol, values(members(groupId, 2, 0), "userId"));
        assertEquals(alice, values(members(groupId, 3, 0), "userId"));
        // Filter 7 is out of range. Role 2 cannot be given through setGroupMemberRole, and roles 2
        // and 3 are refused in a creation member list.
        assertError(6003, call("getGroupMemberList", "groupId", groupId, "filter", 7, "nextSeq", 0));
        assertError(6003, call("setGroupMemberRole", "groupId", groupId, "userId", bob, "role", 2));
        for (int role : new int[] {2, 3}) {
            JSONObject groupInfo = new JSONObject().put("groupType", "Work").put("groupName", "r" + role);
            JSONArray memberList = array(new JSONObject().put("userId", bob).put("role", role));
            assertError(6003, call("createGroupWithMemberList", "groupInfo", groupInfo, "memberList", memberList));
        }

        // 110 slots make 55 id/role pairs, named m0, m2 … m108, so together with the owner the
        // group has 56 members.
        Object[] many = new Object[110];
        for (int i = 0; i < many.length; i += 2) {
            many[i] = id("m" + i);
            many[i + 1] = 0;
        }
        String big = createGroup("big", 2, many);
        // A page holds 50 members, and nextSeq 50 starts the next page. The owner takes the first
        // slot, so position 50 is m98, and the second page holds the 6 left and ends with nextSeq
        // 0.
        Answers page = call("getGroupMemberList", "groupId", big, "filter", 0, "nextSeq", 0);
        assertEquals(50, page.first().getJSONArray("memberList").length());
        assertEquals(50, page.first().getLong("nextSeq"));
        JSONObject last = call("getGroupMemberList", "groupId", big, "filter", 0, "nextSeq", 50).first();
        assertEquals(6, last.getJSONArray("memberList").length());
        assertEquals(id("m98"), last.getJSONArray("memberList").getJSONObject(0).getString("userId"));
        assertEquals(0, last.getLong("nextSeq"));
    }
}
