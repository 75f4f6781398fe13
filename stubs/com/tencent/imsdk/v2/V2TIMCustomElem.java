// Stand-in for the IM SDK's V2TIMCustomElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    byte[] data;
    String description;
    byte[] extension;

    public V2TIMCustomElem() {
    }

    public byte[] getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getExtension() {
        return extension;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtension(byte[] extension) {
        this.extension = extension;
    }
}
