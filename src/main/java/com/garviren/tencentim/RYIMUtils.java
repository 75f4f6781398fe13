package com.garviren.tencentim;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import org.json.JSONObject;

/**
 * Asks the auth server whether this app may use the gated methods, and for a user's signature.
 * The server's base address is the auth.server setting in ryim.properties.
 */
public class RYIMUtils {

    private static RYIMUtils instance;
    public static RYIMUtils getInstance() {
        if (instance == null) {
            instance = new RYIMUtils();
        }
        return instance;
    }

    //服务器鉴权: true only when the server grants it
    public Boolean checkAuth(String authPath, JSONObject params) {
        JSONObject answer = post(authPath, params);
        return answer != null && answer.optBoolean("status");
    }

    //从服务器获取用户签名, "" on failure
    public String getUserSig(String authPath, String userId) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
        } catch (Exception e) {
            return "";
        }
        JSONObject answer = post(authPath, params);
        if (answer == null || !answer.optBoolean("status")) {
            return "";
        }
        return answer.optString("userSig");
    }

    // Posts params as JSON and reads the JSON answer; null on any failure or refusal.
    private JSONObject post(String path, JSONObject params) {
        try {
            Properties settings = new Properties();
            try (InputStream in = RYIMUtils.class.getResourceAsStream("ryim.properties")) {
                settings.load(in);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(settings.getProperty("auth.server") + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
