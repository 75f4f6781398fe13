// Stand-in for the IM SDK's V2TIMFriendSearchParam, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendSearchParam {
    List<String> keywordList = new ArrayList<>();
    boolean searchNickName;
    boolean searchRemark;
    boolean searchUserID;

    public V2TIMFriendSearchParam() {
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public void setSearchNickName(boolean searchNickName) {
        this.searchNickName = searchNickName;
    }

    public void setSearchRemark(boolean searchRemark) {
        this.searchRemark = searchRemark;
    }

    public void setSearchUserID(boolean searchUserID) {
        this.searchUserID = searchUserID;
    }
}
