/*
 * Response whose data groups lists of Dynamic moments, Activity, Article and Ad records. DataBean
 * is an inner class, so creating one needs an outer instance.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class RidingCircleRes {
    public String msg;
    public int retcode;
    public DataBean data;

    public class DataBean {
        public List<Dynamic> moment;
        public List<Activity> activity;
        public List<Article> article;
        public List<Ad> ad;
    }

}
