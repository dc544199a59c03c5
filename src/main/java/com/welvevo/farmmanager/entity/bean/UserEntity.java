/*
 * Carries a user's profile: identifiers, display name, avatar URL, farm contact fields, the hx
 * account pair and the list of farms. It implements Serializable so instances can go through Java
 * serialization, which also needs every FarmEntity in the list to be serializable or writing the
 * object fails at runtime.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;
import java.util.List;

public class UserEntity implements Serializable{
    private String appPushAlias;
    private String userId;
    private String realName;
    /**
     * May be null until setList is called; getList hands back this same list reference, so changes
     * made through it alter this entity.
     */
    private List<FarmEntity> list;  //农场列表
    private String hxId;            //环信账号
    private String hxPwd;           //环信密码
    private String headImgUrl;      //头像
    private String farmPhone;
    private String farmHxId;

    public String getAppPushAlias() {
        return appPushAlias;
    }

    public void setAppPushAlias(String appPushAlias) {
        this.appPushAlias = appPushAlias;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public List<FarmEntity> getList() {
        return list;
    }

    public void setList(List<FarmEntity> list) {
        this.list = list;
    }

    public String getHxId() {
        return hxId;
    }

    /**
     * Writes the same hxId field as setHxId further down, so either setter gives the same result.
     */
    public void setHxdId(String hxId) {
        this.hxId = hxId;
    }

    public String getHxPwd() {
        return hxPwd;
    }

    public void setHxPwd(String hxPwd) {
        this.hxPwd = hxPwd;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getFarmPhone() {
        return farmPhone;
    }

    public void setFarmPhone(String farmPhone) {
        this.farmPhone = farmPhone;
    }

    public String getFarmHxId() {
        return farmHxId;
    }

    public void setFarmHxId(String farmHxId) {
        this.farmHxId = farmHxId;
    }

    @Override
    public String toString() {
        // Prints every field except appPushAlias, including hxPwd, and expands the farm list
        // through each FarmEntity's own toString.
        return "UserEntity{" +
                "userId='" + userId + '\'' +
                ", realName='" + realName + '\'' +
                ", hxId='" + hxId + '\'' +
                ", hxPwd='" + hxPwd + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", list=" + list +
                ", farmPhone='" + farmPhone + '\'' +
                ", farmHxId='" + farmHxId + '\'' +
                '}';
    }
}
