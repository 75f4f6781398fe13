/*
 * Bridges the V2TIM instant-messaging SDK to JavaScript as a UZModule. Each jsmethod_ method reads
 * its arguments from the UZModuleContext, calls an SDK manager and answers through that same
 * context with JSON: status on success, or code and msg on failure. jsmethod_init must run first.
 * It creates the manager handles, the message and element maps, the download paths and the isAuth
 * flag that later calls read. Objects built by the create methods stay in messageList and elemList
 * under random UUID keys, which script passes back to append, set, send or insert them. Listener
 * setters store their context and answer it with success(…, false), so the context stays open and
 * SDK callbacks can push events tagged with eventType until the matching remove method clears the
 * field.
 */
package com.garviren.tencentim;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendSearchParam;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMFriendshipManager;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberSearchParam;
import com.tencent.imsdk.v2.V2TIMGroupSearchParam;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMergerElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMMessageSearchParam;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMOfflinePushManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSignalingManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all state shared by the JS calls: the listener contexts, the SDK manager
 * handles fetched after a successful init, the key maps for messages and elements, and the
 * application lists cached by the last list fetch. SDK callbacks run later and read these same
 * fields, so a field changed by one JS call affects events that belong to earlier calls.
 */
public class RYIM extends UZModule {
    //JS回调
    //接收简单消息
    private UZModuleContext simpleMsgListenCallback;
    //SDK回调
    private UZModuleContext sdkListenCallback;
    //日志回调
    private UZModuleContext logListenCallback;
    /**
     * Receives advanced message events. setAdvancedMsgListener sets it and
     * removeAdvancedMsgListener clears it. Every SDK callback in that listener, and every download
     * callback started from onRecvNewMessage, returns early while it is null, so the events are
     * dropped rather than queued.
     */
    private UZModuleContext advancedMsgListenCallback;
    /**
     * Target for conversation sync, new-conversation, change and unread-count events. It is read
     * each time an event fires, so clearing it silences the listener even before the SDK side is
     * reset.
     */
    private UZModuleContext conversationListenCallback;
    /**
     * Target for friend, friend-application and block-list events from the listener installed by
     * setFriendListener. Every callback returns early while it is null.
     */
    private UZModuleContext friendListenCallback;
    /**
     * Target for group events from the listener installed by setGroupListener. The listener checks
     * it before building any JSON, so a removed listener costs no conversion work.
     */
    private UZModuleContext groupListenCallback;
    /**
     * Receives the progress, error and success events of every sendMessage call. Each event
     * carries the messageKey of its send so that script can tell concurrent sends apart. The field
     * is read when an event fires, so a context set later also receives events of sends already in
     * flight.
     */
    private UZModuleContext sendMessageListenCallback;
    /**
     * Target for signaling events. The SDK-side listener is kept separately in mSignalingListener
     * so that it can be unregistered.
     */
    private UZModuleContext signalingListenCallback;
    /**
     * Event target for downloadFile. Only the file-listener methods set or clear it, and both of
     * them require isAuth.
     */
    private UZModuleContext downloadFileCallback;
    /**
     * Event target for downloadImage. The events carry msgId and the message JSON because one
     * context serves every image download.
     */
    private UZModuleContext downloadImageCallback;
    /**
     * Event target for downloadSnapshot. It is separate from the video context, so script can
     * follow the preview and the video file independently.
     */
    private UZModuleContext downloadSnapshotCallback;
    /**
     * Event target for downloadSound. It follows the same rules as the other download contexts:
     * set by its setter, cleared by its remover, and checked by each callback.
     */
    private UZModuleContext downloadSoundCallback;
    /**
     * Event target for downloadVideo. A download that is still running keeps calling back and
     * finds the field at each callback.
     */
    private UZModuleContext downloadVideoCallback;
    //高级消息监听器
    private V2TIMAdvancedMsgListener mAdvanceMsgListener;
    //简单消息监听器
    private V2TIMSimpleMsgListener mSimpleMsgListener;
    /**
     * The signaling listener currently registered, kept so that the next set or remove call can
     * unregister exactly this instance before another is added.
     */
    private V2TIMSignalingListener mSignalingListener;

    //Manager
    private V2TIMManager mTIMManager;
    /**
     * Built in init. The log level and, if requested, the log listener are placed on it before
     * initSDK receives it, so changing them takes another init.
     */
    private V2TIMSDKConfig mTIMSDKConfig;
    /**
     * These handles are fetched only when initSDK returns true. Any method that uses one needs a
     * successful init first.
     */
    private V2TIMSignalingManager mSignalingManager;
    /**
     * Used for creating, sending, finding, searching, deleting and downloading messages. Most
     * lookups by msgId go through its findMessages.
     */
    private V2TIMMessageManager mTIMMessageManager;
    /**
     * Used for group creation with members, group info, attributes, members and applications.
     * Joining, quitting and dismissing go through mTIMManager instead.
     */
    private V2TIMGroupManager mTIMGroupManager;
    /**
     * Holds the single conversation listener plus the paging, lookup, draft, pin and unread-count
     * calls.
     */
    private V2TIMConversationManager mTIMConversationManager;
    /**
     * Used for friends, the block list, friend applications and friend groups. The friend listener
     * is also installed on it.
     */
    private V2TIMFriendshipManager mTIMFriendshipManager;
    /**
     * Used only by the three offline-push methods near the end of the file.
     */
    private V2TIMOfflinePushManager mTIMOfflinePushManager;

    /**
     * Replaced by each successful getGroupApplicationList call. acceptGroupApplication and
     * refuseGroupApplication take an index into this list, so the index script sends must come
     * from the most recent fetch.
     */
    private List<V2TIMGroupApplication> mGroupApplicationList;
    /**
     * Replaced by each successful getFriendApplicationList call. The accept, refuse and delete
     * methods for friend applications read it by index.
     */
    private List<V2TIMFriendApplication> mTimFriendApplicationList;

    //uz数据模型
    private RYIMDataModel dataModel;
    //初始化SDK是否由服务器鉴权
    private Boolean isAuth;
    //message列表
    private HashMap<String, V2TIMMessage> messageList;
    //element列表
    private HashMap<String,V2TIMElem> elemList;
    //下载路径
    private String downloadDir;
    //JS提供的下载路径
    private String jDownloadDir;
    /**
     * The host supplies the web view this module belongs to. Nothing else is set here, so every
     * field stays null until init or a setter assigns it.
     */
    public RYIM(UZWebView webView) {
        super(webView);
    }
//=========================日志回调接口=========================================
    public void jsmethod_setLogListener(final UZModuleContext moduleContext){
        // Only stores the context. Log events reach it only if init was called with
        // config.isLogListener true, because that is the only place the SDK log listener is
        // installed. Otherwise this context receives just the status answer below.
        logListenCallback = moduleContext;
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing delete as false keeps the context open so that later onLog events can still be
        // delivered through it.
        logListenCallback.success(ret,false);
    }

    /**
     * Clearing the field is enough. The SDK log listener stays installed, but its onLog returns at
     * once while the field is null. The confirmation goes to the context of this call, not to the
     * removed one.
     */
    public void jsmethod_removeLogListener(final UZModuleContext moduleContext){
        if(logListenCallback != null){
            logListenCallback = null;
        }
        callbackSucc(moduleContext);
    }
//=========================SDK事件回调接口=========================================================
    public void jsmethod_setSDKListener(final UZModuleContext moduleContext){
        // The SDK listener itself is handed to initSDK inside init. This call only supplies where
        // its events go, so connection events that fire before it runs are dropped.
        sdkListenCallback = moduleContext;
        callbackSucc(moduleContext, true, false);
    }

