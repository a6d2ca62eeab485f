/*
 * Holds one route history record as public fields. It is Serializable, so it can go through Java
 * serialization, and its toString lists every field.
 */
package com.valmetec.yourbike.data.model;

import java.io.Serializable;

public class RouteHistory implements Serializable {
    /**
     * id and pub_date are boxed Longs and can be null, while the int fields read 0 when unset.
     */
    public Long id;
    public String rid;
    public String name;
    public String latlngs;
    public int distance;
    public int stime;
    public int etime;
    public String thumb;
    public int hour;
    public int heat;// 热量
    public Long pub_date;


    @Override
    public String toString() {
        // latlngs is printed in full, so a long point string makes the output equally long.
        return "RouteHistory{" +
                "id=" + id +
                ", rid='" + rid + '\'' +
                ", name='" + name + '\'' +
                ", latlngs='" + latlngs + '\'' +
                ", distance=" + distance +
                ", stime=" + stime +
                ", etime=" + etime +
                ", thumb='" + thumb + '\'' +
                ", hour=" + hour +
                ", heat=" + heat +
                ", pub_date=" + pub_date +
                '}';
    }
}
