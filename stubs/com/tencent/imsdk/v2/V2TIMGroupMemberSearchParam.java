// Stand-in for the IM SDK's V2TIMGroupMemberSearchParam, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupMemberSearchParam {
    List<String> groupIDList = new ArrayList<>();
    List<String> keywordList = new ArrayList<>();
    boolean searchMemberNameCard;
    boolean searchMemberNickName;
    boolean searchMemberRemark;
    boolean searchMemberUserID;

    public V2TIMGroupMemberSearchParam() {
    }

    public void setGroupIDList(List<String> groupIDList) {
        this.groupIDList = groupIDList;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public void setSearchMemberNameCard(boolean b) {
        this.searchMemberNameCard = b;
    }

    public void setSearchMemberNickName(boolean b) {
        this.searchMemberNickName = b;
    }

    public void setSearchMemberRemark(boolean b) {
        this.searchMemberRemark = b;
    }

    public void setSearchMemberUserID(boolean b) {
        this.searchMemberUserID = b;
    }
}
