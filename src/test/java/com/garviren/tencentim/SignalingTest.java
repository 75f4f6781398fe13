/*
 * Exercises RYIM's signaling jsmethods and its offline-push ones against the in-memory server.
 * invite replies with its invite id at once, and an error found later comes as a second answer on
 * the same context, which assertLaterError checks. Timeouts are driven by moving the main looper's
 * clock on with idleFor, because ModuleHost only moves it by the real time that has passed. Events
 * land on the Answers of setSignalingListener or setAdvancedMsgListener, which each test keeps.
 */
package com.garviren.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 6 (signaling) and 16 (offline push), through RYIM. */
public class SignalingTest extends ModuleTestBase {

    /** Invites the user (a timeout of 0 is none) and gives the invite id. */
    private String invite(String invitee, int timeout) throws Exception {
        // Every invite sends the data "call", which getSignalingInfo later reads back for the
        // invite action.
        Answers answers = call("invite", "invitee", invitee, "data", "call", "timeout", timeout);
        assertTrue(answers.ok());
        return answers.first().getString("inviteId");
    }

    private void assertError(Answers answers, int code) {
        assertFalse(answers.ok());
        // optInt gives 0 when code is absent, so a reply without a code fails the equality rather
        // than throwing.
        assertEquals(code, answers.first().optInt("code"));
    }

    /** The invite id comes at once; the error of the call follows on the same context. */
    private void assertLaterError(Answers answers, int code) throws Exception {
        assertTrue(answers.ok());
        assertTrue(answers.first().getString("inviteId").length() > 0);
        // success.get(1) throws if no second answer arrived, so a call that reports nothing later
        // fails here.
        assertFalse(answers.success.get(1));
        assertEquals(code, answers.last().getInt("code"));
    }

    @Test
    public void signalingJob() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        Answers listener = call("setSignalingListener");
        // alice invites herself, so her own listener hears it; the invite to bob does not reach
        // her listener, which keeps the count at 1.
        String toMe = invite(alice, 0);
        String toBob = invite(id("bob"), 0);
        assertNotEquals(toMe, toBob);
        JSONObject received = listener.events("onReceiveNewInvitation").get(0);
        assertEquals(toMe, received.getString("inviteId"));
        assertEquals(alice, received.getString("inviter"));
        assertEquals(alice, received.getJSONArray("inviteeList").getString(0));
        assertEquals(1, listener.events("onReceiveNewInvitation").size());

        // Accepting her own invitation fires onInviteeAccepted, carrying the data sent with the
        // accept.
        assertTrue(call("accept", "inviteId", toMe, "data", "yes").ok());
        JSONObject accepted = listener.events("onInviteeAccepted").get(0);
        assertEquals(toMe, accepted.getString("inviteId"));
        assertEquals(alice, accepted.getString("invitee"));
        assertEquals("yes", accepted.getString("data"));
        assertTrue(call("cancel", "inviteId", toBob, "data", "bye").ok());

