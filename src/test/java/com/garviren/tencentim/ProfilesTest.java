/*
 * Drives RYIM's profile and blacklist jsmethods through ModuleTestBase.call, reading each direct
 * reply from first() and each event from the Answers of a listener call. The helpers turn short
 * names into this test's own ids with id(), so every test starts from an empty in-memory server
 * state. Each test runs init and login first. A listener set with setSDKListener or
 * setFriendListener keeps collecting events from all later calls for the rest of the test.
 */
package com.garviren.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 11 and 12: user profiles and the blacklist. */
public class ProfilesTest extends ModuleTestBase {
    /**
     * Maps each name through id() in the order given, so the array holds only this test's user
     * ids; no names gives an empty array.
     */
    private JSONArray ids(String... names) {
        JSONArray array = new JSONArray();
        for (String name : names) {
            array.put(id(name));
        }
        return array;
    }

    /**
     * Relies on getUsersInfo replying at once with a non-empty infoList; getJSONArray and
     * getJSONObject throw otherwise, which fails the test.
     */
    private JSONObject profileOf(String name) throws Exception {
        return call("getUsersInfo", "userIdList", ids(name)).first().getJSONArray("infoList").getJSONObject(0);
    }

    /**
     * The blacklist of whoever is logged in now, read from the direct reply of getBlackList.
     */
    private JSONArray blackList() throws Exception {
        return call("getBlackList").first().getJSONArray("infoList");
    }

    @Test
    public void setSelfInfoIsWhatOthersGet() throws Exception {
        initAndLogin(id("alice"));
        // The onSelfInfoUpdated event fired by setSelfInfo lands on this listener's Answers, not
        // on the Answers of the setSelfInfo call.
        Answers sdk = call("setSDKListener");
        // Sets every field, including a long birthday and a customInfo object, so that the
        // read-back below checks that each one round-trips.
        assertTrue(call("setSelfInfo", "nickName", "Alice", "faceUrl", "http://face/a.png", "selfSignature", "hello",
                "gender", 2, "allowType", 1, "birthday", 19900101L, "level", 3, "role", 7,
                "customInfo", new JSONObject().put("city", "Paris")).ok());
        JSONObject updated = sdk.events("onSelfInfoUpdated").get(0).getJSONObject("info");
        assertEquals("Alice", updated.getString("nickName"));

        // Two users are asked for, and infoList comes back in request order: alice at index 0, bob
        // at index 1.
        JSONArray infos = call("getUsersInfo", "userIdList", ids("alice", "bob")).first().getJSONArray("infoList");
        JSONObject alice = infos.getJSONObject(0);
        assertEquals(id("alice"), alice.getString("userId"));
        assertEquals("Alice", alice.getString("nickName"));
        assertEquals("http://face/a.png", alice.getString("faceUrl"));
        assertEquals("hello", alice.getString("selfSignature"));
        assertEquals(2, alice.getInt("gender"));
        assertEquals(1, alice.getInt("allowType"));
        assertEquals(19900101L, alice.getLong("birthday"));
        assertEquals(3, alice.getInt("level"));
        assertEquals(7, alice.getInt("role"));
        assertEquals("Paris", alice.getJSONObject("customInfo").getString("city"));
        // bob never set a profile: an empty one.
        JSONObject bob = infos.getJSONObject(1);
        assertEquals(id("bob"), bob.getString("userId"));
        // A field that was never set is absent, while the numbers default to 0 and customInfo to
        // an empty object.
        assertFalse(bob.has("nickName"));
        assertEquals(0, bob.getInt("gender"));
        assertEquals(0, bob.getJSONObject("customInfo").length());
    }

    @Test
    public void setSelfInfoChangesOnlyTheFieldsGiven() throws Exception {
        initAndLogin(id("alice"));
        // The second call names only faceUrl and customInfo, so nickName and gender from the first
        // call must survive, and customInfo keys merge: a stays and b is added.
        call("setSelfInfo", "nickName", "Alice", "gender", 1, "customInfo", new JSONObject().put("a", "1"));
        call("setSelfInfo", "faceUrl", "f", "customInfo", new JSONObject().put("b", "2"));
        JSONObject alice = profileOf("alice");
        assertEquals("Alice", alice.getString("nickName"));
        assertEquals(1, alice.getInt("gender"));
        assertEquals("f", alice.getString("faceUrl"));
        assertEquals("1", alice.getJSONObject("customInfo").getString("a"));
        assertEquals("2", alice.getJSONObject("customInfo").getString("b"));

        // An out-of-range gender (mapped to -1) is refused and changes nothing.
        Answers bad = call("setSelfInfo", "nickName", "X", "gender", 5);
        // The call as a whole is refused, so the nickName X sent along with the bad gender is not
        // applied either.
        assertEquals(6003, bad.first().getInt("code"));
        assertEquals("Alice", profileOf("alice").getString("nickName"));
    }

