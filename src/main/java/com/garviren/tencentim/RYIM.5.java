package com.garviren.tencentim;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Tencent IM V2 message manager to JavaScript calls. Each jsmethod_ checks its
 * required parameters first and returns early with callbackParam when one is missing. It then
 * calls the SDK and reports the SDK result back through the same moduleContext, except for send
 * progress and results.
 */
public class RYIM extends UZModule {

    private V2TIMMessageManager mTIMMessageManager;
    /**
     * Receives send events for every message. While it is null, onProgress, onError and onSuccess
     * return without reporting anything.
     */
    private UZModuleContext sendMessageListenCallback;
    /**
     * Messages waiting to be sent, keyed by the caller's messageKey. jsmethod_sendMessage reads
     * from it and removes an entry only on a reported successful send.
     */
    private HashMap<String, V2TIMMessage> messageList;
    private RYIMDataModel dataModel;

    /**
     * 发送消息
     *
     * @param moduleContext
     */
    public void jsmethod_sendMessage(final UZModuleContext moduleContext) {
        if (moduleContext.isNull("messageKey")) {
            callbackParam(moduleContext, "messageKey参数为必填");
            return;
        }
        String messageKey = moduleContext.optString("messageKey");
        // At least one target is required. Whichever one is absent reaches sendMessage as an empty
        // string, because optString returns "" for a missing key.
        if (moduleContext.isNull("receiver") && moduleContext.isNull("groupId")) {
            callbackParam(moduleContext, "receiver和groupId参数必须一个不为空");
            return;
        }
        // The message must already be stored in messageList under this key. The same key is echoed
        // in every send event so the JavaScript side can tell which send an event belongs to.
        V2TIMMessage message = messageList.get(messageKey);
        String receiver = moduleContext.optString("receiver");
        String groupId = moduleContext.optString("groupId");
        int priority = moduleContext.optInt("priority");
        // A missing priority reads as 0 before it is mapped to the SDK value.
        int hyPriority = dataModel.hyMessagePriority(priority);
        // optBoolean yields false when the parameter is absent, so push info is built by default.
        // It is left null only when the caller asks for online-only delivery.
        Boolean onlineUserOnly = moduleContext.optBoolean("onlineUserOnly");
        //如果onlineUserOnly为true，则可以不用传offlinePushInfo
        V2TIMOfflinePushInfo hyOfflinePushInfo = null;
        if (!onlineUserOnly) {
            // A push info object is created even when the caller passes no offlinePushInfo, so in
            // that case an empty one is handed to sendMessage.
            hyOfflinePushInfo = new V2TIMOfflinePushInfo();
            if (!moduleContext.isNull("offlinePushInfo")) {
                JSONObject offlinePushInfo = moduleContext.optJSONObject("offlinePushInfo");
                // When offlinePushInfo is given, both title and desc must be present. This
                // rejection goes through moduleContext.error with code 911, not through
                // callbackParam, and the message is not sent.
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
                    // getBytes() encodes ext with the platform default charset, so the receiver
                    // must decode it with the same charset.
                    hyOfflinePushInfo.setExt(offlinePushInfo.optString("ext").getBytes());
                }
                if (!offlinePushInfo.isNull("disablePush")) {
                    hyOfflinePushInfo.disablePush(offlinePushInfo.optBoolean("disablePush"));
                }
                if (!offlinePushInfo.isNull("channelId")) {
                    // channelId is applied only as the OPPO channel ID. No other vendor channel is
                    // set here.
                    hyOfflinePushInfo.setAndroidOPPOChannelID(offlinePushInfo.optString("channelId"));
                }
            }
        }
        String msgId = mTIMMessageManager.sendMessage(message, receiver, groupId, hyPriority, onlineUserOnly, hyOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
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
                // Passing false as the second argument keeps the listener callback registered, so
                // one send can deliver several progress events and then a final result.
                sendMessageListenCallback.success(jsonObject, false);
            }

