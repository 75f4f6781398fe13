package com.garviren.tencentim;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSignalingManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RYIM extends UZModule {
	private V2TIMSignalingManager mSignalingManager;
	private V2TIMSignalingListener mSignalingListener;
	private UZModuleContext signalingListenCallback;

	private RYIMDataModel dataModel;
	private V2TIMMessageManager mTIMMessageManager;

	/**
	 * Registers one listener that forwards every signaling event to the same JS callback. The
	 * first reply is {status:true}, and later replies are events told apart by their "eventType"
	 * field.
	 */
	public void jsmethod_setSignalingListener(final UZModuleContext moduleContext){
		// The listener reads this field on each event, not the context captured here, so clearing
		// it stops delivery.
		signalingListenCallback = moduleContext;

		mSignalingListener = new V2TIMSignalingListener() {
			@Override
			public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
				super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);

				// The callback is cleared by removeSignalingListener, so events arriving after
				// that are dropped here.
				if (signalingListenCallback == null) return;
				JSONArray array = new JSONArray();
				for (int i = 0; i < inviteeList.size(); i++) {
					array.put(inviteeList.get(i));
				}
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onReceiveNewInvitation");
					json.put("inviteId", inviteID);
					json.put("inviter", inviter);
					json.put("groupId", groupID);
					json.put("inviteeList", array);
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Passing false keeps the JS callback open, so the same context can receive many
				// events.
				signalingListenCallback.success(json, false);
			}

			@Override
			public void onInviteeAccepted(String inviteID, String invitee, String data) {
				super.onInviteeAccepted(inviteID, invitee, data);

				if (signalingListenCallback == null) return;
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onInviteeAccepted");
					json.put("inviteId", inviteID);
					json.put("invitee", invitee);
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}

			@Override
			public void onInviteeRejected(String inviteID, String invitee, String data) {
				super.onInviteeRejected(inviteID, invitee, data);

				if (signalingListenCallback == null) return;
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onInviteeRejected");
					json.put("inviteId", inviteID);
					json.put("invitee", invitee);
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}

			@Override
			public void onInvitationCancelled(String inviteID, String inviter, String data) {
				super.onInvitationCancelled(inviteID, inviter, data);

				if (signalingListenCallback == null) return;
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onInvitationCancelled");
					json.put("inviteId", inviteID);
					json.put("inviter", inviter);
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}

			@Override
			public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
				super.onInvitationTimeout(inviteID, inviteeList);

				if (signalingListenCallback == null) return;

				JSONArray array = new JSONArray();
				for (int i = 0; i < inviteeList.size(); i++) {
					array.put(inviteeList.get(i));
				}
				JSONObject json = new JSONObject();
				try {
					json.put("eventType", "onInvitationTimeout");
					json.put("inviteId", inviteID);
					json.put("inviteeList", array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				signalingListenCallback.success(json, false);
			}
		};
		// The listener is registered before the status reply, so events are already forwarded once
		// JS sees status:true.
		mSignalingManager.addSignalingListener(mSignalingListener);
		JSONObject json = new JSONObject();
		try {
			json.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		signalingListenCallback.success(json, false);
	}

	public void jsmethod_removeSignalingListener(UZModuleContext moduleContext){
		// The callback is cleared before the SDK removal, so no event reaches JS after this call
		// starts.
		if (signalingListenCallback != null) signalingListenCallback = null;
		mSignalingManager.removeSignalingListener(mSignalingListener);
		callbackSucc(moduleContext);
	}

	/**
	 * Sends a one-to-one invitation. The invite ID is returned at once, before the SDK reports the
	 * outcome, and a later failure is reported on this same context.
	 */
	public void jsmethod_invite(final UZModuleContext moduleContext){
		if (moduleContext.isNull("invitee") || moduleContext.isNull("data")){
			callbackParam(moduleContext, "invitee和data为必填参数");
			return;
		}

		String invitee = moduleContext.optString("invitee");
		String data = moduleContext.optString("data");
		Boolean onlineUserOnly = moduleContext.optBoolean("onlineUserOnly", false);

		// Stays null when onlineUserOnly is true, so no offline push is requested. Otherwise a
		// push info object is always sent, even an empty one.
		V2TIMOfflinePushInfo offlinePushInfo = null;
		if (!onlineUserOnly) {
			offlinePushInfo = new V2TIMOfflinePushInfo();
			if (!moduleContext.isNull("offlinePushInfo")) {
				JSONObject pushInfoJson = moduleContext.optJSONObject("offlinePushInfo");
				// When offlinePushInfo is given, it must carry both title and desc, or the call
				// fails before anything is sent.
				if (pushInfoJson.isNull("title") || pushInfoJson.isNull("desc")){
					callbackParam(moduleContext, "offlinePushInfo的title和desc参数为必填");
					return;
				}
				String title = pushInfoJson.optString("title");
				String desc = pushInfoJson.optString("desc");
				offlinePushInfo.setTitle(title);
				offlinePushInfo.setDesc(desc);

				if (!pushInfoJson.isNull("ext")) {
					String ext = pushInfoJson.optString("ext");
					// The ext string is turned into bytes using the platform default charset.
					offlinePushInfo.setExt(ext.getBytes());
				}
				if (!pushInfoJson.isNull("disablePush")) {
					offlinePushInfo.disablePush(pushInfoJson.optBoolean("disablePush"));
				}
				if (!pushInfoJson.isNull("channelId")) {
					offlinePushInfo.setAndroidOPPOChannelID(pushInfoJson.optString("channelId"));
				}
				if (!pushInfoJson.isNull("classification")) {
					offlinePushInfo.setAndroidVIVOClassification(pushInfoJson.optInt("classification"));
				}
			}
		}

		// 0 is passed when timeout is absent.
		int timeout = 0;
		if (!moduleContext.isNull("timeout")){
			timeout = moduleContext.optInt("timeout");
		}

		// onSuccess is empty because success was already reported with the invite ID below.
		String inviteID = mSignalingManager.invite(invitee, data, onlineUserOnly, offlinePushInfo, timeout, new V2TIMCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
		JSONObject json = new JSONObject();
		try {
			json.put("status", true);
			json.put("inviteId", inviteID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(json);
	}

	/**
	 * Group variant of invite. It has the same reply timing: the ID comes back at once, and errors
	 * arrive later on this context.
	 */
	public void jsmethod_inviteInGroup(final UZModuleContext moduleContext){
		if (moduleContext.isNull("groupId") || moduleContext.isNull("inviteeList") || moduleContext.isNull("data")){
			callbackParam(moduleContext, "groupId、inviteeList和data为必填参数");
			return;
		}
		String groupId = moduleContext.optString("groupId");
		JSONArray array = moduleContext.optJSONArray("inviteeList");
		String data = moduleContext.optString("data");
		
		// Entries keep the order of the JS array. An entry that getString cannot read is added as
		// null.
		List<String> inviteeList = new ArrayList();
		for (int i=0; i<array.length();i++) {
			String invitee = null;
			try {
				invitee = array.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			inviteeList.add(invitee);
		}

		Boolean onlineUserOnly = moduleContext.optBoolean("onlineUserOnly", false);
		
		int timeout = 0;
		if (!moduleContext.isNull("timeout")){
			timeout = moduleContext.optInt("timeout");
		}

		String inviteID = mSignalingManager.inviteInGroup(groupId, inviteeList, data, onlineUserOnly, timeout, new V2TIMCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
		JSONObject json = new JSONObject();
		try {
			json.put("status", true);
			json.put("inviteId", inviteID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(json);
	}
	
	/**
	 * Missing parameters are reported through callbackFail here, not callbackParam as in invite.
	 */
	public void jsmethod_cancel(final UZModuleContext moduleContext){
		if (moduleContext.isNull("inviteId") || moduleContext.isNull("data")){
			callbackFail(moduleContext, "inviteId和data为必填参数");
			return;
		}
		String inviteID = moduleContext.optString("inviteId");
		String data = moduleContext.optString("data");

		mSignalingManager.cancel(inviteID, data, new V2TIMCallback() {
			@Override
			public void onSuccess() {
				callbackSucc(moduleContext);
			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
	}
	
	public void jsmethod_accept(final UZModuleContext moduleContext){
		if (moduleContext.isNull("inviteId") || moduleContext.isNull("data")){
			callbackFail(moduleContext, "inviteId和data为必填参数");
			return;
		}
		String inviteID = moduleContext.optString("inviteId");
		String data = moduleContext.optString("data");

		mSignalingManager.accept(inviteID, data, new V2TIMCallback() {
			@Override
			public void onSuccess() {
				callbackSucc(moduleContext);
			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
	}
	
	public void jsmethod_reject(final UZModuleContext moduleContext){
		if (moduleContext.isNull("inviteId") || moduleContext.isNull("data")){
			callbackFail(moduleContext, "inviteId和data为必填参数");
			return;
		}
		String inviteID = moduleContext.optString("inviteId");
		String data = moduleContext.optString("data");
		
		mSignalingManager.reject(inviteID, data, new V2TIMCallback() {
			@Override
			public void onSuccess() {
				callbackSucc(moduleContext);
			}

			@Override
			public void onError(int code, String msg) {
				callbackFail(moduleContext, code, msg);
			}
		});
	}

	/**
	 * Looks up one message by ID and returns the signaling info the SDK extracts from it.
	 */
	public void jsmethod_getSignalingInfo(final UZModuleContext moduleContext){
		if (moduleContext.isNull("msgId")){
			callbackParam(moduleContext, "msgId为必填参数");
			return;
		}

		final String msgId = moduleContext.optString("msgId");
		List<String> msgIdList = new ArrayList<>();
		msgIdList.add(msgId);
		mTIMMessageManager.findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
			@Override
			public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
				// An unknown msgId gives an empty list rather than an error, so it is turned into
				// a failure here.
				if (v2TIMMessages.size() == 0){
					callbackFail(moduleContext, "msgId参数值非法");
					return;
				}
				// Only the first match is used, since exactly one ID was requested.
				V2TIMMessage msg = v2TIMMessages.get(0);
				V2TIMSignalingInfo signalingInfo = mSignalingManager.getSignalingInfo(msg);
				JSONObject signalingJson = dataModel.jsSignalingInfo(signalingInfo);
				JSONObject json = new JSONObject();
				try {
					json.put("status", true);
					json.put("signalingInfo", signalingJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(json);
			}

			@Override
			public void onError(int i, String s) {
				callbackFail(moduleContext, i, s);
			}
		});

	}

	/**
	 * Hands the SDK an invitation received by other means, such as an offline push. The five
	 * listed fields are required, and groupId, timeout and businessId are set only when present.
	 */
	public void jsmethod_addInvitedSignaling(final UZModuleContext moduleContext){
		if (moduleContext.isNull("inviteId") || moduleContext.isNull("inviter") || moduleContext.isNull("inviteeList") || moduleContext.isNull("data") || moduleContext.isNull("actionType")){
			callbackParam(moduleContext, "inviteId、inviter、inviteeList、data、actionType参数为必填");
			return;
		}
		String inviteID = moduleContext.optString("inviteId");
		String inviter = moduleContext.optString("inviter");
		JSONArray array = moduleContext.optJSONArray("inviteeList");
		List<String> inviteeList = new ArrayList<>();
		for (int i=0;i<array.length();i++){
			inviteeList.add(array.optString(i));
		}
		String data = moduleContext.optString("data");
		int actionType = moduleContext.optInt("actionType");

		// The JS actionType is mapped to the SDK's action type before use, so raw JS values never
		// reach the SDK.
		int hySignalingActionType = dataModel.hySingalingActionType(actionType);

		V2TIMSignalingInfo hySignalingInfo = new V2TIMSignalingInfo();
		hySignalingInfo.setInviteID(inviteID);
		hySignalingInfo.setInviter(inviter);
		hySignalingInfo.setInviteeList(inviteeList);
		hySignalingInfo.setData(data);
		hySignalingInfo.setActionType(hySignalingActionType);

		if (!moduleContext.isNull("groupId")){
			hySignalingInfo.setGroupID(moduleContext.optString("groupId"));
		}
		if (!moduleContext.isNull("timeout")){
			hySignalingInfo.setTimeout(moduleContext.optInt("timeout"));
		}
		if (!moduleContext.isNull("businessId")){
			hySignalingInfo.setBusinessID(moduleContext.optInt("businessId"));
		}

		mSignalingManager.addInvitedSignaling(hySignalingInfo, new V2TIMCallback() {
			@Override
			public void onSuccess() {
				callbackSucc(moduleContext);
			}

			@Override
			public void onError(int i, String s) {
				callbackFail(moduleContext, i, s);
			}
		});

	}

}
