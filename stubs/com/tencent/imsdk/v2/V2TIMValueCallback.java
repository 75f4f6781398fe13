// Stand-in for the IM SDK's V2TIMValueCallback, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
