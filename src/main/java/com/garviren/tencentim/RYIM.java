package com.garviren.tencentim;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendshipManager;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSignalingManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APICloud module that exposes the Tencent IM V2 SDK to JavaScript. Each jsmethod_ is callable
 * from JS. Listener contexts are stored in fields so that later SDK events can be pushed back
 * through them.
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
     * These contexts are kept after registration and reused for each event. A null field means no
     * JS listener is registered for that kind of event.
     */
    private UZModuleContext advancedMsgListenCallback;
    private UZModuleContext conversationListenCallback;
    private UZModuleContext friendListenCallback;
    private UZModuleContext groupListenCallback;
    private UZModuleContext sendMessageListenCallback;
    private UZModuleContext signalingListenCallback;
    private UZModuleContext downloadFileCallback;
    private UZModuleContext downloadImageCallback;
    private UZModuleContext downloadSnapshotCallback;
    private UZModuleContext downloadSoundCallback;
    private UZModuleContext downloadVideoCallback;
    //高级消息监听器
    private V2TIMAdvancedMsgListener mAdvanceMsgListener;
    //简单消息监听器
    private V2TIMSimpleMsgListener mSimpleMsgListener;
    private V2TIMSignalingListener mSignalingListener;

    //Manager
    private V2TIMManager mTIMManager;
    private V2TIMSDKConfig mTIMSDKConfig;
    private V2TIMSignalingManager mSignalingManager;
    private V2TIMMessageManager mTIMMessageManager;
    private V2TIMGroupManager mTIMGroupManager;
    private V2TIMConversationManager mTIMConversationManager;
    private V2TIMFriendshipManager mTIMFriendshipManager;
    private V2TIMOfflinePushManager mTIMOfflinePushManager;

    private List<V2TIMGroupApplication> mGroupApplicationList;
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
    public RYIM(UZWebView webView) {
        super(webView);
    }
//=========================日志回调接口=========================================
    public void jsmethod_setLogListener(final UZModuleContext moduleContext){
        // Replaces any earlier log callback. Logs reach it only if init was called with
        // config.isLogListener true.
        logListenCallback = moduleContext;
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logListenCallback.success(ret,false);
    }

    public void jsmethod_removeLogListener(final UZModuleContext moduleContext){
        if(logListenCallback != null){
            logListenCallback = null;
        }
        callbackSucc(moduleContext);
    }
//=========================SDK事件回调接口=========================================================
    public void jsmethod_setSDKListener(final UZModuleContext moduleContext){
        // Replaces any earlier SDK callback. Connection, kick-off, signature-expiry and profile
        // events are all sent through this one context.
        sdkListenCallback = moduleContext;
        callbackSucc(moduleContext,true);
    }

    public void jsmethod_removeSDKListener(final UZModuleContext moduleContext){
        if(sdkListenCallback != null){
            sdkListenCallback = null;
        }
        callbackSucc(moduleContext);
    }
