/*
 * Exercises the friend, friend application and friend group methods as the JS side calls them,
 * switching between test users to see both ends of each relation. Friends are added according to
 * each target's allow type, then checked, changed and deleted. Applications are fetched, marked
 * read, accepted, refused and deleted by their index in the list last fetched. Friend groups are
 * created, filled, renamed and emptied. Listener events and per-user result codes are asserted
 * next to the returned lists, and the last test covers missing parameters, errors from the server
 * and calls made after logout.
 */
package com.garviren.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 13, 14 and 15: friends, friend applications and friend groups. */
public class FriendsTest extends ModuleTestBase {
    // JS numbers: friend type 0 both ways, 1 one-way; relation 0 both, 1 in my list, 2 in their list,
    // 3 none; application type 0 going out, 1 coming in; accept type 0 agree, 1 agree and add;
    // allow type 0 anyone, 1 needs confirmation, 2 nobody.

    private JSONArray ids(String... names) {
        // Turns each short name into its test id through id(...), keeping the order, so results
        // can be compared by position.
        JSONArray array = new JSONArray();
        for (String name : names) {
            array.put(id(name));
        }
        return array;
    }

    /** Logs in as the user of that name in this test. */
    private void switchTo(String name) throws Exception {
        loginAs(id(name));
    }

    private void setAllowType(String name, int allowType) throws Exception {
        // Sets the allow type by logging in as that user, who then stays logged in; callers switch
        // back themselves.
        switchTo(name);
        assertTrue(call("setSelfInfo", "allowType", allowType).ok());
    }

    private JSONObject addFriend(String name, int addType) throws Exception {
        // Asserts that the call itself succeeded and returns the per-user result. Its resultCode
        // can still report a refusal, for example 6005 for a target who allows nobody.
        Answers added = call("addFriend", "userId", id(name), "addType", addType);
        assertTrue(added.ok());
        return added.first().getJSONObject("result");
    }

