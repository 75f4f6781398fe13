// Stand-in for the IM SDK's V2TIMOfflinePushInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    String androidOPPOChannelID;
    int androidVIVOClassification;
    String desc;
    byte[] ext;
    String title;
    boolean pushDisabled;

    public V2TIMOfflinePushInfo() {
    }

    public void disablePush(boolean disable) {
        this.pushDisabled = disable;
    }

    public void setAndroidOPPOChannelID(String channelID) {
        this.androidOPPOChannelID = channelID;
    }

    public void setAndroidVIVOClassification(int classification) {
        this.androidVIVOClassification = classification;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
