/*
 * Holds a response built on Entity with three parts: a boxed return code, an ExtBean with fans and
 * focus counts, and a list of DataBean entries carrying time, hour, mileage and heat values. Every
 * field is private and reached through a getter and setter pair that returns or stores the value
 * unchanged.
 */
package com.valmetec.yourbike.data.model;

import com.valmetec.lib.entity.Entity;

import java.util.List;

public class HomeData extends Entity {

    /**
     * A boxed Integer, so getRetcode can return null, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer retcode;
    private ExtBean ext;
    private List<DataBean> data;

    public Integer getRetcode() {
        return retcode;
    }

    public void setRetcode(Integer retcode) {
        this.retcode = retcode;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class ExtBean {
        /**
         * fans and focus are boxed Integers, so they follow the same null rule as retcode.
         */
        private Integer fans;
        private Integer focus;

        public Integer getFans() {
            return fans;
        }

        public void setFans(Integer fans) {
            this.fans = fans;
        }

        public Integer getFocus() {
            return focus;
        }

        public void setFocus(Integer focus) {
            this.focus = focus;
        }
    }

    public static class DataBean {
        private String id;
        private String uid;
        /**
         * starttime and endtime are primitive longs, so they read 0 when never set.
         */
        private long starttime;
        private long endtime;
        /**
         * hour, mileage and heat are floats, which hold whole numbers exactly only up to 16777216,
         * so very large totals lose precision.
         */
        private float hour;
        private float mileage;
        private float heat;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Values come back as stored, with no unit conversion or duration computed from starttime
         * and endtime.
         */
        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public float getHour() {
            return hour;
        }

        public void setHour(float hour) {
            this.hour = hour;
        }

        public float getMileage() {
            return mileage;
        }

        public void setMileage(float mileage) {
            this.mileage = mileage;
        }

        public float getHeat() {
            return heat;
        }

        public void setHeat(float heat) {
            this.heat = heat;
        }
    }
}
