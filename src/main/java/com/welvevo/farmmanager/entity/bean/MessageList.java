/*
 * Deserialised page of messages: pageMore steers paging, and each PageListEntity is one message
 * with its read state. For farm invitations a message also carries the inviting farm's name,
 * address, logo and the state of the invitation. IsRead is the only field with a setter, so a
 * screen can mark a message read on the device without reloading the page.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list of messages.
 */
public class MessageList {

    /**
     * 0 on the last page.
     */
    private int pageMore;
    /**
     * May be null when there are no messages.
     */
    private List<PageListEntity> pageList;

    public int getPageMore() {
        return pageMore;
    }

    public List<PageListEntity> getPageList() {
        return pageList;
    }

    /**
     * Serializable: passed to the detail screens in a Bundle.
     */
    public static class PageListEntity implements Serializable {

        private String id;
        /**
         * "1" is a farm invitation.
         */
        private String type;
        /**
         * "1" unread, "2" read.
         */
        private String isRead;
        private String title;
        private String msginfo;
        private String pushtime;
        /**
         * The farm of a type "1" invitation, and the invitation's state ("1" waiting, "2" accepted,
         * "3" refused).
         */
        private String farmId;
        /**
         * FarmName, address and logoImgUrl describe the same farm as farmId.
         */
        private String farmName;
        private String address;
        private String logoImgUrl;
        /**
         * Read it together with type: it describes the invitation of a type "1" message.
         */
        private String inviteStatus;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public String getTitle() {
            return title;
        }

        public String getMsginfo() {
            return msginfo;
        }

        public String getPushtime() {
            return pushtime;
        }

        public String getFarmId() {
            return farmId;
        }

        public String getFarmName() {
            return farmName;
        }

        public String getAddress() {
            return address;
        }

        public String getLogoImgUrl() {
            return logoImgUrl;
        }

        public String getInviteStatus() {
            return inviteStatus;
        }
    }
}
