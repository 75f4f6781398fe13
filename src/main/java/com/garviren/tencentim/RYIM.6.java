package com.garviren.tencentim;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMMessageSearchParam;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APICloud module that exposes the Tencent IM V2 SDK to JavaScript. Each jsmethod_ method reads
 * its arguments from the UZModuleContext and answers on that same context.
 */
public class RYIM extends UZModule{

    /**
     * Gates jsmethod_searchLocalMessages.
     */
    private Boolean isAuth;

    private V2TIMManager mTIMManager;
    private V2TIMMessageManager mTIMMessageManager;

    private RYIMDataModel dataModel;

    /**
     * The context that receives group events. It stays null until jsmethod_setGroupListener runs.
     */
    private UZModuleContext groupListenCallback;

    /**
     * SDK message objects looked up by the messageKey string the JS side passes in.
     */
    private HashMap<String, V2TIMMessage> messageList;

    /**
     清除单聊的聊天记录
     @param moduleContext  userId 用户 ID
     */
    public void jsmethod_clearC2CHistoryMessage(final UZModuleContext moduleContext){
        // A missing userId is answered through callbackParam before the SDK is called.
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
        // All three keys are required. If any is missing, nothing is looked up or inserted.
        if (moduleContext.isNull("messageKey") || moduleContext.isNull("groupId") || moduleContext.isNull("sender")) {
            callbackParam(moduleContext, "messageKey、groupId和sender为必填参数");
            return;
        }

        String messageKey = moduleContext.optString("messageKey");
        // messageKey must name a message already held in messageList. This method only looks it up
        // and never adds or removes entries.
        V2TIMMessage message = messageList.get(messageKey);
        String groupId = moduleContext.optString("groupId");
        String sender = moduleContext.optString("sender");

        // The msgId comes from the return value of the insert call, not from onSuccess, which does
        // nothing. Success with that id is sent right after the call, and onError reports through
        // callbackFail on the same context.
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
        moduleContext.success(ret);
    }

    /**
     插入 C2C 消息
     @param moduleContext
     */
    public void jsmethod_insertC2CMessageToLocalStorage(final UZModuleContext moduleContext){
        if (moduleContext.isNull("messageKey") || moduleContext.isNull("userId") || moduleContext.isNull("sender")) {
            callbackParam(moduleContext, "messageKey、userId和sender为必填参数");
            return;
        }

        String messageKey = moduleContext.optString("messageKey");
        V2TIMMessage message = messageList.get(messageKey);
        String userId = moduleContext.optString("userId");
        String sender = moduleContext.optString("sender");

        // Works like the group insert. The msgId is the value the call returns, success is sent at
        // once, and onError reports through callbackFail on the same context.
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
        moduleContext.success(ret);
    }

