// Stand-in for the IM SDK's V2TIMManager: the sign-in, the profiles and the simple messages of one in-memory server.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class V2TIMManager {
    // Error codes of this stand-in.
    static final int ERR_NOT_INIT = 6001;
    static final int ERR_NOT_LOGGED_IN = 6002;
    static final int ERR_INVALID = 6003;
    static final int ERR_NOT_FOUND = 6004;
    static final int ERR_NOT_ALLOWED = 6005;

    // Login status: 1 logged in, 2 logging in, 3 logged out.
    static final int LOGGED_IN = 1;
    static final int LOGGED_OUT = 3;

    // Log levels: 0 none, 3 debug, 4 info, 5 warn, 6 error.
    static final int LOG_INFO = 4;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();
    private static final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager();

    boolean initialized;
    V2TIMSDKConfig config;
    V2TIMSDKListener sdkListener;
    String loginUser = "";
    final List<V2TIMSimpleMsgListener> simpleMsgListeners = new ArrayList<>();
    V2TIMGroupListener groupListener;
    // The server's user profiles, by user id.
    final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return signalingManager;
    }

    /** Runs the task on the main thread after the current call has returned, as the SDK's callbacks come. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        post(() -> callback.onError(code, desc));
    }

    static void succeed(V2TIMCallback callback) {
        post(callback::onSuccess);
    }

    static <T> void fail(V2TIMValueCallback<T> callback, int code, String desc) {
        post(() -> callback.onError(code, desc));
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        post(() -> callback.onSuccess(value));
    }

    /** Tells onError, after the call returns; false, for the checks that refuse. */
    static boolean refuse(BiConsumer<Integer, String> onError, int code, String desc) {
        post(() -> onError.accept(code, desc));
        return false;
    }

    /** True when somebody is logged in; otherwise tells onError so. */
    static boolean loggedIn(BiConsumer<Integer, String> onError) {
        return !instance.loginUser.isEmpty() || refuse(onError, ERR_NOT_LOGGED_IN, "not logged in");
    }

    /** The logged-in user's id, or "" when nobody is logged in. */
    static String me() {
        return instance.loginUser;
    }

    /** The stored profile of a user; a user who never set one has an empty profile. */
    static V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = instance.profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = userID;
            instance.profiles.put(userID, info);
        }
        return info;
    }

    static V2TIMUserInfo userInfo(String userID) {
        V2TIMUserFullInfo profile = profile(userID);
        V2TIMUserInfo info = new V2TIMUserInfo();
        info.userID = userID;
        info.nickName = profile.nickName;
        info.faceUrl = profile.faceUrl;
        return info;
    }

    /** Hands a log line to the config's log listener when the configured level lets it through. */
    void log(int level, String text) {
        if (config == null || config.logListener == null || config.logLevel == 0 || level < config.logLevel) {
            return;
        }
        V2TIMLogListener listener = config.logListener;
        post(() -> listener.onLog(level, text));
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (context == null || sdkAppID <= 0) {
            return false;
        }
        this.config = config;
        this.sdkListener = listener;
        initialized = true;
        log(LOG_INFO, "initSDK sdkAppID=" + sdkAppID + " package=" + context.getPackageName());
        return true;
    }

    public void unInitSDK() {
        log(LOG_INFO, "unInitSDK");
        initialized = false;
        loginUser = "";
        // The SDK lets go of every listener that was handed to it.
        simpleMsgListeners.clear();
        groupListener = null;
        messageManager.advancedMsgListeners.clear();
        conversationManager.setConversationListener(null);
        friendshipManager.setFriendListener(null);
        signalingManager.listeners.clear();
    }

    /**
     * Gives a fixed string in this stub, whereas the SDK's getVersion reports the version of the
     * SDK build in use.
     */
    public String getVersion() {
        return "5.1.62-standin";
    }

    /**
     * Reads the device clock in this stub, whereas the SDK gives the server's time as learned over
     * its connection.
     */
    public long getServerTime() {
        return now();
    }

    /** The server's time, in seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * This stub accepts any non-empty userSig and completes the login within the call, unlike the
     * SDK, whose server checks the signature and refuses one that is wrong or expired.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_NOT_INIT, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, ERR_INVALID, "userID and userSig must not be empty");
            return;
        }
        V2TIMSDKListener listener = sdkListener;
        post(listener::onConnecting);
        loginUser = userID;
        profile(userID);
        post(listener::onConnectSuccess);
        log(LOG_INFO, "login " + userID);
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        if (!loggedIn(callback::onError)) {
            return;
        }
        log(LOG_INFO, "logout " + loginUser);
        loginUser = "";
        succeed(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Gives only 1 or 3 in this stub, since login completes at once; the SDK also reports 2 while
     * a login is still under way.
     */
    public int getLoginStatus() {
        return loginUser.isEmpty() ? LOGGED_OUT : LOGGED_IN;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (!loggedIn(callback::onError)) {
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String userID : userIDList) {
            if (userID != null) {
                result.add(profile(userID));
            }
        }
        succeed(callback, result);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (!loggedIn(callback::onError)) {
            return;
        }
        // Gender and allow type: 0, 1 or 2.
        if (info.gender < 0 || info.gender > 2 || info.allowType < 0 || info.allowType > 2) {
            fail(callback, ERR_INVALID, "gender and allowType must be 0, 1 or 2");
            return;
        }
        // Only the fields that were set change; the rest of the stored profile stays.
        V2TIMUserFullInfo stored = profile(loginUser);
        info.changes.forEach(change -> change.accept(stored));
        succeed(callback);
        V2TIMSDKListener listener = sdkListener;
        post(() -> listener.onSelfInfoUpdated(stored));
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return messageManager.sendSimple(messageManager.createTextMessage(text), userID, null, 0, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return messageManager.sendSimple(messageManager.createCustomMessage(customData), userID, null, 0, callback);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return messageManager.sendSimple(messageManager.createTextMessage(text), null, groupID, priority, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return messageManager.sendSimple(messageManager.createCustomMessage(customData), null, groupID, priority, callback);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        groupManager.createGroup(groupType, groupID, groupName, callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        groupManager.joinGroup(groupID, message, callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        groupManager.quitGroup(groupID, callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        groupManager.dismissGroup(groupID, callback);
    }
}
