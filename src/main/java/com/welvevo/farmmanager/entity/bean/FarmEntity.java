/*
 * Serializable farm record: id, two status strings, name, mailbox, address and location, logo and
 * licence image references, manHour, roleMenuId and type, plus a nested FarmCommissionerEntity
 * userInfo. toString lists every string field in declaration order inside FarmEntity{...}, with
 * each value wrapped in single quotes, and leaves userInfo out. All fields are plain strings set
 * through setters; nothing here parses or checks them.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;

public class FarmEntity implements Serializable {
    private String farmId;
    /**
     * farmStatus and status are two separate fields, and nothing here keeps them in step.
     */
    private String farmStatus;
    private String farmName;
    private String mailbox;
    private String logoImgUrl;
    private String address;
    private String location;
    /**
     * manHour is kept as a string, so parse it before using it as a number.
     */
    private String manHour;
    private String legalPersonImg;
    private String businessLicense;
    private String roleMenuId;
    private String status;
    private String type;

    /**
     * For Java serialization of a FarmEntity to succeed, this object must itself be Serializable
     * or be null.
     */
    private FarmCommissionerEntity userInfo;

    public FarmCommissionerEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(FarmCommissionerEntity userInfo) {
        this.userInfo = userInfo;
    }

    public String getFarmId() {
        return farmId;
    }

    public void setFarmId(String farmId) {
        this.farmId = farmId;
    }

    public String getFarmStatus() {
        return farmStatus;
    }

    public void setFarmStatus(String farmStatus) {
        this.farmStatus = farmStatus;
    }

    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public void setLogoImgUrl(String logoImgUrl) {
        this.logoImgUrl = logoImgUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getManHour() {
        return manHour;
    }

    public void setManHour(String manHour) {
        this.manHour = manHour;
    }

    public String getLegalPersonImg() {
        return legalPersonImg;
    }

    public void setLegalPersonImg(String legalPersonImg) {
        this.legalPersonImg = legalPersonImg;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getRoleMenuId() {
        return roleMenuId;
    }

    public void setRoleMenuId(String roleMenuId) {
        this.roleMenuId = roleMenuId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, for example farmName='null', so the
        // output cannot tell a null field from the literal text null.
        return "FarmEntity{" +
                "farmId='" + farmId + '\'' +
                ", farmStatus='" + farmStatus + '\'' +
                ", farmName='" + farmName + '\'' +
                ", mailbox='" + mailbox + '\'' +
                ", logoImgUrl='" + logoImgUrl + '\'' +
                ", address='" + address + '\'' +
                ", location='" + location + '\'' +
                ", manHour='" + manHour + '\'' +
                ", legalPersonImg='" + legalPersonImg + '\'' +
                ", businessLicense='" + businessLicense + '\'' +
                ", roleMenuId='" + roleMenuId + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                '}';
    }


}
