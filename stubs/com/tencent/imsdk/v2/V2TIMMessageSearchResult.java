// Stand-in for the IM SDK's V2TIMMessageSearchResult, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageSearchResult {
    List<V2TIMMessageSearchResultItem> messageSearchResultItems = new ArrayList<>();
    int totalCount;

    public List<V2TIMMessageSearchResultItem> getMessageSearchResultItems() {
        return messageSearchResultItems;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
