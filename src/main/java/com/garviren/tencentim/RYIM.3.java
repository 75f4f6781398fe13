package com.garviren.tencentim;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes the IM message manager to script calls. Each jsmethod_ reads its arguments from the
 * module context and replies with a JSON object. Created messages and elements stay on this side,
 * and script gets a random UUID key to refer to them in later calls.
 */
public class RYIM extends UZModule {

    private V2TIMMessageManager mTIMMessageManager;
    private Boolean isAuth; //是否已开通sdktoken平台应用

    private V2TIMAdvancedMsgListener mAdvanceMsgListener;

    private RYIMDataModel dataModel;

    /**
     * Maps a messageKey returned to script to the message it was created for. Every successful
     * create adds a fresh UUID key, so two creates never share an entry.
     */
    private HashMap<String, V2TIMMessage> messageList;
    /**
     * Maps an elemKey returned to script to a standalone element that is not yet attached to any
     * message.
     */
    private HashMap<String, V2TIMElem> elemList;
    /**
     * The script callback that receives every listener event, plus the initial status reply.
     * Listener code reads this field when each event arrives, so setting it to null stops all
     * further delivery.
     */
    private UZModuleContext advancedMsgListenCallback;

    /**
     * 设置高级消息（会话）监听器
     */
    public void jsmethod_setAdvancedMsgListener(final UZModuleContext moduleContext) {
        // The field is assigned before the listener is built and registered. The listener bodies
        // read the field, not the parameter, which lets removeAdvancedMsgListener silence them by
        // clearing it.
        advancedMsgListenCallback = moduleContext;

        mAdvanceMsgListener = new V2TIMAdvancedMsgListener() {

            @Override
            public void onRecvNewMessage(V2TIMMessage message) {
                super.onRecvNewMessage(message);
                // Events that arrive after the callback has been cleared are dropped without
                // reaching script.
                if (advancedMsgListenCallback == null) {
                    return;
                }
                int elemType = message.getElemType();
                int jsElemType = dataModel.jsElemType(elemType);
                JSONObject jsMessage = dataModel.jsMessage(message, false);

                JSONObject jsonEvent = new JSONObject();
                try {
                    jsonEvent.put("eventType", "onRecvNewMessage");
                    jsonEvent.put("elemType", jsElemType);
                    jsonEvent.put("message", jsMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // One map is shared by every download callback for this message. Each callback
                // writes its own key: the image type, "snapshot" or "video". The whole map is then
                // re-sent, so script always sees the latest state of every part together.
                final JSONObject downloadProgressJson = new JSONObject();

                // The switch uses the script-side numbering from jsElemType, not the SDK's element
                // type constants. Types 1, 2 and 7 to 10 are delivered once with no download.
                // Types 3 to 6 are delivered only with download status. Any other value is never
                // delivered.
                switch (jsElemType) {
                    case 1:
                    case 2:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        advancedMsgListenCallback.success(jsonEvent, false);
                        break;
                    // An image message produces events only for images whose mapped type is 0. If
                    // the list has no such image, script never hears about the message.
                    case 3: //图片消息需要下载图片
                        List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
                        for (V2TIMImageElem.V2TIMImage v2TIMImage : imageList) {
                            final int imageType = dataModel.jsImageType(v2TIMImage.getType());
                            // 只下载jsImageType为0的图片
                            if(imageType != 0){
                                continue;
                            }
                            String uuid = v2TIMImage.getUUID();
                            // A file already at the derived path counts as downloaded. It is
                            // reported as onSuccess at once and the SDK download is skipped.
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
                                    // Because of the filter above, the key written here is always
                                    // "0".
                                    downloadProgressJson.put(String.valueOf(imageType), successJson);
                                    jsonEvent.put("download", downloadProgressJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                advancedMsgListenCallback.success(jsonEvent, false);
                                // This break leaves the for loop over images, not the switch. The
                                // break after the loop ends the case.
                                break;
                            } else {
                                // Download callbacks arrive later and may fire many times. Each
                                // call re-sends the full event, message included, so script gets
                                // one copy per progress step plus one on success or error.
                                v2TIMImage.downloadImage(downloadPath, new V2TIMDownloadCallback() {
                                    @Override
                                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                        JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                        JSONObject jsonProgressItem = new JSONObject();
                                        try {
                                            jsonProgressItem.put("eventType", "onProgress");
                                            jsonProgressItem.put("progressInfo", jsProgressInfo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            downloadProgressJson.put(String.valueOf(imageType), jsonProgressItem);
                                            jsonEvent.put("download", downloadProgressJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        advancedMsgListenCallback.success(jsonEvent, false);
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        JSONObject jsonError = new JSONObject();
                                        try {
                                            // Image and video failures use eventType onError.
                                            // Sound and file failures use onFailure. Script
                                            // handlers have to accept both names.
                                            jsonError.put("eventType", "onError");
                                            jsonError.put("code", code);
                                            jsonError.put("msg", msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            downloadProgressJson.put(String.valueOf(imageType), jsonError);
                                            jsonEvent.put("download", downloadProgressJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        advancedMsgListenCallback.success(jsonEvent, false);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        JSONObject successJson = new JSONObject();
                                        try {
                                            successJson.put("eventType", "onSuccess");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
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
                    // For sound, "download" holds the status object itself, not a map keyed by
                    // part as images and video use.
                    case 4: // 语音消息需要下载语音
                        V2TIMSoundElem soundElem = message.getSoundElem();
                        String uuid = soundElem.getUUID();
                        final String downloadPath = dataModel.hyDownloadPath(uuid);
                        File file = new File(downloadPath);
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
                            // Each progress, error or success call replaces the "download" value
                            // and re-sends the whole event.
                            soundElem.downloadSound(downloadPath, new V2TIMDownloadCallback() {
                                @Override
                                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                    JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                    JSONObject jsonProgressItem = new JSONObject();
                                    try {
                                        jsonProgressItem.put("eventType", "onProgress");
                                        jsonProgressItem.put("progressInfo", jsProgressInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        jsonEvent.put("download", jsonProgressItem);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onError(int i, String s) {
                                    JSONObject jsFail = new JSONObject();
                                    try {
                                        // Sound failures are reported as onFailure, with the SDK
                                        // code and message.
                                        jsFail.put("eventType", "onFailure");
                                        jsFail.put("code", i);
                                        jsFail.put("msg", s);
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
                    // A video has two parts, the snapshot and the video file. Each writes under
                    // its own key in the shared map, so their updates don't overwrite each other.
                    case 5: //视频消息需要下载视频以及缩略图
                        V2TIMVideoElem videoElem = message.getVideoElem();
                        String snapshotUUID = videoElem.getSnapshotUUID(); //缩略图UUID
                        // The snapshot goes to the path from hySnapshotPath. The video, sound,
                        // file and image downloads all use hyDownloadPath.
                        final String snapshotPath = dataModel.hySnapshotPath(snapshotUUID);
                        File snapshotFile = new File(snapshotPath);
                        if (snapshotFile.exists()) {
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

                        } else {
                            // Snapshot callbacks update the "snapshot" key and re-send the event.
                            // Any video status already in the map goes out with them.
                            videoElem.downloadSnapshot(snapshotPath, new V2TIMDownloadCallback() {
                                @Override
                                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                    JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                    JSONObject snapshotProgressJson = new JSONObject();
                                    try {
                                        snapshotProgressJson.put("eventType", "onProgress");
                                        snapshotProgressJson.put("progressInfo", jsProgressInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        downloadProgressJson.put("snapshot", snapshotProgressJson);
                                        jsonEvent.put("download", downloadProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    JSONObject jsonError = new JSONObject();
                                    try {
                                        // A snapshot failure carries only code and msg, with no
                                        // eventType field.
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

                            // The video download is started right after the snapshot download is
                            // requested, without waiting for it to finish. Their callbacks can
                            // interleave.
                            String videoUUID = videoElem.getVideoUUID();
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
                                    downloadProgressJson.put("video", videoSuccess);
                                    jsonEvent.put("download", downloadProgressJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                advancedMsgListenCallback.success(jsonEvent, false);

                            } else {
                                // Video callbacks update only the "video" key of the shared map.
                                videoElem.downloadVideo(videoPath, new V2TIMDownloadCallback() {
                                    @Override
                                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                        JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                        JSONObject videoProgressJson = new JSONObject();
                                        try {
                                            videoProgressJson.put("eventType", "onProgress");
                                            videoProgressJson.put("progressInfo", jsProgressInfo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            downloadProgressJson.put("video", videoProgressJson);
                                            jsonEvent.put("download", downloadProgressJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        advancedMsgListenCallback.success(jsonEvent, false);

                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        JSONObject jsonError = new JSONObject();
                                        try {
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
                        }
                        break;
                    // A file message is handled like sound: a single status object is placed
                    // directly under "download".
                    case 6:
                        V2TIMFileElem fileElem = message.getFileElem();
                        String fileUUID = fileElem.getUUID();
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
                                    JSONObject jsProgressInfo = dataModel.jsProgressInfo(progressInfo);
                                    JSONObject fileProgressJson = new JSONObject();
                                    try {
                                        fileProgressJson.put("eventType", "onProgress");
                                        fileProgressJson.put("progressInfo", jsProgressInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        jsonEvent.put("download", fileProgressJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    advancedMsgListenCallback.success(jsonEvent, false);

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    JSONObject jsonError = new JSONObject();
                                    try {
                                        // File failures are reported as onFailure, matching sound
                                        // and unlike image and video.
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
                    default:
                        break;
                }
            }

            // Read receipts are forwarded as one event per SDK call, carrying the converted list.
            // They are dropped when no callback is set.
            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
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

            // Only the revoked message ID is forwarded, under the key "msgId".
            @Override
            public void onRecvMessageRevoked(String msgID) {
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

                // The listener is registered only after the callback field is set. An event
                // arriving right away therefore already has somewhere to go.
                mTIMMessageManager.addAdvancedMsgListener(mAdvanceMsgListener);

                // This status reply goes through the same callback that later carries the events.
                // It has no eventType, which is how script can tell it apart from events.
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // success is called with false here and for every event, so the same script
                // callback keeps receiving later events.
                advancedMsgListenCallback.success(ret, false);
            }

    /**
     * 移除高级消息（会话）监听器
     */
    public void jsmethod_removeAdvancedMsgListener(final UZModuleContext moduleContext) {
        // Once this is cleared, any listener call still arriving returns early without touching
        // script.
        if (advancedMsgListenCallback != null) {
            advancedMsgListenCallback = null;
        }
        // Removes whichever listener instance is currently held in mAdvanceMsgListener.
        mTIMMessageManager.removeAdvancedMsgListener(mAdvanceMsgListener);
        callbackSucc(moduleContext);
    }

    /**
     * 创建文本消息
     */
    public void jsmethod_createTextMessage(final UZModuleContext moduleContext) {
        // isNull rejects only a missing or null "text". An empty string passes and is sent to the
        // SDK as is.
        if (moduleContext.isNull("text")) {
            callbackParam(moduleContext, "text为必填字段");
            return;
        }
        String text = moduleContext.optString("text");
        V2TIMMessage mesageObj = mTIMMessageManager.createTextMessage(text);
        // The key is a random UUID, so creating the same text twice gives two separate entries.
        String messageKey = UUID.randomUUID().toString();
        messageList.put(messageKey, mesageObj);
        if (mesageObj == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        } else {
            JSONObject jsMesssageObj = dataModel.jsMessage(mesageObj, false);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                ret.put("messageKey", messageKey);
                ret.put("message", jsMesssageObj);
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
        // In this file, only text element creation checks isAuth. The message creates do not.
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
        // The element is kept in elemList under this key. No message is created here; script must
        // pass elemKey to a later call to use it.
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
        // Both fields must be present. An empty userIdList passes this check and gives an empty
        // mention list.
        if (moduleContext.isNull("text") || moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "text和userIdList参数为必填");
            return;
        }
        String text = moduleContext.optString("text");
        JSONArray jsUserIdList = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        // Entries are copied in order, so the list sent to the SDK matches the script array
        // position for position.
        for (int i = 0; i < jsUserIdList.length(); i++) {
            String userId = null;
            try {
                // If getString throws, userId stays null and null is still added at this position.
                userId = jsUserIdList.getString(i);
                // The script value "atAll" is rewritten to the literal below before it reaches the
                // SDK. Every other ID passes through unchanged.
                if("atAll".equals(userId)){
                    userId = "__kImSDK_MesssageAtALL__";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userIdList.add(userId);
        }
        // A null return from the SDK is handled below as a failed create.
        V2TIMMessage mesageObj = mTIMMessageManager.createTextAtMessage(text, userIdList);
        String messageKey = UUID.randomUUID().toString();
        messageList.put(messageKey, mesageObj);
        if (mesageObj == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        } else {
            JSONObject jsonMesssageObj = dataModel.jsMessage(mesageObj, false);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                ret.put("messageKey", messageKey);
                ret.put("message", jsonMesssageObj);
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
        if (moduleContext.isNull("customMsg")) {
            callbackParam(moduleContext, "customMsg为必填字段");
            return;
        }
        // The payload is sent as the UTF-8 bytes of this string, not as text.
        String customMsg = moduleContext.optString("customMsg");

        String description, extension;
        byte[] data, bExtension;
        V2TIMMessage messageObj;
        try {
            // Every Java platform must support UTF-8, so this encoding does not fail in practice.
            data = customMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = null;
            callbackFail(moduleContext, e.getLocalizedMessage());
        }

        // The short form is used only when both description and extension are absent. If either
        // one is given, the three-argument form is used and the other is read with optString as
        // well.
        if (moduleContext.isNull("description") && moduleContext.isNull("extension")) {
            messageObj = mTIMMessageManager.createCustomMessage(data);
        } else {
            description = moduleContext.optString("description");
            extension = moduleContext.optString("extension");
            try {
                // The extension is passed as UTF-8 bytes, while the description is passed as a
                // String.
                bExtension = extension.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                callbackFail(moduleContext, e.getLocalizedMessage());
                return;
            }
            messageObj = mTIMMessageManager.createCustomMessage(data, description, bExtension);
        }

        String messageKey = UUID.randomUUID().toString();
        messageList.put(messageKey, messageObj);

        // Success returns the messageKey together with the converted message, as the other create
        // methods do.
        if (messageObj == null) {
            callbackFail(moduleContext, "创建消息失败");
            return;
        } else {
            JSONObject jsonMesssageObj = dataModel.jsMessage(messageObj, false);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                ret.put("messageKey", messageKey);
                ret.put("message", jsonMesssageObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret);
        }
    }
}
