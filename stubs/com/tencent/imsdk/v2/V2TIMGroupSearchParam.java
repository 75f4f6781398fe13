// Stand-in for the IM SDK's V2TIMGroupSearchParam, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupSearchParam {
    List<String> keywordList = new ArrayList<>();
    boolean searchGroupID;
    boolean searchGroupName;

    public V2TIMGroupSearchParam() {
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public void setSearchGroupID(boolean b) {
        this.searchGroupID = b;
    }

    public void setSearchGroupName(boolean b) {
        this.searchGroupName = b;
    }
}