    /**
     * Clearing the field stops delivery without touching the SDK, since initSDK's listener checks
     * the field on every event.
     */
    public void jsmethod_removeSDKListener(final UZModuleContext moduleContext){
        if(sdkListenCallback != null){
            sdkListenCallback = null;
        }
        callbackSucc(moduleContext);
    }
//=========================SDK初始化接口===========================================================
    public void jsmethod_init(final UZModuleContext moduleContext) {
        // isServerAuth defaults to false. Only when it is true and sdkAppId is present does the
        // module ask its server for authorisation. The Boolean answer becomes isAuth, which gates
        // the element, search, download-listener and offline-push methods.
        Boolean isServerAuth = false;
        if(!moduleContext.isNull("isServerAuth")){
            isServerAuth = moduleContext.optBoolean("isServerAuth");
        }
        if(isServerAuth && !moduleContext.isNull("sdkAppId")){
            // The request body carries the numeric sdkAppId, the app's package name and a fixed
            // module tag.
            String pkgName = moduleContext.getContext().getPackageName();
            int sdkAppId = moduleContext.optInt("sdkAppId");
            //请求参数
            JSONObject params = new JSONObject();
            try {
                params.put("sdkAppId",sdkAppId);
                params.put("packageName",pkgName);
                params.put("module","im");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //获取自定义服务器鉴权地址
            String authPath;
            // authPath is optional. Without it, a built-in default path is used for the check.
            if(!moduleContext.isNull("authPath")){
                authPath = moduleContext.optString("authPath");
            }else {
                //默认服务器鉴权地址
                authPath = "/app/im/auth";
            }
            //服务器鉴权
            isAuth = RYIMUtils.getInstance().checkAuth(authPath,params);
        }else {
            // Every other case, including isServerAuth true without sdkAppId, sets isAuth to
            // false. The gated methods then refuse with a parameter error.
            isAuth = false;
        }
        //初始化数据模型
        dataModel = RYIMDataModel.getInstance();
        // The maps are created fresh on every init, so messageKey and elemKey values handed out
        // before a second init no longer resolve.
        messageList = new HashMap<>();
        elemList = new HashMap<>();
        //下载文件路径
        jDownloadDir = "fs://tencentIM/download";
        downloadDir = moduleContext.makeRealPath(jDownloadDir);
        dataModel.setDownloadPath(downloadDir,jDownloadDir);
        //初始化TIMManager
        mTIMManager = V2TIMManager.getInstance();
        mTIMSDKConfig = new V2TIMSDKConfig();
        //SDK配置信息
        if(!moduleContext.isNull("config")){
            JSONObject sdkConfig = moduleContext.optJSONObject("config");
            //日志等级
            int logLevel = sdkConfig.optInt("logLevel");
            int hyLevel = dataModel.hyLogLevel(logLevel);
            mTIMSDKConfig.setLogLevel(hyLevel);
            Boolean isLog = false;
            //是否回调日志信息
            if(!sdkConfig.isNull("isLogListener")){
                isLog = sdkConfig.optBoolean("isLogListener");
            }
            //日志回调
            if(isLog){
                // This is the only place the log listener is attached. It reads logListenCallback
                // on every entry, so it sends to whichever context setLogListener stored last and
                // drops entries while none is set.
                mTIMSDKConfig.setLogListener(new V2TIMLogListener() {
                    @Override
                    public void onLog(int loglevel, String logInfo) {
                        super.onLog(loglevel, logInfo);
                        if(logListenCallback == null){
                            return;
                        }
                        // The SDK level passes through dataModel.jsLogLevel before it is sent, so
                        // script sees its own level numbering.
                        int jsLevel = dataModel.jsLogLevel(loglevel);
                        JSONObject ret = new JSONObject();
                        //类型
                        try {
                            ret.put("eventType","onLog");
                            //日志等级
                            ret.put("logLevel",jsLevel);
                            //日志信息
                            ret.put("logContent",logInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //回调数据给JavaScript
                        logListenCallback.success(ret,false);
                    }
                });
            }
        }
        // sdkAppId is checked only after the auth and config handling. A missing sdkAppId
        // therefore still leaves isAuth false and the maps and download path set before the
        // parameter error goes out.
        if(moduleContext.isNull("sdkAppId")){
            callbackParam(moduleContext,"sdkAppId为必填参数");
            return;
        }
        // initSDK returns its result synchronously. Its listener forwards each connection and
        // self-info event to sdkListenCallback as JSON with eventType, and every callback drops
        // the event while that field is null.
        int sdkAppId = moduleContext.optInt("sdkAppId");
        //初始化SDK
        Boolean initResult = mTIMManager.initSDK(context(),sdkAppId,mTIMSDKConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                if(sdkListenCallback == null){
                    return;
                }
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onConnecting");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdkListenCallback.success(ret,false);
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                if(sdkListenCallback == null){
                    return;
                }
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onConnectSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdkListenCallback.success(ret,false);
            }

            @Override
            public void onConnectFailed(int code, String desc) {
                // The SDK's code and desc are forwarded as code and msg, matching the field names
                // of the error answers.
                super.onConnectFailed(code, desc);
                if(sdkListenCallback == null){
                    return;
                }
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onConnectFailed");
                    ret.put("code",code);
                    ret.put("msg",desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdkListenCallback.success(ret,false);
            }

            @Override
            public void onKickedOffline() {
                // Forwarded with only eventType. The module takes no action of its own on this
                // event or on onUserSigExpired.
                super.onKickedOffline();
                if(sdkListenCallback == null){
                    return;
                }
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onKickedOffline");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdkListenCallback.success(ret,false);
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                if(sdkListenCallback == null){
                    return;
                }
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onUserSigExpired");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdkListenCallback.success(ret,false);
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo userFullInfo) {
                super.onSelfInfoUpdated(userFullInfo);
                if(sdkListenCallback == null){
                    return;
                }
                // The full profile passes through dataModel.jsUserFullInfo and is sent under info.
                JSONObject jsFullInfo = dataModel.jsUserFullInfo(userFullInfo);
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onSelfInfoUpdated");
                    //用户信息
                    ret.put("info",jsFullInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdkListenCallback.success(ret,false);
            }
        });
        // The manager handles are assigned only on success. After a failed first init they stay
        // null, and methods that use them cannot run.
        if(initResult){
            //初始化Manager
            mSignalingManager = V2TIMManager.getSignalingManager();
            mTIMMessageManager = V2TIMManager.getMessageManager();
            mTIMGroupManager = V2TIMManager.getGroupManager();
            mTIMConversationManager = V2TIMManager.getConversationManager();
            mTIMFriendshipManager = V2TIMManager.getFriendshipManager();
            mTIMOfflinePushManager = V2TIMManager.getOfflinePushManager();
            //返回初始化结果
            callbackSucc(moduleContext,initResult);
        }else {
            // A false initResult is answered through callbackFail, so script sees code 911.
            callbackFail(moduleContext,"初始化失败");
        }

    }
    //注销SDK
    public void jsmethod_destroy(final UZModuleContext moduleContext){
        // Only the SDK is uninitialised. The listener contexts, maps, cached application lists and
        // manager handles in this object are left as they are.
        mTIMManager.unInitSDK();
        callbackSucc(moduleContext);
    }
    //获取SDK版本号
    public void jsmethod_getVersion(final UZModuleContext moduleContext){
        // Answered synchronously with status and version, with no SDK callback involved. It needs
        // mTIMManager from init.
        String version = mTIMManager.getVersion();
        JSONObject result = new JSONObject();
        try {
            result.put("status",true);
            result.put("version",version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(result);
    }

    //获取SDK服务器时间
    public void jsmethod_getServerTime(final UZModuleContext moduleContext){
        // The value the SDK reports is passed through unchanged as a long under serverTime.
        long serverTime = mTIMManager.getServerTime();
        JSONObject result = new JSONObject();
        try {
            result.put("status",true);
            result.put("serverTime",serverTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(result);
    }

//    ======================================== 账号 =====================================

    public void jsmethod_login(final UZModuleContext moduleContext) {
        // userId is required. userSig may be omitted only when init set isAuth; in that case the
        // module fetches it from its own server for this userId. Otherwise a missing userSig is a
        // parameter error sent before any login attempt.
        if(moduleContext.isNull("userId")){
            callbackParam(moduleContext,"userId参数为必填");
            return;
        }
        //即时通信用户标识
        String userId = moduleContext.optString("userId");
        //用户签名
        String userSig;
        if(moduleContext.isNull("userSig")){
            if(isAuth){
                //获取用户签名的服务器地址
                String authPath = "/app/im/getusersig";
                //从服务器获取用户签名
                userSig = RYIMUtils.getInstance().getUserSig(authPath,userId);
            }else {
                callbackParam(moduleContext,"userSig参数为必填");
                return;
            }
        }else {
            userSig = moduleContext.optString("userSig");
        }
        //登录即时通信
        mTIMManager.login(userId, userSig, new V2TIMCallback() {
            // The answer waits for the SDK. Success carries only status true, and failure carries
            // the SDK's code and desc.
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    /**
     * The answer arrives only when the SDK callback fires. Listener contexts stay set, so events
     * after a later login reach them again.
     */
    public void jsmethod_logout(final UZModuleContext moduleContext){
        //退出即时通信
        mTIMManager.logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    public void jsmethod_getLoginUser(final UZModuleContext moduleContext){
        // An empty user id is taken to mean nobody is logged in and is answered as a failure with
        // code 911.
        String loginUser = mTIMManager.getLoginUser();
        if(loginUser.length() == 0){
            callbackFail(moduleContext,"获取登录用户失败");
        }else {
            JSONObject result = new JSONObject();
            try {
                result.put("status",true);
                result.put("userId",loginUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(result);
        }
    }

    public void jsmethod_getLoginStatus(final UZModuleContext moduleContext){
        // The SDK status passes through dataModel.jsLoginStatus. A result below zero is answered
        // as a failure; any other value is sent as loginStatus.
        int status = mTIMManager.getLoginStatus();
        int jsStatus =  dataModel.jsLoginStatus(status);
        if(jsStatus > -1){
            JSONObject result = new JSONObject();
            try {
                result.put("status",true);
                result.put("loginStatus",jsStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(result);
        }else {
            callbackFail(moduleContext,"获取登录状态失败");
        }
    }

//    ===================================== 消息监听器 =========================================
    public void jsmethod_setSimpleMsgListener(final UZModuleContext moduleContext){
        // The context is stored before the listener is registered. The callbacks below read the
        // field each time they run, so removeSimpleMsgListener can silence them by clearing it.
        simpleMsgListenCallback = moduleContext;
        // Each call replaces the SDK listener: the one from an earlier call is removed before the
        // new one is created and added, so each message reaches JS once.
        mTIMManager.removeSimpleMsgListener(mSimpleMsgListener);
        mSimpleMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                super.onRecvC2CTextMessage(msgID, sender, text);
                if(simpleMsgListenCallback == null){
                    return;
                }
                // The sender passes through dataModel.jsUserInfo. Only msgId, sender and text are
                // sent, with no full message object.
                JSONObject jsSender = dataModel.jsUserInfo(sender);
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onRecvC2CTextMessage");
                    ret.put("msgId",msgID);
                    ret.put("sender",jsSender);
                    ret.put("text",text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //回调数据给JavaScript
                simpleMsgListenCallback.success(ret,false);
            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                super.onRecvC2CCustomMessage(msgID, sender, customData);
                if(simpleMsgListenCallback == null){
                    return;
                }
                JSONObject jsSender = dataModel.jsUserInfo(sender);
                // The custom bytes are decoded with the platform default charset, which is UTF-8
                // on Android, and sent as a string under customData.
                String data = new String(customData);
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onRecvC2CCustomMessage");
                    ret.put("msgId",msgID);
                    ret.put("customData",data);
                    ret.put("sender",jsSender);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                simpleMsgListenCallback.success(ret,false);
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                if(simpleMsgListenCallback == null){
                    return;
                }
                // Group senders go through jsGroupMemberInfo instead of jsUserInfo, and groupId is
                // added to say which group the text came from.
                JSONObject jsSender = dataModel.jsGroupMemberInfo(sender);
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onRecvGroupTextMessage");
                    ret.put("msgId",msgID);
                    ret.put("groupId",groupID);
                    ret.put("sender",jsSender);
                    ret.put("text",text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                simpleMsgListenCallback.success(ret,false);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                if(simpleMsgListenCallback == null){
                    return;
                }
                JSONObject jsSender = dataModel.jsGroupMemberInfo(sender);
                // Like the C2C variant, the bytes become a string with the default charset before
                // they are sent.
                String data = new String(customData);
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onRecvGroupCustomMessage");
                    ret.put("msgId",msgID);
                    ret.put("groupId",groupID);
                    ret.put("sender",jsSender);
                    ret.put("customData",data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                simpleMsgListenCallback.success(ret,false);
            }
        };
        //消息监听器
        mTIMManager.addSimpleMsgListener(mSimpleMsgListener);
        // The status answer uses the stored context with delete false, the same context that will
        // carry the message events.
        JSONObject result = new JSONObject();
        try {
            result.put("status",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        simpleMsgListenCallback.success(result,false);
    }

    public void jsmethod_removeSimpleMsgListener(final UZModuleContext moduleContext){
        // Both the field and the SDK registration are cleared. Unlike the log and SDK listeners,
        // this listener is also unregistered from the SDK.
        if(simpleMsgListenCallback != null){
            simpleMsgListenCallback = null;
        }
        mTIMManager.removeSimpleMsgListener(mSimpleMsgListener);
        callbackSucc(moduleContext);
    }
//    ===================================== 发送简单消息 =========================================

    //发送c2c文本消息
    public void jsmethod_sendC2CTextMessage(final UZModuleContext moduleContext) {
        // text and userId are required. The SDK returns the new msgId at once, and it is sent back
        // right away with the context kept open. A later send error reaches the same context
        // through callbackFail; a successful send produces no further answer.
        if(moduleContext.isNull("text") || moduleContext.isNull("userId")){
            callbackParam(moduleContext,"text和userId为必填参数");
            return;
        }
        String text = moduleContext.optString("text");
        String userID = moduleContext.optString("userId");
        String msgId = mTIMManager.sendC2CTextMessage(text, userID, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }

            @Override
            public void onSuccess(V2TIMMessage msg) {

            }
        });
        JSONObject result = new JSONObject();
        try {
            result.put("status",true);
            result.put("msgId",msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(result, false);
    }

    //发送c2c自定义消息
    public void jsmethod_sendC2CCustomMessage(final UZModuleContext moduleContext) {
        if(moduleContext.isNull("customMsg") || moduleContext.isNull("userId")){
            callbackParam(moduleContext,"customMsg和userId参数为必填");
            return;
        }
        String customMsg = moduleContext.optString("customMsg");
        byte[] customData = null;
        try {
            // customMsg is sent as its UTF-8 bytes, so the receiving side decodes the same text
            // only if it reads them as UTF-8.
            customData = customMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            callbackFail(moduleContext,e.getLocalizedMessage());
        }
        String userID = moduleContext.optString("userId");
        // The returned msgId belongs to the message being sent. It is answered before the SDK
        // reports the send result.
        String msgId = mTIMManager.sendC2CCustomMessage(customData, userID,  new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }

            @Override
            public void onSuccess(V2TIMMessage msg) {

            }
        });
        JSONObject result = new JSONObject();
        try {
            result.put("status",true);
            result.put("msgId",msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(result, false);
    }

    //发送群文本消息
    public void jsmethod_sendGroupTextMessage(final UZModuleContext moduleContext) {
        if(moduleContext.isNull("text") || moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"text和groupId参数为必填");
            return;
        }
        //文本消息
        String text = moduleContext.optString("text");
        //群id
        String groupId = moduleContext.optString("groupId");
        // priority is optional and defaults to 0. Whatever value is used passes through
        // dataModel.hyMessagePriority before the send.
        int jsPriority = 0;
        if(!moduleContext.isNull("priority")){
            jsPriority = moduleContext.optInt("priority");
        }
        int priority = dataModel.hyMessagePriority(jsPriority);
        // The group send follows the C2C pattern: the msgId comes back at once, and only an error
        // produces a later answer on the same open context.
        String msgId = mTIMManager.sendGroupTextMessage(text, groupId,priority,  new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }

            @Override
            public void onSuccess(V2TIMMessage msg) {

            }
        });
        JSONObject result = new JSONObject();
        try {
            result.put("status",true);
            result.put("msgId",msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(result, false);
    }

    //发送群自定义消息
    public void jsmethod_sendGroupCustomMessage(final UZModuleContext moduleContext) {
        if(moduleContext.isNull("customMsg") || moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"customMsg和groupId参数为必填");
            return;
        }
        //自定义消息
        String customMsg = moduleContext.optString("customMsg");
        byte[] customData = null;
        try {
            // The custom payload is encoded as UTF-8 bytes, as in sendC2CCustomMessage.
            customData = customMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            callbackFail(moduleContext,e.getLocalizedMessage());
        }
        //群id
        String groupId = moduleContext.optString("groupId");
        int jsPriority = 0;
        if(!moduleContext.isNull("priority")){
            jsPriority = moduleContext.optInt("priority");
        }
        // The same optional priority handling as sendGroupTextMessage: absent becomes 0, and the
        // result of hyMessagePriority is sent.
        int priority = dataModel.hyMessagePriority(jsPriority);
        String msgId = mTIMManager.sendGroupCustomMessage(customData,groupId,priority,  new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }

            @Override
            public void onSuccess(V2TIMMessage msg) {

            }
        });
        JSONObject result = new JSONObject();
        try {
            result.put("status",true);
            result.put("msgId",msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(result, false);
    }

	public void jsmethod_setSignalingListener(final UZModuleContext moduleContext){
		// All five callbacks read this field when they fire. Events arriving after
		// removeSignalingListener has cleared it are dropped.
		signalingListenCallback = moduleContext;
		// The listener of an earlier call is removed, so each event reaches JS once.
		mSignalingManager.removeSignalingListener(mSignalingListener);
		mSignalingListener = new V2TIMSignalingListener() {
			@Override
			public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
				super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);

				if (signalingListenCallback == null) return;
				// The SDK's invitee list is copied in order into a JSONArray, for example
				// ["u1","u2"], and sent under inviteeList together with groupId and data.
				JSONArray array = new JSONArray();
				for (int i = 0; i < inviteeList.size(); i++) {
					array.put(inviteeList.get(i));
				}
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onReceiveNewInvitation");
					json.put("inviteId", inviteID);
					json.put("inviter", inviter);
					json.put("groupId", groupID);
					json.put("inviteeList", array);
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}

			@Override
			public void onInviteeAccepted(String inviteID, String invitee, String data) {
				super.onInviteeAccepted(inviteID, invitee, data);

				// Accept, reject and cancel events carry inviteId, the user concerned and the data
				// string attached to the action.
				if (signalingListenCallback == null) return;
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onInviteeAccepted");
					json.put("inviteId", inviteID);
					json.put("invitee", invitee);
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}

			@Override
			public void onInviteeRejected(String inviteID, String invitee, String data) {
				super.onInviteeRejected(inviteID, invitee, data);

				if (signalingListenCallback == null) return;
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onInviteeRejected");
					json.put("inviteId", inviteID);
					json.put("invitee", invitee);
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}

			@Override
			public void onInvitationCancelled(String inviteID, String inviter, String data) {
				super.onInvitationCancelled(inviteID, inviter, data);

				if (signalingListenCallback == null) return;
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onInvitationCancelled");
					json.put("inviteId", inviteID);
					json.put("inviter", inviter);
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}

			@Override
			public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
				super.onInvitationTimeout(inviteID, inviteeList);

				// The timeout event carries only inviteId and inviteeList, with no data field.
				if (signalingListenCallback == null) return;

				JSONArray array = new JSONArray();
				for (int i = 0; i < inviteeList.size(); i++) {
					array.put(inviteeList.get(i));
				}
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onInvitationTimeout");
					json.put("inviteId", inviteID);
					json.put("inviteeList", array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}
		};
		mSignalingManager.addSignalingListener(mSignalingListener);
		JSONObject json = new JSONObject();
		try {
			json.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The status answer goes to the stored context with delete false, so it stays open for the
		// signaling events.
		signalingListenCallback.success(json, false);
	}

	public void jsmethod_removeSignalingListener(UZModuleContext moduleContext){
		// Clearing the field and unregistering the stored instance both happen here, so no
		// signaling event reaches script after this call.
		if (signalingListenCallback != null) signalingListenCallback = null;
		mSignalingManager.removeSignalingListener(mSignalingListener);
		callbackSucc(moduleContext);
	}

	public void jsmethod_invite(final UZModuleContext moduleContext){
		// invitee and data are required. onlineUserOnly defaults to false and timeout to 0.
		if (moduleContext.isNull("invitee") || moduleContext.isNull("data")){
			callbackParam(moduleContext, "invitee和data为必填参数");
			return;
		}

		String invitee = moduleContext.optString("invitee");
		String data = moduleContext.optString("data");
		Boolean onlineUserOnly = moduleContext.optBoolean("onlineUserOnly", false);

		// With onlineUserOnly false, an offline-push object is built even when offlinePushInfo is
		// absent, and it stays empty in that case. With onlineUserOnly true, null is passed.
		V2TIMOfflinePushInfo offlinePushInfo = null;
		if (!onlineUserOnly) {
			offlinePushInfo = new V2TIMOfflinePushInfo();
			if (!moduleContext.isNull("offlinePushInfo")) {
				JSONObject pushInfoJson = moduleContext.optJSONObject("offlinePushInfo");
				// Once offlinePushInfo is given, title and desc become required. A missing one
				// returns a parameter error before anything is sent.
				if (pushInfoJson.isNull("title") || pushInfoJson.isNull("desc")){
					callbackParam(moduleContext, "offlinePushInfo的title和desc参数为必填");
					return;
				}
				String title = pushInfoJson.optString("title");
				String desc = pushInfoJson.optString("desc");
				offlinePushInfo.setTitle(title);
				offlinePushInfo.setDesc(desc);

				if (!pushInfoJson.isNull("ext")) {
					String ext = pushInfoJson.optString("ext");
					// ext is sent as the string's bytes in the default charset.
					offlinePushInfo.setExt(ext.getBytes());
				}
				if (!pushInfoJson.isNull("disablePush")) {
					offlinePushInfo.disablePush(pushInfoJson.optBoolean("disablePush"));
				}
				if (!pushInfoJson.isNull("channelId")) {
					// channelId and classification fill two Android vendor-specific push fields.
					// Both are optional and independent of each other.
					offlinePushInfo.setAndroidOPPOChannelID(pushInfoJson.optString("channelId"));
				}
				if (!pushInfoJson.isNull("classification")) {
					offlinePushInfo.setAndroidVIVOClassification(pushInfoJson.optInt("classification"));
				}
			}
		}

		// timeout is optional and stays 0 when absent. The value is passed to the SDK unchanged.
		int timeout = 0;
		if (!moduleContext.isNull("timeout")){
			timeout = moduleContext.optInt("timeout");
		}

		// invite returns the inviteID synchronously. It is answered at once with the context kept
		// open, so a later SDK error still reaches this call's context.
		String inviteID = mSignalingManager.invite(invitee, data, onlineUserOnly, offlinePushInfo, timeout, new V2TIMCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
		JSONObject json = new JSONObject();
		try {
			json.put("status", true);
			json.put("inviteId", inviteID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(json, false);
	}

	public void jsmethod_inviteInGroup(final UZModuleContext moduleContext){
		// groupId, inviteeList and data are required. This variant takes no offline-push info;
		// onlineUserOnly and timeout work as in invite.
		if (moduleContext.isNull("groupId") || moduleContext.isNull("inviteeList") || moduleContext.isNull("data")){
			callbackParam(moduleContext, "groupId、inviteeList和data为必填参数");
			return;
		}
		String groupId = moduleContext.optString("groupId");
		JSONArray array = moduleContext.optJSONArray("inviteeList");
		String data = moduleContext.optString("data");
		
		List<String> inviteeList = new ArrayList();
		for (int i=0; i<array.length();i++) {
			// An element that cannot be read as a string is added as null, so inviteeList keeps
			// the length and order of the array.
			String invitee = null;
			try {
				invitee = array.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			inviteeList.add(invitee);
		}

		Boolean onlineUserOnly = moduleContext.optBoolean("onlineUserOnly", false);
		
		int timeout = 0;
		if (!moduleContext.isNull("timeout")){
			timeout = moduleContext.optInt("timeout");
		}

		String inviteID = mSignalingManager.inviteInGroup(groupId, inviteeList, data, onlineUserOnly, timeout, new V2TIMCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
		JSONObject json = new JSONObject();
		try {
			json.put("status", true);
			json.put("inviteId", inviteID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(json, false);
	}
	
	public void jsmethod_cancel(final UZModuleContext moduleContext){
		// Missing arguments are answered here through callbackFail, so script sees code 911.
		// accept and reject below do the same.
		if (moduleContext.isNull("inviteId") || moduleContext.isNull("data")){
			callbackFail(moduleContext, "inviteId和data为必填参数");
			return;
		}
		String inviteID = moduleContext.optString("inviteId");
		String data = moduleContext.optString("data");

		mSignalingManager.cancel(inviteID, data, new V2TIMCallback() {
			// Unlike invite, cancel answers only when the SDK callback fires, with status true or
			// the SDK error.
			@Override
			public void onSuccess() {
				callbackSucc(moduleContext);
			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
	}
	
	public void jsmethod_accept(final UZModuleContext moduleContext){
		if (moduleContext.isNull("inviteId") || moduleContext.isNull("data")){
			callbackFail(moduleContext, "inviteId和data为必填参数");
			return;
		}
		String inviteID = moduleContext.optString("inviteId");
		String data = moduleContext.optString("data");

		// The answer comes from the SDK callback: success carries only status, failure carries the
		// SDK code and message.
		mSignalingManager.accept(inviteID, data, new V2TIMCallback() {
			@Override
			public void onSuccess() {
				callbackSucc(moduleContext);
			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
	}
	
	public void jsmethod_reject(final UZModuleContext moduleContext){
		if (moduleContext.isNull("inviteId") || moduleContext.isNull("data")){
			callbackFail(moduleContext, "inviteId和data为必填参数");
			return;
		}
		String inviteID = moduleContext.optString("inviteId");
		String data = moduleContext.optString("data");
		
		// reject needs the same inviteId and data as accept and answers the same way.
		mSignalingManager.reject(inviteID, data, new V2TIMCallback() {
			@Override
			public void onSuccess() {
				callbackSucc(moduleContext);
			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
	}

	public void jsmethod_getSignalingInfo(final UZModuleContext moduleContext){
		// The message is looked up by msgId, and signaling info is read from the first match. An
		// empty lookup is answered as a failure.
		if (moduleContext.isNull("msgId")){
			callbackParam(moduleContext, "msgId为必填参数");
			return;
		}

		final String msgId = moduleContext.optString("msgId");
		List<String> msgIdList = new ArrayList<>();
		msgIdList.add(msgId);
		mTIMMessageManager.findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
			@Override
			public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
				if (v2TIMMessages.size() == 0){
					callbackFail(moduleContext, "msgId参数值非法");
					return;
				}
				V2TIMMessage msg = v2TIMMessages.get(0);
				// The info read from the message passes through dataModel.jsSignalingInfo and is
				// sent under signalingInfo.
				V2TIMSignalingInfo signalingInfo = mSignalingManager.getSignalingInfo(msg);
				JSONObject signalingJson = dataModel.jsSignalingInfo(signalingInfo);
				JSONObject json = new JSONObject();
				try {
					json.put("status", true);
					json.put("signalingInfo", signalingJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(json);
			}

			@Override
			public void onError(int code, String desc) {
				callbackFail(moduleContext, code, desc);
			}
		});

	}

	public void jsmethod_addInvitedSignaling(final UZModuleContext moduleContext){
		// All five fields are required. A V2TIMSignalingInfo is built from them and handed to the
		// SDK; groupId, timeout and businessId are set only when given.
		if (moduleContext.isNull("inviteId") || moduleContext.isNull("inviter") || moduleContext.isNull("inviteeList") || moduleContext.isNull("data") || moduleContext.isNull("actionType")){
			callbackParam(moduleContext, "inviteId、inviter、inviteeList、data、actionType参数为必填");
			return;
		}
		String inviteID = moduleContext.optString("inviteId");
		String inviter = moduleContext.optString("inviter");
		JSONArray array = moduleContext.optJSONArray("inviteeList");
		List<String> inviteeList = new ArrayList<>();
		for (int i=0;i<array.length();i++){
			// optString turns each entry into a string, so a numeric id becomes its text form
			// instead of being dropped.
			inviteeList.add(array.optString(i));
		}
		String data = moduleContext.optString("data");
		int actionType = moduleContext.optInt("actionType");

		// actionType passes through dataModel.hySignalingActionType before it is set on the info.
		int hySignalingActionType = dataModel.hySignalingActionType(actionType);

		V2TIMSignalingInfo hySignalingInfo = new V2TIMSignalingInfo();
		hySignalingInfo.setInviteID(inviteID);
		hySignalingInfo.setInviter(inviter);
		hySignalingInfo.setInviteeList(inviteeList);
		hySignalingInfo.setData(data);
		hySignalingInfo.setActionType(hySignalingActionType);

		if (!moduleContext.isNull("groupId")){
			hySignalingInfo.setGroupID(moduleContext.optString("groupId"));
		}
		if (!moduleContext.isNull("timeout")){
			hySignalingInfo.setTimeout(moduleContext.optInt("timeout"));
		}
		if (!moduleContext.isNull("businessId")){
			hySignalingInfo.setBusinessID(moduleContext.optInt("businessId"));
		}

		mSignalingManager.addInvitedSignaling(hySignalingInfo, new V2TIMCallback() {
			@Override
			public void onSuccess() {
				callbackSucc(moduleContext);
			}

			@Override
			public void onError(int code, String desc) {
				callbackFail(moduleContext, code, desc);
			}
		});

	}

    /**
     * 设置高级消息（会话）监听器
     */
    public void jsmethod_setAdvancedMsgListener(final UZModuleContext moduleContext) {
        // The context is stored before the listener is built, and every callback below checks it
        // again. This includes the download callbacks, which can finish long after the message
        // arrived.
        advancedMsgListenCallback = moduleContext;
        // The listener of an earlier call is removed, so each event reaches JS once.
        mTIMMessageManager.removeAdvancedMsgListener(mAdvanceMsgListener);
        mAdvanceMsgListener = new V2TIMAdvancedMsgListener() {

            @Override
            public void onRecvNewMessage(V2TIMMessage message) {
                super.onRecvNewMessage(message);
                if (advancedMsgListenCallback == null) {
                    return;
                }
                // The SDK element type passes through dataModel.jsElemType, and the switch below
                // branches on that result. Types 1, 2 and 7 to 10 are sent at once, 3 to 6 start
                // downloads first, and any other value sends nothing.
                int elemType = message.getElemType();
                int jsElemType = dataModel.jsElemType(elemType);
                // Built once per message. The download callbacks add a download field to this same
                // jsonEvent and send it again, so script can receive one message several times,
                // each copy carrying the latest download state.
                JSONObject jsMessage = dataModel.jsMessage(message, false);

                JSONObject jsonEvent = new JSONObject();
                try {
                    jsonEvent.put("eventType", "onRecvNewMessage");
                    jsonEvent.put("elemType", jsElemType);
                    jsonEvent.put("message", jsMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shared by every download callback of this message. Image results are stored
                // under the image type as a string key, and video results under snapshot and
                // video, so later events carry every state seen so far. Sound and file put their
                // status object directly under download instead.
                final JSONObject downloadProgressJson = new JSONObject();

                switch (jsElemType) {
                    case 1:
                    case 2:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        advancedMsgListenCallback.success(jsonEvent, false);
                        break;
                    case 3: //图片消息需要下载图片
                        List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
                        // Only images whose jsImageType is 0 are handled. If no image in the list
                        // has that type, no event is sent for this message.
                        for (V2TIMImageElem.V2TIMImage v2TIMImage : imageList) {
                            final int imageType = dataModel.jsImageType(v2TIMImage.getType());
                            // 只下载jsImageType为0的图片
                            if(imageType != 0){
                                continue;
                            }
                            String uuid = v2TIMImage.getUUID();
                            // The local path comes from dataModel.hyDownloadPath with the image
                            // UUID. An existing file counts as already downloaded, and no download
                            // is started for it.
                            String downloadPath = dataModel.hyDownloadPath(uuid);
                            File file = new File(downloadPath);
                            if (file.exists()) {
                                JSONObject successJson = new JSONObject();
                                try {
                                    successJson.put("eventType", "onSuccess");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The existing-file case sends a success entry for this type,
                                    // for example download {"0":{eventType:"onSuccess"}}.
                                    downloadProgressJson.put(String.valueOf(imageType), successJson);
                                    jsonEvent.put("download", downloadProgressJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                advancedMsgListenCallback.success(jsonEvent, false);
                                // This break leaves the image loop, not the switch. The case then
                                // ends at the break after the loop.
                                break;
                            } else {
                                // The download writes to the same path checked above, so the next
                                // message that refers to this UUID finds the file and skips the
                                // download.
                                v2TIMImage.downloadImage(downloadPath, new V2TIMDownloadCallback() {
                                    @Override
                                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                        // The listener may have been removed while the download
                                        // ran, so each callback checks it again before sending.
                                        if (advancedMsgListenCallback == null) return;
                                        JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                        JSONObject jsonProgressItem = new JSONObject();
                                        try {
                                            jsonProgressItem.put("eventType", "onProgress");
                                            jsonProgressItem.put("progressInfo", jsProgressInfo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Each progress report replaces the entry for type 0,
                                            // for example download
                                            // {"0":{eventType:"onProgress",progressInfo:…}}, and
                                            // the whole event is sent again.
                                            downloadProgressJson.put(String.valueOf(imageType), jsonProgressItem);
                                            jsonEvent.put("download", downloadProgressJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        advancedMsgListenCallback.success(jsonEvent, false);
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        if (advancedMsgListenCallback == null) return;
                                        JSONObject jsonError = new JSONObject();
                                        try {
                                            jsonError.put("eventType", "onError");
                                            jsonError.put("code", code);
                                            jsonError.put("msg", msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // A failed image download is stored under the same
                                            // type key with eventType onError, code and msg, and
                                            // the message event is sent with it.
                                            downloadProgressJson.put(String.valueOf(imageType), jsonError);
                                            jsonEvent.put("download", downloadProgressJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        advancedMsgListenCallback.success(jsonEvent, false);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        if (advancedMsgListenCallback == null) return;
                                        JSONObject successJson = new JSONObject();
                                        try {
                                            successJson.put("eventType", "onSuccess");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // On success the entry for this type becomes an
                                            // onSuccess object, and the event is sent a final
                                            // time.
                                            downloadProgressJson.put(String.valueOf(imageType), successJson);
                                            jsonEvent.put("download", downloadProgressJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        advancedMsgListenCallback.success(jsonEvent, false);
                                    }
                                });
                            }
                        }
                        break;
                    case 4: // 语音消息需要下载语音
                        // Sound has one file per message, so its status object goes directly under
                        // download without a type key.
                        V2TIMSoundElem soundElem = message.getSoundElem();
                        String uuid = soundElem.getUUID();
                        final String downloadPath = dataModel.hyDownloadPath(uuid);
                        File file = new File(downloadPath);
                        // An existing sound file sends one event with download holding only
                        // eventType onSuccess.
                        if (file.exists()) {
                            JSONObject soundSuccess = new JSONObject();
                            try {
                                soundSuccess.put("eventType", "onSuccess");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                jsonEvent.put("download", soundSuccess);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            advancedMsgListenCallback.success(jsonEvent, false);
                        } else {
                            soundElem.downloadSound(downloadPath, new V2TIMDownloadCallback() {
                                @Override
                                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                    JSONObject jsonProgressItem = new JSONObject();
                                    try {
                                        jsonProgressItem.put("eventType", "onProgress");
                                        jsonProgressItem.put("progressInfo", jsProgressInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Each progress report replaces download with a new object
                                        // holding onProgress and the converted progressInfo.
                                        jsonEvent.put("download", jsonProgressItem);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsFail = new JSONObject();
                                    try {
                                        // Sound download errors are reported with eventType
                                        // onFailure, code and msg.
                                        jsFail.put("eventType", "onFailure");
                                        jsFail.put("code", code);
                                        jsFail.put("msg", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        jsonEvent.put("download", jsFail);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onSuccess() {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsSuccess = new JSONObject();
                                    try {
                                        jsSuccess.put("eventType", "onSuccess");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        jsonEvent.put("download", jsSuccess);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);
                                }
                            });
                        }
                        break;
                    case 5: //视频消息需要下载视频以及缩略图
                        V2TIMVideoElem videoElem = message.getVideoElem();
                        // Snapshot and video are handled one after the other with separate paths.
                        // The snapshot path comes from hySnapshotPath and the video path from
                        // hyDownloadPath.
                        String snapshotUUID = videoElem.getSnapshotUUID(); //缩略图UUID
                        final String snapshotPath = dataModel.hySnapshotPath(snapshotUUID);
                        File snapshotFile = new File(snapshotPath);
                        // An existing snapshot file sends an onSuccess event at once. The video
                        // step below may then send a second event for the same message.
                        if (snapshotFile.exists()) {
                            JSONObject snapshotSuccess = new JSONObject();
                            try {
                                snapshotSuccess.put("eventType", "onSuccess");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // The snapshot state is kept under the snapshot key of the shared
                                // object, so a later video event still carries it.
                                downloadProgressJson.put("snapshot", snapshotSuccess);
                                jsonEvent.put("download", downloadProgressJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            advancedMsgListenCallback.success(jsonEvent, false);

                        } else {
                            videoElem.downloadSnapshot(snapshotPath, new V2TIMDownloadCallback() {
                                @Override
                                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                    JSONObject snapshotProgressJson = new JSONObject();
                                    try {
                                        snapshotProgressJson.put("eventType", "onProgress");
                                        snapshotProgressJson.put("progressInfo", jsProgressInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Each snapshot progress report replaces only the snapshot
                                        // entry. The video entry, if any, is kept.
                                        downloadProgressJson.put("snapshot", snapshotProgressJson);
                                        jsonEvent.put("download", downloadProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsonError = new JSONObject();
                                    try {
                                        jsonError.put("code", code);
                                        jsonError.put("msg", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        downloadProgressJson.put("snapshot", jsonError);
                                        jsonEvent.put("download", downloadProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onSuccess() {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject snapshotSuccess = new JSONObject();
                                    try {
                                        snapshotSuccess.put("eventType", "onSuccess");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        downloadProgressJson.put("snapshot", snapshotSuccess);
                                        jsonEvent.put("download", downloadProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }
                            });
                        }

                        // The video download does not wait for the snapshot: it starts whether the
                        // snapshot was already on disk or its download was just requested. Their
                        // callbacks can interleave.
                        String videoUUID = videoElem.getVideoUUID();
                        // The video path is built from the video UUID, separately from the
                        // snapshot's, so the two files never share a name through this code.
                        final String videoPath = dataModel.hyDownloadPath(videoUUID);
                        File videoFile = new File(videoPath);
                        if (videoFile.exists()) {
                            JSONObject videoSuccess = new JSONObject();
                            try {
                                videoSuccess.put("eventType", "onSuccess");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // An existing video adds a video success entry next to whatever
                                // snapshot entry is already present, and the event is sent.
                                downloadProgressJson.put("video", videoSuccess);
                                jsonEvent.put("download", downloadProgressJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            advancedMsgListenCallback.success(jsonEvent, false);

                        } else {
                            videoElem.downloadVideo(videoPath, new V2TIMDownloadCallback() {
                                @Override
                                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                    JSONObject videoProgressJson = new JSONObject();
                                    try {
                                        videoProgressJson.put("eventType", "onProgress");
                                        videoProgressJson.put("progressInfo", jsProgressInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Video progress replaces only the video entry of the
                                        // shared object, so script sees both streams in one
                                        // download field.
                                        downloadProgressJson.put("video", videoProgressJson);
                                        jsonEvent.put("download", downloadProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsonError = new JSONObject();
                                    try {
                                        // A failed video download is stored under video with
                                        // eventType onError, code and msg.
                                        jsonError.put("eventType", "onError");
                                        jsonError.put("code", code);
                                        jsonError.put("msg", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        downloadProgressJson.put("video", jsonError);
                                        jsonEvent.put("download", downloadProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onSuccess() {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject videoSuccess = new JSONObject();
                                    try {
                                        videoSuccess.put("eventType", "onSuccess");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        downloadProgressJson.put("video", videoSuccess);
                                        jsonEvent.put("download", downloadProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }
                            });
                        }
                        break;
                    case 6:
                        // File messages follow the sound pattern: a single status object directly
                        // under download.
                        V2TIMFileElem fileElem = message.getFileElem();
                        String fileUUID = fileElem.getUUID();
                        // The file path comes from hyDownloadPath with the file UUID. An existing
                        // file is reported as a success without downloading.
                        final String filePath = dataModel.hyDownloadPath(fileUUID);
                        File fileObj = new File(filePath);
                        if (fileObj.exists()) {
                            JSONObject fileSuccess = new JSONObject();
                            try {
                                fileSuccess.put("eventType", "onSuccess");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                jsonEvent.put("download", fileSuccess);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            advancedMsgListenCallback.success(jsonEvent, false);

                        } else {
                            fileElem.downloadFile(filePath, new V2TIMDownloadCallback() {
                                @Override
                                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                    JSONObject fileProgressJson = new JSONObject();
                                    try {
                                        fileProgressJson.put("eventType", "onProgress");
                                        fileProgressJson.put("progressInfo", jsProgressInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Each file progress report replaces download with a new
                                        // onProgress object.
                                        jsonEvent.put("download", fileProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject jsonError = new JSONObject();
                                    try {
                                        // File download errors use eventType onFailure, as sound
                                        // does.
                                        jsonError.put("eventType", "onFailure");
                                        jsonError.put("code", code);
                                        jsonError.put("msg", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        jsonEvent.put("download", jsonError);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onSuccess() {
                                    if (advancedMsgListenCallback == null) return;
                                    JSONObject fileSuccess = new JSONObject();
                                    try {
                                        fileSuccess.put("eventType", "onSuccess");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        jsonEvent.put("download", fileSuccess);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }
                            });
                        }
                        break;
                    // Element types outside 1 to 10 fall through to here, and the message is not
                    // sent to script.
                    default:
                        break;
                }
            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                // Read receipts are converted as a list through dataModel.jsMessageReceiptList and
                // sent under receiptList.
                super.onRecvC2CReadReceipt(receiptList);
                if (advancedMsgListenCallback == null) {
                    return;
                }
                JSONArray jsReceiptList = dataModel.jsMessageReceiptList(receiptList);
                JSONObject jsonEvent = new JSONObject();
                try {
                    jsonEvent.put("eventType", "onRecvC2CReadReceipt");
                    jsonEvent.put("receiptList", jsReceiptList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                advancedMsgListenCallback.success(jsonEvent, false);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                // Only the msgId of the revoked message is sent, so script has to match it against
                // messages it already holds.
                super.onRecvMessageRevoked(msgID);
                if (advancedMsgListenCallback == null) {
                    return;
                }
                JSONObject jsonEvent = new JSONObject();
                try {
                    jsonEvent.put("eventType", "onRecvMessageRevoked");
                    jsonEvent.put("msgId", msgID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                advancedMsgListenCallback.success(jsonEvent, false);
            }
        };

                // The listener is registered only after it is fully built. The status answer then
                // goes out on the same kept context.
                mTIMMessageManager.addAdvancedMsgListener(mAdvanceMsgListener);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                advancedMsgListenCallback.success(ret, false);
            }

    /**
     * 移除高级消息（会话）监听器
     */
    public void jsmethod_removeAdvancedMsgListener(final UZModuleContext moduleContext) {
        // Clears the field and unregisters the stored listener. Downloads already running see the
        // null field and stop sending.
        if (advancedMsgListenCallback != null) {
            advancedMsgListenCallback = null;
        }
        mTIMMessageManager.removeAdvancedMsgListener(mAdvanceMsgListener);
        callbackSucc(moduleContext);
    }

    /**
     * 创建文本消息
     */
    public void jsmethod_createTextMessage(final UZModuleContext moduleContext) {
        // The new message is stored under a fresh random UUID key and returned as messageKey
        // together with its JSON form. Script passes this key to appendElem, setMessage,
        // sendMessage or the insert methods.
        if (moduleContext.isNull("text")) {
            callbackParam(moduleContext, "text为必填字段");
            return;
        }
        String text = moduleContext.optString("text");
        V2TIMMessage messageObj = mTIMMessageManager.createTextMessage(text);
        // UUID.randomUUID makes a collision between keys practically impossible, so put does not
        // replace an earlier message.
        String messageKey = UUID.randomUUID().toString();
        messageList.put(messageKey, messageObj);
        if (messageObj == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        } else {
            // The JSON form is built with false as the second argument, as in every create method;
            // sendMessage's success path passes true.
            JSONObject jsMessageObj = dataModel.jsMessage(messageObj, false);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                ret.put("messageKey", messageKey);
                ret.put("message", jsMessageObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret);
        }
    }

    /**
     * 创建文本消息元素
     */
    public void jsmethod_createTextElem(final UZModuleContext moduleContext) {
        // Creating elements requires isAuth. The element is stored in elemList under its own UUID
        // and only elemKey is returned; it becomes part of a message only through appendElem.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (moduleContext.isNull("text")) {
            callbackParam(moduleContext, "text为必填字段");
            return;
        }
        String text = moduleContext.optString("text");
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        String elemKey = UUID.randomUUID().toString();
        elemList.put(elemKey, elem);
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("elemKey", elemKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    /**
     * 创建at消息
     */
    public void jsmethod_createTextAtMessage(final UZModuleContext moduleContext) {
        // text and userIdList are both required. The list holds the ids of the users to be
        // mentioned.
        if (moduleContext.isNull("text") || moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "text和userIdList参数为必填");
            return;
        }
        String text = moduleContext.optString("text");
        JSONArray jsUserIdList = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for (int i = 0; i < jsUserIdList.length(); i++) {
            String userId = null;
            try {
                userId = jsUserIdList.getString(i);
                // The script value atAll is replaced by the SDK's fixed at-all marker string.
                // Every other id is passed as given, and an unreadable entry is added as null.
                if("atAll".equals(userId)){
                    userId = "__kImSDK_MesssageAtALL__";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userIdList.add(userId);
        }
        V2TIMMessage messageObj = mTIMMessageManager.createTextAtMessage(text, userIdList);
        String messageKey = UUID.randomUUID().toString();
        messageList.put(messageKey, messageObj);
        if (messageObj == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        } else {
            JSONObject jsonMessageObj = dataModel.jsMessage(messageObj, false);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                ret.put("messageKey", messageKey);
                ret.put("message", jsonMessageObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret);
        }
    }

    /**
     * 创建自定义消息
     */
    public void jsmethod_createCustomMessage(final UZModuleContext moduleContext) {
        // customMsg is required. description and extension are optional and decide which SDK
        // overload is used.
        if (moduleContext.isNull("customMsg")) {
            callbackParam(moduleContext, "customMsg为必填字段");
            return;
        }
        String customMsg = moduleContext.optString("customMsg");

        String description, extension;
        byte[] data, bExtension;
        V2TIMMessage messageObj;
        try {
            data = customMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = null;
            callbackFail(moduleContext, e.getLocalizedMessage());
        }

        // With neither description nor extension, the one-argument form is used. If either is
        // given, both are read through optString and the three-argument form is used.
        if (moduleContext.isNull("description") && moduleContext.isNull("extension")) {
            messageObj = mTIMMessageManager.createCustomMessage(data);
        } else {
            description = moduleContext.optString("description");
            extension = moduleContext.optString("extension");
            try {
                // extension is passed as its UTF-8 bytes. description stays a string.
                bExtension = extension.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                callbackFail(moduleContext, e.getLocalizedMessage());
                return;
            }
            messageObj = mTIMMessageManager.createCustomMessage(data, description, bExtension);
        }

        String messageKey = UUID.randomUUID().toString();
        messageList.put(messageKey, messageObj);

        if (messageObj == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        } else {
            JSONObject jsonMessageObj = dataModel.jsMessage(messageObj, false);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                ret.put("messageKey", messageKey);
                ret.put("message", jsonMessageObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret);
        }
    }

    /**
     * 创建自定义元素
     *
     * @param moduleContext 回调对象
     */
    public void jsmethod_createCustomElem(final UZModuleContext moduleContext) {
        // Unlike createCustomMessage, description and extension are set on the element itself. The
        // data bytes are set in both branches.
        if (!isAuth){
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(moduleContext.isNull("customMsg")) {
            callbackParam(moduleContext, "customMsg为必填字段");
            return;
        }

        String customMsg = moduleContext.optString("customMsg");

        byte[] customMsgByte = null;
        try {
            customMsgByte = customMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            callbackFail(moduleContext, e.getLocalizedMessage());
            return;
        }

        V2TIMCustomElem customElement = new V2TIMCustomElem();

        // The optional branch runs when either description or extension is present, with the same
        // test as createCustomMessage written the other way round.
        if (!moduleContext.isNull("description") || !moduleContext.isNull("extension")) {
            String description = moduleContext.optString("description");
            String extension = moduleContext.optString("extension");

            byte[] extensionByte = null;
            try {
                extensionByte = extension.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                callbackFail(moduleContext, e.getLocalizedMessage());
                return;
            }

            customElement.setData(customMsgByte);
            customElement.setDescription(description);
            customElement.setExtension(extensionByte);
        } else {
            customElement.setData(customMsgByte);
        }

        String elemUUID = UUID.randomUUID().toString();

        elemList.put(elemUUID, customElement);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("elemKey", elemUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建图片消息
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createImageMessage(final UZModuleContext moduleContext) {
        // img is required. A value not starting with / is resolved through makeRealPath; an
        // absolute path is used as is.
        if (moduleContext.isNull("img")) {
            callbackParam(moduleContext, "img为必填字段");
            return;
        }

        String img = moduleContext.optString("img");
        String imgPath = img;

        if (!img.startsWith("/")) {
            imgPath = moduleContext.makeRealPath(img);
        }

        // The SDK builds the image message from the resolved local path. The JSON form and key are
        // returned only when the result is not null.
        V2TIMMessage v2TIMMessage = mTIMMessageManager.createImageMessage(imgPath);

        String messageKey = UUID.randomUUID().toString();

        messageList.put(messageKey, v2TIMMessage);

        if (v2TIMMessage == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        }

        JSONObject messageJson = dataModel.jsMessage(v2TIMMessage, false);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("messageKey", messageKey);
            ret.put("message", messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建语音消息
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createSoundMessage(final UZModuleContext moduleContext) {
        // path and duration are required. duration is read with optInt and passed unchanged.
        if (moduleContext.isNull("path") || moduleContext.isNull("duration")) {
            callbackParam(moduleContext, "path和duration为必填字段");
            return;
        }

        String path = moduleContext.optString("path");
        String soundPath = path;

        // A host-style path is resolved through makeRealPath, as for images.
        if (!path.startsWith("/")) {
            soundPath = moduleContext.makeRealPath(path);
        }

        int duration = moduleContext.optInt("duration");

        V2TIMMessage v2TIMMessage = mTIMMessageManager.createSoundMessage(soundPath, duration);

        String messageKey = UUID.randomUUID().toString();

        messageList.put(messageKey, v2TIMMessage);

        if (v2TIMMessage == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        }

        JSONObject messageJson = dataModel.jsMessage(v2TIMMessage, false);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("messageKey", messageKey);
            ret.put("message", messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建视频消息
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createVideoMessage(final UZModuleContext moduleContext) {
        // All four arguments are required: the video path, its type string, the duration and a
        // snapshot image path.
        if (moduleContext.isNull("videoFilePath") || moduleContext.isNull("type") || moduleContext.isNull("duration") || moduleContext.isNull("snapshotPath")) {
            callbackParam(moduleContext, "videoFilePath、type、duration和snapshotPath参数为必填项");
            return;
        }

        String videoFilePath = moduleContext.optString("videoFilePath");
        String videoPath = videoFilePath;

        if(!videoFilePath.startsWith("/")) {
            videoPath = moduleContext.makeRealPath(videoFilePath);
        }

        String type = moduleContext.optString("type");
        // duration is read as a double and truncated toward zero by the cast, so 12.9 becomes 12.
        int duration = (int) moduleContext.optDouble("duration");

        String snapshotPath = moduleContext.optString("snapshotPath");
        String snapshotRealPath = snapshotPath;

        // The snapshot path is resolved on its own, so the video and the snapshot may use
        // different path styles.
        if(!snapshotPath.startsWith("/")) {
            snapshotRealPath = moduleContext.makeRealPath(snapshotPath);
        }

        V2TIMMessage v2TIMMessage = mTIMMessageManager.createVideoMessage(videoPath, type, duration, snapshotRealPath);

        String messageKey = UUID.randomUUID().toString();

        messageList.put(messageKey, v2TIMMessage);

        if (v2TIMMessage == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        }

        JSONObject messageJson = dataModel.jsMessage(v2TIMMessage, false);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("messageKey", messageKey);
            ret.put("message", messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建文件消息
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createFileMessage(final UZModuleContext moduleContext) {
        // filePath and fileName are required. fileName is passed separately from the path.
        if (moduleContext.isNull("filePath") || moduleContext.isNull("fileName")) {
            callbackParam(moduleContext, "filePath和fileName参数为必填项");
            return;
        }

        String filePath = moduleContext.optString("filePath");
        String fileRealPath = filePath;

        // A path not starting with / goes through makeRealPath.
        if(!filePath.startsWith("/")) {
            fileRealPath = moduleContext.makeRealPath(filePath);
        }

        String fileName = moduleContext.optString("fileName");

        V2TIMMessage v2TIMMessage = mTIMMessageManager.createFileMessage(fileRealPath, fileName);

        String messageKey = UUID.randomUUID().toString();

        messageList.put(messageKey, v2TIMMessage);

        if (v2TIMMessage == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        }

        JSONObject messageJson = dataModel.jsMessage(v2TIMMessage, false);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("messageKey", messageKey);
            ret.put("message", messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建位置消息
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createLocationMessage(final UZModuleContext moduleContext) {
        // All three are required. longitude and latitude are read as doubles and passed in that
        // order after desc.
        if (moduleContext.isNull("desc") || moduleContext.isNull("longitude") || moduleContext.isNull("latitude")) {
            callbackParam(moduleContext, "desc、longitude和latitude为必填项");
            return;
        }

        String desc = moduleContext.optString("desc");
        double longitude = moduleContext.optDouble("longitude");
        double latitude = moduleContext.optDouble("latitude");

        V2TIMMessage v2TIMMessage = mTIMMessageManager.createLocationMessage(desc, longitude, latitude);

        String messageKey = UUID.randomUUID().toString();

        messageList.put(messageKey, v2TIMMessage);

        if (v2TIMMessage == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        }

        JSONObject messageJson = dataModel.jsMessage(v2TIMMessage, false);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("messageKey", messageKey);
            ret.put("message", messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建位置元素
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createLocationElem(final UZModuleContext moduleContext) {
        // Needs isAuth. It builds a standalone location element for appendElem with the same three
        // required fields as createLocationMessage.
        if (!isAuth){
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("desc") || moduleContext.isNull("longitude") || moduleContext.isNull("latitude")) {
            callbackParam(moduleContext, "desc、longitude和latitude为必填项");
            return;
        }

        String desc = moduleContext.optString("desc");
        double longitude = moduleContext.optDouble("longitude");
        double latitude = moduleContext.optDouble("latitude");

        V2TIMLocationElem locationElem = new V2TIMLocationElem();
        locationElem.setDesc(desc);
        locationElem.setLongitude(longitude);
        locationElem.setLatitude(latitude);

        String locationElemUUID = UUID.randomUUID().toString();

        // Stored under its own UUID. The message it is later appended to keeps its own key in
        // messageList.
        elemList.put(locationElemUUID, locationElem);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("elemKey", locationElemUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建表情消息
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createFaceMessage(final UZModuleContext moduleContext) {
        // index and dataMsg are required. dataMsg is sent as UTF-8 bytes with the face index.
        if (moduleContext.isNull("index") || moduleContext.isNull("dataMsg")) {
            callbackParam(moduleContext, "index和dataMsg参数为必填项");
            return;
        }

        int index = moduleContext.optInt("index");
        String dataMsg = moduleContext.optString("dataMsg");

        byte[] data = null;

        try {
            data = dataMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            callbackFail(moduleContext, e.getLocalizedMessage());
        }

        V2TIMMessage v2TIMMessage = mTIMMessageManager.createFaceMessage(index, data);

        String messageKey = UUID.randomUUID().toString();

        messageList.put(messageKey, v2TIMMessage);

        if (v2TIMMessage == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        }

        JSONObject messageJson = dataModel.jsMessage(v2TIMMessage, false);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("messageKey", messageKey);
            ret.put("message", messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建表情元素
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createFaceElem(final UZModuleContext moduleContext) {
        // Needs isAuth. The face element takes the same index and UTF-8 data as createFaceMessage
        // but stays in elemList until it is appended.
        if (!isAuth){
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("index") || moduleContext.isNull("dataMsg")) {
            callbackParam(moduleContext, "index和dataMsg参数为必填项");
            return;
        }

        int index = moduleContext.optInt("index");
        String dataMsg = moduleContext.optString("dataMsg");

        byte[] data = null;

        try {
            data = dataMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            callbackFail(moduleContext, e.getLocalizedMessage());
        }

        V2TIMFaceElem faceElem = new V2TIMFaceElem();

        faceElem.setIndex(index);
        faceElem.setData(data);

        String faceElemUUID = UUID.randomUUID().toString();

        elemList.put(faceElemUUID, faceElem);

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
            ret.put("elemKey", faceElemUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(ret);
    }

    /**
     * 创建合并消息
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createMergerMessage(final UZModuleContext moduleContext) {
        // All four arguments are required. The messages named by msgIdList are looked up first,
        // and the merger message is built inside the lookup callback, so the answer arrives
        // asynchronously.
        if (moduleContext.isNull("msgIdList") || moduleContext.isNull("title") || moduleContext.isNull("abstractList") || moduleContext.isNull("compatibleText")) {
            callbackParam(moduleContext, "msgIdList、title、abstractList和compatibleText参数为必填");
            return;
        }

        final JSONArray msgIdListJSON = moduleContext.optJSONArray("msgIdList");
        final String title = moduleContext.optString("title");
        JSONArray abstractListJSON = moduleContext.optJSONArray("abstractList");
        final String compatibleText = moduleContext.optString("compatibleText");

        List<String> msgIdList = new ArrayList<>();

        // An unreadable entry becomes null, so positions stay aligned with the array.
        for (int i = 0; i < msgIdListJSON.length(); i++) {
            String msgId = null;

            try {
                msgId = msgIdListJSON.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            msgIdList.add(msgId);
        }

        final List<String> abstractList = new ArrayList<>();

        // abstractList is copied the same way. It is final because the lookup callback reads it
        // later.
        for (int i = 0; i < abstractListJSON.length(); i++) {
            String abstractValue = null;

            try {
                abstractValue = abstractListJSON.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            abstractList.add(abstractValue);
        }

        mTIMMessageManager.findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {

                // Only an empty result is rejected. Otherwise the messages are merged in the order
                // returned.
                if (v2TIMMessages.size() == 0) {
                    callbackFail(moduleContext, "msgIdList参数值非法");
                    return;
                }

                V2TIMMessage v2TIMMessage = mTIMMessageManager.createMergerMessage(v2TIMMessages, title, abstractList, compatibleText);

                String messageKey = UUID.randomUUID().toString();

                messageList.put(messageKey, v2TIMMessage);

                if (v2TIMMessage == null) {
                    callbackFail(moduleContext, "创建消息失败");
                    return;
                }

                JSONObject messageJson = dataModel.jsMessage(v2TIMMessage, false);

                JSONObject ret = new JSONObject();

                try {
                    ret.put("status", true);
                    ret.put("messageKey", messageKey);
                    ret.put("message", messageJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Answered with delete false, so this context stays open after the answer.
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * 创建转发消息
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_createForwardMessage(final UZModuleContext moduleContext) {
        // msgId is required. The message is looked up and a forward copy of it is stored under a
        // new messageKey, ready for sendMessage.
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId参数为必填");
            return;
        }

        String msgId = moduleContext.optString("msgId");

        List<String> msgIdList = new ArrayList<>();
        msgIdList.add(msgId);

        mTIMMessageManager.findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0) {
                    callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }

                V2TIMMessage messageSource = v2TIMMessages.get(0);

                // The forward copy is a separate message object, so setMessage on the new key
                // changes only the copy.
                V2TIMMessage v2TIMMessage = mTIMMessageManager.createForwardMessage(messageSource);

                String messageKey = UUID.randomUUID().toString();

                messageList.put(messageKey, v2TIMMessage);

                if (v2TIMMessage == null) {
                    callbackFail(moduleContext, "创建消息失败");
                    return;
                }

                JSONObject messageJson = dataModel.jsMessage(v2TIMMessage, false);

                JSONObject ret = new JSONObject();

                try {
                    ret.put("status", true);
                    ret.put("messageKey", messageKey);
                    ret.put("message", messageJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                moduleContext.success(ret);
            }
        });
    }

    /**
     * 元素追加到消息体内
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_appendElem(final UZModuleContext moduleContext) {
        // Needs isAuth, an existing messageKey and an existing elemKey.
        if (!isAuth){
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("messageKey") || moduleContext.isNull("elemKey")) {
            callbackParam(moduleContext, "messageKey和elemKey参数为必填");
            return;
        }

        String messageKey = moduleContext.optString("messageKey");
        String elemKey = moduleContext.optString("elemKey");

        V2TIMMessage v2TIMMessage = messageList.get(messageKey);
        V2TIMElem v2TIMElem = elemList.get(elemKey);
        if (v2TIMMessage == null || v2TIMElem == null) {
            callbackFail(moduleContext, "messageKey或elemKey参数值非法");
            return;
        }

        // The element is appended to the message's own element of the type jsElemType reports.
        // Neither key is removed from its map.
        switch (dataModel.jsElemType(v2TIMMessage.getElemType())) {
            case 1:
                v2TIMMessage.getTextElem().appendElem(v2TIMElem);
                break;
            case 2:
                v2TIMMessage.getCustomElem().appendElem(v2TIMElem);
                break;
            case 3:
                v2TIMMessage.getImageElem().appendElem(v2TIMElem);
                break;
            case 4:
                v2TIMMessage.getSoundElem().appendElem(v2TIMElem);
                break;
            case 5:
                v2TIMMessage.getVideoElem().appendElem(v2TIMElem);
                break;
            case 6:
                v2TIMMessage.getFileElem().appendElem(v2TIMElem);
                break;
            case 7:
                v2TIMMessage.getLocationElem().appendElem(v2TIMElem);
                break;
            case 8:
                v2TIMMessage.getFaceElem().appendElem(v2TIMElem);
                break;
            case 9:
                v2TIMMessage.getGroupTipsElem().appendElem(v2TIMElem);
                break;
            case 10:
                v2TIMMessage.getMergerElem().appendElem(v2TIMElem);
                break;
        }

        // A type outside 1 to 10 appends nothing but still answers success.
        callbackSucc(moduleContext);
    }

    /**
     * message 属性字段设置接口
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_setMessage(final UZModuleContext moduleContext) {
        // Needs isAuth and a stored messageKey. Each optional field is applied only when present,
        // so one call can change one property and leave the others.
        if (!isAuth){
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("messageKey")) {
            callbackParam(moduleContext, "messageKey参数为必填");
            return;
        }

        String messageKey = moduleContext.optString("messageKey");

        V2TIMMessage v2TIMMessage = messageList.get(messageKey);
        if (v2TIMMessage == null) {
            callbackFail(moduleContext, "messageKey参数值非法");
            return;
        }

        if (!moduleContext.isNull("localCustomData")) {
            // localCustomData and localCustomInt are set on the stored object, so they apply when
            // that key is sent or inserted later.
            v2TIMMessage.setLocalCustomData(moduleContext.optString("localCustomData"));
        }

        if (!moduleContext.isNull("localCustomInt")) {
            v2TIMMessage.setLocalCustomInt(moduleContext.optInt("localCustomInt"));
        }

        if (!moduleContext.isNull("cloudCustomData")) {
            // cloudCustomData is copied from the string as given.
            v2TIMMessage.setCloudCustomData(moduleContext.optString("cloudCustomData"));
        }

        if (!moduleContext.isNull("isExcludedFromUnreadCount")) {
            Boolean isExcludedFromUnreadCount = moduleContext.optBoolean("isExcludedFromUnreadCount");
            // The two exclusion flags are read as Booleans and only set when their key is present.
            v2TIMMessage.setExcludedFromUnreadCount(isExcludedFromUnreadCount);
        }

        if (!moduleContext.isNull("isExcludedFromLastMessage")) {
            Boolean isExcludedFromLastMessage = moduleContext.optBoolean("isExcludedFromLastMessage");
            v2TIMMessage.setExcludedFromLastMessage(isExcludedFromLastMessage);
        }

        callbackSucc(moduleContext);
    }

    /**
     * 设置消息发送监听
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_setSendMessageListener(final UZModuleContext moduleContext) {

        // Stores the context that sendMessage events go to. It has to be set before sendMessage
        // for progress and results to reach script, because events are dropped while it is null.
        sendMessageListenCallback = moduleContext;

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The confirmation keeps the context open with delete false, so the same context carries
        // later send events.
        sendMessageListenCallback.success(ret, false);
    }

    /**
     * 移除消息发送监听
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_removeSendMessageListener(final UZModuleContext moduleContext) {
        // After this, send events are dropped.
        if (sendMessageListenCallback != null) {
            sendMessageListenCallback = null;
        }

        callbackSucc(moduleContext);
    }

    /**
     * 发送消息
     *
     * @param moduleContext
     */
    public void jsmethod_sendMessage(final UZModuleContext moduleContext) {
        // messageKey is required, and so is at least one of receiver and groupId.
        if (moduleContext.isNull("messageKey")) {
            callbackParam(moduleContext, "messageKey参数为必填");
            return;
        }
        String messageKey = moduleContext.optString("messageKey");
        if (moduleContext.isNull("receiver") && moduleContext.isNull("groupId")) {
            callbackParam(moduleContext, "receiver和groupId参数必须一个不为空");
            return;
        }
        // The message must already be stored in messageList under this key; an unknown key is
        // answered as an error. The same key is echoed in every send event so the JavaScript side
        // can tell which send an event belongs to.
        V2TIMMessage message = messageList.get(messageKey);
        if (message == null) {
            callbackFail(moduleContext, "messageKey参数值非法");
            return;
        }
        // receiver and groupId are both read and passed. priority passes through hyMessagePriority
        // and onlineUserOnly is read as a Boolean.
        String receiver = moduleContext.optString("receiver");
        String groupId = moduleContext.optString("groupId");
        int priority = moduleContext.optInt("priority");
        int hyPriority = dataModel.hyMessagePriority(priority);
        Boolean onlineUserOnly = moduleContext.optBoolean("onlineUserOnly");
        //如果onlineUserOnly为true，则可以不用传offlinePushInfo
        V2TIMOfflinePushInfo hyOfflinePushInfo = null;
        if (!onlineUserOnly) {
            hyOfflinePushInfo = new V2TIMOfflinePushInfo();
            if (!moduleContext.isNull("offlinePushInfo")) {
                JSONObject offlinePushInfo = moduleContext.optJSONObject("offlinePushInfo");
                // A given offlinePushInfo needs title and desc. This error is built inline with
                // code 911, while invite reports the same case through callbackParam.
                if (offlinePushInfo.isNull("title") || offlinePushInfo.isNull("desc")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", 911);
                        jsonObject.put("msg", "offlinePushInfo的title和desc参数为必填");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(jsonObject);
                    return;
                }
                String title = offlinePushInfo.optString("title");
                String desc = offlinePushInfo.optString("desc");
                hyOfflinePushInfo.setTitle(title);
                hyOfflinePushInfo.setDesc(desc);
                if (!offlinePushInfo.isNull("ext")) {
                    // ext is sent as bytes in the default charset. disablePush and channelId are
                    // set only when present.
                    hyOfflinePushInfo.setExt(offlinePushInfo.optString("ext").getBytes());
                }
                if (!offlinePushInfo.isNull("disablePush")) {
                    hyOfflinePushInfo.disablePush(offlinePushInfo.optBoolean("disablePush"));
                }
                if (!offlinePushInfo.isNull("channelId")) {
                    hyOfflinePushInfo.setAndroidOPPOChannelID(offlinePushInfo.optString("channelId"));
                }
            }
        }
        // sendMessage returns the msgId synchronously and it is answered at once. Progress, error
        // and success arrive later through sendMessageListenCallback, each tagged with messageKey.
        String msgId = mTIMMessageManager.sendMessage(message, receiver, groupId, hyPriority, onlineUserOnly, hyOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                // Progress events carry the number the SDK reports under progress, together with
                // the messageKey.
                if (sendMessageListenCallback == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onProgress");
                    jsonObject.put("messageKey", messageKey);
                    jsonObject.put("progress", progress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessageListenCallback.success(jsonObject, false);
            }

            @Override
            public void onError(int code, String desc) {
                // Send errors are delivered as events on the listener context, not as an error
                // answer to this call.
                if (sendMessageListenCallback == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onError");
                    jsonObject.put("messageKey", messageKey);
                    jsonObject.put("code", code);
                    jsonObject.put("msg", desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessageListenCallback.success(jsonObject, false);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (sendMessageListenCallback == null) {
                    return;
                }
                // On a reported success the key is dropped from messageList. After an error it
                // stays, so the same key can be sent again.
                messageList.remove(messageKey);
                // jsMessage receives true here, while the create methods pass false.
                JSONObject message = dataModel.jsMessage(v2TIMMessage, true);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onSuccess");
                    jsonObject.put("messageKey", messageKey);
                    jsonObject.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessageListenCallback.success(jsonObject, false);
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", true);
            jsonObject.put("msgId", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject);
    }

    /**
     * setOneToOneMessageReceiveOption
     *
     * @param moduleContext
     */
    public void jsmethod_setC2CReceiveMessageOpt(final UZModuleContext moduleContext) {
        // Both are required. The ids are read with optString and opt passes through
        // hyReceiveMessageOpt, which the SDK receives for every listed user.
        if (moduleContext.isNull("userIdList") || moduleContext.isNull("opt")) {
            callbackParam(moduleContext, "userIdList和opt参数为必填");
            return;
        }
        JSONArray userIdList = moduleContext.optJSONArray("userIdList");
        int opt = moduleContext.optInt("opt");
        List<String> hyUserIdList = new ArrayList<>();
        for (int i = 0; i < userIdList.length(); i++) {
            hyUserIdList.add(userIdList.optString(i));
        }
        int hyOpt = dataModel.hyReceiveMessageOpt(opt);
        mTIMMessageManager.setC2CReceiveMessageOpt(hyUserIdList, hyOpt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callbackFail(moduleContext, code, errorInfo);
            }
        });
    }

    /**
     * getOneToOneMessageReceiveOption
     *
     * @param moduleContext
     */
    public void jsmethod_getC2CReceiveMessageOpt(final UZModuleContext moduleContext) {
        // userIdList is required. Each entry becomes a string through optString.
        if (moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        JSONArray userIdList = moduleContext.optJSONArray("userIdList");
        List<String> hyUserIdList = new ArrayList<>();
        for (int i = 0; i < userIdList.length(); i++) {
            hyUserIdList.add(userIdList.optString(i));
        }
        mTIMMessageManager.getC2CReceiveMessageOpt(hyUserIdList, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
            @Override
            public void onSuccess(List<V2TIMReceiveMessageOptInfo> v2TIMReceiveMessageOptInfos) {
                // The per-user options come back as a list, converted by
                // jsReceiveMessageOptInfoList and sent as infoList.
                JSONArray jsInfoList = dataModel.jsReceiveMessageOptInfoList(v2TIMReceiveMessageOptInfos);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", true);
                    jsonObject.put("infoList", jsInfoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(jsonObject);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callbackFail(moduleContext, code, errorInfo);
            }
        });
    }

    /**
     * setGroupMessageReceiveOption
     *
     * @param moduleContext
     */
    public void jsmethod_setGroupReceiveMessageOpt(final UZModuleContext moduleContext) {
        // Both are required. opt passes through hyReceiveMessageOpt as in the C2C variant, but for
        // a single group.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("opt")) {
            callbackParam(moduleContext, "groupId和opt参数为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        int opt = moduleContext.optInt("opt");
        int hyOpt = dataModel.hyReceiveMessageOpt(opt);
        mTIMMessageManager.setGroupReceiveMessageOpt(groupId, hyOpt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callbackFail(moduleContext, code, errorInfo);
            }
        });
    }

    /**
     * getOneToOneHistoryMessageList
     *
     * @param moduleContext
     */
    public void jsmethod_getC2CHistoryMessageList(final UZModuleContext moduleContext) {
        // userId and count are required. A non-empty msgId anchors the page at that message, which
        // findMessages fetches first; otherwise null is passed as the anchor.
        if (moduleContext.isNull("userId") || moduleContext.isNull("count")) {
            callbackParam(moduleContext, "userId和count参数为必填");
            return;
        }
        String userId = moduleContext.optString("userId");
        int count = moduleContext.optInt("count");
        // msgId is tested by length, so an empty string behaves like an absent one.
        if (moduleContext.optString("msgId").length() > 0) {
            String msgId = moduleContext.optString("msgId");
            List<String> msgIds = new ArrayList<>();
            msgIds.add(msgId);
            mTIMMessageManager.findMessages(msgIds, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    if (v2TIMMessages.size() == 0) {
                        callbackFail(moduleContext, "msgId参数值非法");
                        return;
                    }
                    V2TIMMessage message = v2TIMMessages.get(0);
                    mTIMMessageManager.getC2CHistoryMessageList(userId, count, message, new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                            // isDownload defaults to true and is passed to jsMessageList together
                            // with the page.
                            Boolean isDownload = true;
                            if (!moduleContext.isNull("isDownload")) {
                                isDownload = moduleContext.optBoolean("isDownload");
                            }
                            JSONArray jsMessageList = dataModel.jsMessageList(v2TIMMessages, isDownload);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status", true);
                                jsonObject.put("messageList", jsMessageList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            moduleContext.success(jsonObject);
                        }

                        @Override
                        public void onError(int code, String errorInfo) {
                            callbackFail(moduleContext, code, errorInfo);
                        }
                    });
                }

                @Override
                public void onError(int code, String errorInfo) {
                    callbackFail(moduleContext, code, errorInfo);
                }
            });
        } else {
            // Without an anchor the page request goes straight to the SDK, with no lookup first.
            mTIMMessageManager.getC2CHistoryMessageList(userId, count, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    Boolean isDownload = true;
                    if (!moduleContext.isNull("isDownload")) {
                        isDownload = moduleContext.optBoolean("isDownload");
                    }
                    JSONArray jsMessageList = dataModel.jsMessageList(v2TIMMessages, isDownload);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", true);
                        jsonObject.put("messageList", jsMessageList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(jsonObject);
                }

                @Override
                public void onError(int code, String errorInfo) {
                    callbackFail(moduleContext, code, errorInfo);
                }
            });
        }
    }

    /**
     * getGroupHistoryMessageList
     *
     * @param moduleContext
     */
    public void jsmethod_getGroupHistoryMessageList(final UZModuleContext moduleContext) {
        // groupId and count are required. The anchor handling and isDownload default match the C2C
        // variant.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("count")) {
            callbackParam(moduleContext, "groupId和count为必填参数");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        int count = moduleContext.optInt("count");
        // Again an empty msgId counts as absent, and the request goes out without an anchor.
        if (moduleContext.optString("msgId").length() > 0) {
            String msgId = moduleContext.optString("msgId");
            List<String> msgIds = new ArrayList<>();
            msgIds.add(msgId);
            mTIMMessageManager.findMessages(msgIds, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    if (v2TIMMessages.size() == 0) {
                        callbackFail(moduleContext, "msgId参数值非法");
                        return;
                    }
                    V2TIMMessage message = v2TIMMessages.get(0);
                    mTIMMessageManager.getGroupHistoryMessageList(groupId, count, message, new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                            Boolean isDownload = true;
                            if (!moduleContext.isNull("isDownload")) {
                                isDownload = moduleContext.optBoolean("isDownload");
                            }
                            JSONArray jsMessageList = dataModel.jsMessageList(v2TIMMessages, isDownload);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status", true);
                                jsonObject.put("messageList", jsMessageList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            moduleContext.success(jsonObject);
                        }

                        @Override
                        public void onError(int code, String errorInfo) {
                            callbackFail(moduleContext, code, errorInfo);
                        }
                    });
                }

                @Override
                public void onError(int code, String errorInfo) {
                    callbackFail(moduleContext, code, errorInfo);
                }
            });
        } else {
            mTIMMessageManager.getGroupHistoryMessageList(groupId, count, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    Boolean isDownload = true;
                    if (!moduleContext.isNull("isDownload")) {
                        isDownload = moduleContext.optBoolean("isDownload");
                    }
                    JSONArray jsMessageList = dataModel.jsMessageList(v2TIMMessages, isDownload);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", true);
                        jsonObject.put("messageList", jsMessageList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(jsonObject);
                }

                @Override
                public void onError(int code, String errorInfo) {
                    callbackFail(moduleContext, code, errorInfo);
                }
            });
        }
    }

    /**
     * 分页拉取历史消息(包含 C2C 和 Group )
     *
     * @param moduleContext
     */
    public void jsmethod_getHistoryMessageList(final UZModuleContext moduleContext) {
        // getType and count are required. getType passes through hyGetType, and userId or groupId
        // is set on the same option whenever it is given.
        if (moduleContext.isNull("getType") || moduleContext.isNull("count")) {
            callbackParam(moduleContext, "getType和count参数为必填");
            return;
        }
        int getType = moduleContext.optInt("getType");
        int hyGetType = dataModel.hyGetType(getType);
        int count = moduleContext.optInt("count");
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setGetType(hyGetType);
        option.setCount(count);
        if (!moduleContext.isNull("userId")) {
            option.setUserID(moduleContext.optString("userId"));
        }
        if (!moduleContext.isNull("groupId")) {
            option.setGroupID(moduleContext.optString("groupId"));
        }
        if (moduleContext.optString("msgId").length() > 0) {
            String msgId = moduleContext.optString("msgId");
            List<String> msgIds = new ArrayList<>();
            msgIds.add(msgId);
            mTIMMessageManager.findMessages(msgIds, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    if (v2TIMMessages.size() == 0) {
                        callbackFail(moduleContext, "msgId参数值非法");
                        return;
                    }
                    V2TIMMessage message = v2TIMMessages.get(0);
                    // The found message is set as the anchor inside the lookup callback, so the
                    // option is complete before getHistoryMessageList runs.
                    option.setLastMsg(message);
                    mTIMMessageManager.getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                            Boolean isDownload = true;
                            if (!moduleContext.isNull("isDownload")) {
                                isDownload = moduleContext.optBoolean("isDownload");
                            }
                            JSONArray jsMessageList = dataModel.jsMessageList(v2TIMMessages, isDownload);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status", true);
                                jsonObject.put("messageList", jsMessageList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            moduleContext.success(jsonObject);
                        }

                        @Override
                        public void onError(int code, String errorInfo) {
                            callbackFail(moduleContext, code, errorInfo);
                        }
                    });
                }

                @Override
                public void onError(int code, String errorInfo) {
                    callbackFail(moduleContext, code, errorInfo);
                }
            });
        } else {
            // The anchor is cleared explicitly when no msgId is given.
            option.setLastMsg(null);
            mTIMMessageManager.getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    Boolean isDownload = true;
                    if (!moduleContext.isNull("isDownload")) {
                        isDownload = moduleContext.optBoolean("isDownload");
                    }
                    JSONArray jsMessageList = dataModel.jsMessageList(v2TIMMessages, isDownload);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", true);
                        jsonObject.put("messageList", jsMessageList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(jsonObject);
                }

                @Override
                public void onError(int code, String errorInfo) {
                    callbackFail(moduleContext, code, errorInfo);
                }
            });
        }
    }

    /**
     * 撤回消息
     *
     * @param moduleContext
     */
    public void jsmethod_revokeMessage(final UZModuleContext moduleContext) {
        // Revoking works on a message object, so the id is looked up first, and an empty result is
        // answered as a failure.
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId为必填参数");
            return;
        }
        String msgId = moduleContext.optString("msgId");
        List<String> msgIdList = new ArrayList<>();
        msgIdList.add(msgId);
        mTIMMessageManager.findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0) {
                    callbackFail(moduleContext, "撤回消息不存在");
                    return;
                }
                V2TIMMessage v2TIMMessage = v2TIMMessages.get(0);
                mTIMMessageManager.revokeMessage(v2TIMMessage, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        callbackSucc(moduleContext);
                    }

                    @Override
                    public void onError(int code, String errorInfo) {
                        callbackFail(moduleContext, code, errorInfo);
                    }
                });
            }

            @Override
            public void onError(int code, String errorInfo) {
                callbackFail(moduleContext, code, errorInfo);
            }
        });
    }

    /**
     * 标记单聊会话消息已读
     *
     * @param moduleContext
     */
    public void jsmethod_markC2CMessageAsRead(final UZModuleContext moduleContext) {
        // userId is required. The answer comes from the SDK callback once the conversation is
        // marked.
        if (moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "userId为必填参数");
            return;
        }
        String userId = moduleContext.optString("userId");
        mTIMMessageManager.markC2CMessageAsRead(userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callbackFail(moduleContext, code, errorInfo);
            }
        });
    }

    /**
     * 标记群组会话消息已读
     *
     * @param moduleContext
     */
    public void jsmethod_markGroupMessageAsRead(final UZModuleContext moduleContext) {
        // groupId is required. This works the same way as the C2C variant but for a group
        // conversation.
        if (moduleContext.isNull("groupId")) {
            callbackParam(moduleContext, "groupId为必填参数");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        mTIMMessageManager.markGroupMessageAsRead(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callbackFail(moduleContext, code, errorInfo);
            }
        });
    }

    /**
     * 从本地存储删除消息
     *
     * @param moduleContext
     */
    public void jsmethod_deleteMessageFromLocalStorage(final UZModuleContext moduleContext) {
        // The message is found by msgId first, because the SDK call takes the message object. An
        // empty lookup is a failure.
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId为必填参数");
            return;
        }
        String msgId = moduleContext.optString("msgId");
        List<String> msgIdList = new ArrayList<>();
        msgIdList.add(msgId);
        mTIMMessageManager.findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0) {
                    callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage v2TIMMessage = v2TIMMessages.get(0);
                mTIMMessageManager.deleteMessageFromLocalStorage(v2TIMMessage, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        callbackSucc(moduleContext);
                    }

                    @Override
                    public void onError(int code, String errorInfo) {
                        callbackFail(moduleContext, code, errorInfo);
                    }
                });
            }

            @Override
            public void onError(int code, String errorInfo) {
                callbackFail(moduleContext, code, errorInfo);
            }
        });
    }

    /**
     * 删除历史消息记录，支持批量删除单聊消息和群聊消息
     *
     * @param moduleContext
     */
    public void jsmethod_deleteMessages(final UZModuleContext moduleContext) {
        // All ids are looked up in one call, and everything found is deleted together. Only an
        // entirely empty result is refused.
        if (moduleContext.isNull("msgIdList")) {
            callbackParam(moduleContext, "msgIdList参数为必填");
            return;
        }
        JSONArray msgIdList = moduleContext.optJSONArray("msgIdList");
        List<String> hyMsgIdList = new ArrayList<>();
        for (int i = 0; i < msgIdList.length(); i++) {
            String msgId = null;
            try {
                msgId = msgIdList.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hyMsgIdList.add(msgId);
        }
        mTIMMessageManager.findMessages(hyMsgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0) {
                    callbackFail(moduleContext, "msgIdList参数值非法");
                    return;
                }
                mTIMMessageManager.deleteMessages(v2TIMMessages, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        callbackSucc(moduleContext);
                    }

                    @Override
                    public void onError(int code, String errorInfo) {
                        callbackFail(moduleContext, code, errorInfo);
                    }
                });
            }

            @Override
            public void onError(int code, String errorInfo) {
                callbackFail(moduleContext, code, errorInfo);
            }
        });
    }

    /**
     清除单聊的聊天记录
     @param moduleContext  userId 用户 ID
     */
    public void jsmethod_clearC2CHistoryMessage(final UZModuleContext moduleContext){
        // userId is required. The whole C2C history with that user is cleared through the SDK.
        if (moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "usetId参数值为必填");
            return;
        }
        String userId = moduleContext.optString("userId");
        mTIMMessageManager.clearC2CHistoryMessage(userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }


    /**
     清除群组的聊天记录
     @param moduleContext  groupId 群组 ID
     */
    public void jsmethod_clearGroupHistoryMessage(final UZModuleContext moduleContext){
        // groupId is required. The group's history is cleared with the same answer pattern.
        if (moduleContext.isNull("groupId")) {
            callbackParam(moduleContext, "groupId参数值为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        mTIMMessageManager.clearGroupHistoryMessage(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    /**
     插入群聊消息
     @param moduleContext
     */
    public void jsmethod_insertGroupMessageToLocalStorage(final UZModuleContext moduleContext){
        // messageKey, groupId and sender are required. Like the sends, it returns the msgId
        // synchronously with the context kept open, so a later error reaches it.
        if (moduleContext.isNull("messageKey") || moduleContext.isNull("groupId") || moduleContext.isNull("sender")) {
            callbackParam(moduleContext, "messageKey、groupId和sender为必填参数");
            return;
        }

        String messageKey = moduleContext.optString("messageKey");
        // messageKey must name a message already held in messageList; an unknown key is answered
        // as an error. This method only looks it up and never adds or removes entries.
        V2TIMMessage message = messageList.get(messageKey);
        if (message == null) {
            callbackFail(moduleContext, "messageKey参数值非法");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        String sender = moduleContext.optString("sender");

        // The insert returns the msgId at once. A successful insert produces no second answer.
        String msgId = mTIMMessageManager.insertGroupMessageToLocalStorage(message, groupId, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("msgId", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, false);
    }

    /**
     插入 C2C 消息
     @param moduleContext
     */
    public void jsmethod_insertC2CMessageToLocalStorage(final UZModuleContext moduleContext){
        // Same as the group variant, with userId in place of groupId. The message must come from
        // the create methods' map.
        if (moduleContext.isNull("messageKey") || moduleContext.isNull("userId") || moduleContext.isNull("sender")) {
            callbackParam(moduleContext, "messageKey、userId和sender为必填参数");
            return;
        }

        String messageKey = moduleContext.optString("messageKey");
        V2TIMMessage message = messageList.get(messageKey);
        if (message == null) {
            callbackFail(moduleContext, "messageKey参数值非法");
            return;
        }
        String userId = moduleContext.optString("userId");
        String sender = moduleContext.optString("sender");

        // The msgId is returned at once, and only an SDK error reaches this context later.
        String msgId = mTIMMessageManager.insertC2CMessageToLocalStorage(message, userId, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("msgId", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, false);
    }

    /**
     查找消息
     @param moduleContext
     */
    public void jsmethod_findMessages(final UZModuleContext moduleContext){
        // msgIdList is required. An unreadable entry is added as null.
        if (moduleContext.isNull("msgIdList"))
        {
            callbackParam(moduleContext,"msgIdList参数为必填");
            return;
        }

        JSONArray msgIdListArray = moduleContext.optJSONArray("msgIdList");
        List<String> msgIdList = new ArrayList<String>();
        for (int i = 0; i < msgIdListArray.length(); i++){
            String msgId = null;
            try {
                msgId = msgIdListArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msgIdList.add(msgId);
        }

        mTIMMessageManager.findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0){
                    callbackFail(moduleContext,"查找消息不存在");
                    return;
                }
                // Found messages are sent through jsMessageList with true. An empty result is
                // answered as a failure.
                JSONArray jsMessageList = dataModel.jsMessageList(v2TIMMessages, true);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("messageList", jsMessageList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    /**
     搜索本地消息
     @param moduleContext
     */
    public void jsmethod_searchLocalMessages(final UZModuleContext moduleContext){

        // Needs isAuth. keywordList, pageSize and pageIndex are required; the other filters are
        // set only when present.
        if (!isAuth){
            callbackParam(moduleContext,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (moduleContext.isNull("keywordList") || moduleContext.isNull("pageSize") || moduleContext.isNull("pageIndex"))
        {
            callbackParam(moduleContext,"keywordList、pageSize和pageIndex参数为必填");
            return;
        }

        JSONArray keywordListArray = moduleContext.optJSONArray("keywordList");
        List<String> keywordList = new ArrayList<String>();
        for (int i = 0 ; i < keywordListArray.length() ; i++)
        {
            // Keywords are read with optString, so non-string entries become text.
            keywordList.add(keywordListArray.optString(i));
        }

        int pageIndex = moduleContext.optInt("pageIndex");
        int pageSize = moduleContext.optInt("pageSize");
        V2TIMMessageSearchParam msgSearchParam = new V2TIMMessageSearchParam();
        msgSearchParam.setKeywordList(keywordList);
        msgSearchParam.setPageIndex(pageIndex);
        msgSearchParam.setPageSize(pageSize);

        // conversationId narrows the search to one conversation, and searchTimePosition and
        // searchTimePeriod are passed as ints.
        if (!moduleContext.isNull("conversationId")){
            String conversationId = moduleContext.optString("conversationId");
            msgSearchParam.setConversationID(conversationId);
        }
        if (!moduleContext.isNull("searchTimePosition")){
            int searchTimePosition = moduleContext.optInt("searchTimePosition");
            msgSearchParam.setSearchTimePosition(searchTimePosition);
        }
        if (!moduleContext.isNull("searchTimePeriod")){
            int searchTimePeriod = moduleContext.optInt("searchTimePeriod");
            msgSearchParam.setSearchTimePeriod(searchTimePeriod);
        }
        if (!moduleContext.isNull("messageTypeList")){
            JSONArray messageTypeListArray = moduleContext.optJSONArray("messageTypeList");
            List<Integer> typeList = new ArrayList<Integer>();
            for (int i = 0 ; i < messageTypeListArray.length() ; i++)
            {
                int type = messageTypeListArray.optInt(i);
                // Each type passes through hyElemType in order, so for example [1, 3] becomes a
                // list of two converted values in the same order.
                type = dataModel.hyElemType(type);
                typeList.add(type);
            }
            msgSearchParam.setMessageTypeList(typeList);
        }

        mTIMMessageManager.searchLocalMessages(msgSearchParam, new V2TIMValueCallback<V2TIMMessageSearchResult>() {
            @Override
            public void onSuccess(V2TIMMessageSearchResult v2TIMMessageSearchResult) {
                // The search result object passes through jsMessageSearchResult and is sent under
                // result.
                JSONObject jsMessageSearchResult = dataModel.jsMessageSearchResult(v2TIMMessageSearchResult);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("result", jsMessageSearchResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    /**
     设置群组事件监听器
     */
    public void jsmethod_setGroupListener(final UZModuleContext moduleContext){

        // Each call installs a new listener through setGroupListener, and removeGroupListener
        // passes null to it.
        groupListenCallback = moduleContext;

        mTIMManager.setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberEnter(groupID, memberList);

                if (groupListenCallback == null)
                    return;

                // Member lists go through jsGroupMemberInfoList and single members through
                // jsGroupMemberInfo.
                JSONArray jsMemberList = dataModel.jsGroupMemberInfoList(memberList);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onMemberEnter");
                    ret.put("groupId", groupID);
                    ret.put("memberList", jsMemberList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                super.onMemberLeave(groupID, member);
                if (groupListenCallback == null)
                    return;

                // The member who left is sent as one object under member, not as a list.
                JSONObject jsMember = dataModel.jsGroupMemberInfo(member);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onMemberLeave");
                    ret.put("groupId", groupID);
                    ret.put("member", jsMember);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberInvited(groupID, opUser, memberList);
                if (groupListenCallback == null)
                    return;

                // Invite and kick events carry the operator under opUser and the affected members
                // under memberList.
                JSONObject jsOpUser = dataModel.jsGroupMemberInfo(opUser);
                JSONArray jsMemberList = dataModel.jsGroupMemberInfoList(memberList);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onMemberInvited");
                    ret.put("groupId", groupID);
                    ret.put("opUser", jsOpUser);
                    ret.put("memberList", jsMemberList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberKicked(groupID, opUser, memberList);
                if (groupListenCallback == null)
                    return;

                JSONObject jsOpUser = dataModel.jsGroupMemberInfo(opUser);
                JSONArray jsMemberList = dataModel.jsGroupMemberInfoList(memberList);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onMemberKicked");
                    ret.put("groupId", groupID);
                    ret.put("opUser", jsOpUser);
                    ret.put("memberList", jsMemberList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
                super.onMemberInfoChanged(groupID, v2TIMGroupMemberChangeInfoList);
                if (groupListenCallback == null)
                    return;

                // This event carries only infoList, converted by jsGroupMemberChangeInfoList,
                // without groupId.
                JSONArray jsInfoList = dataModel.jsGroupMemberChangeInfoList(v2TIMGroupMemberChangeInfoList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onMemberInfoChanged");
                    ret.put("infoList", jsInfoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onGroupCreated(String groupID) {
                super.onGroupCreated(groupID);
                if (groupListenCallback == null)
                    return;

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onGroupCreated");
                    ret.put("groupId", groupID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                super.onGroupDismissed(groupID, opUser);
                if (groupListenCallback == null)
                    return;

                // Dismissal and recycling both send the group id and the operator.
                JSONObject jsOpUser = dataModel.jsGroupMemberInfo(opUser);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onGroupDismissed");
                    ret.put("groupId", groupID);
                    ret.put("opUser", jsOpUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
                super.onGroupRecycled(groupID, opUser);
                if (groupListenCallback == null)
                    return;

                JSONObject jsOpUser = dataModel.jsGroupMemberInfo(opUser);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onGroupRecycled");
                    ret.put("groupId", groupID);
                    ret.put("opUser", jsOpUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfoList) {
                super.onGroupInfoChanged(groupID, changeInfoList);
                if (groupListenCallback == null)
                    return;
                // Group info changes are converted as a list and sent under infoList together with
                // groupId.
                JSONArray jsChangeInfoList = dataModel.jsGroupChangeInfoList(changeInfoList);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onGroupInfoChanged");
                    ret.put("groupId", groupID);
                    ret.put("infoList", jsChangeInfoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo member, String opReason) {
                super.onReceiveJoinApplication(groupID, member, opReason);
                if (groupListenCallback == null)
                    return;

                // A join request arrives with the applicant and the reason. Acting on it needs
                // getGroupApplicationList and an index from that list.
                JSONObject jsMember = dataModel.jsGroupMemberInfo(member);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onReceiveJoinApplication");
                    ret.put("groupId", groupID);
                    ret.put("member", jsMember);
                    ret.put("opReason", opReason);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                groupListenCallback.success(ret, false);
            }

            @Override
            public void onApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean isAgreeJoin, String opReason) {
                super.onApplicationProcessed(groupID, opUser, isAgreeJoin, opReason);
                if (groupListenCallback == null)
                    return;

                // The processing result carries the operator, the group, the agree flag and the
                // reason, as received.
                JSONObject jsOpUser = dataModel.jsGroupMemberInfo(opUser);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onApplicationProcessed");
                    ret.put("opUser", jsOpUser);
                    ret.put("groupId", groupID);
                    ret.put("isAgreeJoin", isAgreeJoin);
                    ret.put("opReason", opReason);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                groupListenCallback.success(ret, false);
            }

            @Override
            public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onGrantAdministrator(groupID, opUser, memberList);
                if (groupListenCallback == null)
                    return;

                JSONObject jsOpUser = dataModel.jsGroupMemberInfo(opUser);
                JSONArray jsMemberList = dataModel.jsGroupMemberInfoList(memberList);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onGrantAdministrator");
                    ret.put("groupId", groupID);
                    ret.put("opUser", jsOpUser);
                    ret.put("opUser", jsOpUser);
                    ret.put("memberList", jsMemberList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                groupListenCallback.success(ret, false);
            }

            @Override
            public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onRevokeAdministrator(groupID, opUser, memberList);
                if (groupListenCallback == null)
                    return;

                // Revocation carries the same fields as the grant event: groupId, opUser and
                // memberList.
                JSONObject jsOpUser = dataModel.jsGroupMemberInfo(opUser);
                JSONArray jsMemberList = dataModel.jsGroupMemberInfoList(memberList);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onRevokeAdministrator");
                    ret.put("groupId", groupID);
                    ret.put("opUser", jsOpUser);
                    ret.put("memberList", jsMemberList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                groupListenCallback.success(ret, false);
            }

            @Override
            public void onQuitFromGroup(String groupID) {
                super.onQuitFromGroup(groupID);

                if (groupListenCallback == null)
                    return;

                // Quitting sends only the group id.
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onQuitFromGroup");
                    ret.put("groupId", groupID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                groupListenCallback.success(ret, false);
            }

            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                super.onReceiveRESTCustomData(groupID, customData);

                if (groupListenCallback == null)
                    return;

                String customDataStr = null;
                try {
                    // customData is decoded as UTF-8 here, while the simple message listener
                    // decodes with the default charset.
                    customDataStr = new String(customData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onReceiveRESTCustomData");
                    ret.put("groupId", groupID);
                    ret.put("customData", customDataStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                groupListenCallback.success(ret, false);
            }

            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                super.onGroupAttributeChanged(groupID, groupAttributeMap);

                if (groupListenCallback == null)
                    return;

                JSONObject ret = new JSONObject();
                JSONObject attributes = new JSONObject();
                // The attribute map is copied into a plain JSON object with one key per attribute,
                // for example {"k":"v"}.
                for (Map.Entry<String, String> entry : groupAttributeMap.entrySet()){
                    String key = entry.getKey();
                    String value = entry.getValue();
                    try {
                        attributes.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    ret.put("eventType", "onGroupAttributeChanged");
                    ret.put("groupId", groupID);
                    ret.put("attributes", attributes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                groupListenCallback.success(ret, false);

            }
        });

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The status answer goes to the field that was just set, with delete false.
        this.groupListenCallback.success(ret, false);
    }

    /**
     移除群组事件监听器
     */
    public void jsmethod_removeGroupListener(UZModuleContext moduleContext) {
        if (groupListenCallback != null){
            groupListenCallback = null;
        }
        // Passing null detaches the SDK listener, and clearing the field drops any event already
        // in progress.
        mTIMManager.setGroupListener(null);
        callbackSucc(moduleContext);
    }

    /**
     创建群组
     */
    public void jsmethod_createGroup(final UZModuleContext moduleContext){
        // groupType and groupName are required. groupId is optional and null when absent, and the
        // id the SDK reports back is returned as groupId.
        if (moduleContext.isNull("groupType") || moduleContext.isNull("groupName"))
        {
            callbackParam(moduleContext,"groupType和groupName参数为必填");
            return;
        }
        String groupType = moduleContext.optString("groupType");
        String groupId = null;
        if (!moduleContext.isNull("groupId")) {
            groupId = moduleContext.optString("groupId");
        }
        String groupName = moduleContext.optString("groupName");

        mTIMManager.createGroup(groupType, groupId, groupName, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("groupId", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    // 群组管理器

    // 创建群组
    public void jsmethod_createGroupWithMemberList(final UZModuleContext moduleContext){
        // groupInfo is required. memberList is optional, and the new group is created with its
        // members in one SDK call.
        if(moduleContext.isNull("groupInfo")){
            callbackParam(moduleContext,"groupInfo参数为必填");
            return;
        }
        // 准备配置群组信息
        JSONObject groupInfoJSObj = moduleContext.optJSONObject("groupInfo");
        // groupId, groupType and groupName are read with optString and set whether present or not.
        // The other group fields are set only when present.
        String groupId = groupInfoJSObj.optString("groupId");
        String groupType = groupInfoJSObj.optString("groupType");
        String groupName = groupInfoJSObj.optString("groupName");
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(groupId);
        groupInfo.setGroupType(groupType);
        groupInfo.setGroupName(groupName);
        if (!groupInfoJSObj.isNull("notification")){
            // 设置群公告
            groupInfo.setNotification(groupInfoJSObj.optString("notification"));
        }
        if (!groupInfoJSObj.isNull("introduction")){
            // 设置群简介
            groupInfo.setIntroduction(groupInfoJSObj.optString("introduction"));
        }
        if (!groupInfoJSObj.isNull("faceUrl")){
            // 设置群头像
            groupInfo.setFaceUrl(groupInfoJSObj.optString("faceUrl"));
        }
        if (!groupInfoJSObj.isNull("isAllMuted")){
            // 是否禁言全体
            groupInfo.setAllMuted(groupInfoJSObj.optBoolean("isAllMuted"));
        }
        if (!groupInfoJSObj.isNull("groupAddOpt")){
            // 入群选项
            int hyGroupAddOptValue = groupInfoJSObj.optInt("groupAddOpt");
            // groupAddOpt passes through hyGroupAddOpt. customInfo passes through hyCustomInfo,
            // which returns a map of byte arrays.
            int ryGroupAddOptValue = dataModel.hyGroupAddOpt(hyGroupAddOptValue);
            groupInfo.setGroupAddOpt(ryGroupAddOptValue);
        }
        if (!groupInfoJSObj.isNull("customInfo")){
            // 自定义字段
            JSONObject customInfoJSObj = groupInfoJSObj.optJSONObject("customInfo");
            Map<String,byte[]> customInfo = dataModel.hyCustomInfo(customInfoJSObj);
            groupInfo.setCustomInfo(customInfo);
        }
        // 准备配置群成员信息
        List<V2TIMCreateGroupMemberInfo> memberList = null;
        // Without memberList, null is passed as the member list.
        if (!moduleContext.isNull("memberList")){
            JSONArray memberListJSArray = moduleContext.optJSONArray("memberList");
            int groupMemberLength = memberListJSArray.length();
            memberList = new ArrayList<V2TIMCreateGroupMemberInfo>();
            // Each element is an object with userId and role. optInt gives 0 for a missing role,
            // and that 0 still goes through hyGroupMemberRole. An element that is not an object is
            // skipped, as in the other member lists.
            for(int index = 0;index<groupMemberLength;index++){
                JSONObject groupMemberInfoJSObj = null;
                try{
                    groupMemberInfoJSObj = memberListJSArray.getJSONObject(index);
                }catch (JSONException e){
                    e.printStackTrace();
                    continue;
                }
                // 用户ID
                String userId = groupMemberInfoJSObj.optString("userId");
                // 用户角色
                int hyGroupMemberRole = groupMemberInfoJSObj.optInt("role");
                // role passes through hyGroupMemberRole before it is set, so script uses its own
                // role numbers.
                int ryGroupMemberRole = dataModel.hyGroupMemberRole(hyGroupMemberRole);
                // 生成群成员对象
                V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
                memberInfo.setUserID(userId);
                memberInfo.setRole(ryGroupMemberRole);
                memberList.add(memberInfo);
            }
        }
        // 调用SDK 创建群组，返回群组ID（groupId）
        mTIMGroupManager.createGroup(groupInfo, memberList, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                // 数据返回
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("status",true);
                    // The id the SDK assigns or confirms is returned as groupId.
                    jsObject.put("groupId",groupId);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 申请加入群组
    public void jsmethod_joinGroup(final UZModuleContext moduleContext){
        // 设置必填参数
        if (moduleContext.isNull("groupId")||moduleContext.isNull("msg")){
            callbackParam(moduleContext,"groupId和msg参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // Both groupId and msg are required. msg is passed to the SDK with the join request.
        String msg = moduleContext.optString("msg");
        // SDK方法调用
        mTIMManager.joinGroup(groupId,msg,new V2TIMCallback(){
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 退出群组
    public void jsmethod_quitGroup(final  UZModuleContext moduleContext){
        // 检查必填参数
        if(moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数值为必填");
            return;
        }
        // groupId is required. The answer comes when the SDK reports the result.
        String groupId = moduleContext.optString("groupId");
        mTIMManager.quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 解散群组
    public void jsmethod_dismissGroup(final UZModuleContext moduleContext){
        // 检查必填参数
        if (moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数值为必填");
            return;
        }
        // groupId is required. Dismissal goes through mTIMManager, not the group manager.
        String groupId = moduleContext.optString("groupId");
        mTIMManager.dismissGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 获取已加入的群列表
    public void jsmethod_getJoinedGroupList(final UZModuleContext moduleContext){
        // Takes no arguments. Joined groups are converted by jsGroupInfoList and sent as
        // groupList.
        mTIMGroupManager.getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                // 传递信息
                JSONArray groupListJSArray = dataModel.jsGroupInfoList(v2TIMGroupInfos);
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("status",true);
                    jsObject.put("groupList",groupListJSArray);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // 返回数据
                moduleContext.success(jsObject);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 通过群组ID查询群组资料
    public void jsmethod_getGroupsInfo(final UZModuleContext moduleContext){
        // groupIdList is required. An unreadable id is skipped here, unlike the lists elsewhere
        // that add null.
        if (moduleContext.isNull("groupIdList")){
            callbackParam(moduleContext,"groupIdList参数值为必填");
            return;
        }
        JSONArray groupIdArray = moduleContext.optJSONArray("groupIdList");
        List<String> groupIdList = new ArrayList<String>();
        for(int index = 0;index<groupIdArray.length();index++){
            try {
                groupIdList.add(groupIdArray.getString(index));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        mTIMGroupManager.getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
               // Each result is converted by jsGroupInfoResultList and sent as groupResultList.
               JSONArray jsGroupResultArray = dataModel.jsGroupInfoResultList(v2TIMGroupInfoResults);
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("status",true);
                    jsObject.put("groupResultList",jsGroupResultArray);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 搜索群组
    public void jsmethod_searchGroups(final UZModuleContext moduleContext){
        // 首先验证授权
        if (!isAuth){
            callbackParam(moduleContext,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // Needs isAuth and keywordList. isSearchGroupId and isSearchGroupName both default to
        // false.
        if(moduleContext.isNull("keywordList")){
            callbackParam(moduleContext,"keywordList参数为必填");
            return;
        }
        JSONArray keywordListJSArray = moduleContext.optJSONArray("keywordList");
        List<String> keywordList = new ArrayList<String>();
        for (int index=0;index<keywordListJSArray.length();index++){
            String keyword = keywordListJSArray.optString(index);
            keywordList.add(keyword);
        }
        Boolean isSearchGroupId = false;
        if (!moduleContext.isNull("isSearchGroupId")){
            isSearchGroupId = moduleContext.optBoolean("isSearchGroupId");
        }
        Boolean isSearchGroupName = false;
        if (!moduleContext.isNull("isSearchGroupName")){
            isSearchGroupName = moduleContext.optBoolean("isSearchGroupName");
        }
        V2TIMGroupSearchParam searchParam = new V2TIMGroupSearchParam();
        searchParam.setKeywordList(keywordList);
        searchParam.setSearchGroupID(isSearchGroupId);
        searchParam.setSearchGroupName(isSearchGroupName);
        mTIMGroupManager.searchGroups(searchParam, new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                // Matching groups are converted by jsGroupInfoList and sent as groupInfoList.
                JSONArray jsGroupInfoList = dataModel.jsGroupInfoList(v2TIMGroupInfos);
                JSONObject jsObject = new JSONObject();
                try{
                    jsObject.put("status",true);
                    jsObject.put("groupInfoList",jsGroupInfoList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 设置群组资料
    public void jsmethod_setGroupInfo(final UZModuleContext moduleContext){
        // Only groupId is required. Every other field is copied onto the info only when present.
        if (moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数值为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(groupId);
        if(!moduleContext.isNull("groupName")){
            // 设置群名称
            String groupName = moduleContext.optString("groupName");
            groupInfo.setGroupName(groupName);
         }
         if(!moduleContext.isNull("groupType")){
              // 修改群类型
             String groupType = moduleContext.optString("groupType");
             groupInfo.setGroupType(groupType);
         }
         if(!moduleContext.isNull("faceUrl")){
              // 设置群头像 URL
              String faceUrl = moduleContext.optString("faceUrl");
              groupInfo.setFaceUrl(faceUrl);
         }
         if(!moduleContext.isNull("groupAddOpt")){
            // 设置加群选项
             int ryGroupAddOptionValue = moduleContext.optInt("groupAddOpt");
             // The script value passes through hyGroupAddOpt before it is set.
             ryGroupAddOptionValue = dataModel.hyGroupAddOpt(ryGroupAddOptionValue);
             groupInfo.setGroupAddOpt(ryGroupAddOptionValue);
         }
         if(!moduleContext.isNull("notification")){
             // 设置群公告
             String notification = moduleContext.optString("notification");
             groupInfo.setNotification(notification);
         }
         if(!moduleContext.isNull("introduction")){
            // 设置群简介
             String introduction = moduleContext.optString("introduction");
             groupInfo.setIntroduction(introduction);
         }
         // The key read here is isAllMute.
         if(!moduleContext.isNull("isAllMute")){
            // 设置是否禁言全体
             boolean isAllMute = moduleContext.optBoolean("isAllMute");
             groupInfo.setAllMuted(isAllMute);
         }
        if (!moduleContext.isNull("customInfo")){
            // 自定义字段
            JSONObject jsCustomInfo = moduleContext.optJSONObject("customInfo");
            // customInfo passes through hyCustomInfo, as in group creation.
            Map<String,byte[]> customInfo = dataModel.hyCustomInfo(jsCustomInfo);
            groupInfo.setCustomInfo(customInfo);
        }

        mTIMGroupManager.setGroupInfo(groupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("status",true);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 初始化群属性
    public void jsmethod_initGroupAttributes(final UZModuleContext moduleContext){
        // 检验必填项
        if(moduleContext.isNull("groupId")||moduleContext.isNull("attributeList")){
            callbackParam(moduleContext,"groupId和attributeList参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // Both are required. attributeList is a JSON object whose keys and values become the
        // attribute map, so {"k":"v"} becomes one entry with key k and value v.
        JSONObject jsAttributeList = moduleContext.optJSONObject("attributeList");
        // 解析 attributeList 数据
        Iterator<String> attributeListIterator = jsAttributeList.keys();
        HashMap<String,String> attributeList = new HashMap<String,String>();
        while (attributeListIterator.hasNext()){
            String key = attributeListIterator.next();
            String value = null;
            try{
                value = jsAttributeList.getString(key);
            }catch (JSONException e){
                e.printStackTrace();
            }
            attributeList.put(key,value);
        }
        // 调用接口 initGroupAttributes
        mTIMGroupManager.initGroupAttributes(groupId, attributeList, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 设置群属性
    public void jsmethod_setGroupAttributes(final UZModuleContext moduleContext){
        // 检验必填项
        if(moduleContext.isNull("groupId")||moduleContext.isNull("attributeList")){
            callbackParam(moduleContext,"groupId和attributeList参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // setGroupAttributes parses attributeList the same way as initGroupAttributes and passes
        // the resulting map.
        JSONObject jsAttributeList = moduleContext.optJSONObject("attributeList");
        // 解析 attributeList 数据
        Iterator<String> attributeListIterator = jsAttributeList.keys();
        HashMap<String,String> attributeList = new HashMap<String,String>();
        while (attributeListIterator.hasNext()){
            String key = attributeListIterator.next();
            String value = null;
            try{
                value = jsAttributeList.getString(key);
            }catch (JSONException e){
                e.printStackTrace();
            }
            attributeList.put(key,value);
        }
        // 调用接口 setGroupAttributes
        mTIMGroupManager.setGroupAttributes(groupId, attributeList, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 删除群属性
    public void jsmethod_deleteGroupAttributes(final UZModuleContext moduleContext){
        // 检验必填参数
        if (moduleContext.isNull("groupId") || moduleContext.isNull("keyList")){
           callbackParam(moduleContext,"groupId和keyList参数为必填");
           return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // keyList is required. An unreadable entry is added as null.
        JSONArray jsKeyList = moduleContext.optJSONArray("keyList");
        List<String> keyList = new ArrayList<String>();
        for(int i=0;i<jsKeyList.length();i++){
            String key = null;
            try{
                key = jsKeyList.getString(i);
            }catch (JSONException e){
                e.printStackTrace();
            }
            keyList.add(key);
        }
        // 调用API接口
        mTIMGroupManager.deleteGroupAttributes(groupId, keyList, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 获取群属性
    public void jsmethod_getGroupAttributes(final UZModuleContext moduleContext){
        // 检验必填参数
        if (moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // 处理选填参数
        List<String> keyList = new ArrayList<String>();
        // keyList is optional, and an empty list is passed without it.
        if(!moduleContext.isNull("keyList")){
            JSONArray jsKeyList = moduleContext.optJSONArray("keyList");
            for(int i=0;i<jsKeyList.length();i++){
                String value = null;
                try{
                    value = jsKeyList.getString(i);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                keyList.add(value);
            }
        }
        // 调用接口
        mTIMGroupManager.getGroupAttributes(groupId, keyList, new V2TIMValueCallback<Map<String,String>>() {
            @Override
            public void onSuccess(Map<String, String> attributeMap) {
                // The result map becomes an array of {key, value} objects, while
                // onGroupAttributeChanged sends a plain object.
                JSONArray jsAttributeList = new JSONArray();
                for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    JSONObject jsMapObject = new JSONObject();
                    try{
                        jsMapObject.put("key",key);
                        jsMapObject.put("value",value);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    jsAttributeList.put(jsMapObject);
                }
                JSONObject jsObject = new JSONObject();
                try{
                    jsObject.put("status",true);
                    jsObject.put("attributeList",jsAttributeList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 获取群在线人数
    public void jsmethod_getGroupOnlineMemberCount(final UZModuleContext moduleContext){
        // 检验必填参数
        if (moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // SDK接口
        mTIMGroupManager.getGroupOnlineMemberCount(groupId, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    // The count comes back as the Integer the SDK reports, under count.
                    ret.put("count", count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 获取群成员列表
    public void jsmethod_getGroupMemberList(final UZModuleContext moduleContext){
        // groupId, filter and nextSeq are required. filter passes through hyGroupMemberFilter, and
        // the answer returns the next nextSeq for the following page.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("filter")||moduleContext.isNull("nextSeq")){
            callbackParam(moduleContext,"groupId、filter和nextSeq参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        int hyGroupMemberFilter = moduleContext.optInt("filter");
        int ryGroupMemberFilter = dataModel.hyGroupMemberFilter(hyGroupMemberFilter);
        int nextSeq = moduleContext.optInt("nextSeq");
        // SDK接口调用
        mTIMGroupManager.getGroupMemberList(groupId, ryGroupMemberFilter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> memberList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                // JSON格式化
                JSONArray jsMemberList = dataModel.jsGroupMemberFullInfoList(memberList);
                JSONObject jsObject = new JSONObject();
                try{
                    jsObject.put("status",true);
                    // nextSeq is returned as reported, so script can pass it into the next call.
                    jsObject.put("nextSeq",v2TIMGroupMemberInfoResult.getNextSeq());
                    jsObject.put("memberList",jsMemberList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackParam(moduleContext,code,desc);
            }
        });
    }

    // 获取群成员资料
    public void jsmethod_getGroupMembersInfo(final UZModuleContext moduleContext){
        // groupId and memberList are required. An unreadable id is skipped, as in getGroupsInfo.
        if(moduleContext.isNull("groupId")||moduleContext.isNull("memberList")){
            callbackParam(moduleContext,"groupId和memberList参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        JSONArray memberListJSArray = moduleContext.optJSONArray("memberList");
        List<String> memberList = new ArrayList<String>();
        for(int i=0;i<memberListJSArray.length();i++){
            try{
                memberList.add(memberListJSArray.getString(i));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        // 调用接口
        mTIMGroupManager.getGroupMembersInfo(groupId, memberList, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                JSONArray jsMemberList = dataModel.jsGroupMemberFullInfoList(v2TIMGroupMemberFullInfos);
                JSONObject jsObject = new JSONObject();
                try{
                    jsObject.put("status",true);
                    jsObject.put("memberList",jsMemberList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    /**
     * Needs isAuth and keywordList. groupIdList is null when absent, and the four search flags
     * default to false.
     */
    public void jsmethod_searchGroupMembers(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (moduleContext.isNull("keywordList")) {
            callbackParam(moduleContext, "keywordList参数为必填");
            return;
        }
        JSONArray keywordListJSArray = moduleContext.optJSONArray("keywordList");
        List<String> keywordList = new ArrayList<String>();
        for (int i = 0; i < keywordListJSArray.length(); i++) {
            keywordList.add(keywordListJSArray.optString(i));
        }
        List<String> groupIdList = null;
        if (!moduleContext.isNull("groupIdList")) {
            groupIdList = new ArrayList<String>();
            JSONArray groupIdArray = moduleContext.optJSONArray("groupIdList");
            for (int i = 0; i < groupIdArray.length(); i++) {
                groupIdList.add(groupIdArray.optString(i));
            }
        }
        Boolean isSearchMemberUserID = !moduleContext.isNull("isSearchMemberUserId") ? moduleContext.optBoolean("isSearchMemberUserId") : false;
        Boolean isSearchMemberNickName = !moduleContext.isNull("isSearchMemberNickName") ? moduleContext.optBoolean("isSearchMemberNickName") : false;
        Boolean isSearchMemberRemark = !moduleContext.isNull("isSearchMemberRemark") ? moduleContext.optBoolean("isSearchMemberRemark") : false;
        Boolean isSearchMemberNameCard = !moduleContext.isNull("isSearchMemberNameCard") ? moduleContext.optBoolean("isSearchMemberNameCard") : false;

        V2TIMGroupMemberSearchParam param = new V2TIMGroupMemberSearchParam();
        param.setGroupIDList(groupIdList);
        param.setKeywordList(keywordList);
        param.setSearchMemberUserID(isSearchMemberUserID);
        param.setSearchMemberNickName(isSearchMemberNickName);
        param.setSearchMemberRemark(isSearchMemberRemark);
        param.setSearchMemberNameCard(isSearchMemberNameCard);
        mTIMGroupManager.searchGroupMembers(param, new V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>>() {
            @Override
            public void onSuccess(HashMap<String, List<V2TIMGroupMemberFullInfo>> memberListMap) {
                JSONObject result = new JSONObject();
                // Results keyed by group id become a JSON object with one member array per group,
                // for example {"g1":[…],"g2":[…]}.
                for (String key : memberListMap.keySet()) {
                    List<V2TIMGroupMemberFullInfo> memberList = memberListMap.get(key);
                    JSONArray jsMemberList = dataModel.jsGroupMemberFullInfoList(memberList);
                    try {
                        result.put(key, jsMemberList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_setGroupMemberInfo(final UZModuleContext moduleContext) {
        // groupId and info are required. info needs userId; nameCard and customInfo are applied
        // only when present.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("info")) {
            callbackParam(moduleContext, "groupId和info参数为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        JSONObject jsMemberInfo = moduleContext.optJSONObject("info");
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        String userId = jsMemberInfo.optString("userId");
        if (userId == null) {
            return;
        } else {
            info.setUserID(userId);
        }
        //群名片
        if (!jsMemberInfo.isNull("nameCard")) {
            String nameCard = null;
            try {
                nameCard = jsMemberInfo.getString("nameCard");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            info.setNameCard(nameCard);
        }
        //自定义字段
        if (!jsMemberInfo.isNull("customInfo")) {
            JSONObject js_customInfo = jsMemberInfo.optJSONObject("customInfo");
            // customInfo passes through hyCustomInfo before it is set on the member.
            HashMap<String, byte[]>customInfo = dataModel.hyCustomInfo(js_customInfo);
            info.setCustomInfo(customInfo);
        }
        mTIMGroupManager.setGroupMemberInfo(groupId, info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_muteGroupMember(final UZModuleContext moduleContext) {
        // All three are required. seconds is read with optInt and passed as given.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("userId") || moduleContext.isNull("seconds")) {
            callbackParam(moduleContext, "groupId、userId和seconds参数为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        String userId = moduleContext.optString("userId");
        int seconds = moduleContext.optInt("seconds");
        mTIMGroupManager.muteGroupMember(groupId, userId, seconds, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_inviteUserToGroup(final UZModuleContext moduleContext) {
        // groupId and userIdList are required. Per-user outcomes come back as resultList through
        // jsGroupMemberOperationResultList.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "groupId和userIdList参数为必填");
            return;
        }
        final String groupId = moduleContext.optString("groupId");
        JSONArray userIdArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<String>();
        for (int i = 0; i < userIdArray.length(); i++) {
            try {
                userIdList.add(userIdArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMGroupManager.inviteUserToGroup(groupId, userIdList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                JSONArray resultList = dataModel.jsGroupMemberOperationResultList(v2TIMGroupMemberOperationResults);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("resultList", resultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_kickGroupMember(final UZModuleContext moduleContext) {
        // groupId, memberList and reason are required. The result shape matches inviteUserToGroup.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("memberList") ||moduleContext.isNull("reason")) {
            callbackParam(moduleContext, "groupId、memberList和reason参数为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        final JSONArray memberListJSArray = moduleContext.optJSONArray("memberList");
        List<String> memberList = new ArrayList<String>();
        for (int i = 0; i < memberListJSArray.length(); i++) {
            try {
                memberList.add(memberListJSArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String reason = moduleContext.optString("reason");
        mTIMGroupManager.kickGroupMember(groupId, memberList, reason, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                JSONArray resultList = dataModel.jsGroupMemberOperationResultList(v2TIMGroupMemberOperationResults);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("resultList", resultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_setGroupMemberRole(final UZModuleContext moduleContext) {
        // All three are required. role passes through hyGroupMemberRole before the SDK call.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("userId") || moduleContext.isNull("role")) {
            callbackParam(moduleContext, "groupId、userId和role参数为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        String userId = moduleContext.optString("userId");
        int role = moduleContext.optInt("role");
        int hyRole = dataModel.hyGroupMemberRole(role);
        mTIMGroupManager.setGroupMemberRole(groupId, userId, hyRole, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_transferGroupOwner(final UZModuleContext moduleContext) {
        // groupId and userId are required. Ownership moves to that user when the SDK reports
        // success.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "groupId和userId参数值不能为空");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        String userId = moduleContext.optString("userId");
        mTIMGroupManager.transferGroupOwner(groupId, userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_getGroupApplicationList(final UZModuleContext moduleContext) {
        // The list is cached in mGroupApplicationList before conversion, so positions in
        // applicationList are the indexes that accept and refuse take.
        mTIMGroupManager.getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                mGroupApplicationList = v2TIMGroupApplicationResult.getGroupApplicationList();
                JSONArray applicationList = dataModel.jsGroupApplicationList(mGroupApplicationList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    // unreadCount is sent as the SDK reports it, next to the list.
                    ret.put("unreadCount", v2TIMGroupApplicationResult.getUnreadCount());
                    ret.put("applicationList", applicationList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_acceptGroupApplication(final UZModuleContext moduleContext) {
        // reason and index are required. A missing one is answered through callbackFail.
        if (moduleContext.isNull("reason") || moduleContext.isNull("index")) {
            callbackFail(moduleContext, "index和reason参数值不能为空");
            return;
        }
        String reason = moduleContext.optString("reason");
        int index = moduleContext.optInt("index");
        // index is a position in the list stored by the last getGroupApplicationList call. The
        // application is taken from there, not fetched again, so the script must fetch the list
        // before accepting; without it, or with an index outside it, the answer is an error.
        if (mGroupApplicationList == null || index < 0 || index >= mGroupApplicationList.size()) {
            callbackFail(moduleContext, "index参数值非法");
            return;
        }
        V2TIMGroupApplication application = mGroupApplicationList.get(index);
        mTIMGroupManager.acceptGroupApplication(application, reason, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_refuseGroupApplication(final UZModuleContext moduleContext) {
        // reason and index are required. A missing one goes through callbackParam, and the index
        // is checked against the cached list as in accept.
        if (moduleContext.isNull("reason") || moduleContext.isNull("index")) {
            callbackParam(moduleContext, "reason和index参数为必填");
            return;
        }
        String reason = moduleContext.optString("reason");
        int index = moduleContext.optInt("index");
        if (mGroupApplicationList == null || index < 0 || index >= mGroupApplicationList.size()) {
            callbackFail(moduleContext, "index参数值非法");
            return;
        }
        V2TIMGroupApplication application = mGroupApplicationList.get(index);
        mTIMGroupManager.refuseGroupApplication(application, reason, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_setGroupApplicationRead(final UZModuleContext moduleContext) {
        // Takes no arguments. The answer comes from the SDK callback.
        mTIMGroupManager.setGroupApplicationRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_setConversationListener(UZModuleContext moduleContext) {
        // Each call installs a new listener through setConversationListener, and the callbacks
        // check this field before sending anything.
        conversationListenCallback = moduleContext;
        mTIMConversationManager.setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                // The three sync events carry only eventType.
                super.onSyncServerStart();
                if (conversationListenCallback == null) {
                    return;
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onSyncServerStart");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conversationListenCallback.success(ret, false);
            }

            @Override
            public void onSyncServerFinish() {
                super.onSyncServerFinish();
                if (conversationListenCallback == null) {
                    return;
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onSyncServerFinish");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conversationListenCallback.success(ret, false);
            }

            @Override
            public void onSyncServerFailed() {
                super.onSyncServerFailed();
                if (conversationListenCallback == null) {
                    return;
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onSyncServerFailed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conversationListenCallback.success(ret, false);
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                super.onNewConversation(conversationList);
                if (conversationListenCallback == null) {
                    return;
                }
                // New and changed conversations are both converted by jsConversationList.
                JSONArray jsConversationList = dataModel.jsConversationList(conversationList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onNewConversation");
                    ret.put("conversationList", jsConversationList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conversationListenCallback.success(ret, false);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                super.onConversationChanged(conversationList);
                if (conversationListenCallback == null) {
                    return;
                }
                JSONArray jsConversationList = dataModel.jsConversationList(conversationList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onConversationChanged");
                    ret.put("conversationList", jsConversationList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conversationListenCallback.success(ret, false);
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                super.onTotalUnreadMessageCountChanged(totalUnreadCount);
                if (conversationListenCallback == null) {
                    return;
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onTotalUnreadMessageCountChanged");
                    // The total is sent as a long under totalUnreadCount.
                    ret.put("totalUnreadCount", totalUnreadCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conversationListenCallback.success(ret, false);
            }
        });
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The status answer keeps the context open for later conversation events.
        conversationListenCallback.success(ret, false);
    }

    public void jsmethod_removeConversationListener(UZModuleContext moduleContext) {
        if (conversationListenCallback != null) {
            conversationListenCallback = null;
        }
        // Passing null detaches the SDK listener.
        mTIMConversationManager.setConversationListener(null);
        callbackSucc(moduleContext);
    }

    public void jsmethod_getConversationList(final UZModuleContext moduleContext) {
        // nextSeq and count are required. The returned nextSeq and isFinished are sent back as
        // they are, so script can request the next page with that nextSeq.
        if (moduleContext.isNull("nextSeq") || moduleContext.isNull("count")) {
            callbackParam(moduleContext, "nextSeq和count为参数为必填项");
            return;
        }
        long nextSeq = moduleContext.optLong("nextSeq");
        int count = moduleContext.optInt("count");
        mTIMConversationManager.getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                JSONArray jsConversationList = dataModel.jsConversationList(v2TIMConversationResult.getConversationList());
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("nextSeq", v2TIMConversationResult.getNextSeq());
                    ret.put("isFinished", v2TIMConversationResult.isFinished());
                    ret.put("conversationList", jsConversationList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_getConversation(final UZModuleContext moduleContext) {
        // conversationId is required. A single conversation is converted by jsConversation.
        if (moduleContext.isNull("conversationId")) {
            callbackParam(moduleContext, "conversationId参数为必填");
            return;
        }
        String conversationId = moduleContext.optString("conversationId");
        mTIMConversationManager.getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                JSONObject conversation = dataModel.jsConversation(v2TIMConversation);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("conversation", conversation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_getConversationListWithId(final UZModuleContext moduleContext) {
        // conversationIdList is required. Ids are read with optString.
        if (moduleContext.isNull("conversationIdList")) {
            callbackParam(moduleContext, "conversationIdList参数为必填");
            return;
        }
        JSONArray idList = moduleContext.optJSONArray("conversationIdList");
        List<String> conversationIdList = new ArrayList<String>();
        for (int i = 0; i < idList.length(); i++) {
            conversationIdList.add(idList.optString(i));
        }
        mTIMConversationManager.getConversationList(conversationIdList, new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> v2TIMConversations) {
                JSONArray conversationList = dataModel.jsConversationList(v2TIMConversations);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("conversationList", conversationList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_deleteConversation(final UZModuleContext moduleContext) {
        // conversationId is required. The answer comes from the SDK callback.
        if (moduleContext.isNull("conversationId")) {
            callbackParam(moduleContext, "conversationId参数为必填项");
            return;
        }
        String conversationId = moduleContext.optString("conversationId");
        mTIMConversationManager.deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_setConversationDraft(final UZModuleContext moduleContext) {
        if (moduleContext.isNull("conversationId")) {
            callbackParam(moduleContext, "conversationId参数为必填");
            return;
        }
        String conversationId = moduleContext.optString("conversationId");
        // draftText is read with a null default, so an absent draft is passed to the SDK as null.
        String draftText = moduleContext.optString("draftText", null);
        mTIMConversationManager.setConversationDraft(conversationId, draftText, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    public void jsmethod_pinConversation(final UZModuleContext moduleContext){
        if(moduleContext.isNull("conversationId")){
            callbackParam(moduleContext, "conversationId参数为必填");
            return;
        }
        String conversationId = moduleContext.optString("conversationId");

        // isPinned defaults to false, so a call without it sends false for that conversation.
        Boolean isPinned = false;
        if(!moduleContext.isNull("isPinned")){
            isPinned = moduleContext.optBoolean("isPinned");
        }

        mTIMConversationManager.pinConversation(conversationId, isPinned, new V2TIMCallback(){
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    public void jsmethod_getTotalUnreadMessageCount(final UZModuleContext moduleContext){
        // Takes no arguments. The count is sent as total.
        mTIMConversationManager.getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long unreadCount) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("total", unreadCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    public void jsmethod_getUsersInfo(final UZModuleContext moduleContext){
        // userIdList is required. An unreadable id is skipped, and profiles come back through
        // jsUserFullInfoList.
        if(moduleContext.isNull("userIdList")){
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        ArrayList<String> userIdList = new ArrayList<>();
        JSONArray userIds = moduleContext.optJSONArray("userIdList");
        for(int i=0; i < userIds.length(); i++){
            try {
                userIdList.add(userIds.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mTIMManager.getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                JSONArray infoList = dataModel.jsUserFullInfoList(v2TIMUserFullInfos);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("infoList", infoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });

    }

    public void jsmethod_setSelfInfo(final UZModuleContext moduleContext){
        // No argument is required. Fields are set only when present: gender through hyGender,
        // allowType through hyFriendAllowType, while level and role are passed unconverted.
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        if(!moduleContext.isNull("selfSignature")){
            info.setSelfSignature(moduleContext.optString("selfSignature"));
        }
        if(!moduleContext.isNull("gender")){
            int gender = moduleContext.optInt("gender");
            info.setGender(dataModel.hyGender(gender));
        }
        if(!moduleContext.isNull("allowType")){
            int allowType = moduleContext.optInt("allowType");
            info.setAllowType(dataModel.hyFriendAllowType(allowType));
        }
        if(!moduleContext.isNull("nickName")){
            info.setNickname(moduleContext.optString("nickName"));
        }
        if(!moduleContext.isNull("faceUrl")){
            info.setFaceUrl(moduleContext.optString("faceUrl"));
        }
        if(!moduleContext.isNull("birthday")){
            // birthday is read as a long and set unchanged.
            info.setBirthday(moduleContext.optLong("birthday"));
        }
        if(!moduleContext.isNull("level")){
            info.setLevel(moduleContext.optInt("level"));
        }
        if(!moduleContext.isNull("role")){
            info.setRole(moduleContext.optInt("role"));
        }
        if(!moduleContext.isNull("customInfo")){
            JSONObject customInfo = moduleContext.optJSONObject("customInfo");
            // customInfo passes through hyCustomInfo, as for groups.
            info.setCustomInfo(dataModel.hyCustomInfo(customInfo));
        }

        mTIMManager.setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    public void jsmethod_addToBlackList(final UZModuleContext moduleContext){
        // userIdList is required. Per-user results come back through jsFriendOperationResultList.
        if(moduleContext.isNull("userIdList")){
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        JSONArray userIdArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for(int i=0; i < userIdArray.length(); i++){
            try {
                userIdList.add(userIdArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.addToBlackList(userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONArray resultList = dataModel.jsFriendOperationResultList(v2TIMFriendOperationResults);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("resultList", resultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    public void jsmethod_deleteFromBlackList(final UZModuleContext moduleContext){
        // The same input and result handling as addToBlackList, for removal.
        if(moduleContext.isNull("userIdList")){
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        JSONArray userIdArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for(int i=0; i < userIdArray.length(); i++){
            try {
                userIdList.add(userIdArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.deleteFromBlackList(userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONArray resultList = dataModel.jsFriendOperationResultList(v2TIMFriendOperationResults);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("resultList", resultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    public void jsmethod_getBlackList(final UZModuleContext moduleContext){
        // Takes no arguments. Blocked users are sent as infoList through jsFriendInfoList.
        mTIMFriendshipManager.getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                JSONArray infoList = dataModel.jsFriendInfoList(v2TIMFriendInfos);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("infoList", infoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

	public void jsmethod_setFriendListener(final UZModuleContext moduleContext) {
        // Each call installs a new listener through setFriendListener. Every callback checks the
        // field first and drops the event while it is null.
        friendListenCallback = moduleContext;
        mTIMFriendshipManager.setFriendListener(new V2TIMFriendshipListener() {
			//好友申请增加的通知
			@Override
			public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
				super.onFriendApplicationListAdded(applicationList);
                if(friendListenCallback==null){return;}
                // New applications are converted by jsFriendApplicationList. They do not update
                // mTimFriendApplicationList; only getFriendApplicationList replaces it.
                JSONArray appList = dataModel.jsFriendApplicationList(applicationList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onFriendApplicationListAdded");
                    ret.put("applicationList", appList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                friendListenCallback.success(ret, false);
			}

			//好友申请删除的通知
			@Override
			public void onFriendApplicationListDeleted(List<String> userIDList) {
				super.onFriendApplicationListDeleted(userIDList);
                if(friendListenCallback==null){return;}
                // User id lists are copied into JSONArrays in order.
                JSONArray ids = new JSONArray();
                for(String id : userIDList){
                    ids.put(id);
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onFriendApplicationListDeleted");
                    ret.put("userIdList", ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                friendListenCallback.success(ret, false);
			}

			//好友申请已读通知
			@Override
			public void onFriendApplicationListRead() {
				super.onFriendApplicationListRead();
                if(friendListenCallback==null){return;}
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onFriendApplicationListRead");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                friendListenCallback.success(ret, false);
			}

			//好友新增通知
			@Override
			public void onFriendListAdded(List<V2TIMFriendInfo> infoList) {
				super.onFriendListAdded(infoList);
                if(friendListenCallback==null){return;}
                // Added, changed and blocked friends are converted by jsFriendInfoList.
                JSONArray infos = dataModel.jsFriendInfoList(infoList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onFriendListAdded");
                    ret.put("infoList", infos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                friendListenCallback.success(ret, false);
			}

			//删除好友通知
			@Override
			public void onFriendListDeleted(List<String> userIDList) {
				super.onFriendListDeleted(userIDList);
                if(friendListenCallback==null){return;}
                JSONArray ids = new JSONArray();
                for(String id : userIDList){
                    ids.put(id);
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onFriendListDeleted");
                    ret.put("userIdList", ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                friendListenCallback.success(ret, false);
			}

			//好友黑名单增加通知
			@Override
			public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {
				super.onBlackListAdd(infoList);
                if(friendListenCallback==null){return;}
                JSONArray infos = dataModel.jsFriendInfoList(infoList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onBlackListAdd");
                    ret.put("infoList", infos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                friendListenCallback.success(ret, false);
			}

			//删除好友黑名单通知
			@Override
			public void onBlackListDeleted(List<String> userIDList) {
				super.onBlackListDeleted(userIDList);
                if(friendListenCallback==null){return;}
                JSONArray ids = new JSONArray();
                for(String id : userIDList){
                    ids.put(id);
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onBlackListDeleted");
                    ret.put("userIdList", ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                friendListenCallback.success(ret, false);
			}

            @Override
            public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {
                super.onFriendInfoChanged(infoList);
                if(friendListenCallback==null){return;}
                JSONArray infos = dataModel.jsFriendInfoList(infoList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onFriendInfoChanged");
                    ret.put("infoList", infos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                friendListenCallback.success(ret, false);
            }
        });
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The status answer keeps the context open for later friend events.
        friendListenCallback.success(ret, false);
	}

	public void jsmethod_removeFriendListener(UZModuleContext moduleContext) {
		if (friendListenCallback != null) {
            friendListenCallback = null;
		}
		// Passing null detaches the SDK friend listener.
		mTIMFriendshipManager.setFriendListener(null);
		callbackSucc(moduleContext);
	}

    public void jsmethod_getFriendList(final UZModuleContext moduleContext){
        // Takes no arguments. Friends are converted by jsFriendInfoList and sent as infoList.
        mTIMFriendshipManager.getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                JSONArray infoList = dataModel.jsFriendInfoList(v2TIMFriendInfos);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("infoList", infoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    /**
     * userIdList is required. Results are converted by jsFriendInfoResultList.
     */
    public void jsmethod_getFriendsInfo(final UZModuleContext moduleContext){
        if(moduleContext.isNull("userIdList")){
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        JSONArray userIdArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for(int i=0; i < userIdArray.length(); i++){
            try {
                userIdList.add(userIdArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.getFriendsInfo(userIdList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                JSONArray resultList = dataModel.jsFriendInfoResultList(v2TIMFriendInfoResults);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("resultList", resultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    public void jsmethod_setFriendInfo(final UZModuleContext moduleContext){
        // userId is required. friendRemark and customInfo are set only when present.
        if(moduleContext.isNull("userId")){
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }

        V2TIMFriendInfo friendInfo = new V2TIMFriendInfo();
        String userId = moduleContext.optString("userId");
        friendInfo.setUserID(userId);

        if(!moduleContext.isNull("friendRemark")){
            String friendRemark = moduleContext.optString("friendRemark");
            friendInfo.setFriendRemark(friendRemark);
        }
        if(!moduleContext.isNull("customInfo")){
            JSONObject customInfo = moduleContext.optJSONObject("customInfo");
            friendInfo.setFriendCustomInfo(dataModel.hyCustomInfo(customInfo));
        }

        mTIMFriendshipManager.setFriendInfo(friendInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });


    }

    public void jsmethod_searchFriends(final UZModuleContext moduleContext){
        // Needs isAuth and keywordList. The three search flags default to false.
        if(isAuth==false){
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if(moduleContext.isNull("keywordList")){
            callbackParam(moduleContext, "keywordList参数为必填");
            return;
        }
        JSONArray keyArray = moduleContext.optJSONArray("keywordList");
        List<String> keywordList = new ArrayList<>();
        for(int i=0; i< keyArray.length(); i++){
            keywordList.add(keyArray.optString(i));
        }

        Boolean isSearchUserId = false;
        if(!moduleContext.isNull("isSearchUserId")){
            isSearchUserId = moduleContext.optBoolean("isSearchUserId");
        }
        Boolean isSearchNickName = false;
        if(!moduleContext.isNull("isSearchNickName")){
            isSearchNickName = moduleContext.optBoolean("isSearchNickName");
        }
        Boolean isSearchRemark = false;
        if(!moduleContext.isNull("isSearchRemark")){
            isSearchRemark = moduleContext.optBoolean("isSearchRemark");
        }

        V2TIMFriendSearchParam searchParam = new V2TIMFriendSearchParam();
        searchParam.setKeywordList(keywordList);
        searchParam.setSearchUserID(isSearchUserId);
        searchParam.setSearchNickName(isSearchNickName);
        searchParam.setSearchRemark(isSearchRemark);
        mTIMFriendshipManager.searchFriends(searchParam, new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                JSONArray infoList = dataModel.jsFriendInfoList(v2TIMFriendInfos);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("infoList", infoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    public void jsmethod_addFriend(final UZModuleContext moduleContext){
        // Only userId is required. addType passes through hyFriendType, and the other fields are
        // set only when present.
        if(moduleContext.isNull("userId")){
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }
        String userId = moduleContext.optString("userId");
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(userId);

        if(!moduleContext.isNull("friendRemark")){
            String friendRemark = moduleContext.optString("friendRemark");
            application.setFriendRemark(friendRemark);
        }
        if(!moduleContext.isNull("addWording")){
            String addWording = moduleContext.optString("addWording");
            application.setAddWording(addWording);
        }
        if(!moduleContext.isNull("addSource")){
            String addSource = moduleContext.optString("addSource");
            application.setAddSource(addSource);
        }
        if(!moduleContext.isNull("addType")){
            int addType = moduleContext.optInt("addType");
            application.setAddType(dataModel.hyFriendType(addType));
        }
        if(!moduleContext.isNull("friendGroup")){
            String friendGroup = moduleContext.optString("friendGroup");
            application.setFriendGroup(friendGroup);
        }
        mTIMFriendshipManager.addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                // The single result is converted by jsFriendOperationResult and sent as result.
                JSONObject result = dataModel.jsFriendOperationResult(v2TIMFriendOperationResult);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    public void jsmethod_deleteFromFriendList(final UZModuleContext moduleContext){
        // Both are required. deleteType passes through hyFriendType, the same mapping used for
        // addType and checkType.
        if(moduleContext.isNull("userIdList") || moduleContext.isNull("deleteType")){
            callbackParam(moduleContext, "userIdList和deleteType参数为必填");
            return;
        }
        JSONArray userIdArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for(int i=0; i< userIdArray.length(); i++){
            try {
                userIdList.add(userIdArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int deleteType = moduleContext.optInt("deleteType");
        deleteType = dataModel.hyFriendType(deleteType);
        mTIMFriendshipManager.deleteFromFriendList(userIdList, deleteType, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONArray resultList = dataModel.jsFriendOperationResultList(v2TIMFriendOperationResults);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("resultList", resultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

        @Override
        public void onError(int code, String desc) {
            callbackFail(moduleContext, code, desc);
        }
        });
    }

    //MARK:-判断用户关系
    public void jsmethod_checkFriend(final UZModuleContext moduleContext) {
        // Both are required. checkType passes through hyFriendType, and the results are converted
        // by jsFriendCheckResultList.
        if (moduleContext.isNull("userIdList") || moduleContext.isNull("checkType")) {
            callbackParam(moduleContext, "userIdList和checkType参数为必填");
            return;
        }
        List<String> userIDList = new ArrayList<>();
        JSONArray userIdListArray = moduleContext.optJSONArray("userIdList");
        for (int i = 0; i < userIdListArray.length(); i++) {
            userIDList.add(userIdListArray.optString(i));
        }
        int checkType = moduleContext.optInt("checkType");
        //转换协议类型
        int hyCheckType = dataModel.hyFriendType(checkType);
        mTIMFriendshipManager.checkFriend(userIDList, hyCheckType, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                JSONArray jsFriendCheckResultList = dataModel.jsFriendCheckResultList(v2TIMFriendCheckResults);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("resultList", jsFriendCheckResultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }
        });
    }

    //MARK:-获取好友申请列表
    public void jsmethod_getFriendApplicationList(final UZModuleContext moduleContext) {
        // The fetched list is cached in mTimFriendApplicationList, so its positions become the
        // indexes used by accept, refuse and delete.
        mTIMFriendshipManager.getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {

                mTimFriendApplicationList = v2TIMFriendApplicationResult.getFriendApplicationList();
                JSONArray jsFriendApplicationList = dataModel.jsFriendApplicationList(v2TIMFriendApplicationResult.getFriendApplicationList());
                JSONObject result = new JSONObject();
                try {
                    result.put("status", true);
                    result.put("unreadCount", v2TIMFriendApplicationResult.getUnreadCount());
                    result.put("applicationList", jsFriendApplicationList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(result);
            }
        });
    }

    //MARK:-同意好友申请
    public void jsmethod_acceptFriendApplication(final UZModuleContext moduleContext) {
        // Accept, refuse and delete all take an index into the list cached by the last
        // getFriendApplicationList call. Without that list, or with an index outside it, the
        // answer is an error.
        if (moduleContext.isNull("index") || moduleContext.isNull("type")) {
            callbackParam(moduleContext, "index和type参数为必填");
            return;
        }
        int index = moduleContext.optInt("index");
        if (mTimFriendApplicationList == null || index < 0 || index >= mTimFriendApplicationList.size()) {
            callbackFail(moduleContext, "index参数值非法");
            return;
        }
        V2TIMFriendApplication application = mTimFriendApplicationList.get(index);
        // type passes through hyFriendAcceptType before the SDK call.
        int type = moduleContext.optInt("type");
        int hyAcceptType = dataModel.hyFriendAcceptType(type);
        mTIMFriendshipManager.acceptFriendApplication(application, hyAcceptType, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject jsFriendOperationResult = dataModel.jsFriendOperationResult(v2TIMFriendOperationResult);
                JSONObject result = new JSONObject();
                try {
                    result.put("status", true);
                    result.put("result", jsFriendOperationResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(result);
            }
        });
    }

    //MARK:-拒绝好友申请
    public void jsmethod_refuseFriendApplication(final UZModuleContext moduleContext) {
        // index is required and must fall inside the cached list.
        if (moduleContext.isNull("index")) {
            callbackParam(moduleContext, "index参数为必填");
            return;
        }
        int index = moduleContext.optInt("index");
        if (mTimFriendApplicationList == null || index < 0 || index >= mTimFriendApplicationList.size()) {
            callbackFail(moduleContext, "index参数值非法");
            return;
        }
        V2TIMFriendApplication application = mTimFriendApplicationList.get(index);
        mTIMFriendshipManager.refuseFriendApplication(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject jsFriendOperationResult = dataModel.jsFriendOperationResult(v2TIMFriendOperationResult);
                JSONObject result = new JSONObject();
                try {
                    result.put("status", true);
                    result.put("result", jsFriendOperationResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(result);
            }
        });
    }

    //MARK:-删除好友申请
    public void jsmethod_deleteFriendApplication(final UZModuleContext moduleContext) {
        // index is required. The application at that position is deleted through the SDK.
        if (moduleContext.isNull("index")) {
            callbackParam(moduleContext, "index参数为必填");
            return;
        }
        int index = moduleContext.optInt("index");
        if (mTimFriendApplicationList == null || index < 0 || index >= mTimFriendApplicationList.size()) {
            callbackFail(moduleContext, "index参数值非法");
            return;
        }
        V2TIMFriendApplication application = mTimFriendApplicationList.get(index);
        mTIMFriendshipManager.deleteFriendApplication(application, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-设置申请为已读
    public void jsmethod_setFriendApplicationRead(final UZModuleContext moduleContext) {
        // Takes no arguments. The success answer is built inline with status true.
        mTIMFriendshipManager.setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                try {
                    result.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(result);
            }
        });
    }

    //MARK:-创建好友分组
    public void jsmethod_createFriendGroup(final UZModuleContext moduleContext) {
        // groupName and userIdList are required. Per-user results come back through
        // jsFriendOperationResultList.
        if (moduleContext.isNull("groupName") || moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "groupName和userIdList参数为必填");
            return;
        }

        String groupName = moduleContext.optString("groupName");
        JSONArray userIdListArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for (int i = 0;i < userIdListArray.length();i++) {
            try {
                userIdList.add(userIdListArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.createFriendGroup(groupName, userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONArray jsFriendOperationResultList = dataModel.jsFriendOperationResultList(v2TIMFriendOperationResults);
                JSONObject result = new JSONObject();
                try {
                    result.put("status",true);
                    result.put("resultList", jsFriendOperationResultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(result);
            }
        });
    }

    //MARK:-获取好友分组列表
    public void jsmethod_getFriendGroupList(final UZModuleContext moduleContext) {
        // groupNameList is optional, and without it an empty list is passed.
        List<String> groupNameList = new ArrayList<>();
        if (!moduleContext.isNull("groupNameList")) {
            JSONArray groupNameListArray = moduleContext.optJSONArray("groupNameList");
            for (int i = 0;i < groupNameListArray.length();i++) {
                String groupName = null;
                try {
                    groupName = groupNameListArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupNameList.add(groupName);
            }
        }
        mTIMFriendshipManager.getFriendGroups(groupNameList, new V2TIMValueCallback<List<V2TIMFriendGroup>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendGroup> v2TIMFriendGroups) {
                JSONArray jsFriendGroupList = dataModel.jsFriendGroupList(v2TIMFriendGroups);
                JSONObject result = new JSONObject();
                try {
                    result.put("status",true);
                    result.put("groupList", jsFriendGroupList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(result);
            }
        });
    }

    //MARK:-删除好友分组
    public void jsmethod_deleteFriendGroup(final UZModuleContext moduleContext) {
        // groupNameList is required. An unreadable name is skipped.
        if (moduleContext.isNull("groupNameList")) {
            callbackParam(moduleContext, "groupNameList参数为必填");
            return;
        }
        JSONArray groupNameListArray = moduleContext.optJSONArray("groupNameList");
        List<String> groupNameList = new ArrayList<>();
        for (int i = 0;i < groupNameListArray.length();i++) {
            try {
                groupNameList.add(groupNameListArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.deleteFriendGroup(groupNameList, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-修改分组名称
    public void jsmethod_renameFriendGroup(final UZModuleContext moduleContext) {
        // Both names are required and passed in order, old name then new name.
        if (moduleContext.isNull("oldName") || moduleContext.isNull("newName")) {
            callbackParam(moduleContext, "oldName和newName参数为必填");
            return;
        }

        String oldName = moduleContext.optString("oldName");
        String newName = moduleContext.optString("newName");

        mTIMFriendshipManager.renameFriendGroup(oldName, newName, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-增加好友至自定义分组
    public void jsmethod_addFriendsToFriendGroup(final UZModuleContext moduleContext) {
        // Both are required. The results are converted as for createFriendGroup.
        if (moduleContext.isNull("groupName") || moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "groupName和userIdList参数为必填项");
            return;
        }

        String groupName = moduleContext.optString("groupName");
        JSONArray userIdListArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for (int i = 0;i < userIdListArray.length();i++) {
            try {
                userIdList.add(userIdListArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.addFriendsToFriendGroup(groupName, userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONArray jsFriendOperationResultList = dataModel.jsFriendOperationResultList(v2TIMFriendOperationResults);
                JSONObject result = new JSONObject();
                try {
                    result.put("status",true);
                    result.put("resultList", jsFriendOperationResultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(result);
            }
        });
    }

    //MARK:-将好友从自定义分组移除
    public void jsmethod_deleteFriendsFromFriendGroup(final UZModuleContext moduleContext) {
        // The same input handling as adding to a friend group, but for removal.
        if (moduleContext.isNull("groupName") || moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "groupName和userIdList参数为必填项");
            return;
        }

        String groupName = moduleContext.optString("groupName");
        JSONArray userIdListArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for (int i = 0;i < userIdListArray.length();i++) {
            try {
                userIdList.add(userIdListArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.deleteFriendsFromFriendGroup(groupName, userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONArray jsFriendOperationResultList = dataModel.jsFriendOperationResultList(v2TIMFriendOperationResults);
                JSONObject result = new JSONObject();
                try {
                    result.put("status",true);
                    result.put("resultList", jsFriendOperationResultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(result);
            }
        });
    }

    //MARK:-设置离线推送配置
    public void jsmethod_setOfflinePushConfig(final UZModuleContext moduleContext) {
        // Needs isAuth plus businessId and deviceToken. businessId is read as a long.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (moduleContext.isNull("businessId") || moduleContext.isNull("deviceToken")) {
            callbackParam(moduleContext, "businessId和deviceToken为必填参数");
            return;
        }
        long businessID = moduleContext.optLong("businessId");
        String deviceToken = moduleContext.optString("deviceToken");
        V2TIMOfflinePushConfig v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(businessID, deviceToken);
        mTIMOfflinePushManager.setOfflinePushConfig(v2TIMOfflinePushConfig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-app进入后台时，设置 app 在后台时需要展示的未读消息总数
    public void jsmethod_doBackground(final UZModuleContext moduleContext) {
        // unreadCount is required and passed to doBackground as an int.
        if (moduleContext.isNull("unreadCount")) {
            callbackParam(moduleContext, "unreadCount参数为必填");
            return;
        }
        int unreadCount = moduleContext.optInt("unreadCount");
        mTIMOfflinePushManager.doBackground(unreadCount, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-App切到前台时调用
    public void jsmethod_doForground(final UZModuleContext moduleContext) {
        // Takes no arguments and calls doForeground on the push manager.
        mTIMOfflinePushManager.doForeground(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }


    //MARK:-设置监听图片的回调
    public void jsmethod_setDownloadImageListener(final UZModuleContext moduleContext) {
        // Needs isAuth. The stored context stays open for download events.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        downloadImageCallback = moduleContext;

        JSONObject result = new JSONObject();
        try {
            result.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        downloadImageCallback.success(result, false);
    }

    //MARK:-移除监听图片的回调
    public void jsmethod_removeDownloadImageListener(final UZModuleContext moduleContext) {
        // Needs isAuth. Clearing the field drops later image download events.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (downloadImageCallback != null) {
            downloadImageCallback = null;
        }
        callbackSucc(moduleContext);
    }

    //MARK:-下载图片
    public void jsmethod_downloadImage(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // msgId and type are required. Only images whose jsImageType equals type are handled.
        if (moduleContext.isNull("msgId") || moduleContext.isNull("type")) {
            callbackParam(moduleContext, "msgId和type参数为必填");
            return;
        }
        String msgId = moduleContext.optString("msgId");
        final int jType = moduleContext.optInt("type");

        List<String> msgIDList = new ArrayList<>();
        msgIDList.add(msgId);
        mTIMMessageManager.findMessages(msgIDList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // An unknown msgId gives an empty result rather than an error, so it is reported
                // here through the calling context, as is a message that holds no image.
                if(v2TIMMessages.size() == 0 || v2TIMMessages.get(0).getImageElem() == null) {
                    RYIM.this.callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage message = v2TIMMessages.get(0);
                // The message JSON is built once and attached to every event, so script can tell
                // which message a download belongs to.
                final JSONObject jMessage = dataModel.jsMessage(message, false);
                List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
                for (V2TIMImageElem.V2TIMImage image : imageList) {

                    String path = "";
                    String uuid = image.getUUID();
                    int jsImageType = dataModel.jsImageType(image.getType());

                    if (jType != jsImageType) {
                        continue;
                    }
                    // type selects the local path: 0 uses hyDownloadPath, 1 uses hyLargeImagePath
                    // and 2 uses hyOriginImagePath.
                    if (jsImageType == 0) {
                        path = dataModel.hyDownloadPath(uuid);
                    }else if (jsImageType == 1) {
                        path = dataModel.hyLargeImagePath(uuid);
                    }else if (jsImageType == 2) {
                        path = dataModel.hyOriginImagePath(uuid);
                    }

                    File file = new File(path);
                    // An existing file sends onSuccess and returns, which ends the loop. Otherwise
                    // the download starts and the loop continues.
                    if (file.exists()) {
                        if (downloadImageCallback == null) return;
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onSuccess");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadImageCallback.success(ret, false);
                        return;
                    }
                    // Progress events carry currentSize and totalSize directly, not a progressInfo
                    // object.
                    image.downloadImage(path, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                            if (downloadImageCallback == null) return;
                            JSONObject ret = new JSONObject();
                            try {
                                ret.put("eventType","onProgress");
                                ret.put("msgId", msgId);
                                ret.put("message", jMessage);
                                ret.put("currentSize", progressInfo.getCurrentSize());
                                ret.put("totalSize", progressInfo.getTotalSize());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            downloadImageCallback.success(ret, false);
                        }

                        @Override
                        public void onSuccess() {
                            if (downloadImageCallback == null) return;
                            JSONObject ret = new JSONObject();
                            try {
                                ret.put("eventType", "onSuccess");
                                ret.put("msgId", msgId);
                                ret.put("message", jMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            downloadImageCallback.success(ret, false);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            if (downloadImageCallback == null) return;
                            JSONObject ret = new JSONObject();
                            try {
                                // Errors use eventType onFailure with code and desc, unlike the
                                // msg field used by the advanced listener.
                                ret.put("eventType", "onFailure");
                                ret.put("msgId", msgId);
                                ret.put("message", jMessage);
                                ret.put("code", errorCode);
                                ret.put("desc", errorMsg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            downloadImageCallback.success(ret, false);
                        }
                    });
                }
            }
        });
        // This success answer is sent right after the lookup is requested, without waiting for its
        // callback. Download progress and results reach script only through the context stored by
        // setDownloadImageListener, so that listener should be set before calling this. The context
        // is kept, so a lookup failure still reaches it.
        callbackSucc(moduleContext, true, false);
    }


    //MARK:-设置监听视频快照的回调
    public void jsmethod_setDownloadSnapshotListener(final UZModuleContext moduleContext) {
        // Needs isAuth. It stores the context that downloadSnapshot reports to.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        downloadSnapshotCallback = moduleContext;

        JSONObject result = new JSONObject();
        try {
            result.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        downloadSnapshotCallback.success(result, false);
    }

    // region 下载
    public void jsmethod_removeDownloadSnapshotListener(UZModuleContext moduleContext) {
        // Needs isAuth. Events of running snapshot downloads are dropped after this.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (downloadSnapshotCallback != null) {
            downloadSnapshotCallback = null;
        }
        callbackSucc(moduleContext);
    }

    public void jsmethod_downloadSnapshot(final UZModuleContext moduleContext) {
        // Needs isAuth and msgId, and the message must hold a video.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // 消息Id
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId参数为必填");
            return;
        }
        final String msgId = moduleContext.optString("msgId");
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0 || v2TIMMessages.get(0).getVideoElem() == null) {
                    callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);
                // A message that holds no video was answered as an error above.
                V2TIMVideoElem videoElement = hyMessage.getVideoElem();
                String snapshotUuid = videoElement.getSnapshotUUID();
                // 截图保存路径
                final String snapshotPathStr = dataModel.hySnapshotPath(snapshotUuid);

                // 已存在，回调
                File snapshotFile = new File(snapshotPathStr);
                // An existing snapshot is reported as onSuccess without downloading.
                if (snapshotFile.exists()) {
                    if (downloadSnapshotCallback == null) {
                        return;
                    }
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onSuccess");
                        ret.put("msgId", msgId);
                        ret.put("message", jMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    downloadSnapshotCallback.success(ret, false);
                    return;
                }

                // The download reports progress, success and failure with the same fields as image
                // downloads.
                videoElement.downloadSnapshot(snapshotPathStr, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        if (downloadSnapshotCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onProgress");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("currentSize", progressInfo.getCurrentSize());
                            ret.put("totalSize", progressInfo.getTotalSize());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadSnapshotCallback.success(ret, false);
                    }

                    @Override
                    public void onSuccess() {
                        if (downloadSnapshotCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onSuccess");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadSnapshotCallback.success(ret, false);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (downloadSnapshotCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onFailure");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("code", errorCode);
                            ret.put("desc", errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadSnapshotCallback.success(ret, false);
                    }
                });
            }
        });
        // The immediate answer confirms only that the lookup started. Download events go to
        // downloadSnapshotCallback.
        callbackSucc(moduleContext, true, false);
    }

    /**
     * Needs isAuth. It stores the context that downloadVideo reports to.
     */
    public void jsmethod_setDownloadVideoListener(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        downloadVideoCallback = moduleContext;

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        downloadVideoCallback.success(ret, false);
    }

    /**
     * Needs isAuth. Clearing the field drops later video events.
     */
    public void jsmethod_removeDownloadVideoListener(UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (downloadVideoCallback != null) {
            downloadVideoCallback = null;
        }
        callbackSucc(moduleContext);
    }

    /**
     * Needs isAuth and msgId, and the message must hold a video.
     */
    public void jsmethod_downloadVideo(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // 消息Id
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId参数为必填");
            return;
        }
        final String msgId = moduleContext.optString("msgId");
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0 || v2TIMMessages.get(0).getVideoElem() == null) {
                    callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);
                V2TIMVideoElem videoElement = hyMessage.getVideoElem();
                String videoUuid = videoElement.getVideoUUID();
                // 视频保存路径
                final String videoPathStr = dataModel.hyDownloadPath(videoUuid);

                // 已存在，回调
                File videoFile = new File(videoPathStr);
                if (videoFile.exists()) {
                    if (downloadVideoCallback == null) {
                        return;
                    }
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onSuccess");
                        ret.put("msgId", msgId);
                        ret.put("message", jMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    downloadVideoCallback.success(ret, false);
                    return;
                }

                // Progress, success and failure events go to downloadVideoCallback with msgId and
                // message attached.
                videoElement.downloadVideo(videoPathStr, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        if (downloadVideoCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onProgress");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("currentSize", progressInfo.getCurrentSize());
                            ret.put("totalSize", progressInfo.getTotalSize());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadVideoCallback.success(ret, false);
                    }

                    @Override
                    public void onSuccess() {
                        if (downloadVideoCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onSuccess");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadVideoCallback.success(ret, false);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (downloadVideoCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onFailure");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("code", errorCode);
                            ret.put("desc", errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadVideoCallback.success(ret, false);
                    }
                });
            }
        });
        // Sent right away, while the lookup and download continue in the background. The context
        // is kept, so a lookup failure still reaches it.
        callbackSucc(moduleContext, true, false);
    }

    /**
     * Needs isAuth. It stores the context that downloadSound reports to.
     */
    public void jsmethod_setDownloadSoundListener(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        downloadSoundCallback = moduleContext;

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        downloadSoundCallback.success(ret, false);
    }

    /**
     * Needs isAuth. Clearing the field drops later sound events.
     */
    public void jsmethod_removeDownloadSoundListener(UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (downloadSoundCallback != null) {
            downloadSoundCallback = null;
        }
        callbackSucc(moduleContext);
    }

    /**
     * Needs isAuth and msgId, and the message must hold sound.
     */
    public void jsmethod_downloadSound(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // 消息Id
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId参数为必填");
            return;
        }
        final String msgId = moduleContext.optString("msgId");
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0 || v2TIMMessages.get(0).getSoundElem() == null) {
                    callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);
                // A message that holds no sound was answered as an error above.
                V2TIMSoundElem soundElement = hyMessage.getSoundElem();
                String soundUuid = soundElement.getUUID();
                // 声音保存路径
                final String soundPathStr = dataModel.hyDownloadPath(soundUuid);

                // 已存在，回调
                File soundFile = new File(soundPathStr);
                // An existing sound file is reported as onSuccess at once.
                if (soundFile.exists()) {
                    if (downloadSoundCallback == null) {
                        return;
                    }
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onSuccess");
                        ret.put("msgId", msgId);
                        ret.put("message", jMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    downloadSoundCallback.success(ret, false);
                    return;
                }

                soundElement.downloadSound(soundPathStr, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        if (downloadSoundCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onProgress");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("currentSize", progressInfo.getCurrentSize());
                            ret.put("totalSize", progressInfo.getTotalSize());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadSoundCallback.success(ret, false);
                    }

                    @Override
                    public void onSuccess() {
                        if (downloadSoundCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onSuccess");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadSoundCallback.success(ret, false);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (downloadSoundCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onFailure");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("code", errorCode);
                            ret.put("desc", errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadSoundCallback.success(ret, false);
                    }
                });
            }
        });
        // The immediate answer confirms only the request. Events go to downloadSoundCallback.
        callbackSucc(moduleContext, true, false);
    }

    /**
     * Needs isAuth. It stores the context that downloadFile reports to.
     */
    public void jsmethod_setDownloadFileListener(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        downloadFileCallback = moduleContext;

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        downloadFileCallback.success(ret, false);
    }

    /**
     * Needs isAuth. Clearing the field drops later file events.
     */
    public void jsmethod_removeDownloadFileListener(UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (downloadFileCallback != null) {
            downloadFileCallback = null;
        }
        callbackSucc(moduleContext);
    }

    /**
     * Needs isAuth and msgId, and the message must hold a file.
     */
    public void jsmethod_downloadFile(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // 消息Id
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId参数为必填");
            return;
        }
        final String msgId = moduleContext.optString("msgId");
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0 || v2TIMMessages.get(0).getFileElem() == null) {
                    callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);
                V2TIMFileElem fileElement = hyMessage.getFileElem();
                String fileUuid = fileElement.getUUID();
                // 文件保存路径
                final String filePathStr = dataModel.hyDownloadPath(fileUuid);

                // 已存在，回调
                File hyFile = new File(filePathStr);
                // An existing file is reported as onSuccess without downloading.
                if (hyFile.exists()) {
                    if (downloadFileCallback == null) {
                        return;
                    }
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onSuccess");
                        ret.put("msgId", msgId);
                        ret.put("message", jMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    downloadFileCallback.success(ret, false);
                    return;
                }

                fileElement.downloadFile(filePathStr, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        if (downloadFileCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onProgress");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("currentSize", progressInfo.getCurrentSize());
                            ret.put("totalSize", progressInfo.getTotalSize());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadFileCallback.success(ret, false);
                    }

                    @Override
                    public void onSuccess() {
                        if (downloadFileCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onSuccess");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadFileCallback.success(ret, false);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (downloadFileCallback == null) {
                            return;
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "onFailure");
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("code", errorCode);
                            ret.put("desc", errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        downloadFileCallback.success(ret, false);
                    }
                });
            }
        });
        // The immediate answer confirms only the request. Events go to downloadFileCallback.
        callbackSucc(moduleContext, true, false);
    }

    /**
     * Unlike the other downloads, this needs no isAuth and no listener. The result comes back on
     * this call's own context: status, msgId, the merger message and its inner messages.
     */
    public void jsmethod_downloadMergeMessage(final UZModuleContext moduleContext) {
        // 消息Id
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId参数为必填");
            return;
        }
        final String msgId = moduleContext.optString("msgId");
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() == 0 || v2TIMMessages.get(0).getMergerElem() == null) {
                    callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);

                V2TIMMergerElem mergerElement = hyMessage.getMergerElem();
                mergerElement.downloadMergerMessage(new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        callbackFail(moduleContext, code, desc);
                    }

                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // The inner messages are converted with false as the second argument.
                        JSONArray jsMessageList = dataModel.jsMessageList(v2TIMMessages, false);
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("messageList", jsMessageList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        moduleContext.success(ret);
                    }
                });
            }
        });
        // Runs before the lookup and nested download finish, and keeps the context for their answer.
        callbackSucc(moduleContext, true, false);
    }
    // endregion 下载


    // region 权限
    public boolean checkPermissions() {
        // Not exposed to script, since it has no jsmethod_ prefix. From API 23 it collects the
        // storage and phone-state permissions not yet granted, requests them all at once, and
        // returns false while any is missing; below API 23 it returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            int storage = ActivityCompat.checkSelfPermission(this.context(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int tele = ActivityCompat.checkSelfPermission(this.context(), Manifest.permission.READ_PHONE_STATE);
            if (tele != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            int read = ActivityCompat.checkSelfPermission(this.context(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (read != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permissions.size() != 0) {
                // toArray with a one-element array still returns an array sized to the list, so
                // three missing permissions give three entries.
                String[] rationPermission = permissions.toArray(new String[1]);
                // The context must be an Activity, because it is cast to one before the request.
                ActivityCompat.requestPermissions((Activity)this.context(), rationPermission,
                        256);
                return false;
            }
        }
        return true;
    }
    // endregion 权限


    // region 回调参数
    private void callbackParam(UZModuleContext moduleContext, int codeInt, String msgStr) {
        // Parameter errors go out through error() with the given code. The two-argument form uses
        // 110.
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", codeInt);
            ret.put("msg", msgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(ret);
    }
    /**
     * Used for missing or invalid arguments, so script can tell these apart from the 911 failures.
     */
    private void callbackParam(UZModuleContext moduleContext, String msgStr) {
        int codeInt = 110;
        callbackParam(moduleContext, codeInt, msgStr);
    }
    // endregion 回调参数


    // region 成功
    private void callbackSucc(UZModuleContext moduleContext, Boolean status) {
        // Sends status through success() with no delete argument.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }
    /**
     * The common short form, sending status true.
     */
    private void callbackSucc(UZModuleContext moduleContext) {
        callbackSucc(moduleContext, true);
    }
    // With delete false the context is kept, so a later answer of the same call or a listener's
    // events still reach JS.
    private void callbackSucc(UZModuleContext moduleContext, Boolean status, boolean delete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, delete);
    }
    // endregion 成功


    // region 失败
    private void callbackFail(UZModuleContext moduleContext, int codeInt, String msgStr) {
        // SDK failures pass the SDK's own code through, and local failures use the two-argument
        // form below.
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", codeInt);
            ret.put("msg", msgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(ret);
    }
    /**
     * Local failures such as a bad key or an empty lookup are sent with code 911.
     */
    private void callbackFail(UZModuleContext moduleContext, String msgStr) {
        int codeInt = 911;
        callbackFail(moduleContext, codeInt, msgStr);
    }
    // endregion 失败
}
