/*
 * Drives the conversation methods of the module through the call helper of ModuleTestBase, logging
 * in as different test users so that each side's view can be checked. Conversations appear when
 * messages are sent. They are read back by id, by page or by id list, and they change through
 * drafts, pins, read marks and deletes. The events recorded by the conversation listener are
 * checked against each change. Each test makes its users with id(...), starts with initAndLogin
 * and switches with loginAs, and later assertions rely on the state that earlier calls in the same
 * test left behind.
 */
package com.garviren.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Job 10: conversations. */
public class ConversationsTest extends ModuleTestBase {

    /**
     * Takes the conversation object from the first answer; getJSONObject throws if the answer is
     * an error with no conversation, so this is only used where the conversation must exist.
     */
    private JSONObject conversation(String conversationId) throws Exception {
        return call("getConversation", "conversationId", conversationId).first().getJSONObject("conversation");
    }

    /**
     * Unread total across every conversation of the logged-in user, read from the first answer.
     */
    private long total() throws Exception {
        return call("getTotalUnreadMessageCount").first().getLong("total");
    }

    /** The conversation ids of a page of getConversationList. */
    private List<String> page(int nextSeq, int count) throws Exception {
        // Only the ids are kept, in the order the module answers, so comparing lists checks the
        // sort order: pinned first, then newest.
        JSONArray list = call("getConversationList", "nextSeq", nextSeq, "count", count).first().getJSONArray("conversationList");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString("conversationId"));
        }
        return ids;
    }

    /**
     * Text of the last message's element; org.json throws if the last message has no text element.
     */
    private static String lastText(JSONObject conversation) throws Exception {
        return conversation.getJSONObject("lastMessage").getJSONObject("elem").getString("text");
    }

    /**
     * Uses the last entry of the given event list and that event's first conversation; the tests
     * rely on the last entry being the newest one, as with the re-created conversation in the
     * delete test.
     */
    private static JSONObject firstOf(List<JSONObject> events) throws Exception {
        return events.get(events.size() - 1).getJSONArray("conversationList").getJSONObject(0);
    }

    /** Sends a text message that mentions the users (JS "atAll" for everyone) to the group. */
    private void sendAt(String groupId, String... atUsers) throws Exception {
        // createTextAtMessage only builds the message and answers with its key; sendMessage then
        // sends that built message to the group, so the two calls must run in this order.
        String key = call("createTextAtMessage", "text", "look", "userIdList", new JSONArray(Arrays.asList(atUsers)))
                .first().getString("messageKey");
        call("sendMessage", "messageKey", key, "groupId", groupId);
    }

    @Test
    public void conversationsFollowTheMessages() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        String team = id("team");
        initAndLogin(bob);
        // bob sets his nickname and face before alice sends, so that her c2c conversation can show
        // them as showName and faceUrl.
        call("setSelfInfo", "nickName", "Bob", "faceUrl", "http://face/bob.png");
        loginAs(alice);
        // The listener is set before any message is sent, so both new conversations are recorded
        // as onNewConversation events.
        Answers listener = call("setConversationListener");
        call("sendC2CTextMessage", "userId", bob, "text", "hi bob");
        call("createGroup", "groupType", "Work", "groupName", "Team", "groupId", team);
        call("sendGroupTextMessage", "groupId", team, "text", "hi team");
        assertEquals(2, listener.events("onNewConversation").size());

        JSONObject answer = call("getConversationList", "nextSeq", 0, "count", 10).first();
        assertTrue(answer.getBoolean("isFinished"));
        JSONArray list = answer.getJSONArray("conversationList");
        assertEquals(2, list.length());
        // The group conversation comes first because its message was sent after the c2c one. Type
        // 1 marks a group and 0 a c2c conversation, and showName is the group name here but bob's
        // nickname below.
        JSONObject group = list.getJSONObject(0);
        assertEquals("group_" + team + " 1 Team Work hi team", group.getString("conversationId") + " " + group.getInt("type")
                + " " + group.getString("showName") + " " + group.getString("groupType") + " " + lastText(group));
        JSONObject c2c = list.getJSONObject(1);
        assertEquals("c2c_" + bob + " 0 " + bob + " Bob http://face/bob.png hi bob", c2c.getString("conversationId") + " "
                + c2c.getInt("type") + " " + c2c.getString("userId") + " " + c2c.getString("showName") + " "
                + c2c.getString("faceUrl") + " " + lastText(c2c));

        // The draft and the pin each change the conversation, hence two onConversationChanged
        // events; the last one already carries isPinned true.
        assertTrue(call("setConversationDraft", "conversationId", "c2c_" + bob, "draftText", "later").ok());
        assertTrue(call("pinConversation", "conversationId", "c2c_" + bob, "isPinned", true).ok());
        JSONObject pinned = conversation("c2c_" + bob);
        assertEquals("later", pinned.getString("draftText"));
        assertTrue(pinned.getLong("draftTimestamp") > 0);
        assertTrue(pinned.getBoolean("isPinned"));
        assertEquals(2, listener.events("onConversationChanged").size());
        assertTrue(firstOf(listener.events("onConversationChanged")).getBoolean("isPinned"));

        // An id list holding one unknown conversation answers with only the known one, not with an
        // error.
        JSONArray byId = call("getConversationListWithId", "conversationIdList",
                new JSONArray(Arrays.asList("group_" + team, "c2c_" + id("nobody")))).first().getJSONArray("conversationList");
        assertEquals(1, byId.length());
        assertEquals("group_" + team, byId.getJSONObject(0).getString("conversationId"));
        // alice sent every message herself, so nothing is unread for her.
        assertEquals(0, total());
    }

    @Test
    public void unreadCountsAndAtInfoFollowReadMarks() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        String team = id("team");
        initAndLogin(alice);
        // bob is put in as a common member (role 0) so that he may send to the group after logging
        // in.
        JSONObject groupInfo = new JSONObject().put("groupId", team).put("groupType", "Work").put("groupName", "Team");
        call("createGroupWithMemberList", "groupInfo", groupInfo,
                "memberList", new JSONArray().put(new JSONObject().put("userId", bob).put("role", 0)));
        loginAs(bob);
        call("sendC2CTextMessage", "userId", alice, "text", "one");
        call("sendC2CTextMessage", "userId", alice, "text", "two");
        // The three @ messages mention alice alone, then everyone plus alice, then everyone. The
        // plain message adds to the unread count but adds no at-info.
        sendAt(team, alice);
        sendAt(team, "atAll", alice);
        sendAt(team, "atAll");
        call("sendGroupTextMessage", "groupId", team, "text", "plain");
        // bob's own messages are not unread for him.
        assertEquals(0, total());

        loginAs(alice);
        Answers listener = call("setConversationListener");
        // 6 is the 2 c2c messages plus the 4 group messages, all sent by bob.
        assertEquals(6, total());
        assertEquals(2, conversation("c2c_" + bob).getInt("unreadCount"));
        JSONObject group = conversation("group_" + team);
        assertEquals(4, group.getInt("unreadCount"));
        JSONArray at = group.getJSONArray("groupAtInfoList");
        // atType per @ message in send order: 1 for alice alone, 3 for everyone plus alice, 2 for
        // everyone.
        assertEquals("1 3 2", at.getJSONObject(0).getInt("atType") + " " + at.getJSONObject(1).getInt("atType")
                + " " + at.getJSONObject(2).getInt("atType"));

        // Marking the c2c conversation read sets it to 0, and the listener's last answer gives the
        // total left: 6 - 2 = 4.
        call("markC2CMessageAsRead", "userId", bob);
        assertEquals(0, firstOf(listener.events("onConversationChanged")).getInt("unreadCount"));
        assertEquals(4, listener.last().getLong("totalUnreadCount"));
        // Marking the group read clears its 4 unread messages and its at-info list together,
        // bringing the total to 0.
        call("markGroupMessageAsRead", "groupId", team);
        assertEquals(0, listener.last().getLong("totalUnreadCount"));
        assertEquals(0, conversation("group_" + team).getJSONArray("groupAtInfoList").length());
        assertEquals(0, total());

        // A new message changes the conversation and the total again.
        loginAs(bob);
        call("sendC2CTextMessage", "userId", alice, "text", "three");
        loginAs(alice);
        assertEquals(1, conversation("c2c_" + bob).getInt("unreadCount"));
        assertEquals("three", lastText(conversation("c2c_" + bob)));
    }

    @Test
    public void pagesPinnedFirstThenNewest() throws Exception {
        initAndLogin(id("alice"));
        // Messages to b1, b2 and b3, in that order, create three c2c conversations, and b3's is
        // the newest.
        for (String peer : new String[] {"b1", "b2", "b3"}) {
            call("sendC2CTextMessage", "userId", id(peer), "text", "hi");
        }
        String b1 = "c2c_" + id("b1");
        String b2 = "c2c_" + id("b2");
        String b3 = "c2c_" + id("b3");
        // A page of 2 from seq 0 holds the two newest, b3 then b2. nextSeq 2 points past them, and
        // isFinished is false because b1 is still left.
        JSONObject first = call("getConversationList", "nextSeq", 0, "count", 2).first();
        assertEquals(2, first.getLong("nextSeq"));
        assertFalse(first.getBoolean("isFinished"));
        assertEquals(Arrays.asList(b3, b2), page(0, 2));
        // The page from seq 2 holds only b1 and is the finished one.
        assertEquals(Arrays.asList(b1), page(2, 2));
        assertTrue(call("getConversationList", "nextSeq", 2, "count", 2).first().getBoolean("isFinished"));

        // Pinning b1 puts it before every unpinned conversation, even though its message is the
        // oldest.
        call("pinConversation", "conversationId", b1, "isPinned", true);
        assertEquals(Arrays.asList(b1, b3, b2), page(0, 10));
        // A newer message moves its conversation up, below the pinned one.
        call("sendC2CTextMessage", "userId", id("b2"), "text", "again");
        assertEquals(Arrays.asList(b1, b2, b3), page(0, 10));
        // Without isPinned the conversation is unpinned.
        call("pinConversation", "conversationId", b1);
        assertEquals(Arrays.asList(b2, b3, b1), page(0, 10));

        // A count of 0 is refused with code 6003 instead of giving an empty page.
        assertEquals(6003, call("getConversationList", "nextSeq", 0, "count", 0).first().getInt("code"));
    }

    @Test
    public void deleteConversationHidesItUntilTheNextMessage() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        initAndLogin(alice);
        Answers listener = call("setConversationListener");
        call("sendC2CTextMessage", "userId", bob, "text", "one");
        call("sendC2CTextMessage", "userId", bob, "text", "two");
        // Only the first message creates the conversation; the second is counted as a change.
        assertEquals(1, listener.events("onNewConversation").size());
        assertEquals(1, listener.events("onConversationChanged").size());
        call("setConversationDraft", "conversationId", "c2c_" + bob, "draftText", "draft");

        // The delete also drops the draft that was set just before, which is checked once the
        // conversation comes back.
        assertTrue(call("deleteConversation", "conversationId", "c2c_" + bob).ok());
        assertEquals(6004, call("getConversation", "conversationId", "c2c_" + bob).first().getInt("code"));
        // After the delete alice's history with bob is empty too, and her list has no
        // conversations.
        assertEquals(0, call("getC2CHistoryMessageList", "userId", bob, "count", 10).first().getJSONArray("messageList").length());
        assertEquals(0, page(0, 10).size());

        // The next message brings it back as a new conversation, without the old draft.
        call("sendC2CTextMessage", "userId", bob, "text", "three");
        JSONObject back = firstOf(listener.events("onNewConversation"));
        assertEquals(2, listener.events("onNewConversation").size());
        assertEquals("three", lastText(back));
        assertFalse(back.has("draftText"));

        // bob keeps his side.
        loginAs(bob);
        // bob's conversation still counts all three of alice's messages as unread, because the
        // delete affected only alice's view.
        assertEquals(3, conversation("c2c_" + alice).getInt("unreadCount"));

        loginAs(alice);
        // Once the listener is removed, the number of answers it has collected must stay the same
        // when another message is sent.
        call("removeConversationListener");
        int answers = listener.json.size();
        call("sendC2CTextMessage", "userId", bob, "text", "four");
        assertEquals(answers, listener.json.size());
    }

    @Test
    public void unknownConversationsAndMissingParameters() throws Exception {
        String alice = id("alice");
        initAndLogin(id("bob"));
        call("sendC2CTextMessage", "userId", id("carol"), "text", "hi");
        // bob's conversation with carol is no conversation of alice's.
        loginAs(alice);
        String other = "c2c_" + id("carol");
        // Each conversation method answers 6004 for a conversation that exists only for another
        // user.
        assertEquals(6004, call("getConversation", "conversationId", other).first().getInt("code"));
        assertEquals(6004, call("deleteConversation", "conversationId", other).first().getInt("code"));
        assertEquals(6004, call("setConversationDraft", "conversationId", other, "draftText", "x").first().getInt("code"));
        assertEquals(6004, call("pinConversation", "conversationId", other, "isPinned", true).first().getInt("code"));

        // Leaving out count is a missing parameter: the call is not ok and its code is 110. The
        // same code comes back from getConversation and getConversationListWithId when they are
        // called with no parameters.
        Answers noCount = call("getConversationList", "nextSeq", 0);
        assertFalse(noCount.ok());
        assertEquals(110, noCount.first().getInt("code"));
        assertEquals(110, call("getConversation").first().getInt("code"));
        assertEquals(110, call("getConversationListWithId").first().getInt("code"));

        // After logout the list and total calls answer 6002 instead of data.
        call("logout");
        assertEquals(6002, call("getConversationList", "nextSeq", 0, "count", 10).first().getInt("code"));
        assertEquals(6002, call("getTotalUnreadMessageCount").first().getInt("code"));
    }
}
