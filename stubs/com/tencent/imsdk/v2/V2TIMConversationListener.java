// Stand-in for the IM SDK's V2TIMConversationListener, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onSyncServerFailed() {
    }

    public void onSyncServerFinish() {
    }

    public void onSyncServerStart() {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
