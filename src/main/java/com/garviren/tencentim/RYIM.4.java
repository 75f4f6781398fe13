package com.garviren.tencentim;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes message and element creation to scripts. Created objects stay in this module, and the
 * caller only ever holds the random UUID string keys that are handed back as messageKey or
 * elemKey.
 */
public class RYIM extends UZModule {
    private RYIMDataModel dataModel;

    private V2TIMMessageManager mTIMMessageManager;

    /**
     * Elements created by the create*Elem methods, keyed by elemKey. appendElem reads from this
     * map.
     */
    private HashMap<String, V2TIMElem> elemList;
    /**
     * Messages created by the create*Message methods, keyed by messageKey. appendElem and
     * setMessage read from this map.
     */
    private HashMap<String, V2TIMMessage> messageList;

    /**
     * The elem-creating methods, appendElem and setMessage check this flag. The create*Message
     * methods and the listener methods do not.
     */
    private Boolean isAuth;

    /**
     * Only one send listener context is held, so a new registration replaces the previous one.
     */
    private UZModuleContext sendMessageListenCallback;

    /**
     * 创建自定义元素
     *
     * @param moduleContext 回调对象
     */
    public void jsmethod_createCustomElem(final UZModuleContext moduleContext) {
        if (!isAuth){
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // Required keys are checked with isNull before any value is read, and the error goes to
        // the caller through callbackParam.
        if(moduleContext.isNull("customMsg")) {
            callbackParam(moduleContext, "customMsg为必填字段");
            return;
        }

        String customMsg = moduleContext.optString("customMsg");

        byte[] customMsgByte = null;
        try {
            // The custom data is the UTF-8 encoding of the string. For example, "hi" gives 2 bytes
            // and "你" gives 3 bytes. UTF-8 is always available on Java platforms, so the catch is
            // not expected to run.
            customMsgByte = customMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            callbackFail(moduleContext, e.getLocalizedMessage());
            return;
        }

        V2TIMCustomElem customElement = new V2TIMCustomElem();

        // Description and extension are set together whenever either key is present. With neither
        // key present, only the data bytes are set.
        if (!moduleContext.isNull("description") || !moduleContext.isNull("extension")) {
            String description = moduleContext.optString("description");
            String extension = moduleContext.optString("extension");

            byte[] extensionByte = null;
            try {
                // The extension travels as UTF-8 bytes, while the description stays a string.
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

        // A random UUID gives each element its own key, so repeated calls with the same arguments
        // still create separate entries.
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
        // The image path is required. No other argument is read.
        if (moduleContext.isNull("img")) {
            callbackParam(moduleContext, "img为必填字段");
            return;
        }

        String img = moduleContext.optString("img");
        String imgPath = img;

        // A path starting with "/" is passed through unchanged. Any other path is resolved through
        // makeRealPath first, so both absolute and scheme-style paths are accepted.
        if (!img.startsWith("/")) {
            imgPath = moduleContext.makeRealPath(img);
        }

        V2TIMMessage v2TIMMessage = mTIMMessageManager.createImageMessage(imgPath);

        // The key is generated per call, so creating the same content twice yields two independent
        // message entries.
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
        // Both the path and the duration must be present before a sound message is created.
        if (moduleContext.isNull("path") || moduleContext.isNull("duration")) {
            callbackParam(moduleContext, "path和duration为必填字段");
            return;
        }

        String path = moduleContext.optString("path");
        String soundPath = path;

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
        // All four video arguments are required. The snapshot path is resolved the same way as the
        // video path.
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
        // Duration is read as a double and then cast to int, so the fraction is dropped: 3.9
        // becomes 3. The sound message reads its duration with optInt instead.
        int duration = (int) moduleContext.optDouble("duration");

        String snapshotPath = moduleContext.optString("snapshotPath");
        String snapShotPath = snapshotPath;

        if(!snapshotPath.startsWith("/")) {
            snapShotPath = moduleContext.makeRealPath(snapshotPath);
        }

        V2TIMMessage v2TIMMessage = mTIMMessageManager.createVideoMessage(videoPath, type, duration, snapShotPath);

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
        // fileName is passed as given. Only filePath goes through path resolution.
        if (moduleContext.isNull("filePath") || moduleContext.isNull("fileName")) {
            callbackParam(moduleContext, "filePath和fileName参数为必填项");
            return;
        }

        String filePath = moduleContext.optString("filePath");
        String fileRealPath = filePath;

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
        // Longitude and latitude are passed as given, with no range check here.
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
        if (!isAuth){
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // Same inputs as createLocationMessage, but the result is stored as a standalone element
        // for appendElem instead of as a message.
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
        // The index is read with optInt and passed as given, with no range check here.
        if (moduleContext.isNull("index") || moduleContext.isNull("dataMsg")) {
            callbackParam(moduleContext, "index和dataMsg参数为必填项");
            return;
        }

        int index = moduleContext.optInt("index");
        String dataMsg = moduleContext.optString("dataMsg");

        byte[] data = null;

        try {
            // The face data is the UTF-8 encoding of dataMsg.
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
            // The data bytes are built the same way as in createFaceMessage.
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
        if (moduleContext.isNull("msgIdList") || moduleContext.isNull("title") || moduleContext.isNull("abstractList") || moduleContext.isNull("compatibleText")) {
            callbackParam(moduleContext, "msgIdList、title、abstractList和compatibleText参数为必填");
            return;
        }

        // These locals are final because the anonymous callback below captures them.
        final JSONArray msgIdListJSON = moduleContext.optJSONArray("msgIdList");
        final String title = moduleContext.optString("title");
        JSONArray abstractListJSON = moduleContext.optJSONArray("abstractList");
        final String compatibleText = moduleContext.optString("compatibleText");

        List<String> msgIdList = new ArrayList<>();

        // Ids are copied in array order. An entry that cannot be read as a string is added as
        // null.
        for (int i = 0; i < msgIdListJSON.length(); i++) {
            String msgId = null;

            try {
                msgId = msgIdListJSON.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            msgIdList.add(msgId);
        }

        final List<String> tAbstractList = new ArrayList<>();

        // Abstract lines are copied in array order and passed to createMergerMessage as given.
        for (int i = 0; i < abstractListJSON.length(); i++) {
            String abstractValue = null;

            try {
                abstractValue = abstractListJSON.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tAbstractList.add(abstractValue);
        }

        // findMessages completes asynchronously, so the result goes back to the script from inside
        // this callback, not from this method.
        mTIMMessageManager.findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {

                // An empty result means none of the given ids matched a stored message, so no
                // merged message is built.
                if (v2TIMMessages.size() == 0) {
                    callbackFail(moduleContext, "msgIdList参数值非法");
                    return;
                }

                V2TIMMessage v2TIMMessage = mTIMMessageManager.createMergerMessage(v2TIMMessages, title, tAbstractList, compatibleText);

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
        // The id is wrapped in a one-element list because findMessages takes a list.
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

                // Only one id is looked up here, so only the first match is used.
                V2TIMMessage messageSource = v2TIMMessages.get(0);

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

        // The switch expects a code from 1 to 10, and each code appends to the message's element
        // of that kind. Any other code leaves the message unchanged, and the call still reports
        // success.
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

        callbackSucc(moduleContext);
    }

    /**
     * message 属性字段设置接口
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_setMessage(final UZModuleContext moduleContext) {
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

        // Each property is applied only when its key is present. Absent keys leave the message's
        // current value untouched.
        if (!moduleContext.isNull("localCustomData")) {
            v2TIMMessage.setLocalCustomData(moduleContext.optString("localCustomData"));
        }

        if (!moduleContext.isNull("localCustomInt")) {
            v2TIMMessage.setLocalCustomInt(moduleContext.optInt("localCustomInt"));
        }

        if (!moduleContext.isNull("cloudCustomData")) {
            v2TIMMessage.setCloudCustomData(moduleContext.optString("cloudCustomData"));
        }

        // The value is read only after the null check, so an absent key never overwrites the
        // current setting.
        if (!moduleContext.isNull("isExcludedFromUnreadCount")) {
            Boolean isExcludedFromUnreadCount = moduleContext.optBoolean("isExcludedFromUnreadCount");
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

        // Storing the context lets later send events be reported through the same script callback.
        sendMessageListenCallback = moduleContext;

        JSONObject ret = new JSONObject();

        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendMessageListenCallback.success(ret, true);
    }

    /**
     * 移除消息发送监听
     *
     * @param moduleContext 回调对象
     *
     */
    public void jsmethod_removeSendMessageListener(final UZModuleContext moduleContext) {
        // Clearing the listener more than once is harmless. The caller always gets a success
        // callback.
        if (sendMessageListenCallback != null) {
            sendMessageListenCallback = null;
        }

        callbackSucc(moduleContext);
    }
}
