// Stand-in for the IM SDK's V2TIMSoundElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    int dataSize;
    int duration;
    String path;
    String uuid;

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        download(this.path, path, callback);
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }
}
