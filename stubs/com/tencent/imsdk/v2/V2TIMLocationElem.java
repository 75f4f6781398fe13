// Stand-in for the IM SDK's V2TIMLocationElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMLocationElem extends V2TIMElem {
    String desc;
    double latitude;
    double longitude;

    public V2TIMLocationElem() {
    }

    public String getDesc() {
        return desc;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
