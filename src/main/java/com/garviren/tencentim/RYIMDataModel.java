/*
 * Converts Tencent IM SDK V2 objects (users, messages, conversations, groups, friends, signaling,
 * search results) into org.json objects and arrays, and translates integer codes between two
 * numbering schemes. Each list converter loops over its input and calls the matching single-object
 * converter; jsMessage dispatches to per-element converters, and conversations and search results
 * reuse it. The media converters (image, sound, video, file) share one piece of state, the two
 * download directories set by setDownloadPath. From these they compute local and JS-side paths,
 * and when asked they start SDK downloads into the local paths. setDownloadPath must therefore run
 * before any media message is converted. JSON and encoding exceptions are caught and printed, so a
 * converter can return a partly filled object instead of throwing.
 */
package com.garviren.tencentim;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMMergerElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMMessageSearchResultItem;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMVideoElem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RYIMDataModel {

    /**
     * Holds the single shared instance that getInstance creates lazily; because every caller gets
     * the same object, download directories set once apply to all later conversions.
     */
    public static RYIMDataModel instance;
    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * there is no locking around the null check.
     */
    public static RYIMDataModel getInstance() {
        if (instance == null) {
            instance = new RYIMDataModel();
        }
        return instance;
    }

    /**
     * Native filesystem root for downloaded media; the hy*Path builders append "/uuid" or a
     * subfolder to it, so it must be set before media messages are converted.
     */
    private String downloadDir;
    /**
     * Parallel root as the JS side sees it; the js*Path builders mirror the same subfolder layout
     * under it but never touch the filesystem.
     */
    private String jDownloadDir;
    //设置下载路径
    public void setDownloadPath(String downloadDir, String jDownloadDir){
        // Stores both roots and creates the native root, including missing parents, so later
        // downloads into it have a directory to land in; the JS root is only stored.
        this.downloadDir = downloadDir;
        this.jDownloadDir = jDownloadDir;
        // mkdirs is only attempted when the directory is missing; its boolean result is ignored,
        // so a failure to create shows up only later when a download cannot write.
        File file = new File(this.downloadDir);
        if (!file.exists()){
            file.mkdirs();
        }
    }

    //JSON自定义信息 -> Map
    HashMap<String, byte[]> hyCustomInfo(JSONObject customInfo){
        // Builds a new map with one entry per key of the JSON object, each value encoded as UTF-8
        // bytes; an empty JSON object gives an empty map.
        HashMap<String, byte[]>map = new HashMap<>();
        Iterator<String> keysItr = customInfo.keys();
        while (keysItr.hasNext()){
            String key = keysItr.next();
            // optString returns the value as a string, so numbers or nested JSON become their text
            // form, for example 5 becomes the bytes of "5".
            String value = customInfo.optString(key);
            // Starts as an empty array so that, if encoding fails, the key is still stored with
            // zero bytes rather than skipped.
            byte[] valueByteArray = new byte[0];
            try {
                valueByteArray = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            map.put(key, valueByteArray);
        }
        return map;
    }

    //Map类型自定义信息 -> JSONObject
    private JSONObject jsCustomInfo(Map<String, byte[]> customInfo){
        // Inverse of hyCustomInfo: decodes each byte value as UTF-8 and stores it as a string
        // under the same key; the map must be non-null because keySet is called on it directly.
        JSONObject json = new JSONObject();
        Set<String> keys = customInfo.keySet();
        for (String key : keys){
            byte[] values =  customInfo.get(key);
            // Defaults to an empty string so a failed decode still produces the key with ""
            // instead of dropping it.
            String valueString = "";
            try {
                valueString = new String(values, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                json.put(key, valueString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    //V2TIMUserFullInfo -> JSONObject
    JSONObject jsUserFullInfo(V2TIMUserFullInfo fullInfo){
        // A null profile yields an empty JSON object rather than an exception, which lets callers
        // such as jsFriendInfo pass through a missing profile.
        JSONObject json = new JSONObject();
        if (fullInfo == null) {
            return json;
        }
        // Gender and allowType pass through the js* mappers, so any code outside 0..2 becomes -1
        // in the JSON while 0, 1 and 2 keep their value.
        int gender = jsGender(fullInfo.getGender());//性别
        int allowType = jsFriendAllowType(fullInfo.getAllowType());//加好友验证方式
        JSONObject customInfo  = jsCustomInfo(fullInfo.getCustomInfo());//自定义信息

        try {
            json.put("userId", fullInfo.getUserID());
            json.put("nickName", fullInfo.getNickName());
            json.put("faceUrl", fullInfo.getFaceUrl());
            json.put("selfSignature", fullInfo.getSelfSignature());
            json.put("gender", gender);
            json.put("role", fullInfo.getRole());
            json.put("level", fullInfo.getLevel());
            json.put("birthday", fullInfo.getBirthday());
            json.put("allowType", allowType);
            json.put("customInfo", customInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMUserFullInfo> -> JSONArray
    JSONArray jsUserFullInfoList(List<V2TIMUserFullInfo> V2Infos){
        // One JSON object per profile, in list order; a null element becomes an empty object
        // through jsUserFullInfo's null check.
        JSONArray arrMessage = new JSONArray();
        for (V2TIMUserFullInfo i : V2Infos) {
            arrMessage.put(jsUserFullInfo(i));
        }

        return arrMessage;
    }

    //V2TIMUserInfo -> JSONObject
    JSONObject jsUserInfo(V2TIMUserInfo info){
        // Copies only the three basic fields; unlike jsUserFullInfo there is no null check, so the
        // info must be non-null.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", info.getUserID());
            json.put("nickName", info.getNickName());
            json.put("faceUrl", info.getFaceUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMTextElem 文本 -> JSONObject
    private JSONObject jsTextElem(V2TIMTextElem elem){
        // Wraps the text under a single "text" key.
        JSONObject json = new JSONObject();
        try {
            json.put("text", elem.getText());//文本消息
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMCustomElem 自定义消息 -> JSONObject
    private JSONObject jsCustomElem(V2TIMCustomElem elem){
        // Decodes the payload bytes as UTF-8; if decoding fails, "data" stays an empty string.
        JSONObject json = new JSONObject();
        String data = "";
        try {
            data = new String(elem.getData(),"UTF-8");//自定义数据
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //离线推送等场景的辅助信息
        String description = elem.getDescription();//用于描述自定义消息的信息
        // A missing description is replaced with "" so the JSON always carries the key instead of
        // having it removed.
        if (description == null){
            description = "";
        }
        //离线推送等场景的辅助信息
        String extension = "";
        // Extension bytes are optional; when absent or undecodable, the JSON gets an empty string.
        if (elem.getExtension() != null){
            try {
                extension = new String(elem.getExtension(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        try {
            json.put("data", data);
            json.put("description", description);
            json.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //转本地沙盒路径
    String hyDownloadPath(String uuid){
        // Native path for a file named after its uuid directly under the download root, for
        // example root "/d" and uuid "ab" give "/d/ab"; used for thumbnails, sound, video and
        // files.
        return downloadDir + "/" +uuid;
    }

    //转JS沙盒路径
    private String jsDownloadPath(String uuid){
        // JS-side counterpart of hyDownloadPath, built the same way from jDownloadDir.
        return jDownloadDir + "/" +uuid;
    }

    //转本地大图沙盒路径
    String hyLargeImagePath(String uuid){
        // Creates the "large" subfolder on demand before returning the path, so the SDK download
        // into it finds an existing directory.
        String largeImageDir = downloadDir+"/large";
        File file = new File(largeImageDir);
        if (!file.exists()){
            file.mkdirs();
        }
        return largeImageDir + "/" +uuid;
    }

    //转JS大图沙盒路径
    private String jsLargeImagePath(String uuid){
        // JS view of the large-image path; it only builds the string and creates no folder.
        return jDownloadDir + "/large" + "/" +uuid;
    }

    //转本地原图沙盒路径
    String hyOriginImagePath(String uuid){
        // Same pattern as hyLargeImagePath but under "origin", again creating the folder if it is
        // missing.
        String originImageDir = downloadDir+"/origin";
        File file = new File(originImageDir);
        if (!file.exists()){
            file.mkdirs();
        }
        return originImageDir + "/" +uuid;
    }

    //转JS原图沙盒路径
    private String jsOriginImagePath(String uuid){
        // JS view of the origin-image path, string only.
        return jDownloadDir + "/origin" + "/" +uuid;
    }

    //转图片类型 本地->Js
    int jsImageType(int imageType) {
        // Reorders SDK image types into JS slots: 1 becomes 0, 2 becomes 1, 0 becomes 2, and any
        // other value becomes -1. jsImageElem uses the result both as the array slot and to choose
        // the storage folder.
        int returnType = -1;
        if (imageType == 1) {
            returnType = 0;
        } else if(imageType == 2) {
            returnType = 1;
        } else if(imageType == 0) {
            returnType = 2;
        }
        return returnType;
    }
    //V2TIMImageElem 图片消息 -> JSONObject
    private JSONObject jsImageElem(V2TIMImageElem elem, Boolean autoDownload){
        // Returns an "imageList" array with three fixed slots, indexed by the mapped image type,
        // plus the sender-side local path. For each image it picks a storage path and, if asked,
        // starts a download.
        String path = elem.getPath();//图片本地路径
        //缩略图,原图,大图 uuid
        final JSONArray imageInfoArray = new JSONArray();
        //缓存3个类型索引
        for (int i = 0; i < 3; i++) {
            // Prefills the three slots with "" so that an image type missing from the message
            // leaves an empty string at its index instead of a shorter array.
            imageInfoArray.put("");
        }
        // Iterates the SDK's image variants; the order of this list does not matter because each
        // variant is written to its own slot.
        List<V2TIMImageElem.V2TIMImage> imageList = elem.getImageList();
        //缩略图,原图,大图
        for (V2TIMImageElem.V2TIMImage image : imageList) {
            String uuid = image.getUUID();//图片的唯一标识
            // A missing uuid becomes "", which later skips both path building and download while
            // still reporting the variant's size and dimensions.
            if (uuid == null){
                uuid = "";
            }
            final int type = image.getType();//图片类型 缩略图,原图,大图
            // Mapped slot: 0 goes to the root folder, 1 to "large", 2 to "origin". For example,
            // SDK type 2 maps to 1 and is stored under ".../large/uuid".
            final int imageType = jsImageType(type);
            final int size = image.getSize();//图片数据大小
            final int width = image.getWidth();//图片宽度
            final int height = image.getHeight();//图片高度
            String localImagePath = "";
            // Local path is chosen only when there is a uuid; with an empty uuid the "path" field
            // stays "".
            if (uuid.length()>0) {
                if (imageType == 0) {
                    localImagePath = hyDownloadPath(uuid);//缩略图下载到本地文件路径
                    jsDownloadPath(uuid);
                }
                if (imageType == 1) {
                    localImagePath = hyLargeImagePath(uuid);//大图下载到本地文件路径
                    jsLargeImagePath(uuid);
                }
                if (imageType == 2) {
                    localImagePath = hyOriginImagePath(uuid);//原图下载到本地文件路径
                    jsOriginImagePath(uuid);
                }
            }
          // Download starts only when a uuid exists, the caller asked for it, and the target file
          // is not already present, so converting the same message again does not download again.
          if ((uuid.length()>0)&&autoDownload && !new File(localImagePath).exists()){
                final JSONObject downloadStatus = new JSONObject();
                //下载图片
                image.downloadImage(localImagePath, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                    // The callback may fire after this method has returned; the returned JSON
                    // already holds the target path whether or not the file has arrived.
                    JSONObject percentageInfo = jsProgressInfo(progressInfo);
                    JSONObject json = new JSONObject();
                        try {
                            json.put("eventType", "onProgress");
                            json.put("progressInfo", percentageInfo);
                            // Status entries are keyed by the raw SDK type as a string, not by the
                            // mapped slot.
                            downloadStatus.put(String.valueOf(type), json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("eventType", "onError");
                            json.put("code", code);
                            json.put("msg", msg);
                            downloadStatus.put(String.valueOf(type), json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {
                       JSONObject json = new JSONObject();
                        try {
                            json.put("eventType", "onSuccess");
                            downloadStatus.put(String.valueOf(type), json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
              // Per-variant record; "type" holds the mapped slot, not the SDK value.
              JSONObject info = new JSONObject();
              try {
                  info.put("uuid", uuid);
                  info.put("type", imageType);
                  info.put("size", size);
                  info.put("width", width);
                  info.put("height", height);
                  info.put("path",localImagePath);
              } catch (JSONException e) {
                  e.printStackTrace();
              }
              try {
                  // Overwrites the placeholder at the mapped slot. If two variants map to the same
                  // slot, the later one wins; a slot of -1 makes JSONArray throw, which is caught
                  // here, so that variant is left out.
                  imageInfoArray.put(imageType,info);
              } catch (JSONException e) {
                  e.printStackTrace();
              }
        }
        // localPath is the SDK's own path for the image on the sending device and is independent
        // of the download path computed above.
        JSONObject json = new JSONObject();
        try {
            json.put("imageList", imageInfoArray);
            json.put("localPath", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMSoundElem 语音消息 -> JSONObject
    private JSONObject jsSoundElem(V2TIMSoundElem elem, Boolean autoDownload){
        // Same pattern as images with a single file: an empty or null uuid skips the path and
        // download, otherwise the sound goes directly under the download root.
        String uuid = elem.getUUID();//语音的唯一标识
        if (uuid == null){
            uuid = "";
        }
        String localSoundPath = "";
        // The JS path is computed here but only the native path goes into the result.
        if (uuid.length()>0 ){
            localSoundPath = hyDownloadPath(uuid);//语音的下载路径
            jsDownloadPath(uuid);}
        // Download is skipped when autoDownload is false or the file already exists at the
        // computed path.
        if (uuid.length()>0&&autoDownload && !new File(localSoundPath).exists()){
            final JSONObject downloadStatus = new JSONObject();
            elem.downloadSound(localSoundPath, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                    JSONObject percentageInfo = jsProgressInfo(progressInfo);
                    try {
                        downloadStatus.put("eventType", "onProgress");
                        downloadStatus.put("progressInfo", percentageInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    try {
                        downloadStatus.put("eventType", "onError");
                        downloadStatus.put("code", code);
                        downloadStatus.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onSuccess() {
                    try {
                        downloadStatus.put("eventType", "onSuccess");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Size and duration come from the SDK as reported, whether or not any download has
        // happened.
        int dataSize = elem.getDataSize();//语音数据大小
        int duration = elem.getDuration();//语音时长
        String localPath = elem.getPath();//语音本地路径
        // "path" is the computed download target and "localPath" the SDK-reported path; either may
        // be empty.
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            json.put("size", dataSize);
            json.put("duration", duration);
            json.put("path", localSoundPath);
            json.put("localPath", localPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //转本地snapshot沙盒路径
    String hySnapshotPath(String uuid){
        // Snapshots go in their own "snapshot" subfolder, created on demand, so a video's
        // thumbnail and the video itself can share a uuid naming scheme without clashing.
        String snapshotDir = downloadDir+"/snapshot";
        File file = new File(snapshotDir);
        if (!file.exists()){
            file.mkdirs();
        }
        return snapshotDir + "/" +uuid;
    }

    //转JS snapshot沙盒路径
    String jsSnapshotPath(String uuid){
        // JS view of the snapshot path; string only, no folder is created.
        return jDownloadDir + "/snapshot" + "/" +uuid;
    }

    //V2TIMVideoElem 视频消息 -> JSONObject
    private JSONObject jsVideoElem(V2TIMVideoElem elem, Boolean autoDownload){
        // Handles two downloadable parts, the snapshot and the video. Each follows the uuid-check,
        // path, optional-download pattern, and the snapshot is nested under "snapshot" in the
        // result.
        JSONObject json = new JSONObject();

        //snapshot
        String snapshotUUID = elem.getSnapshotUUID();//视频快照uuid
        if (snapshotUUID == null){
            snapshotUUID = "";
        }
        String snapshotPath = "";
        // With no snapshot uuid the snapshot path stays "" and no download is attempted.
        if (snapshotUUID.length() >0){
           snapshotPath = hySnapshotPath(snapshotUUID);//视频快照下载路径
           jsSnapshotPath(snapshotUUID);}

        // Created before the download check, though it is filled only after, so it can be nested
        // into the result either way.
        final JSONObject snapshotObj = new JSONObject();
        // Snapshot download starts only if it was requested and the file is not present; the
        // callbacks record nothing, so progress and errors are not reported back.
        if (snapshotUUID.length() >0 &&autoDownload && !new File(snapshotPath).exists()){
            elem.downloadSnapshot(snapshotPath, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                }

                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        // Dimensions and size are reported by the SDK even when no download is made.
        int snapshotSize = elem.getSnapshotSize();//视频快照大小
        int snapshotWidth = elem.getSnapshotWidth();//视频快照宽度
        int snapshotHeight = elem.getSnapshotHeight();//视频快照长度

        String path = elem.getSnapshotPath();//视频快照DB路径
        try {
            snapshotObj.put("uuid", snapshotUUID);
            snapshotObj.put("size", snapshotSize);
            snapshotObj.put("width", snapshotWidth);
            snapshotObj.put("height", snapshotHeight);
            snapshotObj.put("path", snapshotPath);
            snapshotObj.put("localPath", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //video
        String videoUUID = elem.getVideoUUID();//视频的唯一标识
        // A null video uuid becomes "", which leaves "path" empty and prevents the download.
        if (videoUUID == null){
            videoUUID = "";
        }
        String videoPath = "";
        // The video file sits directly under the download root, not in a subfolder, unlike the
        // snapshot.
        if (videoUUID.length() >0 ){
            videoPath = hyDownloadPath(videoUUID);//视频下载路径
            jsDownloadPath(videoUUID);}
        // Same gate as for the snapshot: a non-empty uuid, a request to download, and no existing
        // file.
        if (videoUUID.length() >0 && autoDownload && !new File(videoPath).exists()){
            elem.downloadVideo(videoPath, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                }

                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        // Video size and duration pass through unchanged.
        int videoSize = elem.getVideoSize();//视频大小
        int duration = elem.getDuration();//视频时长
        String videoLocalPath = elem.getVideoPath();//视频本地路径
        // The result nests the snapshot object and puts the video's own fields at the top level.
        try {
            json.put("snapshot", snapshotObj);
            json.put("uuid", videoUUID);
            json.put("size", videoSize);
            json.put("duration", duration);
            json.put("path", videoPath);
            json.put("localPath", videoLocalPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMFileElem 文件消息 -> JSONObject
    private JSONObject jsFileElem(V2TIMFileElem elem, Boolean autoDownload){

        // Files follow the sound pattern: the uuid decides both whether a path exists and whether
        // a download may start.
        String uuid = elem.getUUID();//文件的唯一标识
        if (uuid == null){
            uuid = "";
        }
        String fileName = elem.getFileName();//文件原始名称
        String path = "";
        // The file is saved under its uuid, not under its original name, so two files with the
        // same name do not overwrite each other; the name is reported separately.
        if (uuid.length()>0 ) {
            path = hyDownloadPath(uuid);//文件下载路径
            jsDownloadPath(uuid);
        }
        JSONObject json = new JSONObject();
        // Download only when requested and the target is absent; the callbacks are empty, so
        // failures are silent.
        if (uuid.length()>0 && autoDownload && !new File(path).exists()){
            elem.downloadFile(path, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                }

                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        // fileSize and the SDK local path are read after the optional download starts and do not
        // depend on it.
        int fileSize = elem.getFileSize();//文件大小
        String localPath = elem.getPath();//文件本地路径
        try {
            json.put("uuid", uuid);
            json.put("name", fileName);
            json.put("size", fileSize);
            json.put("path", path);
            json.put("localPath", localPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMLocationElem 地理位置消息 -> JSONObject
    JSONObject jsLocationElem(V2TIMLocationElem elem){
        // Coordinates are stored as doubles; org.json rejects NaN or infinite numbers with an
        // exception, which is caught here and leaves that key and the ones after it out.
        JSONObject json = new JSONObject();
        String desc = elem.getDesc();//位置描述
        double longitude = elem.getLongitude();//经度
        double latitude = elem.getLatitude();//纬度
        try {
            json.put("desc", desc);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMFaceElem 动态表情消息 -> JSONObject
    JSONObject jsFaceElem(V2TIMFaceElem elem){
        // The index passes through as is; the data bytes are decoded as UTF-8 into "data".
        JSONObject json = new JSONObject();
        int index = elem.getIndex();//表情索引
        byte[] data = elem.getData();//表情数据
        String dataString = "";
        try {
            //自定义数据
            dataString = new String(data,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            json.put("index", index);
            json.put("data", dataString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMGroupTipsElem 群Tips消息 -> JSONObject
    JSONObject jsGroupTipsElem(V2TIMGroupTipsElem elem){
        // Builds the tips object from the element's nested parts. The operator goes through
        // jsGroupMemberInfo, and the three lists go through their list converters, each of which
        // needs a non-null list.
        String groupID = elem.getGroupID();//群组 ID
        int type = jsGroupTipsType(elem.getType());//群Tips类型
        JSONObject opMember = jsGroupMemberInfo(elem.getOpMember());//操作人
        JSONArray memberList = jsGroupMemberInfoList(elem.getMemberList());//被操作人列表
        JSONArray groupChangeInfoList = jsGroupChangeInfoList(elem.getGroupChangeInfoList());//群信息变更信息
        JSONArray memberChangeInfoList = jsGroupMemberChangeInfoList(elem.getMemberChangeInfoList());//群成员变更信息
        int memberCount = elem.getMemberCount();//成员数量
        JSONObject json = new JSONObject();
        try {
            json.put("groupId", groupID);
            json.put("type", type);
            json.put("opMember", opMember);
            json.put("memberList", memberList);
            json.put("groupChangeInfoList", groupChangeInfoList);
            json.put("memberChangeInfoList", memberChangeInfoList);
            json.put("memberCount", memberCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMMergerElem 合并消息 -> JSONObject
    JSONObject jsMergeElem(V2TIMMergerElem elem){
        // Copies the abstract strings in order into a JSON array; the list must be non-null since
        // its size is read directly.
        String title = elem.getTitle();//合并消息标题
        List<String> al = elem.getAbstractList();//合并消息摘要
        JSONArray abstractList = new JSONArray();

        for (int i=0;i<al.size();i++){

            abstractList.put(al.get(i));
        }
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("abstractList", abstractList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2ProgressInfo 下载进度 -> JSONObject
     JSONObject jsProgressInfo(V2TIMElem.V2ProgressInfo percentageInfo){
        // Carries the current and total sizes as given, so a caller can compute a fraction, for
        // example 512 of 2048 is 25 percent.
        JSONObject json = new JSONObject();
        try {
            json.put("currentSize", percentageInfo.getCurrentSize());
            json.put("totalSize", percentageInfo.getTotalSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMMessage 消息 -> JSONObject
    JSONObject jsMessage(V2TIMMessage message, Boolean autoDownload){
        // Builds one flat JSON object per message. The first element is converted in full under
        // "elem". Any elements chained after it go into "nextElemList".
        int status = jsMessageStatus(message.getStatus());//消息状态
        // jsElemType maps the codes 0..10 to themselves and anything else to -1, so only 1..10
        // select a converter below.
        int elemType = jsElemType(message.getElemType());//消息元素类型
        JSONObject elem = null;
        V2TIMElem nextElem;
        // Each case converts the first element and takes its successor as the start of the chain
        // to walk.
        switch (elemType) {
            case 1:
                elem = jsTextElem(message.getTextElem());
                nextElem = message.getTextElem().getNextElem();
                break;
            case 2:
                elem = jsCustomElem(message.getCustomElem());
                nextElem = message.getCustomElem().getNextElem();
                break;
            case 3:
                elem = jsImageElem(message.getImageElem(),autoDownload);
                nextElem = message.getImageElem().getNextElem();
                break;
            case 4:
                elem = jsSoundElem(message.getSoundElem(),autoDownload);
                nextElem = message.getSoundElem().getNextElem();
                break;
            case 5:
                elem = jsVideoElem(message.getVideoElem(),autoDownload);
                nextElem = message.getVideoElem().getNextElem();
                break;
            case 6:
                elem = jsFileElem(message.getFileElem(), autoDownload);
                nextElem = message.getFileElem().getNextElem();
                break;
            case 7:
                elem = jsLocationElem(message.getLocationElem());
                nextElem = message.getLocationElem().getNextElem();
                break;
            case 8:
                elem = jsFaceElem(message.getFaceElem());
                nextElem = message.getFaceElem().getNextElem();
                break;
            case 9:
                elem = jsGroupTipsElem(message.getGroupTipsElem());
                nextElem = message.getGroupTipsElem().getNextElem();
                break;
            case 10:
                elem = jsMergeElem(message.getMergerElem());
                nextElem = message.getMergerElem().getNextElem();
                break;
             // Type 0 or an unknown type leaves elem null and skips the chain, so the message
             // still converts but without element data.
             default:
                 nextElem = null;
                 break;
        }
        // Stays empty when the first element has no successor.
        JSONArray nextElemList = new JSONArray();
        // Walks the linked elements until getNextElem returns null; each step checks the element's
        // runtime class.
        while (nextElem != null){
            JSONObject nextTypeElem = null;
            // Only text, custom, location and face elements are added, tagged with the same codes
            // jsElemType uses (1, 2, 7, 8). Other element kinds are passed over without an entry,
            // but the walk continues past them.
            if (nextElem instanceof V2TIMTextElem){
                nextTypeElem = jsTextElem((V2TIMTextElem)nextElem);
                JSONObject nextElemAll = new JSONObject();
                try {
                    nextElemAll.put("elemType",1);
                    nextElemAll.put("elem",nextTypeElem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nextElemList.put(nextElemAll);
            }
            if (nextElem instanceof V2TIMCustomElem){
                nextTypeElem = jsCustomElem((V2TIMCustomElem)nextElem);
                JSONObject nextElemAll = new JSONObject();
                try {
                    nextElemAll.put("elemType",2);
                    nextElemAll.put("elem",nextTypeElem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nextElemList.put(nextElemAll);
            }

            if (nextElem instanceof V2TIMLocationElem){
                nextTypeElem = jsLocationElem((V2TIMLocationElem)nextElem);
                JSONObject nextElemAll = new JSONObject();
                try {
                    nextElemAll.put("elemType",7);
                    nextElemAll.put("elem",nextTypeElem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nextElemList.put(nextElemAll);
            }
            if (nextElem instanceof V2TIMFaceElem){
                nextTypeElem = jsFaceElem((V2TIMFaceElem)nextElem);
                JSONObject nextElemAll = new JSONObject();
                try {
                    nextElemAll.put("elemType",8);
                    nextElemAll.put("elem",nextTypeElem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nextElemList.put(nextElemAll);
            }
            // Advances the chain for every element, including ones that were not converted, so the
            // loop always ends at the chain's end.
            nextElem = nextElem.getNextElem();
        }
        // The list is iterated directly, so the SDK must return a list here, possibly empty,
        // rather than null.
        List<String> groupAtUserList = message.getGroupAtUserList();//@列表
        JSONArray list = new JSONArray();
        for (String groupAt:groupAtUserList
             ) {
            list.put(groupAt);
        }

        // Assembles the message fields; status goes through jsMessageStatus, so an SDK status with
        // no mapping appears as -1.
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", message.getMsgID());
            json.put("timestamp", message.getTimestamp());
            json.put("sender", message.getSender());
            json.put("nickName", message.getNickName());
            json.put("friendRemark", message.getFriendRemark());
            json.put("nameCard", message.getNameCard());
            json.put("faceUrl", message.getFaceUrl());
            json.put("groupId", message.getGroupID());
            json.put("userId", message.getUserID());
            json.put("seq", message.getSeq());
            json.put("random", message.getRandom());
            json.put("status", status);
            json.put("isSelf", message.isSelf());
            json.put("isRead", message.isRead());
            json.put("isPeerRead", message.isPeerRead());
            json.put("groupAtUserList", list);
            json.put("elemType", elemType);
            // With org.json, putting a null value removes the key, so for element type 0 or
            // unknown the result has no "elem" key at all.
            json.put("elem",elem);
            json.put("elemType",elemType);
            json.put("nextElemList", nextElemList);
            // Local and cloud custom data are copied as the SDK returns them; no encoding step is
            // applied.
            json.put("localCustomData", message.getLocalCustomData());
            json.put("localCustomInt", message.getLocalCustomInt());
            json.put("cloudCustomData", message.getCloudCustomData());
            json.put("isExcludedFromUnreadCount", message.isExcludedFromUnreadCount());
            json.put("isExcludedFromLastMessage", message.isExcludedFromLastMessage());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMMessage> -> JSONArray
    JSONArray jsMessageList(List<V2TIMMessage> v2Messages, Boolean autoDownload){
        // Converts each message in order with the given download flag; passing false gives paths
        // without starting any download.
        JSONArray arrMessage = new JSONArray();
            for (V2TIMMessage i : v2Messages) {
                arrMessage.put(jsMessage(i,autoDownload));
            }

        return arrMessage;
    }
    //List<V2TIMMessage> -> JSONArray
    JSONArray jsMessageList(List<V2TIMMessage> v2Messages){
        // Same as the two-argument form with autoDownload fixed to true, so callers such as search
        // results start media downloads.
        JSONArray arrMessage = new JSONArray();
        for (V2TIMMessage i : v2Messages) {
            arrMessage.put(jsMessage(i,true));
        }

        return arrMessage;
    }

    //V2TIMReceiveMessageOptInfo -> JSONObject
    JSONObject jsReceiveMessageOptInfo(V2TIMReceiveMessageOptInfo info){
        // Reads the per-user receive option and maps it through jsReceiveMessageOpt, which keeps
        // 0..2 and turns anything else into -1.
        JSONObject json = new JSONObject();
        int opt = jsReceiveMessageOpt(info.getC2CReceiveMessageOpt());//消息接收选项
        try {
            json.put("userId",info.getUserID());
            json.put("opt", opt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMReceiveMessageOptInfo> 消息接收选项 -> JSONArray
    JSONArray jsReceiveMessageOptInfoList(List<V2TIMReceiveMessageOptInfo> result){
        // One object per entry, in list order.
        JSONArray json = new JSONArray();
        for (int i=0;i<result.size();i++) {
            json.put(jsReceiveMessageOptInfo(result.get(i)));
        }
        return json;
    }

    //V2TIMMessageSearchResultItem 消息搜索结果详情 -> JSONObject
    JSONObject jsMessageSearchResultItem(V2TIMMessageSearchResultItem resultItem){
        // Uses the one-argument jsMessageList, so messages in search results may trigger
        // downloads.
        JSONArray messageList = jsMessageList(resultItem.getMessageList());//消息列表
        JSONObject json = new JSONObject();
        try {
            json.put("conversationId", resultItem.getConversationID());
            json.put("messageCount", resultItem.getMessageCount());
            json.put("messageList", messageList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMMessageSearchResultItem> 消息搜索结果详情 -> JSONArray
    JSONArray jsMessageSearchResultItemList(List<V2TIMMessageSearchResultItem> result){
        // Converts each item in order; the list must be non-null.
        JSONArray json = new JSONArray();
        for (int i=0;i<result.size();i++) {
            json.put(jsMessageSearchResultItem(result.get(i)));
        }
        return json;
    }

    //V2TIMMessageSearchResult 消息搜索结果 -> JSONObject
    JSONObject jsMessageSearchResult(V2TIMMessageSearchResult result){
        // Nests the converted items under "messageSearchResultItemList" next to the total count.
        JSONArray messageSearchResultItemList = jsMessageSearchResultItemList(result.getMessageSearchResultItems());//消息搜索结果列表
        JSONObject json = new JSONObject();
        try {
            json.put("totalCount", result.getTotalCount());
            json.put("messageSearchResultItemList", messageSearchResultItemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMMessageReceipt 消息已读回执 -> JSONObject
    private JSONObject jsMessageReceipt(V2TIMMessageReceipt messageReceipt){
        // Copies the user and timestamp of a read receipt.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", messageReceipt.getUserID());
            json.put("timestamp", messageReceipt.getTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMMessageReceipt> -> JSONArray
    JSONArray jsMessageReceiptList(List<V2TIMMessageReceipt> v2Infos){
        // One receipt object per entry, in order.
        JSONArray arrFriend = new JSONArray();
        for (V2TIMMessageReceipt i : v2Infos) {
            arrFriend.put(jsMessageReceipt(i));
        }

        return arrFriend;
    }

    //V2TIMSignalingInfo-> JSONObject
    JSONObject jsSignalingInfo(V2TIMSignalingInfo info){
        // Copies invitee IDs in order into a JSON array.
        JSONObject json = new JSONObject();
        JSONArray inviteeList = new JSONArray();
        List<String> invitees =info.getInviteeList();//邀请列表
        for (int i=0;i<invitees.size();i++){
            inviteeList.put(invitees.get(i));
        }
        // Action types 1..5 become 0..4 through jsSignalingActionType; any other value becomes -1.
        int actionType = jsSignalingActionType(info.getActionType());//信令行为类型

        try {
            json.put("inviteId", info.getInviteID());
            json.put("groupId", info.getGroupID());
            json.put("inviter", info.getInviter());
            json.put("inviteeList", inviteeList);
            // The data string goes in unchanged; a null value here removes the "data" key instead
            // of storing null.
            json.put("data", info.getData());
            json.put("timeout", info.getTimeout());
            json.put("actionType", actionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMGroupMemberInfo -> JSONObject
    JSONObject jsGroupMemberInfo(V2TIMGroupMemberInfo info){
        // The fields are read first and then stored; null strings result in missing keys because
        // org.json removes keys put with null.
        String userID = info.getUserID();//用户ID
        String nickName = info.getNickName();//昵称
        String nameCard = info.getNameCard();//群名片
        String friendRemark = info.getFriendRemark();//好友备注
        String faceUrl = info.getFaceUrl();//群成员头像信息
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userID);
            json.put("nickName", nickName);
            json.put("friendRemark", friendRemark);
            json.put("nameCard", nameCard);
            json.put("faceUrl", faceUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMGroupMemberInfo> -> JSONArray
    JSONArray jsGroupMemberInfoList(List<V2TIMGroupMemberInfo> v2Infos){
        // Converts each member in order; used both directly and for a group tips element's member
        // list.
        JSONArray arrFriend = new JSONArray();
        for (V2TIMGroupMemberInfo i : v2Infos) {
            arrFriend.put(jsGroupMemberInfo(i));
        }

        return arrFriend;
    }

    //V2TIMGroupMemberChangeInfo -> JSONObject
    private JSONObject jsGroupMemberChangeInfo(V2TIMGroupMemberChangeInfo info){
        // Copies the user ID and mute time; the mute time stays a long, so large values are not
        // truncated.
        JSONObject json = new JSONObject();
        String userId = info.getUserID();//用户 userID
        long muteTime = info.getMuteTime();//禁言时间（单位：秒） 0表示取消禁言 大于0表示禁言时间。
        try {
            json.put("userId", userId);
            json.put("muteTime", muteTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMGroupMemberChangeInfo> -> JSONArray
    JSONArray jsGroupMemberChangeInfoList(List<V2TIMGroupMemberChangeInfo> v2Infos){
        // One change entry per member, in order.
        JSONArray arrFriend = new JSONArray();
        for (V2TIMGroupMemberChangeInfo i : v2Infos) {
            arrFriend.put(jsGroupMemberChangeInfo(i));
        }
        return arrFriend;
    }

    //V2TIMGroupChangeInfo -> JSONObject
    private JSONObject jsGroupChangeInfo(V2TIMGroupChangeInfo info){
        // Change type is shifted by jsGroupInfoChangeType, for example SDK 3 becomes 2; key and
        // value pass through as given.
        JSONObject json = new JSONObject();
        int type = jsGroupInfoChangeType(info.getType());//群资料对应变更字段
        String value = info.getValue();//变更之后的值
        String key = info.getKey();//群自定义资料变更对应的 key
        try {
            json.put("type", type);
            json.put("value", value);
            json.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMGroupChangeInfo> -> JSONArray
    JSONArray jsGroupChangeInfoList(List<V2TIMGroupChangeInfo> v2Infos){
        // One object per change, in order.
        JSONArray arrFriend = new JSONArray();
        for (V2TIMGroupChangeInfo i : v2Infos) {
            arrFriend.put(jsGroupChangeInfo(i));
        }

        return arrFriend;
    }

    //V2TIMGroupInfo -> JSONObject
    private JSONObject jsGroupInfo(V2TIMGroupInfo info){
        // Three codes are mapped before building the object. The add option and receive option
        // keep 0..2, and the role is turned from 200/300/400/0 into 0..3.
        int groupAddOpt = jsGroupAddOpt(info.getGroupAddOpt());//入群选项
        int role = jsGroupMemberRole(info.getRole());//自己在群里的身份
        int receiveMessageOpt = jsReceiveMessageOpt(info.getRecvOpt());//消息接收选项
        // Custom group data is decoded from bytes to strings through jsCustomInfo, which needs a
        // non-null map.
        JSONObject customInfo = jsCustomInfo(info.getCustomInfo());//自定义部分群资料
        JSONObject json = new JSONObject();
        try {
            json.put("groupId", info.getGroupID());
            json.put("groupType", info.getGroupType());
            json.put("groupName", info.getGroupName());
            json.put("notification", info.getNotification());
            json.put("introduction", info.getIntroduction());
            json.put("faceUrl", info.getFaceUrl());
            json.put("allMuted", info.isAllMuted());
            json.put("owner", info.getOwner());
            json.put("createtime", info.getCreateTime());
            json.put("groupAddOpt", groupAddOpt);
            json.put("lastInfoTime", info.getLastInfoTime());
            json.put("lastMessageTime", info.getLastMessageTime());
            json.put("memberCount", info.getMemberCount());
            json.put("onlineCount", info.getOnlineCount());
            json.put("memberMaxCount", info.getMemberMaxCount());
            json.put("role",role);
            json.put("recvOpt", receiveMessageOpt);
            json.put("joinTime", info.getJoinTime());
            json.put("customInfo", customInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMGroupInfo> -> JSONArray
    JSONArray jsGroupInfoList(List<V2TIMGroupInfo> v2Infos){
        // Converts each group in order.
        JSONArray arr = new JSONArray();
        for (V2TIMGroupInfo i : v2Infos) {
            arr.put(jsGroupInfo(i));
        }
        return arr;
    }

   //V2TIMGroupInfoResult -> JSONObject
    private JSONObject jsGroupInfoResult(V2TIMGroupInfoResult result){
        // Converts the embedded group info first; the result wraps it with the request's result
        // code and message.
        JSONObject groupInfo   = jsGroupInfo(result.getGroupInfo());//群组详细信息
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", result.getResultCode());
            json.put("resultMessage", result.getResultMessage());
            json.put("groupInfo", groupInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMGroupInfoResult> -> JSONArray
    JSONArray jsGroupInfoResultList(List<V2TIMGroupInfoResult> result){
        // One result object per group query, in input order.
        JSONArray json = new JSONArray();
        for (V2TIMGroupInfoResult item : result) {
            json.put(jsGroupInfoResult(item));
        }
        return json;
    }

    //V2TIMGroupMemberFullInfo -> JSONObject
    private JSONObject jsGroupMemberFullInfo(V2TIMGroupMemberFullInfo info){
        // Role goes through the same 200/300/400/0 to 0..3 table as group info.
        JSONObject json = new JSONObject();
        int role = jsGroupMemberRole(info.getRole());//用户在群中的角色
        JSONObject customInfo = jsCustomInfo(info.getCustomInfo());//群成员自定义信息
        try {
            json.put("role", role);
            // muteUntil is copied as the SDK gives it, with no conversion.
            json.put("muteUntil", info.getMuteUntil());
            json.put("userId", info.getUserID());
            json.put("nickName", info.getNickName());
            json.put("friendRemark", info.getFriendRemark());
            json.put("nameCard", info.getNameCard());
            json.put("faceUrl", info.getFaceUrl());
            json.put("customInfo", customInfo);
            json.put("joinTime", info.getJoinTime());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMGroupMemberFullInfo> -> JSONArray
    JSONArray jsGroupMemberFullInfoList(List<V2TIMGroupMemberFullInfo> v2Infos){
        // Converts each full member record in order.
        JSONArray arrFriend = new JSONArray();
        for (V2TIMGroupMemberFullInfo i : v2Infos) {
            arrFriend.put(jsGroupMemberFullInfo(i));
        }

        return arrFriend;
    }

    //V2TIMGroupMemberOperationResult群成员操作结果
    private JSONObject jsGroupMemberOperationResult(V2TIMGroupMemberOperationResult result){
        // Codes 0..3 pass through jsOperationResult unchanged; anything else is stored as -1.
        int operationResult = jsOperationResult(result.getResult());//操作结果
        JSONObject json = new JSONObject();
        try {
            json.put("result", operationResult);
            json.put("userId", result.getMemberID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMGroupMemberOperationResult> -> JSONArray
    JSONArray jsGroupMemberOperationResultList(List<V2TIMGroupMemberOperationResult> v2Results){
        // One result per member, in input order.
        JSONArray arrFriend = new JSONArray();
        for (V2TIMGroupMemberOperationResult i : v2Results) {
            arrFriend.put(jsGroupMemberOperationResult(i));
        }

        return arrFriend;
    }

    //V2TIMGroupApplication -> JSONObject
    private JSONObject jsGroupApplication(V2TIMGroupApplication application){
        // Three codes are mapped: type keeps 0 and 1, handle status keeps 0..2, and handle result
        // swaps 1 and 0 into 0 and 1.
        JSONObject json = new JSONObject();
        // Stored under the key "getType", which the JS side must read by that name.
        int getType = jsGroupApplicationType(application.getType());
        int handleStatus = jsGroupApplicationHandleStatus(application.getHandleStatus());//申请加群处理状态
        int handleResult = jsGroupApplicationHandleResult(application.getHandleResult());//审批处理结果
        try {
            json.put("groupId", application.getGroupID());
            json.put("fromUser", application.getFromUser());
            json.put("fromUserNickName", application.getFromUserNickName());
            json.put("fromUserFaceUrl", application.getFromUserFaceUrl());
            json.put("toUser", application.getToUser());
            json.put("addTime", application.getAddTime());
            json.put("requestMsg", application.getRequestMsg());
            json.put("handleMsg", application.getHandledMsg());
            json.put("getType", getType);
            json.put("handleStatus", handleStatus);
            json.put("handleResult", handleResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMGroupApplication> -> JSONArray
    JSONArray jsGroupApplicationList(List<V2TIMGroupApplication> list){
        JSONArray json = new JSONArray();
        // Unlike most list converters here, a null list is accepted and gives an empty array.
        if(list == null){ return json;}
        for (V2TIMGroupApplication item : list) {
            json.put(jsGroupApplication(item));
        }
        return json;
    }

    //V2TIMGroupAtInfo -> JSONObject
    private JSONObject jsGroupAtInfo(V2TIMGroupAtInfo info){
        // The at-type keeps 0..3; any other value becomes -1.
        JSONObject json = new JSONObject();
        int atType  = jsAtType(info.getAtType());
        try {
            json.put("atType", atType);
            json.put("seq", info.getSeq());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //V2TIMGroupAtInfoList -> JSONArray
    private JSONArray jsGroupAtInfoList(List<V2TIMGroupAtInfo> result){
        // Converts each @-info in order; the list must be non-null.
        JSONArray json = new JSONArray();
        for (int i=0;i<result.size();i++) {
            json.put(jsGroupAtInfo(result.get(i)));
        }
        return json;
    }

    //V2TIMConversation 会话 -> JSONObject
    JSONObject jsConversation(V2TIMConversation conversation){
        // Maps the type and receive option, converts the last message if there is one, and
        // collects the @-infos before writing every field.
        JSONObject json = new JSONObject();
        // SDK type 1 becomes 0 and 2 becomes 1; other types become -1.
        int type = jsConversationType(conversation.getType());
        int recvOpt = jsReceiveMessageOpt(conversation.getRecvOpt());//消息接收选项
        // Uses autoDownload = true, so building a conversation list can start downloads for each
        // last message's media. A conversation with no last message has no "lastMessage".
        JSONObject lastMessage = conversation.getLastMessage() == null ? null : jsMessage(conversation.getLastMessage(),true);
        // getGroupAtInfoList must return a list; an empty one gives an empty array.
        JSONArray groupAtInfoList = jsGroupAtInfoList(conversation.getGroupAtInfoList());//@信息
        try {
            json.put("type", type);
            json.put("conversationId", conversation.getConversationID());
            json.put("userId", conversation.getUserID());
            json.put("groupId", conversation.getGroupID());
            json.put("groupType", conversation.getGroupType());
            json.put("showName", conversation.getShowName());
            json.put("faceUrl", conversation.getFaceUrl());
            json.put("groupType", conversation.getGroupType());
            json.put("unreadCount", conversation.getUnreadCount());
            json.put("recvOpt", recvOpt);
            json.put("orderKey", conversation.getOrderKey());
            json.put("lastMessage", lastMessage);
            json.put("groupAtInfoList", groupAtInfoList);
            json.put("draftText", conversation.getDraftText());
            json.put("draftTimestamp", conversation.getDraftTimestamp());
            json.put("isPinned", conversation.isPinned());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMConversation> ->JSONArray
    JSONArray jsConversationList(List<V2TIMConversation> V2Conversations){
        // Converts each conversation in order; every conversation with a last message goes through
        // jsMessage with downloads enabled.
        JSONArray json = new JSONArray();
        for (V2TIMConversation i : V2Conversations) {
        json.put(jsConversation(i));
        }
        return json;
    }

    //V2TIMFriendApplication 好友申请
    private JSONObject jsFriendApplication(V2TIMFriendApplication application){
        // Application types are reordered: SDK 2 becomes 0, 1 stays 1, 3 becomes 2.
        int type = jsFriendApplicationType(application.getType());
        JSONObject json = new JSONObject();
        try {
            json.put("userId", application.getUserID());
            json.put("nickName", application.getNickname());
            json.put("faceUrl", application.getFaceUrl());
            json.put("addTime", application.getAddTime());
            json.put("addSource", application.getAddSource());
            json.put("addWording", application.getAddWording());
            json.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMFriendApplication> -> JSONArray
    JSONArray jsFriendApplicationList(List<V2TIMFriendApplication> applications){
        // One object per friend application, in order.
        JSONArray arrFriendApp = new JSONArray();
        for (V2TIMFriendApplication i : applications) {
            arrFriendApp.put(jsFriendApplication(i));
        }
        return arrFriendApp;
    }

    //V2TIMFriendInfo -> JSONObject
    private JSONObject jsFriendInfo(V2TIMFriendInfo info){
        // A null profile becomes an empty object through jsUserFullInfo, so the friend record
        // still converts.
        JSONObject userProfile = jsUserFullInfo(info.getUserProfile());//用户资料全量资料，主要包括用户昵称、头像、自定义信息等信息
        JSONArray friendGroups = new JSONArray();//该好友所在的所有分组名称
        // Group names are copied in order; the list must be non-null.
        List<String> fg = info.getFriendGroups();
        for (String s : fg) {
            friendGroups.put(s);
        }
        // Friend custom info is decoded like user custom info; the map must be non-null.
        JSONObject customInfo = jsCustomInfo(info.getFriendCustomInfo());//好友自定义信息
        JSONObject json = new JSONObject();
        try {
            json.put("userId", info.getUserID());
            json.put("friendRemark", info.getFriendRemark());
            json.put("friendGroups", friendGroups);
            json.put("userFullInfo", userProfile);
            json.put("customInfo", customInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMFriendInfo> -> JSONArray
    JSONArray jsFriendInfoList(List<V2TIMFriendInfo> V2Friends){
        // Converts each friend record in order.
        JSONArray arrFriend = new JSONArray();
        for (V2TIMFriendInfo i : V2Friends) {
            arrFriend.put(jsFriendInfo(i));
        }
        return arrFriend;
    }

   //V2TIMFriendInfoResult -> JSONObject
    private JSONObject jsFriendInfoResult(V2TIMFriendInfoResult V2FriendInfoResult){
        // Builds the friend info first, then maps the relation code before writing the result
        // fields.
        JSONObject json = new JSONObject();
        JSONObject friendInfo   = jsFriendInfo(V2FriendInfoResult.getFriendInfo());//好友详细信息
        // Relation codes are reordered: 3 becomes 0, 1 stays 1, 2 stays 2, 0 becomes 3.
        int relation = jsFriendRelationType(V2FriendInfoResult.getRelation());//好友类型
        try {
            json.put("resultCode", V2FriendInfoResult.getResultCode());
            json.put("resultInfo", V2FriendInfoResult.getResultInfo());
            json.put("relation", relation);
            json.put("friendInfo", friendInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMFriendInfoResult> -> JSONArray
    JSONArray jsFriendInfoResultList(List<V2TIMFriendInfoResult> V2FriendInfoResults){
        // One result per queried friend, in order.
        JSONArray arrFriendInfoResult = new JSONArray();
        for (V2TIMFriendInfoResult i: V2FriendInfoResults) {
            arrFriendInfoResult.put(jsFriendInfoResult(i));
        }
        return arrFriendInfoResult;
    }

    //V2TIMFriendOperationResult -> JSONObject
    JSONObject jsFriendOperationResult(V2TIMFriendOperationResult result){
        // Copies the user ID and the raw result code and text with no mapping.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", result.getUserID());
            json.put("resultCode", result.getResultCode());
            json.put("resultInfo", result.getResultInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMFriendOperationResult> -> JSONArray
    JSONArray jsFriendOperationResultList(List<V2TIMFriendOperationResult> results){
        // One operation result per user, in order.
        JSONArray arrFriendCheckResult = new JSONArray();
        for (V2TIMFriendOperationResult i : results) {
            arrFriendCheckResult.put(jsFriendOperationResult(i));
        }
        return arrFriendCheckResult;
    }

    //V2TIMFriendCheckResult -> JSONObject
    JSONObject jsFriendCheckResult(V2TIMFriendCheckResult result){
        // The check result uses the same relation table as friend info results, stored under
        // "relationType".
        JSONObject json = new JSONObject();
        int resultType = jsFriendRelationType(result.getResultType());//校验结果
        try {
            json.put("userId", result.getUserID());
            json.put("resultCode", result.getResultCode());
            json.put("resultInfo", result.getResultInfo());
            json.put("relationType", resultType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMFriendCheckResult> -> JSONArray
    JSONArray jsFriendCheckResultList(List<V2TIMFriendCheckResult> results){
        // One check result per user, in order.
        JSONArray arrFriendCheckResult = new JSONArray();
        for (V2TIMFriendCheckResult i : results) {
            arrFriendCheckResult.put(jsFriendCheckResult(i));
        }
        return arrFriendCheckResult;
    }

    //V2TIMFriendGroup 好友分组 -> JSONObject
    private JSONObject jsFriendGroup(V2TIMFriendGroup group){
        // Copies the member IDs in order; the friend count is read separately from the SDK, not
        // taken from the list length.
        JSONObject json = new JSONObject();
        JSONArray friendList = new JSONArray();
        List<String> friendIDList = group.getFriendIDList();
        for (String s : friendIDList) {
            friendList.put(s);
        }
        try {
            json.put("groupName", group.getName());
            // Stored under "userCount" although it comes from getFriendCount.
            json.put("userCount", group.getFriendCount());//好友个数
            json.put("friendList", friendList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //List<V2TIMFriendGroup> -> JSONArray
    JSONArray jsFriendGroupList(List<V2TIMFriendGroup> v2FriendGroup){
        // Converts each friend group in order.
        JSONArray arrFriendGroup = new JSONArray();
        for (V2TIMFriendGroup i : v2FriendGroup) {
            arrFriendGroup.put(jsFriendGroup(i));
        }
        return arrFriendGroup;
    }

    /**
     * Keeps the codes 0..3 and maps any other value to -1, which doubles as an unknown marker.
     */
    private int jsAtType(int atType){
        int type = -1;
        if (atType == 0){
            type = 0;
        }else if(1 == atType){
            type = 1;
        }else if(2 == atType){
            type = 2;
        }else if(3 == atType){
            type = 3;
        }
        return type;
    }

    /**
     * Reorders to zero-based: 1 becomes 0, 2 becomes 1, and anything else becomes -1.
     */
    private  int jsConversationType(int type){
        int returnType = -1;
        if (1 == type){
            returnType = 0;
        }else if(2 == type){
            returnType = 1;
        }
        return returnType;
    }

    /**
     * Passes 0..2 through unchanged; other values become -1.
     */
    private int jsFriendAllowType(int allowType) {
        int type = -1;
        if (allowType == 0) {
            type = 0;
        } else if (1 == allowType) {
            type = 1;
        } else if (2 == allowType) {
            type = 2;
        }
        return type;
    }
    /**
     * Same table as jsFriendAllowType, applied toward the SDK: 0..2 stay, anything else is -1.
     */
    int hyFriendAllowType(int allowType) {
        int type = -1;
        if (allowType == 0) {
            type = 0;
        } else if (1 == allowType) {
            type = 1;
        } else if (2 == allowType) {
            type = 2;
        }
        return type;
    }
    /**
     * Reorders application types: 2 becomes 0, 1 becomes 1, 3 becomes 2, and others become -1.
     */
    private int jsFriendApplicationType(int atype) {
        int type = -1;
        if (2 == atype) {
            type = 0;
        } else if (1 == atype) {
            type = 1;
        } else if (3 == atype) {
            type = 2;
        }
        return type;
    }

    /**
     * Turns 3, 1, 2, 0 into 0, 1, 2, 3 respectively; unmapped values give -1.
     */
    private int jsFriendRelationType(int relationType) {
        int type = -1;
        if (3 == relationType) {
            type = 0;
        } else if (1 == relationType) {
            type = 1;
        }else if(2 == relationType){
            type = 2;
        } else if(relationType == 0){
            type = 3;
        }
        return type;
    }

    /**
     * Maps 0 to 2 and 1 to 1; every other input, including 2, gives -1.
     */
    int hyFriendType(int atype) {
        int type = -1;
        if (atype == 0) {
            type = 2;
        } else if (1 == atype) {
            type = 1;
        }
        return type;
    }
    /**
     * Keeps 0..2 and maps any other gender code to -1.
     */
    private int jsGender(int gender) {
        int type = -1;
        if (gender == 0) {
            type = 0;
        } else if (1 == gender) {
            type = 1;
        }else if(2 == gender){
            type = 2;
        }
        return type;
    }

    /**
     * Mirror of jsGender for the other direction, using the same 0..2 identity table.
     */
    int hyGender(int gender) {
        int type = -1;
        if (gender == 0) {
            type = 0;
        } else if (1 == gender) {
            type = 1;
        }else if(2 == gender){
            type = 2;
        }
        return type;
    }

    /**
     * Keeps add options 0..2; anything else becomes -1.
     */
    private int jsGroupAddOpt(int opt) {
        int type = -1;
        if (opt == 0) {
            type = 0;
        } else if (1 == opt) {
            type = 1;
        }else if(2 == opt){
            type = 2;
        }
        return type;
    }

    /**
     * Same identity table as jsGroupAddOpt, used in the other direction.
     */
    public int hyGroupAddOpt(int opt) {
        int type = -1;
        if (opt == 0) {
            type = 0;
        } else if (1 == opt) {
            type = 1;
        } else if(2 == opt){
            type = 2;
        }
        return type;
    }

    /**
     * Swaps the two results: 1 becomes 0 and 0 becomes 1; other values become -1.
     */
    private int jsGroupApplicationHandleResult(int result) {
        int type = -1;
        if (1 == result) {
            type = 0;
        } else if (result == 0) {
            type = 1;
        }
        return type;
    }

    /**
     * Keeps handle statuses 0..2 and maps anything else to -1.
     */
    private int jsGroupApplicationHandleStatus(int status){
        int type = -1;
        if  (status == 0){
            type = 0;
        }else if (1 == status){
            type = 1;
        }else if(2 == status){
            type = 2;
        }
        return type;
    }

    /**
     * Keeps 0 and 1; any other type becomes -1.
     */
    private int jsGroupApplicationType(int type){
        int returnType = -1;
        if  (type == 0){
            returnType = 0;
        }else if (1 == type){
            returnType = 1;
        }
        return returnType;
    }

    /**
     * Shifts up by one: 0..3 become 1..4, for example 2 becomes 3; other inputs give -1.
     */
    int hyGetType(int type){
        int returnType = -1;
        if  (type == 0){
            returnType = 1;
        }else if (1 == type){
            returnType = 2;
        }else if (2 == type){
            returnType = 3;
        }else if (3 == type){
            returnType = 4;
        }
        return returnType;
    }

    /**
     * Shifts down by one: 1..6 become 0..5, for example 6 becomes 5; 0 and anything above 6 give
     * -1.
     */
    private int jsGroupInfoChangeType(int type){
        int returnType = -1;
        if  (1 == type){
            returnType = 0;
        }else if (2 == type){
            returnType = 1;
        }else if (3 == type){
            returnType = 2;
        }else if (4 == type){
            returnType = 3;
        }else if (5 == type){
            returnType = 4;
        }else if (6 == type){
            returnType = 5;
        }
        return returnType;
    }

    /**
     * Turns 200, 300, 400 and 0 into 0, 1, 2 and 3; any other role becomes -1. hyGroupMemberRole
     * is its exact inverse.
     */
    private int jsGroupMemberRole(int role){
        int returnRole = -1;
        if  (200 == role){
            returnRole = 0;
        }else if (300 == role){
            returnRole = 1;
        }else if (400== role){
            returnRole = 2;
        }else if (0== role){
            returnRole = 3;
        }
        return returnRole;
    }

    /**
     * Inverse of jsGroupMemberRole: 0..3 become 200, 300, 400 and 0; for example, JS role 1 gives
     * 300.
     */
    int hyGroupMemberRole(int role){
        int returnRole = -1;
        if  (0 == role){
            returnRole = 200;
        }else if (1 == role){
            returnRole = 300;
        }else if (2== role){
            returnRole = 400;
        }else if (3== role){
            returnRole = 0;
        }
        return returnRole;
    }

    /**
     * Not a plain shift: 1 becomes 0, 3 becomes 1, 2 becomes 2, and 4..8 become 3..7. So SDK 3 and
     * 2 swap relative to their numeric order, and anything else is -1.
     */
    private int jsGroupTipsType(int opt){
        int type = -1;
        if (1 == opt) {
            type = 0;
        }else if (3 == opt){
            type = 1;
        }else if (2 == opt){
            type = 2;
        }else if (4 == opt){
            type = 3;
        }else if (5 == opt){
            type = 4;
        }else if (6 == opt){
            type = 5;
        }else if (7 == opt){
            type = 6;
        }else if (8 == opt){
            type = 7;
        }
        return type;
    }

    /**
     * Statuses 1..4 become 0..3 and 6 becomes 4; 5 and any other value give -1.
     */
    private int jsMessageStatus(int status){
        int returnStatus = -1;
        if  (1 == status){
            returnStatus = 0;
        }else if (2 == status){
            returnStatus = 1;
        }else if (3 == status){
            returnStatus = 2;
        }else if (4 == status){
            returnStatus = 3;
        }else if (6 == status){
            returnStatus = 4;
        }
        return returnStatus;
    }

    /**
     * Keeps 0..3 and maps any other result to -1.
     */
    private int jsOperationResult(int result){
        int returnResult = -1;
        if  (0 == result){
            returnResult = 0;
        }else if (1 == result){
            returnResult = 1;
        }else if (2 == result){
            returnResult = 2;
        }else if (3 == result){
            returnResult = 3;
        }
        return returnResult;
    }

    /**
     * Identity on 0..10 with -1 for anything else, so jsMessage can tell known types from unknown
     * ones.
     */
    int jsElemType(int elemType) {
        int returnType = -1;
        if (elemType == 1) {
            returnType = 1;
        }else if (elemType == 2){
            returnType = 2;
        }else if (elemType == 3) {
            returnType = 3;
        }else if (elemType == 4){
            returnType = 4;
        }else if (elemType == 5) {
            returnType = 5;
        }else if (elemType == 6){
            returnType = 6;
        }else if (elemType == 7) {
            returnType = 7;
        }else if (elemType == 8){
            returnType = 8;
        }else if (elemType == 9) {
            returnType = 9;
        }else if (elemType == 0){
            returnType = 0;
        }else if (elemType == 10){
            returnType = 10;
        }
        return returnType;
    }
    /**
     * Same identity table as jsElemType, used toward the SDK; values outside 0..10 become -1.
     */
    int hyElemType(int elemType) {
        int returnType = -1;
        if (elemType == 1) {
            returnType = 1;
        }else if (elemType == 2){
            returnType = 2;
        }else if (elemType == 3) {
            returnType = 3;
        }else if (elemType == 4){
            returnType = 4;
        }else if (elemType == 5) {
            returnType = 5;
        }else if (elemType == 6){
            returnType = 6;
        }else if (elemType == 7) {
            returnType = 7;
        }else if (elemType == 8){
            returnType = 8;
        }else if (elemType == 9) {
            returnType = 9;
        }else if (elemType == 0){
            returnType = 0;
        }else if (elemType == 10){
            returnType = 10;
        }
        return returnType;
    }

    /**
     * Keeps 0 and 1; every other input gives -1.
     */
    int hyFriendAcceptType(int ptype){
        int type = -1;
        if(ptype == 0){
         type = 0;
     }else if(ptype == 1){
         type = 1;
     }
        return type;
    }
    /**
     * Shifts down by one: login statuses 1..3 become 0..2; others become -1.
     */
    int jsLoginStatus(int loginStatus) {
        int type = -1;
        if (1 == loginStatus) {
            type = 0;
        } else if (2 == loginStatus) {
            type = 1;
        }else if(3 == loginStatus){
            type = 2;
        }
        return type;
    }

    /**
     * Keeps match types 0 and 1; anything else becomes -1.
     */
    public int hyKeywordListMatchType(int type){
        int returnType = -1;
        if  (0 == type){
           returnType = 0;
       }else if(1 == type){
           returnType = 1;
       }
       return returnType;
    }

    int jsSignalingActionType(int type){
        // Subtracts one: SDK 1..5 -> JS 0..4, otherwise -1. hySignalingActionType is the inverse.
        int returnType = -1;
        if  (1 == type){
            returnType = 0;
        }else if (2 == type){
            returnType = 1;
        }else if (3 == type){
            returnType = 2;
        }else if (4 == type){
            returnType = 3;
        }else if (5 == type){
            returnType = 4;
        }
        return returnType;
    }

    /**
     * Inverse of jsSignalingActionType: 0..4 become 1..5, for example 3 becomes 4; other values
     * give -1.
     */
    int hySignalingActionType(int type){
        int returnType = -1;
        if  (0 == type){
            returnType = 1;
        }else if (1 == type){
            returnType = 2;
        }else if (2 == type){
            returnType = 3;
        }else if (3 == type){
            returnType = 4;
        }else if (4 == type){
            returnType = 5;
        }
        return returnType;
    }

    /**
     * Keeps priorities 0..3; other values become -1.
     */
    int hyMessagePriority(int type){
        int returnType = -1;
        if  (0 == type){
            returnType = 0;
        }else if (1 == type){
            returnType = 1;
        }else if (2 == type){
            returnType = 2;
        }else if (3 == type){
            returnType = 3;
        }
        return returnType;
    }

    /**
     * Keeps receive options 0..2; used by conversations, group info and per-user option results.
     */
    int jsReceiveMessageOpt(int type){
        int returnType = -1;
        if  (0 == type){
            returnType = 0;
        }else if (1 == type){
            returnType = 1;
        }else if (2 == type){
            returnType = 2;
        }
        return returnType;
    }

    /**
     * Identity table matching jsReceiveMessageOpt, used in the other direction.
     */
    int hyReceiveMessageOpt(int type){
        int returnType = -1;
        if  (0 == type){
            returnType = 0;
        }else if (1 == type){
            returnType = 1;
        }else if (2 == type){
            returnType = 2;
        }
        return returnType;
    }

    /**
     * Reorders filter codes: 0 stays 0, 1 becomes 4, 2 stays 2, 3 becomes 1; others become -1.
     */
    int hyGroupMemberFilter(int type){
        int returnType = -1;
        if  (0 == type){
            returnType = 0;
        }else if (1 == type){
            returnType = 4;
        }else if (2 == type){
            returnType = 2;
        }else if (3 == type){
            returnType = 1;
        }
        return returnType;
    }

    //日志级别
    public int hyLogLevel(int level) {
        // Maps JS log levels to SDK levels: 0 stays 0, and 1..4 become 3..6, so for example 2
        // gives 4. Unknown levels give -1.
        int logLevel = -1;
        if (level == 0) {
            logLevel = 0;
        } else if (level == 1) {
            logLevel = 3;
        } else if (level == 2) {
            logLevel = 4;
        } else if (level == 3) {
            logLevel = 5;
        } else if (level == 4) {
            logLevel = 6;
        }
        return logLevel;
    }

    /**
     * Inverse of hyLogLevel: 0 stays 0 and 3..6 become 1..4; levels 1 and 2, and anything above 6,
     * give -1.
     */
    public int jsLogLevel(int level) {
        int jsLevel = -1;
        if (level == 0) {
            jsLevel = 0;
        } else if (level == 3) {
            jsLevel = 1;
        } else if (level == 4) {
            jsLevel = 2;
        } else if (level == 5) {
            jsLevel = 3;
        } else if (level == 6) {
            jsLevel = 4;
        }
        return jsLevel;
    }

}
