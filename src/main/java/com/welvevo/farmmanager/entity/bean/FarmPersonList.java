/*
 * Deserialised page of farm members for a paged list. Each PageListBean carries the member's ids,
 * names, membership status with its display text, and the granted authorities. Authorities are a
 * comma-joined id list that uses the AuthorityManagementEntity ids.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

/**
 * Paged list of the farm's members.
 */
public class FarmPersonList {

    private int pageAll;
    /**
     * 0 on the last page.
     */
    private int pageMore;
    /**
     * May be null when the page is empty.
     */
    private List<PageListBean> pageList;

    public int getPageAll() {
        return pageAll;
    }

    public int getPageMore() {
        return pageMore;
    }

    public List<PageListBean> getPageList() {
        return pageList;
    }

    public static class PageListBean {

        /**
         * This is not the membership key; that is memberId.
         */
        private String id;
        /**
         * Empty while the member has not registered.
         */
        private String realName;
        private String userName;
        /**
         * "1" waiting, "2" joined, "3" refused.
         */
        private String status;
        /**
         * Display text of status as sent by the server.
         */
        private String statusText;
        /**
         * Comma-joined authority ids.
         */
        private String roleMenuId;
        /**
         * The membership's own id, the page key.
         */
        private String memberId;

        public String getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserName() {
            return userName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getRoleMenuId() {
            return roleMenuId;
        }

        public String getMemberId() {
            return memberId;
        }
    }
}
