/*
 * Holds one comment whose author appears both as a nested User and as a flat username, along with
 * reply target fields.
 */
package com.valmetec.yourbike.data.model;

public class Comment {
    public String id;
    public String target_id;// (动态id，文章id)
    public String content;
    public String user_id;
    /**
     * A boxed Long that may be null, so check it before unboxing.
     */
    public Long pub_date;
    public String status;
    public User user;

    public String username;
    public String rep_user_id; // (回复的用户ID)
    public String repusername; // (回复的用户名)
}
