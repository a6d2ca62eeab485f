/*
 * Response listing moment posts, where each post carries its own likes as LikesBean entries and
 * its comments as Comment records.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc:查询动态圈
 */

public class DynamicRel {

    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String location;
        public String content;
        public String images;
        public String uid;
        public String is_pub_club;
        /**
         * pub_date is a long both on the post and on each like, so missing values read 0.
         */
        public long pub_date;
        public String rid;
        public List<LikesBean> likes;
        public List<Comment> comments;

        /**
         * A like entry carries the user's username, nickname and head_icon directly instead of
         * through a nested User.
         */
        public static class LikesBean {
            public String id;
            public String uid;
            public long pub_date;
            public String username;
            public String nickname;
            public String head_icon;
        }
    }
}
