// Stand-in for the IM SDK's V2TIMSendCallback, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> {
    void onError(int code, String desc);

    void onProgress(int progress);

    void onSuccess(T t);
}
