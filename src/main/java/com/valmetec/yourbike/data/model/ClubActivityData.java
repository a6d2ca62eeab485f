/*
 * Response carrying a return code, a message and a list of club activity entries. Each entry keeps
 * a subset of the fields Activity holds, with ids, times, counts and contact values all as
 * Strings.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 加载俱乐部活动详情
 */

public class ClubActivityData {

    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String cid;
        public String title;
        public String cover;
        public String start_time;
        public String end_time;
        public String end_rep_time;
        public String click_count;
        public String share_count;
        public String like_count;
        public String originater;
        public String pub_date;
        public String mass_place;
        public String id;
        public String cname1;
        public String cphone1;
        public String allow_not_club;
    }
}
