package com.garviren.tencentim;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMergerElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APICloud module that exposes IM media downloads (video snapshot, video, sound, file, merged
 * messages) to JS. Download events go to listener contexts kept in fields, not to the context that
 * started the download.
 */
public class RYIM extends UZModule {

    /**
     * Unboxed by every guarded jsmethod, so it must be set before any of them runs. A null value
     * would throw on unboxing.
     */
    private Boolean isAuth;
    private HashMap<String, V2TIMMessage> messageList;
    private RYIMDataModel dataModel;
    // manager
    private V2TIMMessageManager    mTIMMessageManager;
    // 回调
    private UZModuleContext downloadSnapshotCallback;
    /**
     * Each listener field holds at most one JS context. Setting a listener replaces the previous
     * one, and removing it sets the field to null. In-flight downloads read the field on every
     * event, so a swap or removal takes effect mid-download.
     */
    private UZModuleContext downloadVideoCallback;
    private UZModuleContext downloadSoundCallback;
    private UZModuleContext downloadFileCallback;


    // region 下载
    public void jsmethod_removeDownloadSnapshotListener(UZModuleContext moduleContext) {
        // Every download entry point starts with this gate. The rejection uses the parameter-error
        // path (code 110), not the failure path (code 911).
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // Removal succeeds whether or not a listener was set, so calling it twice is harmless.
        if (downloadSnapshotCallback != null) {
            downloadSnapshotCallback = null;
        }
        callbackSucc(moduleContext);
    }

    /**
     * Starts an asynchronous lookup and download, then returns at once. Results reach the snapshot
     * listener as eventType onProgress, onSuccess or onFailure, each carrying msgId and the
     * serialized message.
     */
    public void jsmethod_downloadSnapshot(final UZModuleContext moduleContext) {
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // 消息Id
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId参数为必填");
            return;
        }
        String tmpMsgId = moduleContext.optString("msgId");

