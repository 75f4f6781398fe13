/*
 * Checks RYIM's setup jsmethods: init with and without its parameters, adding and removing
 * listeners, the login state across login and logout, and the runtime permission check. Events
 * reach the Answers of the setSDKListener or setLogListener call, so a test keeps those objects
 * and compares their event counts before and after the listeners are removed. checkPermissions is
 * called on the module directly. Robolectric's shadows record which permissions it requested and
 * grant them.
 */
package com.garviren.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 1 (SDK setup and its events), 2 (account) and 18 (runtime permissions), and the licence check. */
public class SetupTest extends ModuleTestBase {

    @Test
    public void initForwardsSdkAndLogEventsUntilTheListenersAreRemoved() throws Exception {
        // isLogListener turns on log forwarding at init, so setLogListener has onLog events to
        // pass on.
        JSONObject config = new JSONObject().put("logLevel", 1).put("isLogListener", true);
        assertTrue(call("init", "sdkAppId", 1400000001, "config", config).ok());
        Answers log = call("setLogListener");
        Answers sdk = call("setSDKListener");
        String alice = id("alice");
        call("login", "userId", alice, "userSig", "sig");
        // One login gives exactly one onConnecting and one onConnectSuccess, and the first log
        // line names the user.
        assertEquals(1, sdk.events("onConnecting").size());
        assertEquals(1, sdk.events("onConnectSuccess").size());
        assertTrue(log.events("onLog").get(0).getString("logContent").contains(alice));

        assertTrue(call("getVersion").first().getString("version").length() > 0);
        long serverTime = call("getServerTime").first().getLong("serverTime");
        // serverTime is in seconds, so it is compared with the local clock divided by 1000,
        // allowing up to 4 seconds of drift.
        assertTrue(Math.abs(serverTime - System.currentTimeMillis() / 1000) < 5);

        call("removeSDKListener");
        call("removeLogListener");
        // A second login after the removals leaves both counts at 1, so no event reached the old
        // Answers.
        call("login", "userId", alice, "userSig", "sig");
        assertEquals(1, sdk.events("onConnectSuccess").size());
        assertEquals(1, log.events("onLog").size());
        assertTrue(call("destroy").ok());
    }

    @Test
    public void initWithoutSdkAppIdIsAParameterError() throws Exception {
        Answers init = call("init");
        assertFalse(init.ok());
        assertEquals(110, init.first().getInt("code"));
    }

    @Test
    public void refusedServerAuthNeedsUserSigAndKeepsGatedMethodsClosed() throws Exception {
        assertTrue(call("init", "sdkAppId", 1400000001, "isServerAuth", true).ok());
        // With isServerAuth set, login without a userSig gives one reply with 110 and nothing
        // later.
        Answers login = call("login", "userId", id("bob"));
        assertEquals(1, login.json.size());
        assertEquals(110, login.first().getInt("code"));

        // While server auth is refused, gated methods such as createTextElem fail with 110 and the
        // module's fixed message.
        Answers gated = call("createTextElem", "text", "hi");
        assertFalse(gated.ok());
        assertEquals(110, gated.first().getInt("code"));
        assertEquals("您未注册sdktoken平台应用, 请先开通", gated.first().getString("msg"));
    }

    @Test
    public void loginLogoutAndTheLoginState() throws Exception {
        call("init", "sdkAppId", 1400000001);
        // A userSig alone is not enough: a missing userId gives 110.
        assertEquals(110, call("login", "userSig", "sig").first().getInt("code"));
        String alice = id("alice");
        assertTrue(call("login", "userId", alice, "userSig", "sig").ok());
        assertEquals(alice, call("getLoginUser").first().getString("userId"));
        // loginStatus reads 0 while logged in and 2 after logout.
        assertEquals(0, call("getLoginStatus").first().getInt("loginStatus"));

        assertTrue(call("logout").ok());
        Answers nobody = call("getLoginUser");
        assertFalse(nobody.ok());
        // With nobody logged in, getLoginUser fails with 911, and a login with an empty userSig
        // fails.
        assertEquals(911, nobody.first().getInt("code"));
        assertEquals(2, call("getLoginStatus").first().getInt("loginStatus"));
        assertFalse(call("login", "userId", alice, "userSig", "").ok());
    }

    @Test
    public void checkPermissionsAsksForTheMissingOnesUntilGranted() throws Exception {
        // With nothing granted, the check returns false and requests all three permissions in one
        // request; once the three are granted on the application, it returns true.
        assertFalse(host.module.checkPermissions());
        assertEquals(3, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(host.module.checkPermissions());
    }
}
