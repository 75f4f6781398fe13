package com.garviren.tencentim;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberSearchParam;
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
 * Script-facing module for group members, group applications and conversations. Each jsmethod_
 * checks its required parameters, calls the IM manager, then replies with status true plus any
 * payload, or through callbackFail with the SDK code and description.
 */
public class RYIM extends UZModule {
    private UZModuleContext conversationListenCallback;
    private RYIMDataModel dataModel;
    private V2TIMConversationManager mTIMConversationManager;
    private V2TIMGroupManager mTIMGroupManager;
    private Boolean isAuth;
    private List<V2TIMGroupApplication> mGroupApplicationList;
    /**
     * Searches group members by keyword. keywordList is required. groupIdList and the four
     * isSearch… flags are optional.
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
        // keywordList entries are read with optString, so each element is turned into its string
        // form.
        JSONArray keywordListF = moduleContext.optJSONArray("keywordList");
        List<String> keywordList = new ArrayList<String>();
        for (int i = 0; i < keywordListF.length(); i++) {
            keywordList.add(keywordListF.optString(i));
        }
        // Stays null, not an empty list, when the caller omits groupIdList. The null is passed to
        // setGroupIDList as is.
        List<String> groupIdList = null;
        if (!moduleContext.isNull("groupIdList")) {
            groupIdList = new ArrayList<String>();
            JSONArray groupIdListF = moduleContext.optJSONArray("groupIdList");
            for (int i = 0; i < groupIdListF.length(); i++) {
                groupIdList.add(groupIdListF.optString(i));
            }
        }
        // Each of the four search flags falls back to false when its key is absent or JSON null.
        // Otherwise the value is read with optBoolean.
        Boolean isSearchMemberUserIDD = false;
        Boolean isSearchMemberUserID = !moduleContext.isNull("isSearchMemberUserId") ? moduleContext.optBoolean("isSearchMemberUserId") : isSearchMemberUserIDD;
        Boolean isSearchMemberNickNameD = false;
        Boolean isSearchMemberNickName = !moduleContext.isNull("isSearchMemberNickName") ? moduleContext.optBoolean("isSearchMemberNickName") : isSearchMemberNickNameD;
        Boolean isSearchMemberRemarkD = false;
        Boolean isSearchMemberRemark = !moduleContext.isNull("isSearchMemberRemark") ? moduleContext.optBoolean("isSearchMemberRemark") : isSearchMemberRemarkD;
        Boolean isSearchMemberNameCardD = false;
        Boolean isSearchMemberNameCard = !moduleContext.isNull("isSearchMemberNameCard") ? moduleContext.optBoolean("isSearchMemberNameCard") : isSearchMemberNameCardD;

        V2TIMGroupMemberSearchParam param = new V2TIMGroupMemberSearchParam();
        param.setGroupIDList(groupIdList);
        param.setKeywordList(keywordList);
        param.setSearchMemberUserID(isSearchMemberUserID);
        param.setSearchMemberNickName(isSearchMemberNickName);
        param.setSearchMemberRemark(isSearchMemberRemark);
        param.setSearchMemberNameCard(isSearchMemberNameCard);
        mTIMGroupManager.searchGroupMembers(param, new V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>>() {
            @Override
            public void onSuccess(HashMap<String, List<V2TIMGroupMemberFullInfo>> stringListHashMap) {
                JSONObject result = new JSONObject();
                // The result object is keyed by the same keys as the SDK map, each holding that
                // key's converted member list. If putting one key fails, only the stack trace is
                // printed and that key is left out. The remaining keys are still returned.
                for (String keyf : stringListHashMap.keySet()) {
                    List<V2TIMGroupMemberFullInfo> memberList = stringListHashMap.get(keyf);
                    JSONArray jsGGMFIArray = dataModel.jsGroupMemberFullInfoList(memberList);
                    try {
                        result.put(keyf, jsGGMFIArray);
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

    /**
     * Updates one member's info in a group. groupId and info are required. nameCard and customInfo
     * are set on the info object only when present, so omitted fields are not sent with a value.
     */
    public void jsmethod_setGroupMemberInfo(final UZModuleContext moduleContext) {
        if (moduleContext.isNull("groupId") || moduleContext.isNull("info")) {
            callbackParam(moduleContext, "groupId和info参数为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        JSONObject jsGMFI = moduleContext.optJSONObject("info");
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        String userIDF = jsGMFI.optString("userId");
        if (userIDF == null) {
            return;
        } else {
            info.setUserID(userIDF);
        }
        //群名片
        if (!jsGMFI.isNull("nameCard")) {
            // If getString throws, the trace is printed and nameCard stays null, and that null is
            // still passed to setNameCard.
            String nameCard = null;
            try {
                nameCard = jsGMFI.getString("nameCard");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            info.setNameCard(nameCard);
        }
        //自定义字段
        if (!jsGMFI.isNull("customInfo")) {
            JSONObject js_customInfo = jsGMFI.optJSONObject("customInfo");
            // The script object is converted by dataModel.hyCustomInfo into the byte-array map the
            // SDK expects.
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

    /**
     * groupId, userId and seconds are required, and seconds is passed to the SDK unchanged. On
     * success the reply is built here with status true, not through callbackSucc.
     */
    public void jsmethod_muteGroupMember(final UZModuleContext moduleContext) {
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
        if (moduleContext.isNull("groupId") || moduleContext.isNull("userIdList")) {
            callbackParam(moduleContext, "groupId和userIdList参数为必填");
            return;
        }
        final String groupId = moduleContext.optString("groupId");
        JSONArray userIdListF = moduleContext.optJSONArray("userIdList");
        List<String> userIdList = new ArrayList<String>();
        // Entries that getString cannot read are skipped after printing the trace. The list sent
        // can therefore be shorter than userIdList.
        for (int i = 0; i < userIdListF.length(); i++) {
            try {
                userIdList.add(userIdListF.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTIMGroupManager.inviteUserToGroup(groupId, userIdList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                // The SDK reports one operation result per member. Each is converted by dataModel
                // and returned in resultList, so the script can check members one by one.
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
        // reason is required only to be present and not null. An empty string passes the check.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("memberList") ||moduleContext.isNull("reason")) {
            callbackParam(moduleContext, "groupId、memberList和reason参数为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        final JSONArray memberListF = moduleContext.optJSONArray("memberList");
        List<String> memberList = new ArrayList<String>();
        // As in inviteUserToGroup, unreadable entries are skipped, so fewer members than given may
        // be sent.
        for (int i = 0; i < memberListF.length(); i++) {
            try {
                memberList.add(memberListF.getString(i));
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
        if (moduleContext.isNull("groupId") || moduleContext.isNull("userId") || moduleContext.isNull("role")) {
            callbackParam(moduleContext, "groupId、userId和role参数为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        String userId = moduleContext.optString("userId");
        // role arrives in the script's numbering. dataModel.hyGroupMemberRole maps it to the SDK
        // value before the call.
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

    /**
     * Stores the fetched list in mGroupApplicationList and returns it in the same order.
     * acceptGroupApplication and refuseGroupApplication pick entries by position in this stored
     * list, so an index is only meaningful against the result of the latest call here. A new fetch
     * replaces the list the indexes point into.
     */
    public void jsmethod_getGroupApplicationList(final UZModuleContext moduleContext) {
        mTIMGroupManager.getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                // Kept in the field for the index lookups in acceptGroupApplication and
                // refuseGroupApplication.
                mGroupApplicationList = v2TIMGroupApplicationResult.getGroupApplicationList();
                JSONArray applicationList = dataModel.jsGroupApplicationList(mGroupApplicationList);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                    // unreadCount comes from the SDK result alongside the list, not from counting
                    // entries here.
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
        if (moduleContext.isNull("reason") || moduleContext.isNull("index")) {
            callbackFail(moduleContext, "index和reason参数值不能为空");
            return;
        }
        String reason = moduleContext.optString("reason");
        int index = moduleContext.optInt("index");
        // index is a position in the list stored by the last getGroupApplicationList call. The
        // application is taken from there, not fetched again, so the script must fetch the list
        // before accepting.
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
        if (moduleContext.isNull("reason") || moduleContext.isNull("index")) {
            callbackParam(moduleContext, "reason和index参数为必填");
            return;
        }
        String reason = moduleContext.optString("reason");
        int index = moduleContext.optInt("index");
        // Same lookup as in acceptGroupApplication: the index must come from the most recent
        // getGroupApplicationList result.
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

    /**
     * Takes no parameters and reports only success or the SDK error code and description.
     */
    public void jsmethod_setGroupApplicationRead(final UZModuleContext moduleContext) {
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

    /**
     * Only one script listener is kept. Calling this again replaces both the stored context and
     * the SDK listener. The stored context answers many times: first the status reply at the end
     * of this method, then once per SDK event. Each event reply carries an eventType naming the
     * callback that produced it.
     */
    public void jsmethod_setConversationListener(UZModuleContext moduleContext) {
        conversationListenCallback = moduleContext;
        mTIMConversationManager.setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                super.onSyncServerStart();
                // The field is rechecked on every event because removeConversationListener sets it
                // to null. An event that arrives after removal is dropped instead of being sent to
                // a released context.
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
                    ret.put("totalUnreadCount", totalUnreadCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conversationListenCallback.success(ret, false);
            }
        });
        // The status reply goes out after the SDK listener is registered, through the same stored
        // context that later events use.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conversationListenCallback.success(ret, false);
    }

    public void jsmethod_removeConversationListener(UZModuleContext moduleContext) {
        // The context is cleared before the SDK listener is detached. Any event still being
        // delivered then sees null and returns early.
        if (conversationListenCallback != null) {
            conversationListenCallback = null;
        }
        mTIMConversationManager.setConversationListener(null);
        callbackSucc(moduleContext);
    }

    /**
     * Pages through conversations. Both nextSeq and count are required. The reply returns the next
     * nextSeq and isFinished, so the script keeps calling with the returned nextSeq until
     * isFinished is true.
     */
    public void jsmethod_getConversationList(final UZModuleContext moduleContext) {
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

    /**
     * Fetches conversations by ID. IDs are read with optString, and the reply lists whatever
     * conversations the SDK returns for them.
     */
    public void jsmethod_getConversationListWithId(final UZModuleContext moduleContext) {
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
        // Only conversationId is needed. The reply is callbackSucc or the SDK error.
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
        // draftText is optional and falls back to null when absent. That null is passed to
        // setConversationDraft as is.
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
}
