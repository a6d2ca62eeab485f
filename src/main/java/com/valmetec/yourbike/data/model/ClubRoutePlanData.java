/*
 * Response with a return code, a message and a list of route entries.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 加载路线列表
 */

public class ClubRoutePlanData {

    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String uid;
        /**
         * points arrives as one String, and distance is the only int field, so distance reads 0
         * when absent.
         */
        public String points;
        public String name;
        public String thumb;
        public String create_date;
        public int distance;
    }
}
