/*
 * Holds one ad entry. id, position_id and media_type are ints, so they read as 0 when never set,
 * while counts, flags and the rest are Strings.
 */
package com.valmetec.yourbike.data.model;

public class Ad {
    public int id;
    public String ad_name;
    public int position_id;
    public int media_type;
    public String ad_link;
    public String ad_code;
    public String click_count;
    public String enabled;
    public String link_man;
    public String link_email;
    public String lnk_phone;
    public String start_time;
    public String end_time;
}
