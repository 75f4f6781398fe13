// Stand-in for the IM SDK's V2TIMMessageSearchParam, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageSearchParam {
    String conversationID;
    List<String> keywordList = new ArrayList<>();
    List<Integer> messageTypeList = new ArrayList<>();
    int pageIndex;
    int pageSize;
    long searchTimePeriod;
    long searchTimePosition;

    public V2TIMMessageSearchParam() {
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public void setMessageTypeList(List<Integer> messageTypeList) {
        this.messageTypeList = messageTypeList;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchTimePeriod(long period) {
        this.searchTimePeriod = period;
    }

    public void setSearchTimePosition(long position) {
        this.searchTimePosition = position;
    }
}
