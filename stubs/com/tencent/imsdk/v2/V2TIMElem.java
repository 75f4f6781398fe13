// Stand-in for the IM SDK's V2TIMElem: the base of the message elements, chained by appendElem.
package com.tencent.imsdk.v2;

public class V2TIMElem {
    V2TIMElem nextElem;

    public void appendElem(V2TIMElem elem) {
        V2TIMElem last = this;
        while (last.nextElem != null) {
            last = last.nextElem;
        }
        last.nextElem = elem;
    }

    public V2TIMElem getNextElem() {
        return nextElem;
    }

    public static class V2ProgressInfo {
        long currentSize;
        long totalSize;

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

    }
}
