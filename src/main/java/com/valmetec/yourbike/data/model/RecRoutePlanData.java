/*
 * Response holding one route entry rather than a list. Its distance, difficult, scenery and
 * road_condition values are all Strings.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 查询路线信息
 */

public class RecRoutePlanData {
    public int retcode;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String ename;
        public String like_count;
        public String distance;
        public String difficult;
        public String scenery;
        public String road_condition;
        public String name;
        public String thumb;
        public String images;
        public String location;
        public String points;
        public String description;
        public String create_date;
        public String uid;
        /**
         * Holds the route's Comment records and stays null when none were set.
         */
        public List<Comment> comment;
    }
}
