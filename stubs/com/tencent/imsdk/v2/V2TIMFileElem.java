// Stand-in for the IM SDK's V2TIMFileElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMFileElem extends V2TIMElem {
    String fileName;
    int fileSize;
    String path;
    String uuid;

    public void downloadFile(String path, V2TIMDownloadCallback callback) {
        download(this.path, path, callback);
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }
}
