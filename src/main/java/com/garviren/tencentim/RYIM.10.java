package com.garviren.tencentim;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipManager;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMOfflinePushManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APICloud module exposing Tencent IM V2 friendship, offline push and image download calls to
 * script. Each jsmethod_ method answers with status true plus converted data on success, or passes
 * the SDK error code and description to callbackFail.
 */
public class RYIM extends UZModule {

    private RYIMDataModel dataModel;
    /**
     * Filled only by getFriendApplicationList. Indexes sent from script for accepting, refusing or
     * deleting an application are positions in this list.
     */
    private List<V2TIMFriendApplication> mTimFriendApplicationList;

    /**
     * Context kept from setDownloadImageListener. Every image download event for any msgId is
     * pushed through it, so one script listener receives events for all downloads.
     */
    private UZModuleContext downloadImageCallback;
    private UZModuleContext downloadSnapshotCallback;

    private V2TIMFriendshipManager mTIMFriendshipManager;
    private V2TIMOfflinePushManager mTIMOfflinePushManager;
    private V2TIMMessageManager mTIMMessageManager;

    /**
     * Gate checked by the offline push and image download methods before any other work.
     */
    private Boolean isAuth;


    //MARK:-判断用户关系
    public void jsmethod_checkFriend(final UZModuleContext moduleContext) {
        // isNull only rejects missing values. An empty userIdList passes and is handed to the SDK
        // as an empty list.
        if (moduleContext.isNull("userIdList") || moduleContext.isNull("checkType")) {
            callbackParam(moduleContext, "userIdList和checkType参数为必填");
            return;
        }
        List<String> userIDList = new ArrayList<>();
        JSONArray userIdListArray = moduleContext.optJSONArray("userIdList");
        for (int i = 0; i < userIdListArray.length(); i++) {
            // optString never throws, so every entry is kept, with non-string values in their text
            // form.
            userIDList.add(userIdListArray.optString(i));
        }
        int checkType = moduleContext.optInt("checkType");
        //转换协议类型
        int hyCheckType = dataModel.hyFriendType(checkType);
        mTIMFriendshipManager.checkFriend(userIDList, hyCheckType, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                // dataModel turns SDK result objects into the JSON shape script expects. This
                // applies to every success handler in this class.
                JSONArray jsFriendCheckResultList = dataModel.jsFriendCheckResultList(v2TIMFriendCheckResults);
                JSONObject ret = new JSONObject();
                try {
                    // put with a literal key cannot fail here. The catch exists only because
                    // JSONException is checked.
                    ret.put("status", true);
                    ret.put("resultList", jsFriendCheckResultList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
            }

            @Override
            public void onError(int code, String s) {
                callbackFail(moduleContext, code, s);
            }
        });
    }

