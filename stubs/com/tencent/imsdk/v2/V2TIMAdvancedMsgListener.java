// Stand-in for the IM SDK's V2TIMAdvancedMsgListener, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMAdvancedMsgListener {
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }

    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
