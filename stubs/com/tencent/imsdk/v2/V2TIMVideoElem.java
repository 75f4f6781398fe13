// Stand-in for the IM SDK's V2TIMVideoElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {
    int duration;
    int snapshotHeight;
    String snapshotPath;
    int snapshotSize;
    String snapshotUUID;
    int snapshotWidth;
    String videoPath;
    int videoSize;
    String videoUUID;
    // The file type given at creation, e.g. "mp4".
    String videoType;

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        download(snapshotPath, path, callback);
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        download(videoPath, path, callback);
    }

    public int getDuration() {
        return duration;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public int getSnapshotSize() {
        return snapshotSize;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoUUID() {
        return videoUUID;
    }
}
