// Stand-in for the IM SDK's V2TIMCallback, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onError(int code, String desc);

    void onSuccess();
}
