// Stand-in for the IM SDK's V2TIMMergerElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMergerElem extends V2TIMElem {
    List<String> abstractList = new ArrayList<>();
    String title;
    // The merged messages and the text shown where merged messages cannot be.
    List<V2TIMMessage> messageList = new ArrayList<>();
    String compatibleText;

    public void downloadMergerMessage(V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.succeed(callback, new ArrayList<>(messageList));
    }

    public List<String> getAbstractList() {
        return abstractList;
    }

    public String getTitle() {
        return title;
    }
}
