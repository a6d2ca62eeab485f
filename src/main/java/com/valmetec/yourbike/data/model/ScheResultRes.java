/*
 * Holds a reply with month, week and day ScheBean totals; its text field is named message, not
 * msg.
 */
package com.valmetec.yourbike.data.model;

/**
 * 日、周、月骑行记录
 */
public class ScheResultRes {

    public int retcode;
    public String message;

    public DataBean data;

    public class DataBean {

        public ScheBean month;
        public ScheBean week;
        public ScheBean day;
    }

}
