/*
 * Exercises the module's JavaScript-facing message methods through the shared test base: each test
 * logs a user in, calls methods by name and checks the JSON answers and the events that listener
 * Answers collect. The helpers chain together: a create call yields a messageKey, send turns that
 * key into a msgId, and find, texts and elem read the stored message, its history list or its
 * element back out. Listeners are set before the sends they must hear, and removing them stops
 * further events. Local store, history and receive options belong to the logged-in user, so
 * several tests switch users with loginAs and compare what each one sees.
 */
package com.garviren.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 4 (compose and send messages), 5 (history and local store) and 17 (media downloads). */
public class MessagesTest extends ModuleTestBase {

    /** Sends a created message and gives its id. */
    private String send(Answers created, String receiver) throws Exception {
        // A created message is only known by its messageKey until sent; sendMessage answers with
        // the msgId that later calls such as findMessages, revokeMessage and history anchors take.
        String key = created.first().getString("messageKey");
        return call("sendMessage", "messageKey", key, "receiver", receiver).first().getString("msgId");
    }

    /**
     * Tests often pass the logged-in user as receiver, so one login both sends and receives the
     * message and its listener events.
     */
    private String sendText(String text, String receiver) throws Exception {
        return send(call("createTextMessage", "text", text), receiver);
    }

    private JSONObject find(String msgId) throws Exception {
        // Takes only entry 0, so callers pass a single id; an unknown id answers with an error
        // code instead of a messageList, and this helper then throws.
        return call("findMessages", "msgIdList", ids(msgId)).first().getJSONArray("messageList").getJSONObject(0);
    }

