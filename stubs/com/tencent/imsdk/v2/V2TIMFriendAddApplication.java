// Stand-in for the IM SDK's V2TIMFriendAddApplication, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    String userID;
    String addSource;
    // Friend type: 1 one-way, 2 both ways (unless set).
    int addType = 2;
    String addWording;
    String friendGroup;
    String friendRemark;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }
}