    /** The JS relation of each user, by getFriendsInfo and by a both-ways checkFriend (which must agree). */
    private String relations(String... names) throws Exception {
        // getFriendsInfo and a both-ways checkFriend are asked about the same users in the same
        // order, and each pair must agree. The relations are joined as digits, for example "033"
        // for a friend, a pending target and a target who refuses.
        JSONArray infos = call("getFriendsInfo", "userIdList", ids(names)).first().getJSONArray("resultList");
        JSONArray checks = call("checkFriend", "userIdList", ids(names), "checkType", 0).first().getJSONArray("resultList");
        StringBuilder relations = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            assertEquals(infos.getJSONObject(i).getInt("relation"), checks.getJSONObject(i).getInt("relationType"));
            relations.append(infos.getJSONObject(i).getInt("relation"));
        }
        return relations.toString();
    }

    private JSONArray friendList() throws Exception {
        return call("getFriendList").first().getJSONArray("infoList");
    }

    private JSONArray applications() throws Exception {
        return call("getFriendApplicationList").first().getJSONArray("applicationList");
    }

    @Test
    public void friendsAreAddedChangedCheckedAndDeleted() throws Exception {
        initAndLogin(id("alice"));
        // The listener is set first, so the add, the info change and the delete each record an
        // event.
        Answers listener = call("setFriendListener");
        assertTrue(listener.ok());

        JSONObject added = addFriend("bob", 0);
        assertEquals(id("bob"), added.getString("userId"));
        assertEquals(0, added.getInt("resultCode"));
        assertEquals(id("bob"), listener.events("onFriendListAdded").get(0).getJSONArray("infoList").getJSONObject(0).getString("userId"));

        assertTrue(call("setFriendInfo", "userId", id("bob"), "friendRemark", "Bobby",
                "customInfo", new JSONObject().put("note", "met at work")).ok());
        JSONObject changed = listener.events("onFriendInfoChanged").get(0).getJSONArray("infoList").getJSONObject(0);
        assertEquals("Bobby", changed.getString("friendRemark"));
        JSONObject friend = friendList().getJSONObject(0);
        assertEquals("Bobby", friend.getString("friendRemark"));
        assertEquals("met at work", friend.getJSONObject("customInfo").getString("note"));
        assertEquals(id("bob"), friend.getJSONObject("userFullInfo").getString("userId"));
        // After a both-ways add to bob, whose allow type was never set, the relation is 0 (both
        // ways).
        assertEquals("0", relations("bob"));

        // deleteType 0 deletes both ways, and the per-user result reports resultCode 0.
        JSONObject deleted = call("deleteFromFriendList", "userIdList", ids("bob"), "deleteType", 0)
                .first().getJSONArray("resultList").getJSONObject(0);
        assertEquals(0, deleted.getInt("resultCode"));
        assertEquals(id("bob"), listener.events("onFriendListDeleted").get(0).getJSONArray("userIdList").getString(0));
        assertEquals(0, friendList().length());

        // With the listener removed, adding carol records nothing, so onFriendListAdded still
        // holds a single event.
        assertTrue(call("removeFriendListener").ok());
        addFriend("carol", 0);
        assertEquals(1, listener.events("onFriendListAdded").size());
    }

    @Test
    public void anApplicationIsSeenReadAndAcceptedByItsTarget() throws Exception {
        initAndLogin(id("bob"));
        // bob needs confirmation (allow type 1), so alice's add creates an application rather than
        // a friendship, even though its resultCode is 0.
        setAllowType("bob", 1);
        switchTo("alice");
        assertEquals(0, addFriend("bob", 0).getInt("resultCode"));

        switchTo("bob");
        // Before any list is fetched an index points nowhere.
        for (String method : new String[] {"acceptFriendApplication", "refuseFriendApplication", "deleteFriendApplication"}) {
            assertEquals(method, 911, call(method, "index", 0, "type", 1).first().getInt("code"));
        }
        Answers listener = call("setFriendListener");
        // Fetching the list shows the pending application, type 1 (coming in), and fixes the
        // indexes that the later calls refer to.
        Answers list = call("getFriendApplicationList");
        assertEquals(1, list.first().getInt("unreadCount"));
        JSONObject application = list.first().getJSONArray("applicationList").getJSONObject(0);
        assertEquals(id("alice"), application.getString("userId"));
        assertEquals(1, application.getInt("type"));

        // Marking applications read fires onFriendApplicationListRead and brings unreadCount back
        // to 0.
        assertTrue(call("setFriendApplicationRead").ok());
        assertEquals(1, listener.events("onFriendApplicationListRead").size());
        assertEquals(0, call("getFriendApplicationList").first().getInt("unreadCount"));

        // Accept type 1 agrees and adds back, so afterwards the friendship goes both ways
        // (relation 0). The application is removed with an event, and one friend is added.
        JSONObject accepted = call("acceptFriendApplication", "index", 0, "type", 1).first().getJSONObject("result");
        assertEquals(id("alice"), accepted.getString("userId"));
        assertEquals(0, accepted.getInt("resultCode"));
        assertEquals(id("alice"), listener.events("onFriendApplicationListDeleted").get(0).getJSONArray("userIdList").getString(0));
        assertEquals(1, listener.events("onFriendListAdded").size());
        assertEquals(0, applications().length());
        assertEquals("0", relations("alice"));
        // With no application left in the fetched list, the index is out of range.
        assertEquals(911, call("acceptFriendApplication", "index", 0, "type", 1).first().getInt("code"));
    }

    @Test
    public void friendGroupsHoldFriends() throws Exception {
        initAndLogin(id("alice"));
        addFriend("bob", 0);
        addFriend("carol", 0);

        // A group is still created when one of the users is not a friend. Results are per user: 0
        // for bob and 6004 for dave.
        JSONArray created = call("createFriendGroup", "groupName", "work", "userIdList", ids("bob", "dave"))
                .first().getJSONArray("resultList");
        assertEquals(0, created.getJSONObject(0).getInt("resultCode"));
        assertEquals(6004, created.getJSONObject(1).getInt("resultCode"));
        assertEquals(0, call("addFriendsToFriendGroup", "groupName", "work", "userIdList", ids("carol"))
                .first().getJSONArray("resultList").getJSONObject(0).getInt("resultCode"));
        // Renaming keeps the members, so the renamed group lists bob and carol, and userCount is
        // 2.
        assertTrue(call("renameFriendGroup", "oldName", "work", "newName", "office").ok());
        JSONObject group = call("getFriendGroupList").first().getJSONArray("groupList").getJSONObject(0);
        assertEquals("office", group.getString("groupName"));
        assertEquals(2, group.getInt("userCount"));
        assertEquals(ids("bob", "carol").toString(), group.getJSONArray("friendList").toString());
        // The second friend in alice's list, carol, names the renamed group among her
        // friendGroups.
        assertEquals("office", friendList().getJSONObject(1).getJSONArray("friendGroups").getString(0));

        // Removing bob and dave, who is not in the group, gives 0 for bob and 6004 for dave, which
        // leaves carol as the only member.
        JSONArray removed = call("deleteFriendsFromFriendGroup", "groupName", "office", "userIdList", ids("bob", "dave"))
                .first().getJSONArray("resultList");
        assertEquals(0, removed.getJSONObject(0).getInt("resultCode"));
        assertEquals(6004, removed.getJSONObject(1).getInt("resultCode"));
        // With groupNameList set, getFriendGroupList answers only the named groups.
        assertEquals(1, call("getFriendGroupList", "groupNameList", new JSONArray().put("office"))
                .first().getJSONArray("groupList").getJSONObject(0).getInt("userCount"));
        assertTrue(call("deleteFriendGroup", "groupNameList", new JSONArray().put("office")).ok());
        assertEquals(0, call("getFriendGroupList").first().getJSONArray("groupList").length());
    }

    @Test
    public void addFriendFollowsTheTargetsAllowType() throws Exception {
        initAndLogin(id("bob"));
        // carol needs confirmation and dave allows nobody. bob keeps the default, which lets an
        // add go through at once.
        setAllowType("carol", 1);
        setAllowType("dave", 2);
        switchTo("alice");
        Answers listener = call("setFriendListener");

        // Results follow the allow type: bob is added at once, carol gets an application with code
        // 0, and dave refuses with 6005. Adding bob a second time fails with 6003.
        assertEquals("added", addFriend("bob", 0).getString("resultInfo"));
        JSONObject pending = addFriend("carol", 0);
        assertEquals(0, pending.getInt("resultCode"));
        assertEquals(6005, addFriend("dave", 0).getInt("resultCode"));
        assertEquals(6003, addFriend("bob", 0).getInt("resultCode"));
        assertEquals(1, friendList().length());
        // Relation digits: bob 0 (both ways), carol and dave 3 (none), because a pending
        // application makes no friend.
        assertEquals("033", relations("bob", "carol", "dave"));

        // alice sees her request going out; carol sees it coming in; dave has none.
        assertEquals(1, listener.events("onFriendApplicationListAdded").size());
        // The application going out to carol has type 0, and it appears in alice's list.
        JSONArray going = applications();
        assertEquals(1, going.length());
        assertEquals(id("carol"), going.getJSONObject(0).getString("userId"));
        assertEquals(0, going.getJSONObject(0).getInt("type"));
        switchTo("carol");
        assertEquals(id("alice"), applications().getJSONObject(0).getString("userId"));
        switchTo("dave");
        assertEquals(0, applications().length());
    }

    @Test
    public void oneWayAndTwoWayAddsAndDeletes() throws Exception {
        initAndLogin(id("alice"));
        // Add type 1 makes a one-way friend: alice lists bob, but bob does not list alice.
        addFriend("bob", 1);
        addFriend("carol", 0);
        // One-way check: only alice's own list, so carol is "in my list" too.
        JSONArray oneWay = call("checkFriend", "userIdList", ids("bob", "carol"), "checkType", 1)
                .first().getJSONArray("resultList");
        assertEquals(1, oneWay.getJSONObject(0).getInt("relationType"));
        assertEquals(1, oneWay.getJSONObject(1).getInt("relationType"));
        assertEquals("10", relations("bob", "carol"));

        // A both-ways add completes a one-way friendship.
        addFriend("bob", 0);
        assertEquals("00", relations("bob", "carol"));
        // bob is deleted one way (type 1) and carol both ways (type 0). That leaves alice in bob's
        // list (2) and no relation with carol (3).
        call("deleteFromFriendList", "userIdList", ids("bob"), "deleteType", 1);
        call("deleteFromFriendList", "userIdList", ids("carol"), "deleteType", 0);
        assertEquals("23", relations("bob", "carol"));
        // A second one-way delete finds bob no longer in alice's list and reports 6004.
        assertEquals(6004, call("deleteFromFriendList", "userIdList", ids("bob"), "deleteType", 1)
                .first().getJSONArray("resultList").getJSONObject(0).getInt("resultCode"));

        switchTo("bob");
        // Seen from bob's side, alice is in his list only (1).
        assertEquals("1", relations("alice"));
        switchTo("carol");
        assertEquals(0, friendList().length());
    }

    @Test
    public void applicationsAreRefusedDeletedAndPickedByIndex() throws Exception {
        initAndLogin(id("bob"));
        setAllowType("bob", 1);
        // Three one-way adds to bob, who needs confirmation, leave him three applications.
        for (String name : new String[] {"alice", "carol", "dave"}) {
            switchTo(name);
            addFriend("bob", 1);
        }
        switchTo("bob");
        Answers listener = call("setFriendListener");
        JSONArray list = applications();
        // The list shows the newest first, with dave at index 0 and alice at index 2.
        assertEquals(id("dave"), list.getJSONObject(0).getString("userId"));
        assertEquals(id("alice"), list.getJSONObject(2).getString("userId"));

        // The indexes point into the list as last fetched.
        assertEquals(id("dave"), call("refuseFriendApplication", "index", 0).first().getJSONObject("result").getString("userId"));
        assertTrue(call("deleteFriendApplication", "index", 1).ok());
        assertEquals(2, listener.events("onFriendApplicationListDeleted").size());
        // Index 0 still points at dave's refused application in the old list, so accepting it
        // fails with 6004. Fetching again leaves only alice, at index 0.
        Answers stale = call("acceptFriendApplication", "index", 0, "type", 0);
        assertEquals(6004, stale.first().getInt("code"));
        assertEquals(1, applications().length());
        assertEquals(id("alice"), call("acceptFriendApplication", "index", 0, "type", 0)
                .first().getJSONObject("result").getString("userId"));
        // Agreeing without adding: alice has bob, bob does not have alice.
        assertEquals("2", relations("alice"));

        // Refusing removes the sender's application too; deleting removes only one's own.
        switchTo("dave");
        // dave's outgoing application is gone after the refusal, while carol's stays after bob
        // only deleted his own copy.
        assertEquals(0, applications().length());
        switchTo("carol");
        assertEquals(1, applications().length());
    }

    @Test
    public void missingParametersAndBadInput() throws Exception {
        initAndLogin(id("alice"));
        // Each row is a method name followed by name/value pairs that leave out at least one
        // required parameter.
        Object[][] calls = {
                {"addFriend"}, {"deleteFromFriendList", "userIdList", ids("bob")},
                {"checkFriend", "checkType", 0}, {"getFriendsInfo"}, {"setFriendInfo", "friendRemark", "x"},
                {"createFriendGroup", "groupName", "g"}, {"deleteFriendGroup"}, {"renameFriendGroup", "oldName", "g"},
                {"addFriendsToFriendGroup", "userIdList", ids("bob")}, {"deleteFriendsFromFriendGroup", "groupName", "g"},
                {"searchFriends", "keywordList", ids("bob")}};
        for (Object[] c : calls) {
            // The pairs after the name are passed on unchanged as the call's parameters.
            Object[] params = java.util.Arrays.copyOfRange(c, 1, c.length);
            Answers answers = call((String) c[0], params);
            // Each incomplete call must give exactly one answer, the error with code 110.
            assertEquals(c[0].toString(), 1, answers.json.size());
            assertEquals(c[0].toString(), 110, answers.first().getInt("code"));
        }

        // Errors of the server: bad types, unknown friends and groups, oneself.
        assertEquals(6003, call("addFriend", "userId", id("alice")).first().getInt("code"));
        assertEquals(6003, call("checkFriend", "userIdList", ids("bob"), "checkType", 5).first().getInt("code"));
        assertEquals(6004, call("setFriendInfo", "userId", id("bob"), "friendRemark", "x").first().getInt("code"));
        // Empty groups g and h are made so that creating g again and renaming g onto h both fail
        // with 6003.
        call("createFriendGroup", "groupName", "g", "userIdList", new JSONArray());
        call("createFriendGroup", "groupName", "h", "userIdList", new JSONArray());
        assertEquals(6003, call("createFriendGroup", "groupName", "g", "userIdList", new JSONArray()).first().getInt("code"));
        assertEquals(6003, call("renameFriendGroup", "oldName", "g", "newName", "h").first().getInt("code"));
        assertEquals(6004, call("renameFriendGroup", "oldName", "x", "newName", "y").first().getInt("code"));
        // Deleting g together with the unknown x fails with 6004, and both groups remain, as the
        // count of 2 shows.
        assertEquals(6004, call("deleteFriendGroup", "groupNameList", new JSONArray().put("g").put("x")).first().getInt("code"));
        assertEquals(2, call("getFriendGroupList").first().getJSONArray("groupList").length());

        call("logout");
        // After logout the list calls answer 6002 instead of data.
        assertEquals(6002, call("getFriendList").first().getInt("code"));
        assertEquals(6002, call("getFriendApplicationList").first().getInt("code"));
    }
}
