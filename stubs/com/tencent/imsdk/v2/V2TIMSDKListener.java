// Stand-in for the IM SDK's V2TIMSDKListener, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMSDKListener {
    public void onConnectFailed(int code, String error) {
    }

    public void onConnectSuccess() {
    }

    public void onConnecting() {
    }

    public void onKickedOffline() {
    }

    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
    }

    public void onUserSigExpired() {
    }
}