    //MARK:-获取好友申请列表
    public void jsmethod_getFriendApplicationList(final UZModuleContext moduleContext) {
        mTIMFriendshipManager.getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {

                // Every successful fetch replaces the cached list that accept, refuse and delete
                // index into. The JSON returned to script is built from the same SDK list.
                mTimFriendApplicationList = v2TIMFriendApplicationResult.getFriendApplicationList();
                JSONArray jsFriendApplicationList = dataModel.jsFriendApplicationList(v2TIMFriendApplicationResult.getFriendApplicationList());
                JSONObject result = new JSONObject();
                try {
                    result.put("status", true);
                    // Passed through from the SDK result unchanged.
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
        // getFriendApplicationList call. When that list is empty, the method returns before
        // checking parameters and sends no callback at all.
        if (mTimFriendApplicationList.size() == 0) return;
        if (moduleContext.isNull("index") || moduleContext.isNull("type")) {
            callbackParam(moduleContext, "index和type参数为必填");
            return;
        }
        int index = moduleContext.optInt("index");
        // The index refers to a position in the cached list, so it only matches what script saw if
        // no newer getFriendApplicationList call has replaced the cache in between.
        V2TIMFriendApplication application = mTimFriendApplicationList.get(index);
        int type = moduleContext.optInt("type");
        // The accept type from script is converted by dataModel to the SDK's accept type.
        int hyAcceptType = dataModel.hyFriendAcceptType(type);
        mTIMFriendshipManager.acceptFriendApplication(application, hyAcceptType, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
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
        if (mTimFriendApplicationList.size() == 0) return;
        if (moduleContext.isNull("index")) {
            callbackParam(moduleContext, "index参数为必填");
            return;
        }
        int index = moduleContext.optInt("index");
        V2TIMFriendApplication application = mTimFriendApplicationList.get(index);
        mTIMFriendshipManager.refuseFriendApplication(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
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
        if (mTimFriendApplicationList.size() == 0) return;
        if (moduleContext.isNull("index")) {
            callbackParam(moduleContext, "index参数为必填");
            return;
        }
        int index = moduleContext.optInt("index");
        V2TIMFriendApplication application = mTimFriendApplicationList.get(index);
        mTIMFriendshipManager.deleteFriendApplication(application, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-设置申请为已读
    public void jsmethod_setFriendApplicationRead(final UZModuleContext moduleContext) {
        mTIMFriendshipManager.setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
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
        if (moduleContext.isNull("groupName") || moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "groupName和userIdList参数为必填");
            return;
        }

        String groupName = moduleContext.optString("groupName");
        JSONArray userIdListArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        for (int i = 0;i < userIdListArray.length();i++) {
            try {
                // An entry getString rejects is logged and skipped, so the list sent to the SDK
                // can be shorter than the one script passed.
                userIdList.add(userIdListArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.createFriendGroup(groupName, userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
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
        // Without groupNameList, an empty list is passed to the SDK.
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
                // An entry getString rejects is still added, as null, so the list keeps the same
                // length as the input.
                groupNameList.add(groupName);
            }
        }
        mTIMFriendshipManager.getFriendGroups(groupNameList, new V2TIMValueCallback<List<V2TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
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
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-修改分组名称
    public void jsmethod_renameFriendGroup(final UZModuleContext moduleContext) {
        if (moduleContext.isNull("oldName") || moduleContext.isNull("newName")) {
            callbackParam(moduleContext, "oldName和newName参数为必填");
            return;
        }

        String oldName = moduleContext.optString("oldName");
        String newName = moduleContext.optString("newName");

        mTIMFriendshipManager.renameFriendGroup(oldName, newName, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-增加好友至自定义分组
    public void jsmethod_addFriendsToFriendGroup(final UZModuleContext moduleContext) {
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
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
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
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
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
        // Offline push, image listeners and image download are refused unless isAuth is set. The
        // friend methods are not gated by it.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (moduleContext.isNull("businessId") || moduleContext.isNull("deviceToken")) {
            callbackParam(moduleContext, "businessId和deviceToken为必填参数");
            return;
        }
        // Read as a long to match the V2TIMOfflinePushConfig constructor.
        long businessID = moduleContext.optLong("businessId");
        String deviceToken = moduleContext.optString("deviceToken");
        V2TIMOfflinePushConfig v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(businessID, deviceToken);
        mTIMOfflinePushManager.setOfflinePushConfig(v2TIMOfflinePushConfig, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-app进入后台时，设置 app 在后台时需要展示的未读消息总数
    public void jsmethod_doBackground(final UZModuleContext moduleContext) {
        if (moduleContext.isNull("unreadCount")) {
            callbackParam(moduleContext, "unreadCount参数为必填");
            return;
        }
        // The count is passed to the SDK unchanged, with no range check here.
        int unreadCount = moduleContext.optInt("unreadCount");
        mTIMOfflinePushManager.doBackground(unreadCount, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }

    //MARK:-App切到前台时调用
    public void jsmethod_doForground(final UZModuleContext moduleContext) {
        mTIMOfflinePushManager.doForeground(new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
            }

            @Override
            public void onSuccess() {
                callbackSucc(moduleContext);
            }
        });
    }


    //MARK:-设置监听图片的回调
    public void jsmethod_setDownloadImageListener(final UZModuleContext moduleContext) {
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
        // The false flag is passed on every event sent through this stored context, so it can keep
        // delivering later download events after this first status answer.
        downloadImageCallback.success(result, false);
    }

    //MARK:-移除监听图片的回调
    public void jsmethod_removeDownloadImageListener(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (downloadImageCallback != null) {
            // Clearing the listener silences downloads already in progress, because each event
            // handler below checks for null and drops the event.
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

        if (moduleContext.isNull("msgId") || moduleContext.isNull("type")) {
            callbackParam(moduleContext, "msgId和type参数为必填");
            return;
        }
        String msgId = moduleContext.optString("msgId");
        // Declared final because it is read inside the anonymous callbacks below.
        final int jType = moduleContext.optInt("type");

        List<String> msgIDList = new ArrayList<>();
        msgIDList.add(msgId);
        mTIMMessageManager.findMessages(msgIDList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                callbackFail(moduleContext, i, s);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // An unknown msgId gives an empty result rather than an error, so it is reported
                // here through the calling context.
                if(v2TIMMessages.size() == 0) {
                    RYIM.this.callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage message = v2TIMMessages.get(0);
                // Built once and shared by every event of this download, so it reflects the
                // message as found, not any state after downloading.
                final JSONObject jMessage = dataModel.jsMessage(message, false);
                List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
                for (V2TIMImageElem.V2TIMImage image : imageList) {

                    String path = "";
                    String uuid = image.getUUID();
                    int jsImageType = dataModel.jsImageType(image.getType());

                    // Only the image whose script type equals the requested type is handled. If no
                    // image in the message matches, no event is ever sent.
                    if (jType != jsImageType) {
                        continue;
                    }
                    // Types 0, 1 and 2 each map to their own local file path built from the image
                    // UUID, so different sizes of one image never overwrite each other.
                    if (jsImageType == 0) {
                        path = dataModel.hyDownloadPath(uuid);
                    }else if (jsImageType == 1) {
                        path = dataModel.hyLargeImagePath(uuid);
                    }else if (jsImageType == 2) {
                        path = dataModel.hyOriginImagePath(uuid);
                    }

                    File file = new File(path);
                    // An image already on disk is reported as onSuccess without downloading again.
                    // The return also ends the loop, so at most one matching image is handled.
                    if (file.exists()) {
                        // With no listener set, an image already on disk produces no event and no
                        // download.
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
                    // Progress, success and failure all go through the listener's success channel.
                    // Script must tell them apart by eventType: onProgress, onSuccess or
                    // onFailure. Each event carries msgId and the same message JSON.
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
                        public void onError(int i, String s) {
                            if (downloadImageCallback == null) return;
                            JSONObject ret = new JSONObject();
                            try {
                                ret.put("eventType", "onFailure");
                                ret.put("msgId", msgId);
                                ret.put("message", jMessage);
                                ret.put("code", i);
                                ret.put("desc", s);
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
        // setDownloadImageListener, so that listener should be set before calling this.
        callbackSucc(moduleContext);
    }


    //MARK:-设置监听视频快照的回调
    public void jsmethod_setDownloadSnapshotListener(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // Mirrors setDownloadImageListener. It stores the context for later snapshot events and
        // answers through it with the false flag, so it stays usable.
        downloadSnapshotCallback = moduleContext;

        JSONObject result = new JSONObject();
        try {
            result.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        downloadSnapshotCallback.success(result, false);
    }
}
