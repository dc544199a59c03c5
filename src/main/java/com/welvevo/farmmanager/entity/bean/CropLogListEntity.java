/*
 * Paged list of logs: pageAll and pageMore ints plus PageListEntity rows. Each row carries ids,
 * title, image URL, content, a farmMassif name, a record count, a share URL, a show-more flag and
 * a list of SonInfoEntity entries. Each SonInfoEntity holds its own content, update time, user id,
 * realName and a list of ImgListEntity images. The outer CropLogListEntity is not Serializable
 * while the row and entry classes are.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;
import java.util.List;

public class CropLogListEntity {

    /**
     * Both are plain ints and read 0 when the source omits them.
     */
    private int pageAll;
    private int pageMore;
    /**
     * May be null when no rows were set.
     */
    private List<PageListEntity> pageList;

    public int getPageAll() {
        return pageAll;
    }

    public void setPageAll(int pageAll) {
        this.pageAll = pageAll;
    }

    public int getPageMore() {
        return pageMore;
    }

    public void setPageMore(int pageMore) {
        this.pageMore = pageMore;
    }

    public List<PageListEntity> getPageList() {
        return pageList;
    }

    public void setPageList(List<PageListEntity> pageList) {
        this.pageList = pageList;
    }

    /**
     * Static nested, so rows can be built without an outer CropLogListEntity.
     */
    public static class PageListEntity implements Serializable {

        private String id;
        private String farmId;
        private String farmMassifId;
        private String title;
        private String imgUrl;
        /**
         * isShow is a string, not a boolean, and is separate from the isShowMore flag below.
         */
        private String isShow;
        private String farmOwnerUserId;
        private String content;
        private String farmUserId;
        private String farmMassifName;
        private List<SonInfoEntity> sonInfo;
        /**
         * recordNum is an int that reads 0 when unset; nothing here ties it to the size of
         * sonInfo.
         */
        private int recordNum;
        /**
         * Starts false; the accessors isShowMore and setShowMore make accessor-based tools see the
         * property as showMore, while field-based tools see isShowMore.
         */
        private boolean isShowMore;
        /**
         * Snake-case name kept, with accessors getShare_url and setShare_url, so accessor-derived
         * property names stay share_url.
         */
        private String share_url;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public int getRecordNum() {
            return recordNum;
        }

        public void setRecordNum(int recordNum) {
            this.recordNum = recordNum;
        }

        public boolean isShowMore() {
            return isShowMore;
        }

        public void setShowMore(boolean showMore) {
            isShowMore = showMore;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFarmOwnerUserId() {
            return farmOwnerUserId;
        }

        public void setFarmOwnerUserId(String farmOwnerUserId) {
            this.farmOwnerUserId = farmOwnerUserId;
        }

        public String getFarmId() {
            return farmId;
        }

        public void setFarmId(String farmId) {
            this.farmId = farmId;
        }

        public String getFarmUserId() {
            return farmUserId;
        }

        public void setFarmUserId(String farmUserId) {
            this.farmUserId = farmUserId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFarmMassifId() {
            return farmMassifId;
        }

        public void setFarmMassifId(String farmMassifId) {
            this.farmMassifId = farmMassifId;
        }

        public String getFarmMassifName() {
            return farmMassifName;
        }

        public void setFarmMassifName(String farmMassifName) {
            this.farmMassifName = farmMassifName;
        }

        public List<SonInfoEntity> getSonInfo() {
            return sonInfo;
        }

        public void setSonInfo(List<SonInfoEntity> sonInfo) {
            this.sonInfo = sonInfo;
        }

        /**
         * Inner, non-static class, so each instance holds a reference to an enclosing
         * PageListEntity and can only be created through one, as in row.new ImgListEntity(); Java
         * serialization of an image also writes that enclosing row.
         */
        public class ImgListEntity implements Serializable {

            private String sonImgUrl;

            public String getSonImgUrl() {
                return sonImgUrl;
            }

            public void setSonImgUrl(String sonImgUrl) {
                this.sonImgUrl = sonImgUrl;
            }
        }

        /**
         * Static nested, so entries can be built without a row, though the images they hold each
         * still need one.
         */
        public static class SonInfoEntity implements Serializable {

            private String journalRecordId;
            private String sonContent;
            private String updated_at;
            private String sonfarmUserId;
            private String realName;
            /**
             * May be null when an entry has no images, so check before iterating.
             */
            private List<ImgListEntity> imgList;

            public String getJournalRecordId() {
                return journalRecordId;
            }

            public void setJournalRecordId(String journalRecordId) {
                this.journalRecordId = journalRecordId;
            }

            public String getSonContent() {
                return sonContent;
            }

            public void setSonContent(String sonContent) {
                this.sonContent = sonContent;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public String getSonfarmUserId() {
                return sonfarmUserId;
            }

            public void setSonfarmUserId(String sonfarmUserId) {
                this.sonfarmUserId = sonfarmUserId;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public List<ImgListEntity> getImgList() {
                return imgList;
            }

            public void setImgList(List<ImgListEntity> imgList) {
                this.imgList = imgList;
            }

        }
    }
}