        // After removal, a new invitation adds no event to the old Answers.
        call("removeSignalingListener");
        invite(alice, 0);
        assertEquals(1, listener.events("onReceiveNewInvitation").size());
    }

    @Test
    public void offlinePushJob() throws Exception {
        initAndLogin(id("alice"));
        assertTrue(call("doBackground", "unreadCount", 3).ok());
        assertTrue(call("doForground").ok());
        // setOfflinePushConfig given businessId and deviceToken still answers 110.
        Answers config = call("setOfflinePushConfig", "businessId", 1, "deviceToken", "t");
        assertError(config, 110);
    }

    @Test
    public void offlinePushRefusesBadInput() throws Exception {
        initAndLogin(id("alice"));
        // doBackground needs an unreadCount and refuses a negative one; after logout, it and
        // doForground both answer 6002.
        assertError(call("doBackground"), 110);
        assertError(call("doBackground", "unreadCount", -1), 6003);
        call("logout");
        assertError(call("doBackground", "unreadCount", 1), 6002);
        assertError(call("doForground"), 6002);
    }

    @Test
    public void answersNeedAKnownOpenInvitationAndTheRightUser() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        for (String method : new String[] {"cancel", "accept", "reject"}) {
            // An unknown invite id gives 6004 for each of the three answering methods.
            assertError(call(method, "inviteId", id("nosuch"), "data", "x"), 6004);
        }
        String toBob = invite(id("bob"), 0);
        // The inviter may neither accept nor reject her own invitation to bob: 6005.
        assertError(call("accept", "inviteId", toBob, "data", "x"), 6005);
        assertError(call("reject", "inviteId", toBob, "data", "x"), 6005);

        loginAs(id("bob"));
        // bob, the invitee, may not cancel (6005) but may reject, which closes the invitation, so
        // a later accept gives 6003.
        assertError(call("cancel", "inviteId", toBob, "data", "x"), 6005);
        assertTrue(call("reject", "inviteId", toBob, "data", "busy").ok());
        assertError(call("accept", "inviteId", toBob, "data", "x"), 6003);

        loginAs(alice);
        // The closed invitation cannot be cancelled by its inviter either: 6003.
        assertError(call("cancel", "inviteId", toBob, "data", "x"), 6003);
        call("logout");
        // Logged out, accept fails at once with 6002, while invite still replies with an id and
        // reports 6002 afterwards.
        assertError(call("accept", "inviteId", toBob, "data", "x"), 6002);
        assertLaterError(call("invite", "invitee", alice, "data", "x"), 6002);
    }

    @Test
    public void unansweredInvitationsTimeOut() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        Answers listener = call("setSignalingListener");
        // Two 5-second invitations to alice and one 10-second invitation to bob; the first is
        // accepted, so it never times out.
        String answered = invite(alice, 5);
        String toMe = invite(alice, 5);
        String toBob = invite(id("bob"), 10);
        assertTrue(call("accept", "inviteId", answered, "data", "yes").ok());
        // At 5 seconds only the unanswered 5-second invitation times out, giving exactly one
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<JSONObject> timeouts = listener.events("onInvitationTimeout");
        assertEquals(1, timeouts.size());
        assertEquals(toMe, timeouts.get(0).getString("inviteId"));
        assertEquals(alice, timeouts.get(0).getJSONArray("inviteeList").getString(0));
        // A timed-out invitation is closed, so accepting it gives 6003.
        assertError(call("accept", "inviteId", toMe, "data", "late"), 6003);

        // After 5 more seconds, 10 in all, bob's invitation times out; it is the last event on
        // alice's listener, so the inviter hears it too, and cancelling it then gives 6003.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(toBob, listener.last().getString("inviteId"));
        assertEquals(id("bob"), listener.last().getJSONArray("inviteeList").getString(0));
        assertError(call("cancel", "inviteId", toBob, "data", "x"), 6003);
    }

    @Test
    public void missingParametersAreRefused() throws Exception {
        initAndLogin(id("alice"));
        // invite without data gives 110, and so does an offlinePushInfo holding only a title.
        assertError(call("invite", "invitee", id("bob")), 110);
        assertError(call("invite", "invitee", id("bob"), "data", "x", "offlinePushInfo", new JSONObject().put("title", "t")), 110);
        // inviteInGroup without a groupId, getSignalingInfo without a msgId, and
        // addInvitedSignaling with an empty inviteeList and no actionType each give 110.
        assertError(call("inviteInGroup", "inviteeList", new JSONArray().put(id("bob")), "data", "x"), 110);
        assertError(call("getSignalingInfo"), 110);
        assertError(call("addInvitedSignaling", "inviteId", id("i"), "inviter", id("bob"), "inviteeList", new JSONArray(), "data", "x"), 110);
        // cancel, accept and reject answer a missing parameter with the module's 911.
        for (String method : new String[] {"cancel", "accept", "reject"}) {
            assertError(call(method, "data", "x"), 911);
        }
    }

    @Test
    public void getSignalingInfoGivesWhatAMessageCarries() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        // Three messages arrive in this order: the invitation, the rejection, then a plain text
        // message.
        Answers messages = call("setAdvancedMsgListener");
        String inviteId = invite(alice, 30);
        call("reject", "inviteId", inviteId, "data", "busy");
        call("sendC2CTextMessage", "userId", alice, "text", "plain");
        List<JSONObject> received = messages.events("onRecvNewMessage");
        // JS action types: 0 invite, 3 reject, and -1 for a message that carries no invitation.
        int[] actionTypes = {0, 3, -1};
        // Index 0 carries the data "call" from invite and index 1 "busy" from reject; the plain
        // message has no inviteId, no data and an empty inviteeList.
        for (int i = 0; i < 3; i++) {
            String msgId = received.get(i).getJSONObject("message").getString("msgId");
            JSONObject info = call("getSignalingInfo", "msgId", msgId).first().getJSONObject("signalingInfo");
            assertEquals(actionTypes[i], info.getInt("actionType"));
            assertEquals(i < 2 ? inviteId : null, info.optString("inviteId", null));
            assertEquals(i < 2 ? 1 : 0, info.getJSONArray("inviteeList").length());
            assertEquals(i == 1 ? "busy" : i == 0 ? "call" : null, info.optString("data", null));
        }
        // An unknown msgId gives 911.
        assertEquals(911, call("getSignalingInfo", "msgId", id("nomsg")).first().getInt("code"));
    }

    @Test
    public void inviteInGroupReachesTheMembersOfAKnownGroup() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        String group = id("group");
        initAndLogin(alice);
        // For an unknown group, the invite id comes first and 6004 follows.
        assertLaterError(call("inviteInGroup", "groupId", id("nogroup"), "inviteeList", new JSONArray().put(bob), "data", "x"), 6004);

        // Creates the group with bob as a member before the listener is set, so that inviteInGroup
        // has a known group to reach.
        call("createGroupWithMemberList", "groupInfo", new JSONObject().put("groupId", group).put("groupType", "Work")
                .put("groupName", "G"), "memberList", new JSONArray().put(new JSONObject().put("userId", bob).put("role", 0)));
        Answers listener = call("setSignalingListener");
        Answers invite = call("inviteInGroup", "groupId", group, "inviteeList", new JSONArray().put(alice).put(bob), "data", "x");
        // A valid group invitation replies once, with no later error, and alice's listener hears
        // it with both invitees.
        assertEquals(1, invite.json.size());
        JSONObject received = listener.events("onReceiveNewInvitation").get(0);
        assertEquals(group, received.getString("groupId"));
        assertEquals(2, received.getJSONArray("inviteeList").length());
        assertTrue(call("accept", "inviteId", invite.first().getString("inviteId"), "data", "y").ok());
        // carol is no member of the group, so her invite id is followed by 6003.
        assertLaterError(call("inviteInGroup", "groupId", group, "inviteeList", new JSONArray().put(id("carol")), "data", "x"), 6003);
    }

    @Test
    public void addInvitedSignalingTakesOnlyInvitations() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        Answers listener = call("setSignalingListener");
        String inviteId = id("pushed");
        // JS action type 0 is the SDK's 1 (invite); 2 is accept, and 9 maps to none.
        for (int actionType : new int[] {2, 9}) {
            // Action types 2 and 9 are refused with 6003 and register nothing, so accepting the id
            // afterwards still gives 6004.
            assertError(call("addInvitedSignaling", "inviteId", inviteId, "inviter", id("bob"),
                    "inviteeList", new JSONArray().put(alice), "data", "x", "actionType", actionType), 6003);
        }
        assertError(call("accept", "inviteId", inviteId, "data", "x"), 6004);
        // The invite action with a 5-second timeout is taken; rejecting it closes it, so no
        // onInvitationTimeout fires after 5 seconds.
        assertTrue(call("addInvitedSignaling", "inviteId", inviteId, "inviter", id("bob"),
                "inviteeList", new JSONArray().put(alice), "data", "x", "actionType", 0, "timeout", 5).ok());
        assertTrue(call("reject", "inviteId", inviteId, "data", "busy").ok());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(listener.events("onInvitationTimeout").isEmpty());
    }
}
