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
    }
}
