// Stand-in for the IM SDK's V2TIMTextElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
    String text;

    public V2TIMTextElem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
