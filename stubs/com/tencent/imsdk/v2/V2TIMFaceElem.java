// Stand-in for the IM SDK's V2TIMFaceElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMFaceElem extends V2TIMElem {
    byte[] data;
    int index;

    public V2TIMFaceElem() {
    }

    public byte[] getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
