// Stand-in for the IM SDK's V2TIMConversationManager: the conversations that follow from the stored messages.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationManager {
    /** Called when a message is stored or changed, so that its conversations follow. */
    void changed(V2TIMMessage message) {
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getConversationList(List<String> conversationIDList, V2TIMValueCallback<List<V2TIMConversation>> callback) {
        callback.onError(-1, "not implemented");
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        callback.onError(-1, "not implemented");
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        callback.onError(-1, "not implemented");
    }

    public void setConversationListener(V2TIMConversationListener listener) {
    }
}
