// Stand-in for the IM SDK's V2TIMOfflinePushConfig, written from the module's calls (see README).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    String token;
    long businessID;
    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }
}
