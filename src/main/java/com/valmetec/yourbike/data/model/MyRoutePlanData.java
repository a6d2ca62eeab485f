/*
 * Response with a return code, a message and one route entry whose points is a single String and
 * distance an int.
 */
package com.valmetec.yourbike.data.model;

/**
 * desc : 加载对应的路线信息
 */

public class MyRoutePlanData {

    public int retcode;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String uid;
        public String points;
        public String name;
        public String thumb;
        public String create_date;
        public int distance;
    }
}
