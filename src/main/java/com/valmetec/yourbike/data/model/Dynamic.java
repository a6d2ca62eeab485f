/*
 * Holds one moment post. isFans is a boolean that defaults to false, and pub_date is a long that
 * defaults to 0, while counts such as likeCount stay Strings.
 */
package com.valmetec.yourbike.data.model;

public class Dynamic { // Moment
    /**
     * is_pub_club : 0是用户自己的动态 1为俱乐部发布动态
     * pub_date : UTC时间戳
     */

    public String id;
    public String location;
    public String content;
    public String images;
    public String uid;
    public String is_pub_club;
    public boolean isFans;

    public long pub_date;
    public String rid;
    public String likeCount;
    public String commentCount;
}
