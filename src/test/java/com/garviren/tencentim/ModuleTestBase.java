package com.garviren.tencentim;

import com.tencent.imsdk.v2.V2TIMManager;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Joins RYIM as the example host does; each test gets user and group ids of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {
    private static int testNumber;
    protected ModuleHost host;
    private String suffix;

    /** Every answer and event that came through one call's context, in order. */
    protected static class Answers implements UZModuleContext.Answer {
        final List<Boolean> success = new ArrayList<>();
        final List<JSONObject> json = new ArrayList<>();

        @Override
        public void answer(boolean ok, JSONObject answer) {
            success.add(ok);
            json.add(answer);
        }

        boolean ok() {
            return success.get(0);
        }

        JSONObject first() {
            return json.get(0);
        }

        JSONObject last() {
            return json.get(json.size() - 1);
        }

        /** The answers that are events of that type. */
        List<JSONObject> events(String eventType) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject answer : json) {
                if (eventType.equals(answer.optString("eventType"))) {
                    found.add(answer);
                }
            }
            return found;
        }
    }

    @Before
    public void setUpHost() throws Exception {
        host = new ModuleHost();
        suffix = "-" + (++testNumber);
    }

    /** Tears the SDK down, so that no listener of this test's module hears the next test. */
    @After
    public void tearDownSdk() {
        V2TIMManager.getInstance().unInitSDK();
    }

    /** An id that no other test uses, so that the in-memory server's state of one test stays out of another. */
    protected String id(String name) {
        return name + suffix;
    }

    /** Calls a jsmethod with the given name-value pairs as its parameters. */
    protected Answers call(String method, Object... nameValues) throws Exception {
        JSONObject params = new JSONObject();
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put((String) nameValues[i], nameValues[i + 1]);
        }
        Answers answers = new Answers();
        host.call(method, params, answers);
        return answers;
    }

    /** Logs in as the user, in place of whoever was logged in. */
    protected void loginAs(String userId) throws Exception {
        call("login", "userId", userId, "userSig", "sig-" + userId);
    }

    /** Runs init and logs in as the user. */
    protected void initAndLogin(String userId) throws Exception {
        call("init", "sdkAppId", 1400000001);
        loginAs(userId);
    }
}
