package com.garviren.tencentim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.time.Duration;
import licenceserver.LicenceServer;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Does the host's part of the APICloud engine under Robolectric: an Activity, its web view and the
 * module, jsmethod calls with their contexts, and the main looper run after each call.
 */
class ModuleHost {
    final Activity activity;
    final UZWebView webView;
    final RYIM module;
    private long lastRun = System.currentTimeMillis();

    ModuleHost() throws Exception {
        try {
            LicenceServer.start();
        } catch (BindException alreadyRunning) {
            // started by an earlier host of this run
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity);
        module = new RYIM(webView);
    }

    /** Calls jsmethod_<method>; each answer, now or later, goes to answer. */
    void call(String method, JSONObject params, UZModuleContext.Answer answer) throws Exception {
        try {
            RYIM.class.getMethod("jsmethod_" + method, UZModuleContext.class)
                    .invoke(module, new UZModuleContext(webView, params, answer));
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        } finally {
            runLooper();
        }
    }

    /** Runs what is due on the main looper, with its clock moved on by the time that has passed. */
    void runLooper() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastRun));
        lastRun = now;
    }
}
