// Stand-in for the IM SDK's V2TIMDownloadCallback, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback {
    void onError(int code, String desc);

    void onProgress(V2TIMElem.V2ProgressInfo progressInfo);

    void onSuccess();
}