    @Test
    public void profileErrors() throws Exception {
        initAndLogin(id("alice"));
        // Without userIdList the call replies 110 and nothing more follows, as the size check of 1
        // shows.
        Answers missing = call("getUsersInfo");
        assertEquals(110, missing.first().getInt("code"));
        assertEquals(1, missing.json.size());

        // After logout, reading and writing profiles both answer 6002.
        call("logout");
        assertEquals(6002, call("getUsersInfo", "userIdList", ids("alice")).first().getInt("code"));
        assertEquals(6002, call("setSelfInfo", "nickName", "x").first().getInt("code"));
    }

    @Test
    public void blackListAddGetDelete() throws Exception {
        initAndLogin(id("alice"));
        // alice sets a profile and logs out, so that bob, logging in next, blocks one user who has
        // a profile and one (carol) who has none.
        call("setSelfInfo", "nickName", "Alice");
        call("logout");
        call("login", "userId", id("bob"), "userSig", "sig");
        Answers listener = call("setFriendListener");

        // Results come one per user, in request order.
        JSONArray added = call("addToBlackList", "userIdList", ids("alice", "carol")).first().getJSONArray("resultList");
        assertEquals(id("alice"), added.getJSONObject(0).getString("userId"));
        assertEquals(0, added.getJSONObject(0).getInt("resultCode"));
        // A single onBlackListAdd event carries both added users.
        assertEquals(2, listener.events("onBlackListAdd").get(0).getJSONArray("infoList").length());
        JSONArray list = blackList();
        assertEquals(2, list.length());
        // Entries keep insertion order and embed each user's full profile under userFullInfo.
        assertEquals("Alice", list.getJSONObject(0).getJSONObject("userFullInfo").getString("nickName"));

        JSONArray deleted = call("deleteFromBlackList", "userIdList", ids("alice")).first().getJSONArray("resultList");
        assertEquals(0, deleted.getJSONObject(0).getInt("resultCode"));
        // The delete event carries only user ids, and carol is left as the only entry.
        assertEquals(id("alice"), listener.events("onBlackListDeleted").get(0).getJSONArray("userIdList").getString(0));
        assertEquals(id("carol"), blackList().getJSONObject(0).getString("userId"));
        assertEquals(1, blackList().length());
    }

    @Test
    public void blackListRules() throws Exception {
        initAndLogin(id("alice"));
        Answers listener = call("setFriendListener");
        // Oneself cannot be blocked; blocking twice is one entry and one event.
        JSONArray added = call("addToBlackList", "userIdList", ids("alice", "bob")).first().getJSONArray("resultList");
        // Results are per user: alice's own id gets 6003 while bob is added with 0, and the call
        // itself still replies.
        assertEquals(6003, added.getJSONObject(0).getInt("resultCode"));
        assertEquals(0, added.getJSONObject(1).getInt("resultCode"));
        // Adding bob again creates no second entry and no second onBlackListAdd.
        call("addToBlackList", "userIdList", ids("bob"));
        assertEquals(1, blackList().length());
        assertEquals(1, listener.events("onBlackListAdd").size());
        // carol is not on the list, so her result is 6004 and no delete event fires.
        assertEquals(6004, call("deleteFromBlackList", "userIdList", ids("carol"))
                .first().getJSONArray("resultList").getJSONObject(0).getInt("resultCode"));
        assertEquals(0, listener.events("onBlackListDeleted").size());

        for (String method : new String[] {"addToBlackList", "deleteFromBlackList"}) {
            // Both methods answer 110 when userIdList is missing.
            assertEquals(110, call(method).first().getInt("code"));
        }
        // Each user has their own blacklist.
        call("logout");
        call("login", "userId", id("bob"), "userSig", "sig");
        // bob's list is empty even though alice blocked him.
        assertEquals(0, blackList().length());
    }
}
