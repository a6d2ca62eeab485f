/*
 * Extends BaseRes with user data: follow and fan counts, plus a nested RecordCount of ride totals.
 * DataBean and RecordCount are inner, non-static classes, so each instance is tied to an enclosing
 * instance.
 */
package com.valmetec.yourbike.data.model;

/**
 * 用户信息
 */
public class UserInfoRes extends BaseRes {

    public DataBean data;

    public class DataBean {

        /**
         * These counts arrive as strings, so numeric use needs parsing first.
         */
        public String focusCount;
        public String fansCount;
        public RecordCount recordCount;

        public class RecordCount {
                /**
                 * times：参与骑行次数个数
                 * heat：卡路里
                 * hours：骑行时间
                 * distance：骑行长度
                 */
                
                public String times;
                public String heat;
                public int hours;
                public int distance;
        }
    }
}
