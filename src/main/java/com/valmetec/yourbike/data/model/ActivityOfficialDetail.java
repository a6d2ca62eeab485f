/*
 * Models an official activity detail response. It holds a return code and message, one DetailBean
 * describing the activity, and a list of JoinerBean entries for the people who joined it.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class ActivityOfficialDetail {

    public int retcode;
    public String msg;
    public DetailBean detail;
    public List<JoinerBean> joiner;

    /**
     * Carries the same activity fields as Activity, but the second contact name and phone are
     * Strings here rather than Object.
     */
    public static class DetailBean {
        public String title;
        public String cover;
        public String description;
        public String cphone1;
        public String cphone2;
        public String images;
        public String cname1;
        public String id;
        public String status;
        public String click_count;
        public String share_count;
        public String like_count;
        public String start_time;
        public String end_time;
        public String end_rep_time;
        public String originater;
        public String pub_date;
        public String line;
        public String mass_place;
        public String allow_not_club;
        public String cname2;
        public String max_player;
    }

    /**
     * One participant entry, with every id, the join date and the avatar held as Strings.
     */
    public static class JoinerBean {
        public String id;
        public String aid;
        public String uid;
        public String join_date;
        public String avatar;
    }

}