            @Override
            public void onError(int code, String s) {
                if (sendMessageListenCallback == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onError");
                    jsonObject.put("messageKey", messageKey);
                    jsonObject.put("code", code);
                    jsonObject.put("msg", s);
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
                // The entry is removed only here, so after onError the message stays under its key
                // and a retry with the same messageKey finds it again. Because this line follows
                // the null check, the entry also stays when no listener is set.
                messageList.remove(messageKey);
                // The sent message is converted with true as the second argument, which differs
                // from the caller-chosen isDownload used for history lists.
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
        // This answers the call at once with the msgId returned by sendMessage, before delivery
        // finishes. Progress, success and error reach JavaScript only through
        // sendMessageListenCallback.
        moduleContext.success(jsonObject);
    }

    /**
     * setOneToOneMessageReceiveOption
     *
     * @param moduleContext
     */
    public void jsmethod_setC2CReceiveMessageOpt(final UZModuleContext moduleContext) {
        if (moduleContext.isNull("userIdList") || moduleContext.isNull("opt")) {
            callbackParam(moduleContext, "userIdList和opt参数为必填");
            return;
        }
        JSONArray userIdList = moduleContext.optJSONArray("userIdList");
        // opt is required by the check above. The caller's value is mapped to the SDK constant
        // before use.
        int opt = moduleContext.optInt("opt");
        List<String> hyUserIdList = new ArrayList<>();
        // optString turns non-string elements into their string form and missing ones into "", so
        // every index adds one entry.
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
        if (moduleContext.isNull("userId") || moduleContext.isNull("count")) {
            callbackParam(moduleContext, "userId和count参数为必填");
            return;
        }
        String userId = moduleContext.optString("userId");
        int count = moduleContext.optInt("count");
        // An absent or empty msgId means no anchor. Otherwise the id is first resolved to a local
        // message, and that message becomes the anchor for paging.
        if (moduleContext.optString("msgId").length() > 0) {
            String msgId = moduleContext.optString("msgId");
            List<String> msgIds = new ArrayList<>();
            msgIds.add(msgId);
            mTIMMessageManager.findMessages(msgIds, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    // findMessages returns an empty list when the id matches no message, so the
                    // call fails instead of reading index 0.
                    if (v2TIMMessages.size() == 0) {
                        callbackFail(moduleContext, "msgId参数值非法");
                        return;
                    }
                    // Only one id was requested, so the first element is the anchor.
                    V2TIMMessage message = v2TIMMessages.get(0);
                    mTIMMessageManager.getC2CHistoryMessageList(userId, count, message, new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                            // isDownload defaults to true when the caller omits it. It is read
                            // when the result arrives, not when the call starts.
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
            // A null anchor is passed when no msgId was given.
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
        if (moduleContext.isNull("groupId") || moduleContext.isNull("count")) {
            callbackParam(moduleContext, "groupId和count为必填参数");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        int count = moduleContext.optInt("count");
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
        if (moduleContext.isNull("getType") || moduleContext.isNull("count")) {
            callbackParam(moduleContext, "getType和count参数为必填");
            return;
        }
        int getType = moduleContext.optInt("getType");
        // getType is converted to the SDK's own constant. The caller passes the module's
        // numbering, not the SDK's.
        int hyGetType = dataModel.hyGetType(getType);
        int count = moduleContext.optInt("count");
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setGetType(hyGetType);
        option.setCount(count);
        // userId and groupId are both optional here and neither is checked, so which conversation
        // is paged depends entirely on what the caller sets.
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
                    // The anchor is set only after the id resolves. The option object built above
                    // is captured by the callback and is the one sent here.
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
            // The anchor is cleared explicitly when no msgId is given, so paging starts without a
            // reference message.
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
                // An empty result means the msgId matches no message, so there is nothing to
                // revoke and the call fails.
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
                // The id must resolve to a message before deletion, because
                // deleteMessageFromLocalStorage takes a message object, not an id.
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
        if (moduleContext.isNull("msgIdList")) {
            callbackParam(moduleContext, "msgIdList参数为必填");
            return;
        }
        JSONArray msgIdList = moduleContext.optJSONArray("msgIdList");
        List<String> hyMsgIdList = new ArrayList<>();
        for (int i = 0; i < msgIdList.length(); i++) {
            // If getString throws for an element, null is added in its place and the loop
            // continues with the remaining ids.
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
                // The call fails only when none of the ids resolve. If just some are found, only
                // those are deleted and the rest are dropped without an error.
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

}
