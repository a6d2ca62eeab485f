/*
 * Holds a track query result like HistoryTrackData, but with an int distance, an extra message
 * String and points reduced to bare number lists.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 公共查询历史轨迹
 */

public class HistoryTrackSimpleData {

    public String message;
    public int distance;
    public int status;
    public int toll_distance;
    public EndPointBean end_point;
    public int size;
    public String entity_name;
    public StartPointBean start_point;
    public int total;
    /**
     * Each inner list holds one point's numbers, read by index. No per-point time or speed is kept
     * here.
     */
    public List<List<Double>> points;

    public static class EndPointBean {
        public int coord_type;
        public int loc_time;
        public double latitude;
        public double longitude;
    }

    public static class StartPointBean {
        public int coord_type;
        public int loc_time;
        public double latitude;
        public double longitude;
    }
}
