/*
 * Holds one activity record as public fields that callers read and write directly, with every
 * value kept as a String except the second contact pair.
 */
package com.valmetec.yourbike.data.model;

public class Activity {
    public String id;
    public String title;
    public String cover;
    public String cid;
    public String status;
    public String click_count;
    public String share_count;
    public String description;
    public String like_count;
    public String start_time;
    public String end_time;
    public String end_rep_time;
    public String images;
    public String originater;
    public String pub_date;
    public String line;
    public String mass_place;
    public String allow_not_club;
    public String cname1;
    public String cphone1;
    /**
     * cname2 and cphone2 are typed Object, so code reading them must check the runtime type before
     * treating them as text.
     */
    public Object cname2;
    public Object cphone2;
    public String max_player;
}
