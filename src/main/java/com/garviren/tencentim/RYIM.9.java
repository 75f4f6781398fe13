package com.garviren.tencentim;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendSearchParam;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMFriendshipManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module whose jsmethod_ methods are callable from JS. Each one checks required keys, builds the
 * SDK request, and answers exactly once through the context, either with a parameter error or with
 * the SDK's success or failure.
 */
public class RYIM extends UZModule {
    /**
     * Read only by jsmethod_searchFriends; no other JS method depends on it.
     */
    private Boolean isAuth;

	/**
	 * The three managers and dataModel are used without null checks, so they must be assigned
	 * before any jsmethod_ entry runs.
	 */
	private V2TIMConversationManager mTIMConversationManager;
	private V2TIMFriendshipManager mTIMFriendshipManager;
    private V2TIMManager mTIMManager;

    private RYIMDataModel dataModel;

    public void jsmethod_pinConversation(final UZModuleContext moduleContext){
        if(moduleContext.isNull("conversationId")){
            callbackParam(moduleContext, "conversationId参数为必填");
            return;
        }
        String conversationId = moduleContext.optString("conversationId");

        // Defaults to false when the key is absent, so omitting isPinned asks the SDK to unpin the
        // conversation.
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
        mTIMConversationManager.getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long unreadCount) {
                JSONObject ret = new JSONObject();
                // A JSONException here is only printed; success is still sent with whatever keys
                // were put before it.
                try {
                    ret.put("status", true);
                    // The unread total arrives as a Long and is stored without conversion.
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
        if(moduleContext.isNull("userIdList")){
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        ArrayList<String> userIdList = new ArrayList<>();
        JSONArray userIds = moduleContext.optJSONArray("userIdList");
        // An element that getString rejects is only logged and skipped, so the SDK may receive
        // fewer IDs than were sent; an empty array is passed on as an empty list.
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
                // Each user's full profile is converted by dataModel into a JSON array for JS.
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
        // Only keys present in the call are set on info; absent keys are never touched, so one
        // call can update a subset of the profile.
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        if(!moduleContext.isNull("selfSignature")){
            info.setSelfSignature(moduleContext.optString("selfSignature"));
        }
        if(!moduleContext.isNull("gender")){
            int gender = moduleContext.optInt("gender");
            // JS gives gender as an int; dataModel maps it to the SDK value before it is set.
            info.setGender(dataModel.hyGender(gender));
        }
        if(!moduleContext.isNull("allowType")){
            int allowType = moduleContext.optInt("allowType");
            // allowType is mapped the same way through dataModel before being set.
            info.setAllowType(dataModel.hyFriendAllowType(allowType));
        }
        if(!moduleContext.isNull("nickName")){
            info.setNickname(moduleContext.optString("nickName"));
        }
        if(!moduleContext.isNull("faceUrl")){
            info.setFaceUrl(moduleContext.optString("faceUrl"));
        }
        if(!moduleContext.isNull("birthday")){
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
            // customInfo is converted by dataModel from the JS object into the SDK's form.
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
        if(moduleContext.isNull("userIdList")){
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        JSONArray userIdArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        // Same rule as in getUsersInfo: rejected elements are logged and skipped instead of
        // failing the call.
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
                // One operation result per user ID, converted into a JSON array.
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
        if(moduleContext.isNull("userIdList")){
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        JSONArray userIdArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        // Rejected elements are logged and skipped, so the result list can be shorter than the
        // input.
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
                // One operation result per user ID, as returned by the SDK.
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
        mTIMFriendshipManager.getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                // Blacklisted users come back as friend info and use the same conversion as the
                // friend list.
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
     * Context that receives friendship events; null means events are dropped.
     */
    private UZModuleContext friendListenCallback;
	public void jsmethod_setFriendListener(final UZModuleContext moduleContext) {
        // The context is kept in a field instead of answered once, because every friendship event
        // below is reported through it; each call replaces both the stored context and the SDK
        // listener, so only the most recent JS caller receives events.
        friendListenCallback = moduleContext;
        mTIMFriendshipManager.setFriendListener(new V2TIMFriendshipListener() {
			//好友申请增加的通知
			@Override
			public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
				super.onFriendApplicationListAdded(applicationList);
                // The SDK listener can still fire after removeFriendListener has cleared the
                // field; such events are dropped here.
                if(friendListenCallback==null){return;}
                JSONArray appList = dataModel.jsFriendApplicationList(applicationList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onFriendApplicationListAdded");
                    ret.put("applicationList", appList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Passing false keeps the JS callback registered, so later events can still reach
                // the same callback; the event kind is told apart by "eventType".
                friendListenCallback.success(ret, false);
			}

			//好友申请删除的通知
			@Override
			public void onFriendApplicationListDeleted(List<String> userIDList) {
				super.onFriendApplicationListDeleted(userIDList);
                if(friendListenCallback==null){return;}
                JSONArray ids = new JSONArray();
                // SDK user IDs are copied one by one into a JSON array, keeping their order.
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
                // New friends are converted with the same helper as getFriendList, so JS gets one
                // shape for both.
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
        // The registration reply is sent right after the listener is installed, so events may
        // follow it on the same callback.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first answer on this callback carries "status" and no "eventType", so JS can tell
        // the registration reply from the event replies that follow on the same callback.
        friendListenCallback.success(ret, false);
	}

	public void jsmethod_removeFriendListener(UZModuleContext moduleContext) {
		if (friendListenCallback != null) {
            friendListenCallback = null;
		}
		// Detaching the SDK listener is done even when no JS callback was stored, so calling
		// remove twice or before set still succeeds.
		mTIMFriendshipManager.setFriendListener(null);
		// The reply goes to this call's own context, not to the stored listener context, which has
		// already been cleared.
		callbackSucc(moduleContext);
	}

    public void jsmethod_getFriendList(final UZModuleContext moduleContext){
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

    public void jsmethod_getFriendsInfo(final UZModuleContext moduleContext){
        if(moduleContext.isNull("userIdList")){
            callbackParam(moduleContext, "userIdList参数为必填");
            return;
        }
        JSONArray userIdArrary = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        // Rejected elements are logged and skipped, so results cover only the IDs that were read.
        for(int i=0; i < userIdArrary.length(); i++){
            try {
                userIdList.add(userIdArrary.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMFriendshipManager.getFriendsInfo(userIdList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // Each entry pairs a requested ID with its lookup result, as converted by
                // dataModel.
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
        if(moduleContext.isNull("userId")){
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }

        // userId is the only required field; remark and custom info are set only when their keys
        // are present.
        V2TIMFriendInfo friendInfo = new V2TIMFriendInfo();
        String userId = moduleContext.optString("userId");
        friendInfo.setUserID(userId);

        if(!moduleContext.isNull("friendRemark")){
            String friendRemark = moduleContext.optString("friendRemark");
            friendInfo.setFriendRemark(friendRemark);
        }
        if(!moduleContext.isNull("customInfo")){
            JSONObject customInfo = moduleContext.optJSONObject("customInfo");
            // Uses the same dataModel conversion as the customInfo in setSelfInfo.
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
        // searchFriends is the only method in this module that checks isAuth; it returns before
        // any parameter is read.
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
        // Unlike the other ID loops, this uses optString, so no element is skipped and the keyword
        // list keeps the input length.
        for(int i=0; i< keyArray.length(); i++){
            keywordList.add(keyArray.optString(i));
        }

        // Each search flag is false unless the key is given, so a caller must turn on every field
        // it wants matched.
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
                // Search matches are converted with the same helper as the friend list.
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
        if(moduleContext.isNull("userId")){
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }
        String userId = moduleContext.optString("userId");
        // The target user is fixed by the constructor; every other field below is optional and
        // left unset when absent.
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
            // addType goes through the same hyFriendType mapping as deleteType in
            // deleteFromFriendList.
            application.setAddType(dataModel.hyFriendType(addType));
        }
        if(!moduleContext.isNull("friendGroup")){
            String friendGroup = moduleContext.optString("friendGroup");
            application.setFriendGroup(friendGroup);
        }
        mTIMFriendshipManager.addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                // addFriend yields a single result, so it is returned under "result" rather than
                // the "resultList" used by the list operations.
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
        // Both keys are required and deleteType has no default; a missing key ends the call before
        // any SDK request.
        if(moduleContext.isNull("userIdList") || moduleContext.isNull("deleteType")){
            callbackParam(moduleContext, "userIdList和deleteType参数为必填");
            return;
        }
        JSONArray userIdArray = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<>();
        // Rejected elements are logged and skipped before deletion is requested.
        for(int i=0; i< userIdArray.length(); i++){
            try {
                userIdList.add(userIdArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int deleteType = moduleContext.optInt("deleteType");
        // The JS value is overwritten with its SDK form, using the same hyFriendType mapping that
        // addFriend applies to addType.
        deleteType = dataModel.hyFriendType(deleteType);
        mTIMFriendshipManager.deleteFromFriendList(userIdList, deleteType, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                // One operation result per requested user ID.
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
}
