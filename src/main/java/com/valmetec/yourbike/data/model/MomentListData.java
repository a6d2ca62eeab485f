/*
 * Response holding a return code, a message and a list of moment entries behind getters and
 * setters. Each entry carries the post text, images, the author's nickname and head_icon, and its
 * likes and comments.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class MomentListData {

    private int retcode;
    private String msg;
    /**
     * Stays null until set, so callers must check getData() before iterating.
     */
    private List<DataBean> data;

    public int getRetcode() {
        return retcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field here is private, and each getter or setter returns or stores the value
     * unchanged.
     */
    public static class DataBean {
        private String id;
        private String location;
        private String content;
        private String images;
        private String uid;
        /**
         * A primitive long, so an absent value reads 0 rather than null.
         */
        private long pub_date;// "pub_date":UTC时间戳
        private String nickname;
        private String head_icon;
        /**
         * likes and comment hold Like and Comment records and stay null until set, so check them
         * before looping.
         */
        private List<Like> likes;
        private List<Comment> comment;

        public String getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }

        public String getUid() {
            return uid;
        }

        public long getPub_date() {
            return pub_date;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public List<Like> getLikes() {
            return likes;
        }

        /**
         * The getter is getComment, singular, to match the comment field name, even though it
         * returns a list.
         */
        public List<Comment> getComment() {
            return comment;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPub_date(long pub_date) {
            this.pub_date = pub_date;
        }

        /**
         * setLikes and setComment keep the list reference passed in, so later changes to that list
         * show up here.
         */
        public void setLikes(List<Like> likes) {
            this.likes = likes;
        }

        public void setComment(List<Comment> comment) {
            this.comment = comment;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHead_icon(String head_icon) {
            this.head_icon = head_icon;
        }

    }

}
