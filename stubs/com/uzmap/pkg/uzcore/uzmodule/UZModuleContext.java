// Stand-in for the APICloud engine's call context: one JS call's parameters and the way back to JS.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import com.uzmap.pkg.uzcore.UZWebView;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    /** Receives every answer that the module hands to the JS side. */
    public interface Answer {
        void answer(boolean success, JSONObject json);
    }

    private final UZWebView webView;
    private final JSONObject params;
    private final Answer answer;

    public UZModuleContext(UZWebView webView, JSONObject params, Answer answer) {
        this.webView = webView;
        this.params = params;
        this.answer = answer;
    }

    public boolean isNull(String name) {
        return params.isNull(name);
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public long optLong(String name) {
        return params.optLong(name);
    }

    public double optDouble(String name) {
        return params.optDouble(name);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public void success(JSONObject json) {
        answer.answer(true, json);
    }

    /**
     * The delete flag is ignored in this stub, so each call just reaches the same Answer; in
     * APICloud, false keeps the JS callback for later answers and true releases it.
     */
    public void success(JSONObject json, boolean delete) {
        answer.answer(true, json);
    }

    public void error(JSONObject json) {
        answer.answer(false, json);
    }

    public String makeRealPath(String path) {
        if (path.startsWith("fs://")) {
            return new File(getContext().getFilesDir(), path.substring("fs://".length())).getPath();
        }
        return path;
    }

    public Context getContext() {
        return webView.getActivity();
    }
}
