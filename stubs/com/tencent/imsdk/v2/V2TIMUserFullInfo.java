// Stand-in for the IM SDK's V2TIMUserFullInfo, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class V2TIMUserFullInfo {
    int allowType;
    long birthday;
    Map<String, byte[]> customInfo = new HashMap<>();
    String faceUrl;
    int gender;
    int level;
    String nickName;
    int role;
    String selfSignature;
    String userID;
    // What each setter called on this object changes in a stored profile, in call order (setSelfInfo).
    final List<Consumer<V2TIMUserFullInfo>> changes = new ArrayList<>();

    public V2TIMUserFullInfo() {
    }

    public int getAllowType() {
        return allowType;
    }

    public long getBirthday() {
        return birthday;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRole() {
        return role;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public String getUserID() {
        return userID;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
        changes.add(p -> p.allowType = allowType);
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
        changes.add(p -> p.birthday = birthday);
    }

    public void setCustomInfo(HashMap<String, byte[]> customInfo) {
        this.customInfo = customInfo;
        changes.add(p -> p.customInfo.putAll(customInfo));
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        changes.add(p -> p.faceUrl = faceUrl);
    }

    public void setGender(int gender) {
        this.gender = gender;
        changes.add(p -> p.gender = gender);
    }

    public void setLevel(int level) {
        this.level = level;
        changes.add(p -> p.level = level);
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
        changes.add(p -> p.nickName = nickName);
    }

    public void setRole(int role) {
        this.role = role;
        changes.add(p -> p.role = role);
    }

    public void setSelfSignature(String signature) {
        this.selfSignature = signature;
        changes.add(p -> p.selfSignature = signature);
    }
}