    /**
     查找消息
     @param moduleContext
     */
    public void jsmethod_findMessages(final UZModuleContext moduleContext){
        // msgIdList is required. Its entries are read as strings and passed to the SDK as they
        // are.
        if (moduleContext.isNull("msgIdList"))
        {
            callbackParam(moduleContext,"msgIdList参数为必填");
            return;
        }

        JSONArray msgIdListArray = moduleContext.optJSONArray("msgIdList");
        List<String> msgIdList = new ArrayList<String>();
        // Every entry is added in input order. An entry getString rejects is added as null, so the
        // list keeps the same length as msgIdList.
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
                // An empty result list is reported as a failure, not as success with an empty
                // messageList.
                if (v2TIMMessages.size() == 0){
                    callbackFail(moduleContext,"查找消息不存在");
                    return;
                }
                // The second argument to jsMessageList is passed as true here.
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

        // Local search runs only when isAuth is true. It is checked before any parameter.
        if (!isAuth){
            callbackParam(moduleContext,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // keywordList, pageSize and pageIndex are required together. The other search fields are
        // optional.
        if (moduleContext.isNull("keywordList") || moduleContext.isNull("pageSize") || moduleContext.isNull("pageIndex"))
        {
            callbackParam(moduleContext,"keywordList、pageSize和pageIndex参数为必填");
            return;
        }

        JSONArray keywordListArray = moduleContext.optJSONArray("keywordList");
        List<String> keywordList = new ArrayList<String>();
        for (int i = 0 ; i < keywordListArray.length() ; i++)
        {
            // optString turns a non-string entry into its string form instead of failing.
            keywordList.add(keywordListArray.optString(i));
        }

        int pageIndex = moduleContext.optInt("pageIndex");
        int pageSize = moduleContext.optInt("pageSize");
        V2TIMMessageSearchParam msgSearchParam = new V2TIMMessageSearchParam();
        msgSearchParam.setKeywordList(keywordList);
        msgSearchParam.setPageIndex(pageIndex);
        msgSearchParam.setPageSize(pageSize);

        // Optional filters are set only when present, so the SDK defaults apply to any filter left
        // out.
        if (!moduleContext.isNull("conversationId")){
            String conversationId = moduleContext.optString("conversationId");
            msgSearchParam.setConversationID(conversationId);
        }
        if (!moduleContext.isNull("searchTimePosition")){
            // optInt is used here, so the value is read as an int.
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
                // Each type number from JS is mapped through dataModel.hyElemType before it goes
                // into the search parameter.
                type = dataModel.hyElemType(type);
                typeList.add(type);
            }
            msgSearchParam.setMessageTypeList(typeList);
        }

        mTIMMessageManager.searchLocalMessages(msgSearchParam, new V2TIMValueCallback<V2TIMMessageSearchResult>() {
            @Override
            public void onSuccess(V2TIMMessageSearchResult v2TIMMessageSearchResult) {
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

        // The context is kept in a field, not captured by the listener, so every handler reads it
        // at event time. A later call replaces it, and removeGroupListener setting it to null
        // silences the handlers.
        groupListenCallback = moduleContext;

        mTIMManager.setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberEnter(groupID, memberList);

                // The handlers check for null because removeGroupListener can clear the field
                // while the SDK still holds this listener.
                if (groupListenCallback == null)
                    return;

                JSONArray jsMemberList = dataModel.jsGroupMemberInfoList(memberList);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onMemberEnter");
                    ret.put("groupId", groupID);
                    ret.put("memberList", jsMemberList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each event goes out with false as the second argument so the same JS callback
                // keeps firing. Every handler below builds one object with an eventType key and
                // sends it the same way.
                groupListenCallback.success(ret, false);
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                super.onMemberLeave(groupID, member);
                if (groupListenCallback == null)
                    return;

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

                // Unlike the other events, this one carries no groupId, only the converted change
                // list.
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

                JSONObject jsMeber = dataModel.jsGroupMemberInfo(member);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onReceiveJoinApplication");
                    ret.put("groupId", groupID);
                    ret.put("member", jsMeber);
                    // A null opReason makes put drop the key, so the JS side gets no opReason
                    // field rather than a null one.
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
                    // UTF-8 is always supported, so the catch is not expected to run. If
                    // customDataStr did stay null, org.json's put with a null value leaves the
                    // customData key out.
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
                // Each attribute is copied as a string into a plain object. An empty map sends an
                // empty attributes object, and a null value drops that key.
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
        // This first reply goes through the same kept context that later carries the events, so
        // the JS side receives one object with status true and then objects carrying eventType.
        // Passing false as the second argument keeps the context usable for more than one call.
        this.groupListenCallback.success(ret, false);
    }

    /**
     移除群组事件监听器
     */
    public void jsmethod_removeGroupListener(UZModuleContext moduleContext) {
        // The field is cleared before the SDK listener is removed. Any event arriving in between
        // hits the null check in its handler and is dropped. This method always reports success.
        if (groupListenCallback != null){
            groupListenCallback = null;
        }
        mTIMManager.setGroupListener(null);
        callbackSucc(moduleContext);
    }

    /**
     创建群组
     */
    public void jsmethod_createGroup(final UZModuleContext moduleContext){
        // groupType and groupName are required. groupId is optional.
        if (moduleContext.isNull("groupType") || moduleContext.isNull("groupName"))
        {
            callbackParam(moduleContext,"groupType和groupName参数为必填");
            return;
        }
        String groupType = moduleContext.optString("groupType");
        // groupId stays null when it is not given. The id to use afterwards is the one returned in
        // onSuccess.
        String groupId = null;
        if (!moduleContext.isNull("groupId")) {
            groupId = moduleContext.optString("groupId");
        }
        String groupName = moduleContext.optString("groupName");

        // groupType and groupName are passed as given, and only the SDK's result decides success
        // or failure.
        mTIMManager.createGroup(groupType, groupId, groupName, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    ret.put("groupId", s);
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
