/*
 * Data classes for a message list grouped by category: ResultObjBean is one category with its
 * summary fields and a list of MsgInfoBean entries. The outer class holds no state, and both
 * nested classes are static, so they are created without an outer instance. Every field is private
 * with its own getter and setter and starts as null.
 */
package com.calvavel.module.module;

import java.util.List;

/**
 * 消息中心（homeMessageRequest）：消息分类及每类下的消息
 */
public class MessageEntity {

    /**
     * 一个消息分类
     */
    public static class ResultObjBean {
        private String categoryName;
        private String content;
        private String pictureUrl;
        /**
         * Kept as a String, so a caller must parse it before comparing or adding counts and must
         * allow for null or non-numeric text.
         */
        private String unreadRows;
        private String categoryType;
        /**
         * Stays null until set rather than being an empty list, so callers check it before
         * iterating.
         */
        private List<MsgInfoBean> msgInfo;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getUnreadRows() {
            return unreadRows;
        }

        public void setUnreadRows(String unreadRows) {
            this.unreadRows = unreadRows;
        }

        public String getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean.
         */
        public List<MsgInfoBean> getMsgInfo() {
            return msgInfo;
        }

        /**
         * Stores the caller's list reference without copying it.
         */
        public void setMsgInfo(List<MsgInfoBean> msgInfo) {
            this.msgInfo = msgInfo;
        }

        /**
         * 一条消息
         */
        public static class MsgInfoBean {
            /**
             * Every field of an entry is a String, including times, ids and status values, so any
             * ordering or numeric comparison needs the caller to parse it first.
             */
            private String isExperid;
            private String contentStatus;
            /**
             * Ids are compared as text, so "07" and "7" are different ids.
             */
            private String contentId;
            private String url;
            private String imgUrl;
            /**
             * A time held as text: sorting entries by this string orders them correctly only if
             * every value uses one fixed-width format.
             */
            private String contentTime;
            private String contentName;
            private String contentDescription;

            public String getIsExperid() {
                return isExperid;
            }

            public void setIsExperid(String isExperid) {
                this.isExperid = isExperid;
            }

            public String getContentStatus() {
                return contentStatus;
            }

            public void setContentStatus(String contentStatus) {
                this.contentStatus = contentStatus;
            }

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getContentTime() {
                return contentTime;
            }

            public void setContentTime(String contentTime) {
                this.contentTime = contentTime;
            }

            public String getContentName() {
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public String getContentDescription() {
                return contentDescription;
            }

            public void setContentDescription(String contentDescription) {
                this.contentDescription = contentDescription;
            }
        }
    }
}
