package com.garviren.tencentim;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupSearchParam;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS-facing group module. Each jsmethod_ method reads its arguments from the UZModuleContext and
 * answers that context once: from a parameter check before any SDK call, or from the SDK callback.
 */
public class RYIM extends UZModule {
    private V2TIMManager mTIMManager;
    private V2TIMGroupManager mTIMGroupManager;
    private RYIMDataModel dataModel;
    /**
     * Boxed Boolean that searchGroups unboxes, so it must be assigned before that method is
     * called.
     */
    private Boolean isAuth;

    // 群组管理器

    // 创建群组
    public void jsmethod_createGroupWithMemberList(final UZModuleContext moduleContext){
        // Only groupInfo is required. Inside it, groupId, groupType and groupName are always set:
        // optString yields a string even for a missing key. The other fields are copied only when
        // present and not JSON null.
        if(moduleContext.isNull("groupInfo")){
            callbackParam(moduleContext,"groupInfo参数为必填");
            return;
        }
        // 准备配置群组信息
        JSONObject groupInfoJSObj = moduleContext.optJSONObject("groupInfo");
        String groupId = groupInfoJSObj.optString("groupId");
        String groupType = groupInfoJSObj.optString("groupType");
        String groupName = groupInfoJSObj.optString("groupName");
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(groupId);
        groupInfo.setGroupType(groupType);
        groupInfo.setGroupName(groupName);
        // A field that is absent or null is left unset on the SDK object.
        if (!groupInfoJSObj.isNull("notification")){
            // 设置群公告
            groupInfo.setNotification(groupInfoJSObj.optString("notification"));
        }
        if (!groupInfoJSObj.isNull("introduction")){
            // 设置群简介
            groupInfo.setIntroduction(groupInfoJSObj.optString("introduction"));
        }
        if (!groupInfoJSObj.isNull("faceUrl")){
            // 设置群头像
            groupInfo.setFaceUrl(groupInfoJSObj.optString("faceUrl"));
        }
        if (!groupInfoJSObj.isNull("isAllMuted")){
            // 是否禁言全体
            groupInfo.setAllMuted(groupInfoJSObj.optBoolean("isAllMuted"));
        }
        // The JS value is passed through dataModel.hyGroupAddOpt before it reaches the SDK, so
        // callers use the module's numbering, not the SDK's.
        if (!groupInfoJSObj.isNull("groupAddOpt")){
            // 入群选项
            int hyGroupAddOptValue = groupInfoJSObj.optInt("groupAddOpt");
            int ryGroupAddOptValue = dataModel.hyGroupAddOpt(hyGroupAddOptValue);
            groupInfo.setGroupAddOpt(ryGroupAddOptValue);
        }
        if (!groupInfoJSObj.isNull("customInfo")){
            // 自定义字段
            JSONObject customInfoJSObj = groupInfoJSObj.optJSONObject("customInfo");
            // The SDK takes custom fields as byte arrays, so hyCustomInfo converts the JS object
            // before it is set.
            Map<String,byte[]> customInfo = dataModel.hyCustomInfo(customInfoJSObj);
            groupInfo.setCustomInfo(customInfo);
        }
        // 准备配置群成员信息
        List<V2TIMCreateGroupMemberInfo> memberList = null;
        if (!moduleContext.isNull("memberList")){
            JSONArray memberListJSArray = moduleContext.optJSONArray("memberList");
            int groupMemberLength = memberListJSArray.length();
            memberList = new ArrayList<V2TIMCreateGroupMemberInfo>();
            // Each element is an object with userId and role. optInt gives 0 for a missing role,
            // and that 0 still goes through hyGroupMemberRole.
            for(int index = 0;index<groupMemberLength;index++){
                JSONObject groupMemberInfoJSObj = null;
                try{
                    groupMemberInfoJSObj = memberListJSArray.getJSONObject(index);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // 用户ID
                String userId = groupMemberInfoJSObj.optString("userId");
                // 用户角色
                int hyGroupMemberRole = groupMemberInfoJSObj.optInt("role");
                int ryGroupMemberRole = dataModel.hyGroupMemberRole(hyGroupMemberRole);
                // 生成群成员对象
                V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
                memberInfo.setUserID(userId);
                memberInfo.setRole(ryGroupMemberRole);
                memberList.add(memberInfo);
            }
        }
        // 调用SDK 创建群组，返回群组ID（groupId）
        mTIMGroupManager.createGroup(groupInfo, memberList, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                // 数据返回
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("status",true);
                    jsObject.put("groupId",groupId);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // success runs outside the try, so JS gets an answer even if one of the puts
                // threw.
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 申请加入群组
    public void jsmethod_joinGroup(final UZModuleContext moduleContext){
        // 设置必填参数
        if (moduleContext.isNull("groupId")||moduleContext.isNull("msg")){
            callbackParam(moduleContext,"groupId和msg参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        String msg = moduleContext.optString("msg");
        // SDK方法调用
        mTIMManager.joinGroup(groupId,msg,new V2TIMCallback(){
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

    // 退出群组
    public void jsmethod_quitGroup(final  UZModuleContext moduleContext){
        // 检查必填参数
        if(moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数值为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        mTIMManager.quitGroup(groupId, new V2TIMCallback() {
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

    // 解散群组
    public void jsmethod_dismissGroup(final UZModuleContext moduleContext){
        // 检查必填参数
        if (moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数值为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        mTIMManager.dismissGroup(groupId, new V2TIMCallback() {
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

    // 获取已加入的群列表
    public void jsmethod_getJoinedGroupList(final UZModuleContext moduleContext){
        // Takes no parameters. The SDK list is converted by jsGroupInfoList and returned as
        // groupList.
        mTIMGroupManager.getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                // 传递信息
                JSONArray groupListJSArray = dataModel.jsGroupInfoList(v2TIMGroupInfos);
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("status",true);
                    jsObject.put("groupList",groupListJSArray);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // 返回数据
                moduleContext.success(jsObject);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 通过群组ID查询群组资料
    public void jsmethod_getGroupsInfo(final UZModuleContext moduleContext){
        if (moduleContext.isNull("groupIdList")){
            callbackParam(moduleContext,"groupIdList参数值为必填");
            return;
        }
        // An element that getString rejects is printed and skipped, so groupIdList can be shorter
        // than the input array.
        JSONArray groupIdArray = moduleContext.optJSONArray("groupIdList");
        List<String> groupIdList = new ArrayList<String>();
        for(int index = 0;index<groupIdArray.length();index++){
            try {
                groupIdList.add(groupIdArray.getString(index));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        mTIMGroupManager.getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
               // Each V2TIMGroupInfoResult is converted by jsGroupInfoResultList and returned as
               // groupResultList.
               JSONArray jsGroupResultArray = dataModel.jsGroupInfoResultList(v2TIMGroupInfoResults);
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("status",true);
                    jsObject.put("groupResultList",jsGroupResultArray);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 搜索群组
    public void jsmethod_searchGroups(final UZModuleContext moduleContext){
        // 首先验证授权
        if (!isAuth){
            callbackParam(moduleContext,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if(moduleContext.isNull("keywordList")){
            callbackParam(moduleContext,"keywordList参数为必填");
            return;
        }
        JSONArray keywordListJSArray = moduleContext.optJSONArray("keywordList");
        List<String> keywordList = new ArrayList<String>();
        for (int index=0;index<keywordListJSArray.length();index++){
            String keyword = keywordListJSArray.optString(index);
            keywordList.add(keyword);
        }
        // Both search flags default to false when the key is absent or null.
        Boolean isSearchGroupId = false;
        if (!moduleContext.isNull("isSearchGroupId")){
            isSearchGroupId = moduleContext.optBoolean("isSearchGroupId");
        }
        Boolean isSearchGroupName = false;
        if (!moduleContext.isNull("isSearchGroupName")){
            isSearchGroupName = moduleContext.optBoolean("isSearchGroupName");
        }
        V2TIMGroupSearchParam searchParam = new V2TIMGroupSearchParam();
        searchParam.setKeywordList(keywordList);
        searchParam.setSearchGroupID(isSearchGroupId);
        searchParam.setSearchGroupName(isSearchGroupName);
        mTIMGroupManager.searchGroups(searchParam, new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                JSONArray jsGroupInfoList = dataModel.jsGroupInfoList(v2TIMGroupInfos);
                JSONObject jsObject = new JSONObject();
                try{
                    jsObject.put("status",true);
                    jsObject.put("groupInfoList",jsGroupInfoList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 设置群组资料
    public void jsmethod_setGroupInfo(final UZModuleContext moduleContext){
        // groupId picks the group to change. Every other key is copied into a new V2TIMGroupInfo
        // only when present and not null.
        if (moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数值为必填");
            return;
        }
        String groupId = moduleContext.optString("groupId");
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(groupId);
        if(!moduleContext.isNull("groupName")){
            // 设置群名称
            String groupName = moduleContext.optString("groupName");
            groupInfo.setGroupName(groupName);
         }
         if(!moduleContext.isNull("groupType")){
              // 修改群类型
             String groupType = moduleContext.optString("groupType");
             groupInfo.setGroupType(groupType);
         }
         if(!moduleContext.isNull("faceUrl")){
              // 设置群头像 URL
              String faceUrl = moduleContext.optString("faceUrl");
              groupInfo.setFaceUrl(faceUrl);
         }
         // The value goes through hyGroupAddOpt here too, the same mapping
         // createGroupWithMemberList uses.
         if(!moduleContext.isNull("groupAddOpt")){
            // 设置加群选项
             int ryGroupAddOptionValue = moduleContext.optInt("groupAddOpt");
             ryGroupAddOptionValue = dataModel.hyGroupAddOpt(ryGroupAddOptionValue);
             groupInfo.setGroupAddOpt(ryGroupAddOptionValue);
         }
         if(!moduleContext.isNull("notification")){
             // 设置群公告
             String notification = moduleContext.optString("notification");
             groupInfo.setNotification(notification);
         }
         if(!moduleContext.isNull("introduction")){
            // 设置群简介
             String introduction = moduleContext.optString("introduction");
             groupInfo.setIntroduction(introduction);
         }
         // This flag is read from the top-level key isAllMute, while createGroupWithMemberList
         // reads isAllMuted inside groupInfo.
         if(!moduleContext.isNull("isAllMute")){
            // 设置是否禁言全体
             boolean isAllMute = moduleContext.optBoolean("isAllMute");
             groupInfo.setAllMuted(isAllMute);
         }
        if (!moduleContext.isNull("customInfo")){
            // 自定义字段
            JSONObject jsCustomInfo = moduleContext.optJSONObject("customInfo");
            Map<String,byte[]> customInfo = dataModel.hyCustomInfo(jsCustomInfo);
            groupInfo.setCustomInfo(customInfo);
        }

        mTIMGroupManager.setGroupInfo(groupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("status",true);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 初始化群属性
    public void jsmethod_initGroupAttributes(final UZModuleContext moduleContext){
        // 检验必填项
        if(moduleContext.isNull("groupId")||moduleContext.isNull("attributeList")){
            callbackParam(moduleContext,"groupId和attributeList参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // attributeList is a JSON object, not an array. Each of its keys becomes a map key, and
        // its value is read as a string.
        JSONObject jsAttributeList = moduleContext.optJSONObject("attributeList");
        // 解析 attributeList 数据
        Iterator<String> attributeListIterator = jsAttributeList.keys();
        HashMap<String,String> attributeList = new HashMap<String,String>();
        while (attributeListIterator.hasNext()){
            String key = attributeListIterator.next().toString();
            String value = null;
            try{
                // If getString throws, the key is still put into the map with a null value.
                value = jsAttributeList.getString(key);
            }catch (JSONException e){
                e.printStackTrace();
            }
            attributeList.put(key,value);
        }
        // 调用接口 initGroupAttributes
        mTIMGroupManager.initGroupAttributes(groupId, attributeList, new V2TIMCallback() {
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

    // 设置群属性
    public void jsmethod_setGroupAttributes(final UZModuleContext moduleContext){
        // 检验必填项
        if(moduleContext.isNull("groupId")||moduleContext.isNull("attributeList")){
            callbackParam(moduleContext,"groupId和attributeList参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // Parsed the same way as in initGroupAttributes: a JSON object whose keys and string
        // values become the HashMap.
        JSONObject jsAttributeList = moduleContext.optJSONObject("attributeList");
        // 解析 attributeList 数据
        Iterator<String> attributeListIterator = jsAttributeList.keys();
        HashMap<String,String> attributeList = new HashMap<String,String>();
        while (attributeListIterator.hasNext()){
            String key = attributeListIterator.next().toString();
            String value = null;
            try{
                value = jsAttributeList.getString(key);
            }catch (JSONException e){
                e.printStackTrace();
            }
            attributeList.put(key,value);
        }
        // 调用接口 setGroupAttributes
        mTIMGroupManager.setGroupAttributes(groupId, attributeList, new V2TIMCallback() {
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

    // 删除群属性
    public void jsmethod_deleteGroupAttributes(final UZModuleContext moduleContext){
        // 检验必填参数
        if (moduleContext.isNull("groupId") || moduleContext.isNull("keyList")){
           callbackParam(moduleContext,"groupId和keyList参数为必填");
           return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // keyList is an array of attribute names. An element that getString rejects is added as
        // null, so the list length always equals the input length.
        JSONArray jsKeyList = moduleContext.optJSONArray("keyList");
        List<String> keyList = new ArrayList<String>();
        for(int i=0;i<jsKeyList.length();i++){
            String key = null;
            try{
                key = jsKeyList.getString(i);
            }catch (JSONException e){
                e.printStackTrace();
            }
            keyList.add(key);
        }
        // 调用API接口
        mTIMGroupManager.deleteGroupAttributes(groupId, keyList, new V2TIMCallback() {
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

    // 获取群属性
    public void jsmethod_getGroupAttributes(final UZModuleContext moduleContext){
        // 检验必填参数
        if (moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // 处理选填参数
        List<String> keyList = new ArrayList<String>();
        if(!moduleContext.isNull("keyList")){
            JSONArray jsKeyList = moduleContext.optJSONArray("keyList");
            for(int i=0;i<jsKeyList.length();i++){
                String value = null;
                try{
                    value = jsKeyList.getString(i);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                keyList.add(value);
            }
        }
        // 调用接口
        mTIMGroupManager.getGroupAttributes(groupId, keyList, new V2TIMValueCallback<Map<String,String>>() {
            @Override
            public void onSuccess(Map<String, String> v2TIMKeySetV2TIMValueHashMap) {
                // The SDK map is flattened into an array of {key, value} objects. The order
                // follows the map's iteration order.
                JSONArray jsAttributeList = new JSONArray();
                for (Map.Entry<String, String> entry : v2TIMKeySetV2TIMValueHashMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    JSONObject jsMapObject = new JSONObject();
                    try{
                        jsMapObject.put("key",key);
                        jsMapObject.put("value",value);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    jsAttributeList.put(jsMapObject);
                }
                JSONObject jsObject = new JSONObject();
                try{
                    jsObject.put("status",true);
                    jsObject.put("attributeList",jsAttributeList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 获取群在线人数
    public void jsmethod_getGroupOnlineMemberCount(final UZModuleContext moduleContext){
        // 检验必填参数
        if (moduleContext.isNull("groupId")){
            callbackParam(moduleContext,"groupId参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        // SDK接口
        mTIMGroupManager.getGroupOnlineMemberCount(groupId, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                callbackSucc(moduleContext);
            }

            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

    // 获取群成员列表
    public void jsmethod_getGroupMemberList(final UZModuleContext moduleContext){
        // All three parameters are required. nextSeq from a previous reply is what the caller
        // passes back to page through the member list.
        if (moduleContext.isNull("groupId") || moduleContext.isNull("filter")||moduleContext.isNull("nextSeq")){
            callbackParam(moduleContext,"groupId、filter和nextSeq参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        int hyGroupMemberFilter = moduleContext.optInt("filter");
        // The filter value goes through hyGroupMemberFilter before the SDK call, like the other
        // mapped enums.
        int ryGroupMemberFilter = dataModel.hyGroupMemberFilter(hyGroupMemberFilter);
        int nextSeq = moduleContext.optInt("nextSeq");
        // SDK接口调用
        mTIMGroupManager.getGroupMemberList(groupId, ryGroupMemberFilter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> memberList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                // JSON格式化
                JSONArray jsMemberList = dataModel.jsGroupMemberFullInfoList(memberList);
                JSONObject jsObject = new JSONObject();
                try{
                    jsObject.put("status",true);
                    // This is the SDK's sequence for the next page, returned so the caller can
                    // continue the listing.
                    jsObject.put("nextSeq",v2TIMGroupMemberInfoResult.getNextSeq());
                    jsObject.put("memberList",jsMemberList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                // Errors here are reported through callbackParam with the SDK code and
                // description, not through callbackFail as in the other methods.
                callbackParam(moduleContext,code,desc);
            }
        });
    }

    // 获取群成员资料
    public void jsmethod_getGroupMembersInfo(final UZModuleContext moduleContext){
        // Here memberList is an array of user ID strings, unlike the member objects taken by
        // createGroupWithMemberList.
        if(moduleContext.isNull("groupId")||moduleContext.isNull("memberList")){
            callbackParam(moduleContext,"groupId和memberList参数为必填");
            return;
        }
        // 提取需要的参数
        String groupId = moduleContext.optString("groupId");
        JSONArray memberListJSArray = moduleContext.optJSONArray("memberList");
        List<String> memberList = new ArrayList<String>();
        // An element that getString rejects is printed and skipped, so fewer IDs than given may be
        // queried.
        for(int i=0;i<memberListJSArray.length();i++){
            try{
                memberList.add(memberListJSArray.getString(i));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        // 调用接口
        mTIMGroupManager.getGroupMembersInfo(groupId, memberList, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                JSONArray jsMemberList = dataModel.jsGroupMemberFullInfoList(v2TIMGroupMemberFullInfos);
                JSONObject jsObject = new JSONObject();
                try{
                    jsObject.put("status",true);
                    jsObject.put("memberList",jsMemberList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                moduleContext.success(jsObject);
            }
            @Override
            public void onError(int code, String desc) {
                callbackFail(moduleContext,code,desc);
            }
        });
    }

}