    /** The texts of the messages in the last answer's messageList, in order. */
    private static List<String> texts(Answers answers) throws Exception {
        // Reads the last answer, not the first, so it also works with downloadMergeMessage, whose
        // merged list the test reads from its last answer; every listed message must have a text
        // element or getString throws.
        JSONArray list = answers.last().getJSONArray("messageList");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            texts.add(list.getJSONObject(i).getJSONObject("elem").getString("text"));
        }
        return texts;
    }

    /**
     * The element comes from the create answer, not from a later lookup, so download paths in it
     * are known at creation and the media test reads files there after sending.
     */
    private static JSONObject elem(Answers created) throws Exception {
        return created.first().getJSONObject("message").getJSONObject("elem");
    }

    /**
     * With no arguments this gives an empty JSONArray, which createMergerMessage accepts as an
     * empty abstractList.
     */
    private static JSONArray ids(String... ids) {
        return new JSONArray(Arrays.asList(ids));
    }

    private String newFile(String name, String content) throws Exception {
        // Writes the source file into the host activity's cache directory as UTF-8 and returns its
        // path for the create*Message calls; read() decodes with the same charset so the text
        // compares equal.
        File file = new File(host.activity.getCacheDir(), id(name));
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Sending to oneself must raise onProgress and onSuccess on the send listener and
     * onRecvNewMessage on the receive listener, and each create call must carry its fields into
     * the element.
     */
    @Test
    public void composedMessagesAreSentAndReceived() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        // Both listeners are registered before any send, because their Answers only collect events
        // raised from here on.
        Answers received = call("setAdvancedMsgListener");
        Answers sending = call("setSendMessageListener");

        Answers created = call("createTextMessage", "text", "hello");
        String msgId = send(created, alice);
        // The msgId is fixed at creation and sending keeps it, so the create answer and the send
        // answer agree.
        assertEquals(created.first().getJSONObject("message").getString("msgId"), msgId);
        // Progress events identify the message by messageKey, while onSuccess carries the full
        // message with its msgId.
        assertEquals(created.first().getString("messageKey"), sending.events("onProgress").get(0).getString("messageKey"));
        JSONObject sent = sending.events("onSuccess").get(0).getJSONObject("message");
        assertEquals(msgId, sent.getString("msgId"));
        assertEquals(1, sent.getInt("status"));
        JSONObject got = received.events("onRecvNewMessage").get(0).getJSONObject("message");
        assertEquals("hello", got.getJSONObject("elem").getString("text"));
        assertEquals(alice, got.getString("sender"));

        // The literal atAll in userIdList is replaced by the marker string checked below, while
        // other ids pass through unchanged and in order.
        JSONObject at = call("createTextAtMessage", "text", "hi all", "userIdList", ids("atAll", id("bob")))
                .first().getJSONObject("message");
        assertEquals(ids("__kImSDK_MesssageAtALL__", id("bob")).toString(), at.getJSONArray("groupAtUserList").toString());
        JSONObject custom = elem(call("createCustomMessage", "customMsg", "{}", "description", "d", "extension", "e"));
        // Joining the three fields with bars checks customMsg (returned as data), description and
        // extension in one assertion.
        assertEquals("{}|d|e", custom.getString("data") + "|" + custom.getString("description") + "|" + custom.getString("extension"));
        JSONObject location = elem(call("createLocationMessage", "desc", "here", "longitude", 116.4, "latitude", 39.9));
        assertEquals("here 116.4 39.9", location.getString("desc") + " " + location.getDouble("longitude") + " " + location.getDouble("latitude"));
        // A face message reports elemType 8 on its message, and dataMsg comes back as the
        // element's data beside the index.
        Answers face = call("createFaceMessage", "index", 4, "dataMsg", "smile");
        assertEquals(8, face.first().getJSONObject("message").getInt("elemType"));
        assertEquals("4 smile", elem(face).getInt("index") + " " + elem(face).getString("data"));

        // Forwarding builds a new message from the stored one: it gets a fresh msgId, but the
        // receiver sees the original text as the second receive event.
        String forwardId = send(call("createForwardMessage", "msgId", msgId), alice);
        assertFalse(forwardId.equals(msgId));
        assertEquals("hello", received.events("onRecvNewMessage").get(1).getJSONObject("message").getJSONObject("elem").getString("text"));

        // After both removals the last send must add no events, so the counts stay at the two
        // sends made while listening.
        call("removeAdvancedMsgListener");
        call("removeSendMessageListener");
        sendText("unheard", alice);
        assertEquals(2, received.events("onRecvNewMessage").size());
        assertEquals(2, sending.events("onSuccess").size());
    }

    /**
     * Deleting, inserting and clearing change only the acting user's store; the other party's
     * copies stay.
     */
    @Test
    public void historyAndTheLocalStoreAreEachUsersOwn() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        initAndLogin(alice);
        String kept = sendText("kept", bob);
        String gone = sendText("gone", bob);
        // Deleting from local storage succeeds and the message can no longer be found by alice.
        assertTrue(call("deleteMessageFromLocalStorage", "msgId", gone).ok());
        assertFalse(call("findMessages", "msgIdList", ids(gone)).ok());
        // Inserting a created message into the C2C store answers exactly once, gives it the named
        // sender and leaves it unread.
        Answers inserted = call("insertC2CMessageToLocalStorage", "messageKey",
                call("createTextMessage", "text", "note").first().getString("messageKey"), "userId", bob, "sender", bob);
        String note = inserted.first().getString("msgId");
        assertEquals(1, inserted.json.size());
        assertEquals(bob, find(note).getString("sender"));
        assertFalse(find(note).getBoolean("isRead"));
        // History lists newest first: the inserted note comes before kept, and the deleted message
        // is absent.
        assertEquals(Arrays.asList("note", "kept"), texts(call("getC2CHistoryMessageList", "userId", bob, "count", 10)));

        // bob keeps what alice deleted and never gets what she inserted
        loginAs(bob);
        // bob's store still holds both messages alice sent, including the one she deleted.
        assertEquals(Arrays.asList("gone", "kept"), texts(call("getC2CHistoryMessageList", "userId", alice, "count", 10)));
        assertFalse(call("findMessages", "msgIdList", ids(note)).ok());
        // An unknown id beside a known one does not fail the call; a list of only unknown ids
        // answers 911 in the error test.
        assertTrue(call("deleteMessages", "msgIdList", ids(kept, "nosuchmsg")).ok());
        assertEquals(Arrays.asList("gone"), texts(call("getC2CHistoryMessageList", "userId", alice, "count", 10)));
        assertTrue(call("clearC2CHistoryMessage", "userId", alice).ok());
        // Clearing leaves an empty messageList rather than an error.
        assertEquals(0, call("getC2CHistoryMessageList", "userId", alice, "count", 10).first().getJSONArray("messageList").length());

        loginAs(alice);
        // alice's history is unchanged by bob's deletion and clearing.
        assertEquals(Arrays.asList("note", "kept"), texts(call("getC2CHistoryMessageList", "userId", bob, "count", 10)));
        // A sender who is neither party is refused without failing the call: ok() stays true and
        // the last answer carries code 6003.
        Answers wrongSender = call("insertC2CMessageToLocalStorage", "messageKey",
                call("createTextMessage", "text", "x").first().getString("messageKey"), "userId", bob, "sender", id("carol"));
        assertTrue(wrongSender.ok());
        assertEquals(6003, wrongSender.last().getInt("code"));
    }

    /**
     * Sending media to oneself makes the module download each received attachment under its files
     * directory, reporting the outcome in the receive event.
     */
    @Test
    public void receivedMediaIsDownloadedIntoTheModuleFolder() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        Answers received = call("setAdvancedMsgListener");
        Answers image = call("createImageMessage", "img", newFile("pic.png", "picture"));
        Answers sound = call("createSoundMessage", "path", newFile("a.amr", "sound"), "duration", 3);
        Answers video = call("createVideoMessage", "videoFilePath", newFile("v.mp4", "video"), "type", "mp4",
                "duration", 5, "snapshotPath", newFile("v.jpg", "snapshot"));
        Answers doc = call("createFileMessage", "filePath", newFile("doc.txt", "file"), "fileName", "doc.txt");
        // Each created message is sent to alice herself, so alice receives it and the module
        // downloads its media.
        for (Answers created : Arrays.asList(image, sound, video, doc)) {
            send(created, alice);
        }

        // Downloads are written under tencentIM/download inside the app files directory.
        String folder = new File(host.activity.getFilesDir(), "tencentIM/download").getPath();
        // The first imageList entry is downloaded with the source bytes; the file for the second
        // entry is not written.
        JSONArray images = elem(image).getJSONArray("imageList");
        String thumbnail = images.getJSONObject(0).getString("path");
        assertTrue(thumbnail.startsWith(folder + "/"));
        assertEquals("picture", read(thumbnail));
        assertFalse(new File(images.getJSONObject(1).getString("path")).exists());
        assertEquals("sound", read(elem(sound).getString("path")));
        assertEquals("video", read(elem(video).getString("path")));
        assertEquals("snapshot", read(elem(video).getJSONObject("snapshot").getString("path")));
        assertEquals("file", read(elem(doc).getString("path")));
        List<JSONObject> events = received.events("onRecvNewMessage");
        // The newest receive event carries a download object whose eventType gives the outcome,
        // onSuccess here.
        assertEquals("onSuccess", events.get(events.size() - 1).getJSONObject("download").getString("eventType"));

        // a file whose source is gone cannot be downloaded
        String lostPath = newFile("lost.txt", "lost");
        Answers lost = call("createFileMessage", "filePath", lostPath, "fileName", "lost.txt");
        // Deleting the source after creating but before sending makes the download fail with
        // onFailure, and no file appears at the planned path.
        new File(lostPath).delete();
        send(lost, alice);
        events = received.events("onRecvNewMessage");
        assertEquals("onFailure", events.get(events.size() - 1).getJSONObject("download").getString("eventType"));
        assertFalse(new File(elem(lost).getString("path")).exists());

        // a video whose snapshot is already on disk still gets its video, and a download under way
        // when the listener is removed sends it nothing more
        Answers shown = call("createVideoMessage", "videoFilePath", newFile("w.mp4", "video two"), "type", "mp4",
                "duration", 5, "snapshotPath", newFile("w.jpg", "snapshot two"));
        // Writing the snapshot path beforehand means only the video needs fetching, which must
        // still happen.
        Files.write(new File(elem(shown).getJSONObject("snapshot").getString("path")).toPath(), "on disk".getBytes(StandardCharsets.UTF_8));
        // The module method is called directly with a throwaway Answers so the test can step the
        // main looper itself instead of running it to the end.
        host.module.jsmethod_sendMessage(new UZModuleContext(host.webView, new JSONObject()
                .put("messageKey", shown.first().getString("messageKey")).put("receiver", alice), new Answers()));
        int heard = received.json.size();
        // Runs main-looper tasks one at a time until the receive listener records one new event,
        // leaving the download still under way.
        while (received.json.size() == heard) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        host.module.jsmethod_removeAdvancedMsgListener(new UZModuleContext(host.webView, new JSONObject(), new Answers()));
        // Draining the looper after removal must add nothing: exactly one event since heard, yet
        // the video file is still written.
        host.runLooper();
        assertEquals(heard + 1, received.json.size());
        assertEquals("video two", read(elem(shown).getString("path")));
    }

    @Test
    public void missingParametersAndUnknownIdsGetTheirErrors() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        Answers sending = call("setSendMessageListener");
        // A missing required parameter answers code 110, for example getC2CHistoryMessageList
        // without count or sendMessage without a receiver.
        assertEquals(110, call("createTextMessage").first().getInt("code"));
        assertEquals(110, call("sendMessage", "messageKey", "k").first().getInt("code"));
        assertEquals(110, call("getC2CHistoryMessageList", "userId", alice).first().getInt("code"));
        assertEquals(110, call("findMessages").first().getInt("code"));
        // A media path that does not exist is refused with 911 when the message is created, not
        // when it is sent.
        assertEquals(911, call("createImageMessage", "img", "/nosuch/pic.png").first().getInt("code"));

        assertEquals(911, call("sendMessage", "messageKey", "nosuchkey", "receiver", alice).first().getInt("code"));
        String key = call("createTextMessage", "text", "x").first().getString("messageKey");
        // For an unknown group the code 6004 is read from the send listener's onError event.
        call("sendMessage", "messageKey", key, "groupId", id("nosuchgroup"));
        assertEquals(6004, sending.events("onError").get(0).getInt("code"));
        // An unknown messageKey given to insert answers exactly once, with 911.
        Answers unknownKey = call("insertC2CMessageToLocalStorage", "messageKey", "nosuchkey", "userId", alice, "sender", alice);
        assertEquals(1, unknownKey.json.size());
        assertEquals(911, unknownKey.first().getInt("code"));

        // Each of these methods answers 911 for an unknown msgId; the code is read from the last
        // answer, and the method name labels a failing assertion.
        for (String method : new String[] {"revokeMessage", "deleteMessageFromLocalStorage", "createForwardMessage", "downloadMergeMessage"}) {
            assertEquals(method, 911, call(method, "msgId", "nosuchmsg").last().getInt("code"));
        }
        assertEquals(911, call("findMessages", "msgIdList", ids("nosuchmsg")).first().getInt("code"));
        assertEquals(911, call("deleteMessages", "msgIdList", ids("nosuchmsg")).first().getInt("code"));
        assertEquals(911, call("getC2CHistoryMessageList", "userId", alice, "count", 1, "msgId", "nosuchmsg").first().getInt("code"));

        // Every group call below on an unknown group answers 6004, insert reading it from its last
        // answer.
        String group = id("nosuchgroup");
        assertEquals(6004, call("getGroupHistoryMessageList", "groupId", group, "count", 1).first().getInt("code"));
        assertEquals(6004, call("markGroupMessageAsRead", "groupId", group).first().getInt("code"));
        assertEquals(6004, call("clearGroupHistoryMessage", "groupId", group).first().getInt("code"));
        assertEquals(6004, call("setGroupReceiveMessageOpt", "groupId", group, "opt", 1).first().getInt("code"));
        assertEquals(6004, call("insertGroupMessageToLocalStorage", "messageKey",
                call("createTextMessage", "text", "x").first().getString("messageKey"), "groupId", group, "sender", alice).last().getInt("code"));

        // After logout a lookup that would answer 911 answers 6002, so the login check comes
        // before the id lookup.
        call("logout");
        assertEquals(6002, call("findMessages", "msgIdList", ids("nosuchmsg")).first().getInt("code"));
    }

    @Test
    public void groupMessagesReachTheMembersAndTheGroupsHistory() throws Exception {
        String alice = id("alice");
        String group = id("group");
        initAndLogin(alice);
        // The creator of a Work group receives its messages through both the simple and the
        // advanced listener.
        assertTrue(call("createGroup", "groupType", "Work", "groupId", group, "groupName", "G").ok());
        Answers received = call("setAdvancedMsgListener");
        Answers simple = call("setSimpleMsgListener");
        // A group text reaches the simple listener as onRecvGroupTextMessage with the groupId and
        // the sender's userId.
        call("sendGroupTextMessage", "groupId", group, "text", "one");
        JSONObject one = simple.events("onRecvGroupTextMessage").get(0);
        assertEquals(group, one.getString("groupId"));
        assertEquals(alice, one.getJSONObject("sender").getString("userId"));
        String key = call("createTextMessage", "text", "two").first().getString("messageKey");
        call("sendMessage", "messageKey", key, "groupId", group);
        // The advanced listener heard both sends, so the second receive event is the message sent
        // with sendMessage.
        assertEquals(group, received.events("onRecvNewMessage").get(1).getJSONObject("message").getString("groupId"));
        assertEquals(Arrays.asList("two", "one"), texts(call("getGroupHistoryMessageList", "groupId", group, "count", 10)));

        String local = call("createTextMessage", "text", "local").first().getString("messageKey");
        // Inserting into the group store adds to history but raises no receive event, so the count
        // stays at 2.
        assertTrue(call("insertGroupMessageToLocalStorage", "messageKey", local, "groupId", group, "sender", alice).ok());
        assertEquals(2, received.events("onRecvNewMessage").size());
        assertTrue(call("markGroupMessageAsRead", "groupId", group).ok());
        // With receive option 2 the next group text is stored in history but not delivered to the
        // simple listener.
        assertTrue(call("setGroupReceiveMessageOpt", "groupId", group, "opt", 2).ok());
        call("sendGroupTextMessage", "groupId", group, "text", "unheard");
        assertEquals(2, simple.events("onRecvGroupTextMessage").size());
        // count 3 gives the three newest of four messages, newest first, dropping one.
        assertEquals(Arrays.asList("unheard", "local", "two"), texts(call("getGroupHistoryMessageList", "groupId", group, "count", 3)));

        assertTrue(call("clearGroupHistoryMessage", "groupId", group).ok());
        assertEquals(0, call("getGroupHistoryMessageList", "groupId", group, "count", 10).last().getJSONArray("messageList").length());
    }

    @Test
    public void historyPagesByCountAndAnchorBothWays() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            sent.add(sendText("m" + i, alice));
        }
        // Without an anchor the page starts from the newest message.
        assertEquals(Arrays.asList("m4", "m3"), texts(call("getC2CHistoryMessageList", "userId", alice, "count", 2)));
        // With anchor m3 the page holds the messages just older than it: m2, m1.
        assertEquals(Arrays.asList("m2", "m1"), texts(call("getC2CHistoryMessageList", "userId", alice, "count", 2, "msgId", sent.get(3))));
        // Anchor m1 leaves only m0, so a page can be shorter than count.
        assertEquals(Arrays.asList("m0"), texts(call("getC2CHistoryMessageList", "userId", alice, "count", 2, "msgId", sent.get(1))));
        // JS get types: 0 cloud older, 1 cloud newer, 2 local older, 3 local newer
        assertEquals(Arrays.asList("m2", "m3"), texts(call("getHistoryMessageList", "getType", 1, "count", 2, "userId", alice, "msgId", sent.get(1))));
        // getType 3 without an anchor lists local messages oldest first: m0, m1, m2.
        assertEquals(Arrays.asList("m0", "m1", "m2"), texts(call("getHistoryMessageList", "getType", 3, "count", 3, "userId", alice)));
        // getType 2 without an anchor starts from the newest, so count 1 gives m4.
        assertEquals(Arrays.asList("m4"), texts(call("getHistoryMessageList", "getType", 2, "count", 1, "userId", alice)));
        // No userId and an unknown getType both answer 6003.
        assertEquals(6003, call("getHistoryMessageList", "getType", 0, "count", 1).first().getInt("code"));
        assertEquals(6003, call("getHistoryMessageList", "getType", 9, "count", 1, "userId", alice).first().getInt("code"));
        String elsewhere = sendText("elsewhere", id("bob"));
        // An anchor from another conversation answers 6004 rather than an empty page.
        assertEquals(6004, call("getC2CHistoryMessageList", "userId", alice, "count", 2, "msgId", elsewhere).first().getInt("code"));
    }

    @Test
    public void revokesAndReadReceiptsReachTheListener() throws Exception {
        String alice = id("alice");
        String bob = id("bob");
        // bob sends to alice first so alice later has a message from someone else to revoke and to
        // read.
        initAndLogin(bob);
        String fromBob = sendText("from bob", alice);
        loginAs(alice);
        Answers listener = call("setAdvancedMsgListener");
        String mine = sendText("oops", alice);
        // Revoking her own message raises onRecvMessageRevoked on alice's listener and stores
        // status 4.
        assertTrue(call("revokeMessage", "msgId", mine).ok());
        assertEquals(mine, listener.events("onRecvMessageRevoked").get(0).getString("msgId"));
        assertEquals(4, find(mine).getInt("status"));
        // Revoking twice, or revoking a message bob sent, answers 6005.
        assertEquals(6005, call("revokeMessage", "msgId", mine).first().getInt("code"));
        assertEquals(6005, call("revokeMessage", "msgId", fromBob).first().getInt("code"));
        // Revoking a message sent to bob succeeds, but alice's listener gets no event, so the
        // count stays 1.
        assertTrue(call("revokeMessage", "msgId", sendText("to bob", bob)).ok());
        assertEquals(1, listener.events("onRecvMessageRevoked").size());

        // reading bob's message sends bob the receipt; alice reading her own chat sends it to herself
        assertFalse(find(fromBob).getBoolean("isRead"));
        // Marking bob's chat read sets isRead on his message, and alice's listener hears no
        // receipt.
        assertTrue(call("markC2CMessageAsRead", "userId", bob).ok());
        assertTrue(find(fromBob).getBoolean("isRead"));
        assertTrue(listener.events("onRecvC2CReadReceipt").isEmpty());
        call("markC2CMessageAsRead", "userId", alice);
        // The receipt for alice's own chat names alice and sets isPeerRead on her message.
        JSONObject receipt = listener.events("onRecvC2CReadReceipt").get(0).getJSONArray("receiptList").getJSONObject(0);
        assertEquals(alice, receipt.getString("userId"));
        assertTrue(find(mine).getBoolean("isPeerRead"));
        loginAs(bob);
        // bob sees isPeerRead on his message after alice read it.
        assertTrue(find(fromBob).getBoolean("isPeerRead"));
    }

    @Test
    public void aMergedMessageGivesTheMessagesItMerged() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        String one = sendText("one", alice);
        String two = sendText("two", alice);
        // Unknown ids inside msgIdList are skipped while known ones remain; a list of only unknown
        // ids answers 911.
        Answers merger = call("createMergerMessage", "msgIdList", ids(one, "nosuchmsg", two), "title", "chat",
                "abstractList", ids("a: one", "a: two"), "compatibleText", "update");
        assertEquals("chat", elem(merger).getString("title"));
        assertEquals(ids("a: one", "a: two").toString(), elem(merger).getJSONArray("abstractList").toString());
        String merged = send(merger, id("bob"));

        // downloadMergeMessage's last answer gives the merged msgId and the merged texts in their
        // original order.
        Answers download = call("downloadMergeMessage", "msgId", merged);
        assertEquals(merged, download.last().getString("msgId"));
        assertEquals(Arrays.asList("one", "two"), texts(download));
        assertEquals(911, call("createMergerMessage", "msgIdList", ids("nosuchmsg"), "title", "t",
                "abstractList", ids(), "compatibleText", "c").first().getInt("code"));
    }

    @Test
    public void receiveOptionsDecideWhatIsDelivered() throws Exception {
        String alice = id("alice");
        initAndLogin(alice);
        Answers listener = call("setAdvancedMsgListener");
        // opt 2 stops delivery; users never set report opt 0.
        assertTrue(call("setC2CReceiveMessageOpt", "userIdList", ids(alice), "opt", 2).ok());
        JSONArray opts = call("getC2CReceiveMessageOpt", "userIdList", ids(alice, id("bob"))).first().getJSONArray("infoList");
        assertEquals(2, opts.getJSONObject(0).getInt("opt"));
        assertEquals(0, opts.getJSONObject(1).getInt("opt"));
        sendText("muted", alice);
        assertTrue(listener.events("onRecvNewMessage").isEmpty());
        // opt 1 still delivers, so one event arrives.
        call("setC2CReceiveMessageOpt", "userIdList", ids(alice), "opt", 1);
        sendText("quiet", alice);
        assertEquals(1, listener.events("onRecvNewMessage").size());
        // An opt outside the accepted values answers 6003, a missing opt 110.
        assertEquals(6003, call("setC2CReceiveMessageOpt", "userIdList", ids(alice), "opt", 7).first().getInt("code"));
        assertEquals(110, call("setC2CReceiveMessageOpt", "userIdList", ids(alice)).first().getInt("code"));
    }

    @Test
    public void licenceGatedMessageMethodsAnswerTheRefusal() throws Exception {
        initAndLogin(id("alice"));
        // Each licence-gated method answers exactly once with the fixed refusal text in msg.
        List<String> gated = new ArrayList<>(Arrays.asList("createTextElem", "createCustomElem", "createLocationElem",
                "createFaceElem", "appendElem", "setMessage", "searchLocalMessages"));
        // Five media kinds times three methods add fifteen names to the seven above.
        for (String kind : new String[] {"Image", "Snapshot", "Video", "Sound", "File"}) {
            gated.addAll(Arrays.asList("setDownload" + kind + "Listener", "removeDownload" + kind + "Listener", "download" + kind));
        }
        for (String method : gated) {
            Answers answers = call(method, "msgId", "x");
            assertEquals(method, 1, answers.json.size());
            assertEquals(method, "您未注册sdktoken平台应用, 请先开通", answers.first().getString("msg"));
        }
    }
}
