/*
 * Single moment response whose data groups one Dynamic post with its User, likes and comments.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class MomentRes extends BaseRes {
    public DataBean data;

    public class DataBean {
        public Dynamic moment;
        public User user;
        public List<Like> like;
        public List<Comment> comment;
    }
}
