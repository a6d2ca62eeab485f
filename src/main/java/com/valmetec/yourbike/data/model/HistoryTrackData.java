/*
 * Holds a track query result made up of the overall distance and counts, the start and end points,
 * and a list of points with speed, direction and time values.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 查询历史轨迹
 */

public class HistoryTrackData {

    /**
     * distance is a double here but an int in HistoryTrackSimpleData, so code that moves values
     * between the two must convert.
     */
    public double distance;
    public int status;
    public int toll_distance;
    public EndPointBean end_point;
    public int size;
    public String entity_name;
    public StartPointBean start_point;
    public int total;
    public List<PointsBean> points;

    /**
     * EndPointBean and StartPointBean have identical fields but are separate types, so one cannot
     * be assigned to the other.
     */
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

    public static class PointsBean {
        public float speed;
        public int direction;
        public String create_time;
        public int radius;
        /**
         * location is a list of Doubles rather than named latitude and longitude fields, so
         * callers read it by index.
         */
        public List<Double> location;
        public int loc_time;
        public int floor;
        public int _supplement;
    }
}