//=========================SDK初始化接口===========================================================
    public void jsmethod_init(final UZModuleContext moduleContext) {
        // Defaults to no server auth when the flag is absent.
        Boolean isServerAuth = false;
        if(!moduleContext.isNull("isServerAuth")){
            isServerAuth = moduleContext.optBoolean("isServerAuth");
        }
        // Server auth runs only when it is requested and sdkAppId is given. Every other case
        // leaves isAuth false, so login will then require userSig from JS.
        if(isServerAuth && !moduleContext.isNull("sdkAppId")){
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
            // An absent authPath falls back to the default auth route.
            if(!moduleContext.isNull("authPath")){
                authPath = moduleContext.optString("authPath");
            }else {
                //默认服务器鉴权地址
                authPath = "/app/im/auth";
            }
            //服务器鉴权
            isAuth = RYIMUtils.getInstance().checkAuth(authPath,params);
        }else {
            isAuth = false;
        }
        //初始化数据模型
        dataModel = RYIMDataModel.getInstance();
        // Message and element caches are recreated on every init, so entries from a previous init
        // are lost.
        messageList = new HashMap<>();
        elemList = new HashMap<>();
        //下载文件路径
        jDownloadDir = "fs://tencentIM/download";
        // The JS form of the download path is converted to a real filesystem path. Both forms are
        // handed to the data model.
        downloadDir = moduleContext.makeRealPath(jDownloadDir);
        dataModel.setDownloadPath(downloadDir,jDownloadDir);
        //初始化TIMManager
        mTIMManager = V2TIMManager.getInstance();
        mTIMSDKConfig = new V2TIMSDKConfig();
        //SDK配置信息
        if(!moduleContext.isNull("config")){
            // Config is optional. Without it the SDK runs with default log settings and no log
            // listener.
            JSONObject sdkConfig = moduleContext.optJSONObject("config");
            //日志等级
            int logLevel = sdkConfig.optInt("logLevel");
            // JS log levels are mapped to SDK levels here. Incoming logs are mapped back with
            // jsLogLevel.
            int hyLevel = dataModel.hyLogLevel(logLevel);
            mTIMSDKConfig.setLogLevel(hyLevel);
            // Log forwarding is off unless isLogListener is explicitly given.
            Boolean isLog = false;
            //是否回调日志信息
            if(!sdkConfig.isNull("isLogListener")){
                isLog = sdkConfig.optBoolean("isLogListener");
            }
            //日志回调
            if(isLog){
                // Must be set on the config before initSDK, since the config is passed into that
                // call.
                mTIMSDKConfig.setLogListener(new V2TIMLogListener() {
                    @Override
                    public void onLog(int loglevel, String logInfo) {
                        super.onLog(loglevel, logInfo);
                        // The log listener stays attached to the SDK config after
                        // removeLogListener. With no JS callback stored, log events are dropped
                        // here.
                        if(logListenCallback == null){
                            return;
                        }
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
        // sdkAppId is checked only after the config and log listener are prepared. A call without
        // it returns here and never reaches initSDK, but the data model, maps and download path
        // are already reset.
        if(moduleContext.isNull("sdkAppId")){
            callbackParam(moduleContext,"sdkAppId为必填参数");
            return;
        }
        int sdkAppId = moduleContext.optInt("sdkAppId");
        //初始化SDK
        Boolean initResult = mTIMManager.initSDK(context(),sdkAppId,mTIMSDKConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                // The SDK listener stays registered for the life of the SDK. A null callback only
                // means JS is not listening right now, so the event is discarded.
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
            public void onConnectFailed(int i, String s) {
                super.onConnectFailed(i, s);
                if(sdkListenCallback == null){
                    return;
                }
                JSONObject ret = new JSONObject();
                //类型
                try {
                    ret.put("eventType","onConnectFailed");
                    ret.put("code",i);
                    ret.put("msg",s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdkListenCallback.success(ret,false);
            }

            @Override
            public void onKickedOffline() {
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
                // The full user info is converted to a JS object before it is sent.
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
        // Manager references are fetched only after initSDK reports success. Methods that use them
        // must not run before a successful init.
        if(initResult){
            //初始化Manager
            mSignalingManager = V2TIMManager.getSignalingManager();
            mTIMMessageManager = V2TIMManager.getMessageManager();
            mTIMGroupManager = V2TIMManager.getGroupManager();
            mTIMConversationManager = V2TIMManager.getConversationManager();
            mTIMFriendshipManager = V2TIMManager.getFriendshipManager();
            mTIMOfflinePushManager = V2TIMManager.getOfflinePushManager();
            //返回初始化结果
            JSONObject result = new JSONObject();
            try {
                result.put("status",initResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackSucc(moduleContext,initResult);
        }else {
            callbackFail(moduleContext,"初始化失败");
        }

    }
    //注销SDK
    public void jsmethod_destroy(final UZModuleContext moduleContext){
        // Manager references are not cleared, so init must be called again before they are used.
        mTIMManager.unInitSDK();
        callbackSucc(moduleContext);
    }
    //获取SDK版本号
    public void jsmethod_getVersion(final UZModuleContext moduleContext){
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
        if(moduleContext.isNull("userId")){
            callbackParam(moduleContext,"userId参数为必填");
            return;
        }
        //即时通信用户标识
        String userId = moduleContext.optString("userId");
        //用户签名
        String userSig;
        if(moduleContext.isNull("userSig")){
            // userSig may be left out only when init turned on server auth. In that case it is
            // fetched from the server for this userId. The fetch path is fixed here and does not
            // follow the authPath given to init.
            if(isAuth){
                //获取用户签名的服务器地址
                String authPath = "/app/im/getusersig";
                //从服务器获取用户签名
                userSig = RYIMUtils.getInstance().getUserSig(authPath,userId);
            }else {
                callbackParam(moduleContext,"userSig参数为必填");
                userSig = "";
            }
        }else {
            userSig = moduleContext.optString("userSig");
        }
        //登录即时通信
        mTIMManager.login(userId, userSig, new V2TIMCallback() {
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
        String loginUser = mTIMManager.getLoginUser();
        // An empty user ID means no user is logged in, and this is reported as a failure.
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
        int status = mTIMManager.getLoginStatus();
        int jsStatus =  dataModel.jsLoginStatus(status);
        // A negative value from jsLoginStatus means the SDK status had no JS mapping, and it is
        // reported as a failure.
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
        simpleMsgListenCallback = moduleContext;
        // Each call creates and adds a new SDK listener. Only the newest is kept in
        // mSimpleMsgListener, so remove can detach only that one.
        mSimpleMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                super.onRecvC2CTextMessage(msgID, sender, text);
                if(simpleMsgListenCallback == null){
                    return;
                }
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
                // Custom payloads are decoded with the platform default charset, while the send
                // methods below encode with UTF-8.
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
        JSONObject result = new JSONObject();
        try {
            result.put("status",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The registration result goes out through the stored context, which also delivers every
        // later message event.
        simpleMsgListenCallback.success(result,false);
    }

    public void jsmethod_removeSimpleMsgListener(final UZModuleContext moduleContext){
        if(simpleMsgListenCallback != null){
            simpleMsgListenCallback = null;
        }
        // Removes the listener created by the most recent set call. Clearing the callback field
        // first makes any event still in flight return early.
        mTIMManager.removeSimpleMsgListener(mSimpleMsgListener);
        callbackSucc(moduleContext);
    }
//    ===================================== 发送简单消息 =========================================

    //发送c2c文本消息
    public void jsmethod_sendC2CTextMessage(final UZModuleContext moduleContext) {
        if(moduleContext.isNull("text") || moduleContext.isNull("userId")){
            callbackParam(moduleContext,"text和userId为必填参数");
            return;
        }
        String text = moduleContext.optString("text");
        String userID = moduleContext.optString("userId");
        // The message ID is returned as soon as the SDK accepts the send, before delivery is
        // confirmed. onError reports on the same context, so JS can get this success result and
        // then a failure later.
        String msgId = mTIMManager.sendC2CTextMessage(text, userID, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }

            // A successful delivery sends nothing more to JS; the early result holding msgId is
            // the only success report.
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
        moduleContext.success(result);
    }

    //发送c2c自定义消息
    public void jsmethod_sendC2CCustomMessage(final UZModuleContext moduleContext) {
        if(moduleContext.isNull("customMsg") || moduleContext.isNull("userId")){
            callbackParam(moduleContext,"customMsg和userId参数为必填");
            return;
        }
        String customMsg = moduleContext.optString("customMsg");
        // If UTF-8 encoding fails, the failure is reported but the send below still runs.
        byte[] customData = null;
        try {
            customData = customMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            callbackFail(moduleContext,e.getLocalizedMessage());
        }
        String userID = moduleContext.optString("userId");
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
        moduleContext.success(result);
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
        // Priority defaults to 0 when it is not given. The JS value is converted with
        // hyMessagePriority before sending.
        int jsPriority = 0;
        if(!moduleContext.isNull("priority")){
            jsPriority = moduleContext.optInt("priority");
        }
        int priority = dataModel.hyMessagePriority(jsPriority);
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
        moduleContext.success(result);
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
        moduleContext.success(result);
    }
}