        final String msgId = tmpMsgId;
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        // The lookup is asynchronous. A lookup error or an unknown id is reported on moduleContext
        // itself, after the immediate success sent at the end of this method.
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // An empty result means no message has this id. Only the first match is used.
                if (v2TIMMessages.size() == 0) {
                    callbackFail(moduleContext, "msgId参数值非法");
                    return;
                }
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                // Serialized once and captured, so every event for this download carries the same
                // snapshot of the message, taken before the download.
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);
                // No type check is made here, so msgId is expected to name a video message.
                V2TIMVideoElem videoElement = hyMessage.getVideoElem();
                String snapshotUuid = videoElement.getSnapshotUUID();
                // 截图保存路径
                final String snapshotPathStr = dataModel.hySnapshotPath(snapshotUuid);

                // 已存在，回调
                File snapshotFile = new File(snapshotPathStr);
                // A file already at the target path is reported as onSuccess at once, with no
                // progress events and no download. With no listener set, the result is dropped
                // silently.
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
                    // Passing false keeps the listener context open so the same JS callback can
                    // receive later events.
                    downloadSnapshotCallback.success(ret, false);
                    return;
                }

                videoElement.downloadSnapshot(snapshotPathStr, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        // Read on every event rather than captured at start, so removing the
                        // listener stops delivery for downloads already running.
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
                        // Progress events use the same listener context, so a single download may
                        // send many callbacks followed by one onSuccess or onFailure.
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
                            // Download errors are sent through success() with eventType onFailure,
                            // not through error(). JS tells them apart by eventType.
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
        // Runs before the lookup completes. status true means only that the request was accepted,
        // not that anything was found or downloaded.
        callbackSucc(moduleContext);
    }

    /**
     * Registers the receiver of video download events. An immediate status true is sent on the
     * same context with false, so the context stays open for later events.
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
     * Same flow as the snapshot download, with events going to downloadVideoCallback. The video is
     * saved under hyDownloadPath rather than hySnapshotPath.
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
        String tmpMsgId = moduleContext.optString("msgId");

        final String msgId = tmpMsgId;
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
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
        // Sent right away, while the lookup and download continue in the background.
        callbackSucc(moduleContext);
    }

    /**
     * Registers the receiver of sound download events. A new call replaces any earlier listener.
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
     * Same flow as the video download, using the sound element and downloadSoundCallback.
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
        String tmpMsgId = moduleContext.optString("msgId");

        final String msgId = tmpMsgId;
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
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
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);
                // Assumes msgId names a sound message, since no type check is made.
                V2TIMSoundElem soundElement = hyMessage.getSoundElem();
                String soundUuid = soundElement.getUUID();
                // 声音保存路径
                final String soundPathStr = dataModel.hyDownloadPath(soundUuid);

                // 已存在，回调
                File soundFile = new File(soundPathStr);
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
        callbackSucc(moduleContext);
    }

    /**
     * Registers the receiver of file download events. A new call replaces any earlier listener.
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
     * Same flow as the sound download, using the file element and downloadFileCallback.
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
        String tmpMsgId = moduleContext.optString("msgId");

        final String msgId = tmpMsgId;
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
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
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);
                V2TIMFileElem fileElement = hyMessage.getFileElem();
                String fileUuid = fileElement.getUUID();
                // 文件保存路径
                final String filePathStr = dataModel.hyDownloadPath(fileUuid);

                // 已存在，回调
                File hyFile = new File(filePathStr);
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
        callbackSucc(moduleContext);
    }

    /**
     * Fetches the messages nested in a merged message. Unlike the other downloads, the result
     * comes back on moduleContext itself rather than through a listener field.
     */
    public void jsmethod_downloadMergeMessage(final UZModuleContext moduleContext) {
        // 消息Id
        if (moduleContext.isNull("msgId")) {
            callbackParam(moduleContext, "msgId参数为必填");
            return;
        }
        String tmpMsgId = moduleContext.optString("msgId");

        final String msgId = tmpMsgId;
        List<String> msgPara = new ArrayList<>();
        msgPara.add(msgId);
        mTIMMessageManager.findMessages(msgPara, new V2TIMValueCallback<List<V2TIMMessage>>() {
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
                V2TIMMessage hyMessage = v2TIMMessages.get(0);
                // Captured for the final result, which pairs the outer merged message with msgId.
                final JSONObject jMessage = dataModel.jsMessage(hyMessage, false);

                V2TIMMergerElem mergerElement = hyMessage.getMergerElem();
                // Asynchronous. Errors go to moduleContext with the SDK code and description.
                mergerElement.downloadMergerMessage(new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        callbackFail(moduleContext, code, desc);
                    }

                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // The inner callback parameter shadows the outer lookup result. This list
                        // is the nested messages, not the lookup match.
                        dataModel.jsMessageList(v2TIMMessages, false);
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);
                            ret.put("msgId", msgId);
                            ret.put("message", jMessage);
                            ret.put("messageList", messageList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Delivered after the immediate callbackSucc below, so the JS callback on
                        // this context fires at least twice.
                        moduleContext.success(ret);
                    }
                });
            }
        });
        // Runs before the lookup and nested download finish.
        callbackSucc(moduleContext);
    }
    // endregion 下载


    // region 权限
    public boolean checkPermissions() {
        // Runtime permissions exist from API 23. Below that they are granted at install, so the
        // method returns true with no checks.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            // Each permission is checked on its own so that only the missing ones are requested.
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

            // Returns false after asking for the missing permissions. The grant result arrives
            // later through the activity, so a false return does not mean denied.
            if (permissions.size() != 0) {
                // The list is non-empty here, so toArray returns an array sized to the list. The
                // length-1 seed array is only a type hint.
                String[] rationPermission = permissions.toArray(new String[1]);
                // The cast requires the module context to be an Activity. 256 is the request code
                // the activity sees in its permission result.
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
     * Code 110 marks bad or missing input and the auth gate, as distinct from 911 for lookup
     * failures.
     */
    private void callbackParam(UZModuleContext moduleContext, String msgStr) {
        int codeInt = 110;
        callbackParam(moduleContext, codeInt, msgStr);
    }
    // endregion 回调参数


    // region 成功
    private void callbackSucc(UZModuleContext moduleContext, Boolean status) {
        // The Boolean is stored as given. The one-argument overload below always sends true.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses success() without the keep flag, so this ends a one-shot call. Listener contexts
        // use success(ret, false) instead.
        moduleContext.success(ret);
    }
    private void callbackSucc(UZModuleContext moduleContext) {
        callbackSucc(moduleContext, true);
    }
    // endregion 成功


    // region 失败
    private void callbackFail(UZModuleContext moduleContext, int codeInt, String msgStr) {
        // Carries either an SDK error code and description, or the fixed code from the overload
        // below.
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", codeInt);
            ret.put("msg", msgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(ret);
    }
    private void callbackFail(UZModuleContext moduleContext, String msgStr) {
        // 911 marks failures found after the lookup, such as an id that matches no message. SDK
        // errors keep their own codes.
        int codeInt = 911;
        callbackFail(moduleContext, codeInt, msgStr);
    }
    // endregion 失败

}
