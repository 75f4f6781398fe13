/*
 * Checks the simple-message calls end to end. After initAndLogin, the test registers a listener
 * with setSimpleMsgListener and keeps the Answers it returns; that object's events collect the
 * callbacks the listener receives. The test then sends C2C text and custom messages to the
 * logged-in user and reads them back from those events. It also checks that setting the listener
 * again replaces it, that removing it stops delivery, that group sends answer a msgId first and a
 * failure second, and that sends missing an argument answer code 110.
 */
package com.garviren.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** Job 3: simple messages and their listener. */
public class SimpleMessagesTest extends ModuleTestBase {

    @Test
    public void simpleMessagesToOneselfReachTheListener() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        Answers listener = call("setSimpleMsgListener");
        assertTrue(listener.ok());

        // The msgId comes from the send's first answer, so it can be matched against the msgId the
        // listener receives.
        String textId = call("sendC2CTextMessage", "userId", alice, "text", "hello").first().getString("msgId");
        JSONObject text = listener.events("onRecvC2CTextMessage").get(0);
        assertEquals(textId, text.getString("msgId"));
        assertEquals("hello", text.getString("text"));
        assertEquals(alice, text.getJSONObject("sender").getString("userId"));

        call("sendC2CCustomMessage", "userId", alice, "customMsg", "{\"k\":1}");
        assertEquals("{\"k\":1}", listener.events("onRecvC2CCustomMessage").get(0).getString("customData"));

        // Setting the listener again replaces it, so a message still arrives once.
        Answers again = call("setSimpleMsgListener");
        call("sendC2CTextMessage", "userId", alice, "text", "once");
        assertEquals(1, again.events("onRecvC2CTextMessage").size());

        call("removeSimpleMsgListener");
        call("sendC2CTextMessage", "userId", alice, "text", "again");
        // The first listener still holds only "hello": the "once" message went to the replacement,
        // and after removal neither listener gets "again".
        assertEquals(1, listener.events("onRecvC2CTextMessage").size());
        assertEquals(1, again.events("onRecvC2CTextMessage").size());
    }

    @Test
    public void sendsAnswerTheIdFirstAndAFailureLater() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        Answers listener = call("setSimpleMsgListener");
        // A message sent to another user must not reach alice's listener.
        call("sendC2CTextMessage", "userId", id("bob"), "text", "not for alice");
        assertTrue(listener.events("onRecvC2CTextMessage").isEmpty());

        Answers group = call("sendGroupTextMessage", "groupId", id("nosuchgroup"), "text", "hi");
        assertTrue(group.ok());
        assertTrue(group.first().has("msgId"));
        // Index 1 is the same call's second answer: the failure for the unknown group arrives
        // after the msgId.
        assertFalse(group.success.get(1));
        Answers custom = call("sendGroupCustomMessage", "groupId", id("nosuchgroup"), "customMsg", "x");
        assertFalse(custom.success.get(1));

        // Leaving out text here, and groupId on the next line, gives code 110 in the first answer.
        assertEquals(110, call("sendC2CTextMessage", "userId", alice).first().getInt("code"));
        assertEquals(110, call("sendGroupCustomMessage", "customMsg", "x").first().getInt("code"));
    }
}
