/*
 * Holds a reply's return code, message and a list of routes, each with an id, name, distance,
 * thumb and location.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class RouteRecListData {

    public int retcode;
    public String msg;

    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public int distance;
        public String ename;
        public String thumb;
        public String location;
    }
}
